/*
 * Reports the result of releasing the intercom mic to an OnReleaseMicInInterPhoneListener.
 * MeetingUiNotifier.onControlMicState posts it when the inter flag is false.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager.OnReleaseMicInInterPhoneListener;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * 释放麦克风
 */
public final class ReleaseMicNotifier implements Runnable {
    private final OnReleaseMicInInterPhoneListener listener;
    /**
     * Holds micState from that callback; no meeting number is forwarded.
     */
    private final int serialNum;

    ReleaseMicNotifier(MeetingUiNotifier notifier, OnReleaseMicInInterPhoneListener listener, int serialNum) {
        this.owner = notifier;
        this.listener = listener;
        this.serialNum = serialNum;
    }

    final MeetingUiNotifier owner;
    @Override
    public final void run() {
        listener.onReleaseMicState(StringUtils.toReasonString(serialNum));
    }
}
