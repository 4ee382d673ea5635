/*
 * Reports an incoming request from the peer to switch call media type. It converts the type name
 * and forwards it with the call id through onSwitchCallMediaTypeRequest.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;

public final class CallStateRunnable implements Runnable {
    final VoIPCallbackImpl callback;
    private final String callId;
    private final String callType;

    CallStateRunnable(VoIPCallbackImpl callBackImpl, String callId, String callType) {
        this.callback = callBackImpl;
        this.callId = callId;
        this.callType = callType;
    }

    @Override
    public final void run() {
        // A null callType reaches the listener as null. A non-null name that matches no CallType
        // constant makes valueOf throw IllegalArgumentException, so no notification is sent.
        this.callback.manager.voIPListener.onSwitchCallMediaTypeRequest(callId != null ? callId
                : null, callType != null ? ECVoIPCallManager.CallType
                .valueOf(callType) : null);
        SdkLogger.debug(VoIPCallManagerImpl.TAG, "notify ui success");
    }
}
