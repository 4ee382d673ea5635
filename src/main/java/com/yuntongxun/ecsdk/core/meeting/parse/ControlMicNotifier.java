/*
 * Forwards the result of an intercom mic-control request to an OnControlMicInInterPhoneListener.
 * MeetingUiNotifier.onControlMicState builds it and posts it through ECHandlerHelper. run passes
 * the stored code through StringUtils.toReasonString along with the meeting number.
 */
package com.yuntongxun.ecsdk.core.meeting.parse;

import com.yuntongxun.ecsdk.ECMeetingManager.OnControlMicInInterPhoneListener;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * 控制麦克风回调
 */
public final class ControlMicNotifier implements Runnable {
    private final OnControlMicInInterPhoneListener listener;
    private final String meetingNo;
    /**
     * Receives the micState argument, not a serial number.
     */
    private final int serialNum;

    ControlMicNotifier(MeetingUiNotifier notifier, OnControlMicInInterPhoneListener listener, int serialNum, String meetingNo) {
        this.owner = notifier;
        this.listener = listener;
        this.serialNum = serialNum;
        this.meetingNo = meetingNo;
    }

    final MeetingUiNotifier owner;
    @Override
    public final void run() {
        listener.onControlMicState(StringUtils.toReasonString(serialNum), meetingNo);
    }
}
