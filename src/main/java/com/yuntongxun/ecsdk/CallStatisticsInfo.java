/*
 * Mutable holder for the media statistics of one call: packet loss, jitter samples, round-trip
 * time, and bytes and packets sent and received. Every field is public and also has a setter that
 * only assigns it. There are no getters or derived values, and every counter is an int that starts
 * at zero.
 */
package com.yuntongxun.ecsdk;

/**
 * 通话媒体统计（丢包、抖动、时延、收发字节及包数）。
 */
public class CallStatisticsInfo {
    public int fractionLost;
    public int cumulativeLost;
    public int extendedMax;
    public int jitterSamples;
    public int rttMs;
    public int bytesSent;
    public int packetsSent;
    public int bytesReceived;
    public int packetsReceived;

    public void setFractionLost(int fractionLost) {
        this.fractionLost = fractionLost;
    }

    public void setCumulativeLost(int cumulativeLost) {
        this.cumulativeLost = cumulativeLost;
    }

    public void setExtendedMax(int extendedMax) {
        this.extendedMax = extendedMax;
    }

    public void setJitterSamples(int jitterSamples) {
        this.jitterSamples = jitterSamples;
    }

    public void setRttMs(int rttMs) {
        this.rttMs = rttMs;
    }

    public void setBytesSent(int bytesSent) {
        this.bytesSent = bytesSent;
    }

    public void setPacketsSent(int packetsSent) {
        this.packetsSent = packetsSent;
    }

    public void setBytesReceived(int bytesReceived) {
        this.bytesReceived = bytesReceived;
    }

    public void setPacketsReceived(int packetsReceived) {
        this.packetsReceived = packetsReceived;
    }
}
