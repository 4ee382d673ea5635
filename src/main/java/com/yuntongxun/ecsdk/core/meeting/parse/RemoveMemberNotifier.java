/*
 * Passes the result of removing a member from a meeting to an OnRemoveMemberFromMeetingListener,
 * posted by MeetingUiNotifier.onRemoveMember. run converts the stored code with
 * StringUtils.toReasonString.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager.OnRemoveMemberFromMeetingListener;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * 踢人回调
 */
public final class RemoveMemberNotifier implements Runnable {
    private final OnRemoveMemberFromMeetingListener listener;
    /**
     * Filled from the reason argument, not from the request's serial number.
     */
    private final int serialNum;
    private final String meetingNo;

    RemoveMemberNotifier(MeetingUiNotifier notifier, OnRemoveMemberFromMeetingListener listener, int serialNum, String meetingNo) {
        this.owner = notifier;
        this.listener = listener;
        this.serialNum = serialNum;
        this.meetingNo = meetingNo;
    }

    final MeetingUiNotifier owner;
    @Override
    public final void run() {
        listener.onRemoveMemberFromMeeting(StringUtils.toReasonString(serialNum), meetingNo);
    }
}
