/*
 * Hands a video meeting message to the meeting listener of the owning MeetingManagerImpl, then
 * logs success. MeetingMessageNotifier posts it for MEETING_MULTI_VIDEO.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.meeting.video.ECVideoMeetingMsg;

public final class VideoMsgNotifier implements Runnable {
    private final ECVideoMeetingMsg msg;

    VideoMsgNotifier(com.yuntongxun.ecsdk.core.meeting.parse.MeetingMessageNotifier notifier, ECVideoMeetingMsg msg) {
        this.owner = notifier;
        this.msg = msg;
    }

    final com.yuntongxun.ecsdk.core.meeting.parse.MeetingMessageNotifier owner;
    @Override
    public final void run() {
        // The listener is looked up through owner.service at run time, not when the task is
        // posted.
        owner.service.meetingListener.onReceiveVideoMeetingMsg(msg);
        SdkLogger.debug(MeetingManagerImpl.TAG, "notify ui success");
    }
}
