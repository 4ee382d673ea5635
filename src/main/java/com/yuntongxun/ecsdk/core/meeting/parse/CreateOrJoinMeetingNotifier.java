/*
 * Delivers the result of a create-or-join request to its OnCreateOrJoinMeetingListener.
 * MeetingUiNotifier posts it through ECHandlerHelper, and run hands over the code converted by
 * StringUtils.toReasonString plus the meeting number.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager.OnCreateOrJoinMeetingListener;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * 创建或加入多人会议回调
 */
public final class CreateOrJoinMeetingNotifier implements Runnable {
    private final OnCreateOrJoinMeetingListener listener;
    /**
     * Filled from the reason argument, not from the request's serial number.
     */
    private final int serialNum;
    private final String meetingNo;

    CreateOrJoinMeetingNotifier(MeetingUiNotifier notifier, OnCreateOrJoinMeetingListener listener, int serialNum, String meetingNo) {
        this.owner = notifier;
        this.listener = listener;
        this.serialNum = serialNum;
        this.meetingNo = meetingNo;
    }

    final MeetingUiNotifier owner;
    @Override
    public final void run() {
        listener.onCreateOrJoinMeeting(StringUtils.toReasonString(serialNum), meetingNo);
    }
}
