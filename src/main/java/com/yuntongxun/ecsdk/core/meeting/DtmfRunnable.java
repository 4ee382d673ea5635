/*
 * Forwards one received DTMF tone and its call id to the manager's voIPListener, then logs
 * success.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;

public final class DtmfRunnable implements Runnable {

    final VoIPCallbackImpl callback;
    private final String callId;
    private final char dtmf;

    DtmfRunnable(VoIPCallbackImpl callBackImpl, String callId, char dtmf) {
        callback = callBackImpl;
        this.callId = callId;
        this.dtmf = dtmf;
    }

    @Override
    public final void run() {
        // callId is passed as given, without the null-to-empty conversion VoipCallHelper applies
        // when sending.
        callback.manager.voIPListener.onDtmfReceived(callId, dtmf);
        SdkLogger.debug(VoIPCallManagerImpl.TAG, "notify ui success");
    }
}
