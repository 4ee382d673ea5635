/*
 * Passes the result of inviting members into a meeting to an OnInviteMembersJoinToMeetingListener.
 * MeetingUiNotifier.onInviteMembers posts it, and run converts the stored code with
 * StringUtils.toReasonString.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager.OnInviteMembersJoinToMeetingListener;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * 邀请成员加入会议
 */
public final class InviteMembersNotifier implements Runnable {
    private final OnInviteMembersJoinToMeetingListener listener;
    /**
     * Set from the reason argument, not from the request's serial number.
     */
    private final int serialNum;
    private final String meetingNo;

    InviteMembersNotifier(MeetingUiNotifier notifier, OnInviteMembersJoinToMeetingListener listener, int serialNum, String meetingNo) {
        this.owner = notifier;
        this.listener = listener;
        this.serialNum = serialNum;
        this.meetingNo = meetingNo;
    }

    final MeetingUiNotifier owner;
    @Override
    public final void run() {
        listener.onInviteMembersJoinToMeeting(StringUtils.toReasonString(serialNum), meetingNo);
    }
}
