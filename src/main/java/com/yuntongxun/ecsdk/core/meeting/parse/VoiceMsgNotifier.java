/*
 * Hands a voice meeting message to the meeting listener of the owning MeetingManagerImpl, then
 * logs success. MeetingMessageNotifier posts it for MEETING_MULTI_VOICE.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.meeting.voice.ECVoiceMeetingMsg;

public final class VoiceMsgNotifier implements Runnable {
    private final ECVoiceMeetingMsg msg;

    VoiceMsgNotifier(com.yuntongxun.ecsdk.core.meeting.parse.MeetingMessageNotifier notifier, ECVoiceMeetingMsg msg) {
        this.owner = notifier;
        this.msg = msg;
    }

    final com.yuntongxun.ecsdk.core.meeting.parse.MeetingMessageNotifier owner;
    @Override
    public final void run() {
        // The listener is read through owner.service when run executes, not when the task is
        // posted.
        owner.service.meetingListener.onReceiveVoiceMeetingMsg(msg);
        SdkLogger.debug(MeetingManagerImpl.TAG, "notify ui success");
    }
}
