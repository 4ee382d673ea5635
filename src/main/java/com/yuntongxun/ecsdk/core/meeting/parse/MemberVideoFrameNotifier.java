/*
 * Tells an OnMemberVideoFrameChangedListener that a member's video frame was added or removed. It
 * passes the meeting number, the member name and the code converted by StringUtils.toReasonString,
 * and MeetingUiNotifier.onMemberVideoFrameChanged posts it.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager.OnMemberVideoFrameChangedListener;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * 成员视频流信息
 */
public final class MemberVideoFrameNotifier implements Runnable {
    private final OnMemberVideoFrameChangedListener listener;
    /**
     * True for an add; MeetingUiNotifier also used it to pick which service listener this notifier
     * holds.
     */
    private final boolean isAdd;
    private final String meetingNo;
    private final String memberName;
    /**
     * Receives the reason argument rather than a serial number.
     */
    private final int serialNum;

    MemberVideoFrameNotifier(MeetingUiNotifier notifier, OnMemberVideoFrameChangedListener listener, boolean isAdd, int serialNum, String meetingNo, String memberName) {
        this.owner = notifier;
        this.listener = listener;
        this.isAdd = isAdd;
        this.serialNum = serialNum;
        this.meetingNo = meetingNo;
        this.memberName = memberName;
    }

    final MeetingUiNotifier owner;
    @Override
    public final void run() {
        listener.onMemberVideoFrameChanged(isAdd, StringUtils.toReasonString(serialNum), meetingNo, memberName);
    }
}
