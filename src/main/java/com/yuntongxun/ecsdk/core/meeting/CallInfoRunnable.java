/*
 * Reports the peer's answer to a media-type switch. It sends the call id and the parsed call type
 * to the manager's voIPListener through onSwitchCallMediaTypeResponse, then logs.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;

public final class CallInfoRunnable implements Runnable {
    final VoIPCallbackImpl callback;
    private final String callId;
    private final String callType;

    CallInfoRunnable(VoIPCallbackImpl callBackImpl, String callId, String callType) {
        this.callback = callBackImpl;
        this.callId = callId;
        this.callType = callType;
    }

    @Override
    public final void run() {
        // The callId ternary yields callId either way. callType must be a CallType constant name,
        // for example "VIDEO"; any other non-null text makes Enum.valueOf throw
        // IllegalArgumentException before the listener runs.
        this.callback.manager.voIPListener.onSwitchCallMediaTypeResponse(callId != null ? callId : null, callType != null ?
                ECVoIPCallManager.CallType
                        .valueOf(callType) : null);
        SdkLogger.debug(VoIPCallManagerImpl.TAG, "notify ui success");
    }
}
