/*
 * Delivers the result of a make-call operation to a listener supplied by the caller rather than
 * the manager's voIPListener. It converts the numeric error code to an error object first.
 */
package com.yuntongxun.ecsdk.core.meeting;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

public final class MakeCallBackRunnable implements Runnable {
    final VoIPCallbackImpl callback;
    private final ECVoIPCallManager.OnMakeCallBackListener listener;
    private final int errorCode;
    private final String caller;
    private final String called;
    /**
     * This value is used only in the log line, to match this notification to its request.
     */
    private final int serialNum;

    MakeCallBackRunnable(VoIPCallbackImpl callBackImpl,
                         ECVoIPCallManager.OnMakeCallBackListener onMakeCallBackListener,
                         int errorCode, String caller, String called, int serialNum) {
        this.callback = callBackImpl;
        this.listener = onMakeCallBackListener;
        this.errorCode = errorCode;
        this.caller = caller;
        this.called = called;
        this.serialNum = serialNum;
    }

    @Override
    public final void run() {
        // The listener is dereferenced without a check, so it must be non-null.
        // StringUtils.buildError turns errorCode into the error object the listener expects.
        this.listener.onMakeCallback(StringUtils.buildError(errorCode), caller, called);
        SdkLogger.debug(VoIPCallManagerImpl.TAG, "notify UI success serialNum %d",
                serialNum);
    }
}
