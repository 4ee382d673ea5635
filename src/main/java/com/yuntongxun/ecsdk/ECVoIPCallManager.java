/*
 * Declares the VoIP call API: placing, answering, rejecting and ending calls, DTMF, media-type
 * switching and statistics. Call events, video ratio changes, switch requests and responses, and
 * DTMF arrive through the OnVoIPListener set by setOnVoIPCallListener. makeCallBack reports its
 * outcome through OnMakeCallBackListener instead. Calls are named by a callId string, which the
 * per-call methods take and VoIPCall events carry.
 */
package com.yuntongxun.ecsdk;

/**
 * VoIP呼叫接口：呼叫、接听、拒接、挂断及通话中的媒体切换。
 */
public interface ECVoIPCallManager {

    /**
     * The ordinal is what the native engine receives, so the order stays fixed.
     */
    enum CallType {
        VOICE, VIDEO, DIRECT
    }

    /**
     * The states reported in VoIPCall.callState through onCallEvents.
     */
    enum ECCallState {
        ECCALL_PROCEEDING, ECCALL_ALERTING, ECCALL_ANSWERED, ECCALL_FAILED,
        ECCALL_PAUSED, ECCALL_PAUSED_BY_REMOTE, ECCALL_RELEASED
    }

    enum ECCallDirect {
        EC_OUTGOING, EC_INCOMING
    }

    /**
     * Answer to a media-type switch request; the ordinal goes to the native engine.
     */
    enum SwitchMediaTypeAction {
        AGREE, REFUSE
    }

    /**
     * A snapshot of one call as passed to onCallEvents; its public fields are set directly.
     */
    class VoIPCall {
        public String callId;
        public String caller;
        public String callee;
        public CallType callType;
        public ECCallState callState;
        public ECCallDirect direct;
        /**
         * Carries an error code for a failed call, as createCall's 170002 shows.
         */
        public int reason;

        /**
         * A call that could not be placed: failed with the parameter error 170002.
         */
        public static VoIPCall createCall(CallType callType, String callee) {
            // callId and caller stay null here, so listeners cannot match this call to a live one
            // by id.
            VoIPCall call = new VoIPCall();
            call.callType = callType;
            call.callee = callee;
            call.direct = ECCallDirect.EC_OUTGOING;
            call.callState = ECCallState.ECCALL_FAILED;
            call.reason = 170002;
            return call;
        }
    }

    /**
     * Parameters of makeCallBack: the caller and called parties, and the display text for each.
     */
    class CallBackEntity {
        public String caller;
        public String called;
        public String callerDisplay;
        public String calledDisplay;
    }

    interface OnVoIPListener {
        void onCallEvents(VoIPCall call);

        void onVideoRatioChanged(VideoRatio videoRatio);

        void onSwitchCallMediaTypeRequest(String callId, CallType callType);

        void onSwitchCallMediaTypeResponse(String callId, CallType callType);

        void onDtmfReceived(String callId, char dtmf);
    }

    interface OnMakeCallBackListener {
        void onMakeCallback(ECError error, String caller, String called);
    }

    String makeCall(CallType callType, String called);

    void acceptCall(String callId);

    void releaseCall(String callId);

    void rejectCall(String callId, int reason);

    void sendDTMF(String callId, char dtmf);

    CallType getCallType(String callId);

    String getCurrentCall();

    void makeCallBack(CallBackEntity callBackEntity, OnMakeCallBackListener listener);

    void requestSwitchCallMediaType(String callId, CallType callType);

    void responseSwitchCallMediaType(String callId, SwitchMediaTypeAction action);

    void setOnVoIPCallListener(OnVoIPListener listener);

    CallStatisticsInfo getCallStatistics(String callId, boolean isVideo);

    NetworkStatistic getNetworkStatistic(String callId);
}
