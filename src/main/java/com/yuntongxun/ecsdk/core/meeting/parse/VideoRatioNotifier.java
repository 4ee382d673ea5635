/*
 * Passes a VideoRatio from MeetingMessageNotifier.onVideoRatio to the meeting listener's
 * onVideoRatioChanged, then logs success.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;

public final class VideoRatioNotifier implements Runnable {
    private final VideoRatio ratio;

    VideoRatioNotifier(MeetingMessageNotifier notifier, VideoRatio ratio) {
        this.owner = notifier;
        this.ratio = ratio;
    }

    final MeetingMessageNotifier owner;
    @Override
    public final void run() {
        // The null check happened when posting; the listener is read again here at run time.
        owner.service.meetingListener.onVideoRatioChanged(ratio);
        SdkLogger.debug(MeetingManagerImpl.TAG, "notify ui success");
    }
}
