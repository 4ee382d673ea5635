/*
 * Bean that is filled through setters, with meetingNo the only value that has a getter.
 */
package com.yuntongxun.ecsdk.meeting;

/**
 * A meeting room as listed by the server.
 */
public class ECMeeting {
    private String meetingNo;
    private String meetingName;
    private String creator;
    private int square;
    private boolean validate;
    private String keywords;
    private int joined;

    public String getMeetingNo() {
        return meetingNo;
    }

    /**
     * Fields that are never set stay null, 0 or false.
     */
    public void setMeetingNo(String meetingNo) {
        this.meetingNo = meetingNo;
    }

    public void setMeetingName(String meetingName) {
        this.meetingName = meetingName;
    }

    public void setCreator(String creator) {
        this.creator = creator;
    }

    public void setSquare(int square) {
        this.square = square;
    }

    public void setValidate(boolean validate) {
        this.validate = validate;
    }

    public void setKeywords(String keywords) {
        this.keywords = keywords;
    }

    public void setJoined(int joined) {
        this.joined = joined;
    }
}
