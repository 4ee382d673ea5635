/*
 * Carries a change of a remote video's size for onVideoRatioChanged: the call it belongs to, the
 * account, width and height, an address, and whether it is a meeting. Only callId, width, height
 * and isMeeting can be read back from this class.
 */
package com.yuntongxun.ecsdk;

/**
 * 远端视频分辨率变化通知。
 */
public class VideoRatio {
    private String callId;
    private String account;
    private int width;
    private int height;
    private String ip;
    private int port;
    private boolean isMeeting;

    public String getCallId() {
        return callId;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public int getWidth() {
        return width;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isMeeting() {
        return isMeeting;
    }

    public void setIsMeeting(boolean isMeeting) {
        this.isMeeting = isMeeting;
    }
}
