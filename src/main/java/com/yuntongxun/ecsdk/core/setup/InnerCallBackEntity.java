/*
 * create copies the four fields of a public CallBackEntity into a read-only form, and the getters
 * return them unchanged.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * Call-back request as it crosses to the service.
 */
public class InnerCallBackEntity {
    private String caller;
    private String called;
    private String callerDisplay;
    private String calledDisplay;

    public static InnerCallBackEntity create(ECVoIPCallManager.CallBackEntity entity) {
        InnerCallBackEntity inner = new InnerCallBackEntity();
        // create reads entity's fields directly, so entity must not be null.
        inner.caller = entity.caller;
        inner.called = entity.called;
        inner.callerDisplay = entity.callerDisplay;
        inner.calledDisplay = entity.calledDisplay;
        return inner;
    }

    public String getCaller() {
        return caller;
    }

    public String getCalled() {
        return called;
    }

    public String getCallerDisplay() {
        return callerDisplay;
    }

    public String getCalledDisplay() {
        return calledDisplay;
    }

    @Override
    public String toString() {
        // Only caller and called appear, in the form InnerCallBackEntity[a -> b]; the display
        // names are left out.
        return "InnerCallBackEntity[" + caller + " -> " + called + "]";
    }
}
