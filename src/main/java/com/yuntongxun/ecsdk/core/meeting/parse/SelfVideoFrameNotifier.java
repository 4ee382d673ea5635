/*
 * Tells an OnSelfVideoFrameChangedListener whether the local video frame was added or removed,
 * with the code converted by StringUtils.toReasonString. MeetingUiNotifier.onSelfVideoFrameChanged
 * posts it.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager.OnSelfVideoFrameChangedListener;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * 自己视频的图像信息回调
 */
public final class SelfVideoFrameNotifier implements Runnable {
    private final OnSelfVideoFrameChangedListener listener;
    private final boolean isAdd;
    /**
     * Receives the reason argument; the constructor takes isAdd before it.
     */
    private final int serialNum;

    SelfVideoFrameNotifier(MeetingUiNotifier notifier, OnSelfVideoFrameChangedListener listener, boolean isAdd, int serialNum) {
        this.owner = notifier;
        this.listener = listener;
        this.isAdd = isAdd;
        this.serialNum = serialNum;
    }

    final MeetingUiNotifier owner;
    @Override
    public final void run() {
        listener.onSelfVideoFrameChanged(isAdd, StringUtils.toReasonString(serialNum));
    }
}
