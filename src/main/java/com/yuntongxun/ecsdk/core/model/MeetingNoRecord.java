/*
 * Plain record that MeetingNoStorage keys by shortMeetingNo and deletes by type.
 */
package com.yuntongxun.ecsdk.core.model;

/**
 * A meeting number with its shortened form (at most 30 characters) and numeric suffix.
 */
public class MeetingNoRecord {
    public String meetingNo;
    public String shortMeetingNo;
    public int suffix;
    public int type;
    public String content;
}
