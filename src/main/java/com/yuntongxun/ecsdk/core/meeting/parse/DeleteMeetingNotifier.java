/*
 * Reports the result of dismissing a meeting to an OnDeleteMeetingListener through
 * onMeetingDismiss. MeetingUiNotifier.onDeleteMeeting posts it, and the stored code goes through
 * StringUtils.toReasonString first.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager.OnDeleteMeetingListener;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * 解散会议通知
 */
public final class DeleteMeetingNotifier implements Runnable {
    private final OnDeleteMeetingListener listener;
    /**
     * Holds the reason value from the service callback, despite its name.
     */
    private final int serialNum;
    private final String meetingNo;

    DeleteMeetingNotifier(MeetingUiNotifier notifier, OnDeleteMeetingListener listener, int serialNum, String meetingNo) {
        this.owner = notifier;
        this.listener = listener;
        this.serialNum = serialNum;
        this.meetingNo = meetingNo;
    }

    final MeetingUiNotifier owner;
    @Override
    public final void run() {
        listener.onMeetingDismiss(StringUtils.toReasonString(serialNum), meetingNo);
    }
}
