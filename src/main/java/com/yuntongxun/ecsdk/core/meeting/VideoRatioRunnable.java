/*
 * Passes a changed video ratio to the manager's voIPListener via onVideoRatioChanged and logs it.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;

public final class VideoRatioRunnable implements Runnable {
    final VoIPCallbackImpl callback;
    private final VideoRatio videoRatio;

    VideoRatioRunnable(VoIPCallbackImpl callBackImpl, VideoRatio videoRatio) {
        this.callback = callBackImpl;
        this.videoRatio = videoRatio;
    }

    @Override
    public final void run() {
        // The ratio object is forwarded as-is, including null.
        this.callback.manager.voIPListener.onVideoRatioChanged(videoRatio);
        SdkLogger.debug(VoIPCallManagerImpl.TAG, "notify ui success");
    }
}
