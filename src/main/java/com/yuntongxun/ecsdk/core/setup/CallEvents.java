/*
 * Collects the parts of a call event through separate setters, then getCall copies them into a new
 * VoIPCall. Fields that were never set come through as null, and reason as 0.
 */
package com.yuntongxun.ecsdk.core.setup;

import com.yuntongxun.ecsdk.ECVoIPCallManager;

/**
 * One call event as the service reports it to the client.
 */
public class CallEvents {
    private String caller;
    private String callee;
    private String callId;
    private ECVoIPCallManager.CallType callType;
    private ECVoIPCallManager.ECCallDirect callDirect;
    private ECVoIPCallManager.ECCallState callState;
    private int reason;

    public void setCaller(String caller) {
        this.caller = caller;
    }

    public void setCallee(String callee) {
        this.callee = callee;
    }

    public void setCallId(String callId) {
        this.callId = callId;
    }

    public void setCallType(ECVoIPCallManager.CallType callType) {
        this.callType = callType;
    }

    public void setCallDirect(ECVoIPCallManager.ECCallDirect callDirect) {
        this.callDirect = callDirect;
    }

    public void setCallState(ECVoIPCallManager.ECCallState callState) {
        this.callState = callState;
    }

    public void setReason(int reason) {
        this.reason = reason;
    }

    /**
     * Builds a fresh VoIPCall on every call, so changing a returned call affects neither this
     * event nor earlier results.
     */
    public ECVoIPCallManager.VoIPCall getCall() {
        ECVoIPCallManager.VoIPCall call = new ECVoIPCallManager.VoIPCall();
        call.callId = callId;
        call.caller = caller;
        call.callee = callee;
        call.callType = callType;
        // callDirect goes into the VoIPCall field named direct.
        call.direct = callDirect;
        call.callState = callState;
        call.reason = reason;
        return call;
    }
}
