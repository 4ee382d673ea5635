/*
 * Hands an intercom meeting message to the meeting listener of the owning MeetingManagerImpl.
 * MeetingMessageNotifier posts it through ECHandlerHelper when the meeting type is
 * MEETING_INTERCOM.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.meeting.intercom.ECInterPhoneMeetingMsg;

public final class InterPhoneMsgNotifier implements Runnable {
    private final ECInterPhoneMeetingMsg msg;

    InterPhoneMsgNotifier(com.yuntongxun.ecsdk.core.meeting.parse.MeetingMessageNotifier notifier, ECInterPhoneMeetingMsg msg) {
        this.owner = notifier;
        this.msg = msg;
    }

    final com.yuntongxun.ecsdk.core.meeting.parse.MeetingMessageNotifier owner;
    @Override
    public final void run() {
        // The listener is read through owner.service only when run executes, not when the task is
        // posted.
        owner.service.meetingListener.onReceiveInterPhoneMeetingMsg(msg);
        SdkLogger.debug(MeetingManagerImpl.TAG, "notify ui success");
    }
}
