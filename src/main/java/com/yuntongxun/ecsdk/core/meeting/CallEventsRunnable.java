/*
 * Delivers a call event to the voIPListener held by the callback's manager, passing the event's
 * call or null. Afterwards it logs "notify ui success".
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.setup.CallEvents;

public final class CallEventsRunnable implements Runnable {
    final VoIPCallbackImpl callback;
    private final CallEvents callEvents;

    CallEventsRunnable(VoIPCallbackImpl callBackImpl, CallEvents callEvents) {
        this.callback = callBackImpl;
        this.callEvents = callEvents;
    }

    @Override
    public final void run() {
        // A null CallEvents is not dereferenced; the listener receives null instead.
        this.callback.manager.voIPListener.onCallEvents(callEvents != null ? callEvents.getCall() : null);
        SdkLogger.debug(VoIPCallManagerImpl.TAG, "notify ui success");
    }
}
