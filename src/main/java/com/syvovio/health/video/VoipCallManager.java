/*
 * Wraps the SDK's VoIP call and setup managers in one eagerly built singleton, used to place,
 * accept, reject and release video calls and to toggle mute and loudspeaker. Before each action
 * that changes call or audio state, it registers its single VoipCallListener with the call
 * manager. That listener turns SDK call events into callbacks on the one CallEventNotifyListener
 * the caller set, and records the last call and whether it was answered. Both SDK managers are
 * fetched from ECDevice when the singleton is built, so most methods check them for null and then
 * do nothing or return null or false. Most methods begin with a PatchProxy check that hands the
 * call to an installed redirect instead of running the body.
 */
package com.syvovio.health.video;

import android.text.TextUtils;

import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.User;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;

public final class VoipCallManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created when the class loads. release() clears it and nothing here rebuilds it, so
     * getInstance() returns null afterwards.
     */
    private static VoipCallManager instance = new VoipCallManager();
    /**
     * Static, so it can be read without the instance. It is cleared when a call is answered or
     * released.
     */
    public static boolean callOngoing = false;
    private CallEventNotifyListener eventNotifyListener;
    /**
     * Holds the last call the SDK reported. It is replaced on each forwarded event and read only
     * for its id and failure reason.
     */
    private ECVoIPCallManager.VoIPCall currentCall;
    /**
     * Fetched from ECDevice when the singleton is built and may be null, which is why the methods
     * below check it before use.
     */
    private ECVoIPCallManager callManager = ECDevice.getECVoIPCallManager();
    private ECVoIPSetupManager callSetupManager = ECDevice.getECVoIPSetupManager();
    /**
     * True only while the most recent forwarded event was ECCALL_ANSWERED. It is read by
     * isHoldingCall().
     */
    private boolean callHeldFlag = false;
    /**
     * The one listener object that attachVoipListener() passes to the SDK.
     */
    private VoipCallListener voipListener = new VoipCallListener();
    /**
     * Reused for every outgoing call. makeCall overwrites its nickname and number only when a user
     * is cached.
     */
    protected VoIPCallUserInfo userInfo = new VoIPCallUserInfo();

    /**
     * Runs inside the manager instance: it forwards SDK events to the outer eventNotifyListener
     * and updates currentCall and callHeldFlag.
     */
    private final class VoipCallListener implements ECVoIPCallManager.OnVoIPListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private VoipCallListener() {
        }

        /* synthetic */ VoipCallListener(byte b) {
            this();
        }

        @Override
        public final void onCallEvents(ECVoIPCallManager.VoIPCall call) {
            // When a patch redirect for id 4965 is installed, the event goes to that redirect and
            // none of the forwarding below runs.
            if (PatchProxy.isSupport(new Object[]{call}, this, changeQuickRedirect, false, 4965, new Class[]{ECVoIPCallManager.VoIPCall.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{call}, this, changeQuickRedirect, false, 4965, new Class[]{ECVoIPCallManager.VoIPCall.class}, Void.TYPE);
            } else if (call != null && VoipCallManager.this.eventNotifyListener != null) {
                // Reached only when the call is non-null and a notify listener is set. Otherwise
                // the event is dropped and neither currentCall nor callHeldFlag changes.
                VoipCallManager.this.currentCall = call;
                String callId = VoipCallManager.this.currentCall.callId;
                // A state outside these five falls to default: it fires no callback but still
                // clears callHeldFlag below.
                switch (call.callState) {
                    case ECCALL_PROCEEDING:
                        VoipCallManager.this.eventNotifyListener.onCallProceeding(callId);
                        break;
                    case ECCALL_ALERTING:
                        VoipCallManager.this.eventNotifyListener.onCallAlerting(callId);
                        break;
                    case ECCALL_ANSWERED:
                        // Cleared before the callback runs, so the listener already sees the new
                        // value.
                        VoipCallManager.callOngoing = false;
                        VoipCallManager.this.eventNotifyListener.onCallAnswered(callId);
                        break;
                    case ECCALL_FAILED:
                        // The SDK's failure reason is passed on unchanged, and callOngoing is left
                        // as it was.
                        VoipCallManager.this.eventNotifyListener.onMakeCallFailed(callId, VoipCallManager.this.currentCall.reason);
                        break;
                    case ECCALL_RELEASED:
                        VoipCallManager.callOngoing = false;
                        VoipCallManager.this.eventNotifyListener.onCallReleased(callId);
                        break;
                    default:
                        break;
                }
                // Example order: ALERTING sets this to false, ANSWERED sets it to true, and
                // RELEASED sets it back to false, so only an answered call reads as held.
                VoipCallManager.this.callHeldFlag = call.callState == ECVoIPCallManager.ECCallState.ECCALL_ANSWERED;
            }
        }

        @Override
        public final void onVideoRatioChanged(VideoRatio size) {
            if (PatchProxy.isSupport(new Object[]{size}, this, changeQuickRedirect, false, 4966, new Class[]{VideoRatio.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{size}, this, changeQuickRedirect, false, 4966, new Class[]{VideoRatio.class}, Void.TYPE);
            } else if (VoipCallManager.this.eventNotifyListener != null) {
                // Forwarded only while a notify listener is set, and currentCall is not touched
                // for ratio changes.
                VoipCallManager.this.eventNotifyListener.onVideoRatioChanged(size);
            }
        }

        @Override
        public final void onSwitchCallMediaTypeRequest(String callid, ECVoIPCallManager.CallType type) {
        }

        @Override
        public final void onSwitchCallMediaTypeResponse(String callid, ECVoIPCallManager.CallType type) {
        }

        @Override
        public final void onDtmfReceived(String callid, char dtmf) {
        }
    }

    /**
     * Callbacks for a single receiver. Each call-state callback gets the SDK call id, and
     * onMakeCallFailed also gets the SDK's reason code.
     */
    public interface CallEventNotifyListener {
        void onCallAlerting(String callId);

        void onCallAnswered(String callId);

        void onCallProceeding(String callId);

        void onCallReleased(String callId);

        void onMakeCallFailed(String callId, int reason);

        void onMakeCallback(ECError error, String callId, String caller);

        void onVideoRatioChanged(VideoRatio videoRatio);
    }

    public final String makeCall(String phoneNum) {
        // When a patch redirect for id 4967 is installed, the string it returns replaces the whole
        // body. The same pattern, each with its own id, opens most methods here.
        if (PatchProxy.isSupport(new Object[]{phoneNum}, this, changeQuickRedirect, false, 4967, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{phoneNum}, this, changeQuickRedirect, false, 4967, new Class[]{String.class}, String.class);
        }
        String callId = null;
        // Attaches nothing when there is no callManager; the check below then returns null.
        attachVoipListener();
        if (this.callManager == null) {
            return null;
        }
        // With no cached user, the user info is neither updated nor sent again, so the setup
        // manager keeps whatever was last given to it.
        User user = Cache.getInstance().getUser();
        if (user != null) {
            // The nickname is the name, or the login when the name is empty, then "#" and the
            // portrait. For an empty name, login "u1" and portrait "p.png" it is "u1#p.png".
            this.userInfo.setNickName(new StringBuilder().append(TextUtils.isEmpty(user.getName()) ? user.getLogin() : user.getName()).append("#").append(user.getPortrait()).toString());
            this.userInfo.setPhoneNumber(phoneNum);
            if (this.callSetupManager != null) {
                this.callSetupManager.setVoIPCallUserInfo(this.userInfo);
            }
        }
        // Always requests a video call, and hands the SDK's call id back to the caller unchanged.
        callId = this.callManager.makeCall(ECVoIPCallManager.CallType.VIDEO, phoneNum);
        return callId;
    }

    /**
     * Reports false when there is no setup manager, so a missing SDK reads as unmuted.
     */
    public final boolean getMute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4968, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4968, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean mute = false;
        if (this.callSetupManager != null) {
            mute = this.callSetupManager.getMuteStatus();
        }
        return mute;
    }

    /**
     * Uses the same fallback as getMute: false when there is no setup manager.
     */
    public final boolean getHandFree() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4969, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4969, new Class[0], Boolean.TYPE)).booleanValue();
        }
        boolean speakerStatus = false;
        if (this.callSetupManager != null) {
            speakerStatus = this.callSetupManager.getLoudSpeakerStatus();
        }
        return speakerStatus;
    }

    /**
     * Toggles rather than sets: it reads the current mute status and writes its opposite, so two
     * calls in a row restore the original state.
     */
    public final void setMute() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4970, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4970, new Class[0], Void.TYPE);
            return;
        }
        attachVoipListener();
        if (this.callSetupManager != null) {
            this.callSetupManager.setMute(!this.callSetupManager.getMuteStatus());
        }
    }

    /**
     * Toggles the loudspeaker by reading its current status and enabling the opposite.
     */
    public final void setHandFree() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4971, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4971, new Class[0], Void.TYPE);
            return;
        }
        attachVoipListener();
        if (this.callManager != null) {
            this.callSetupManager.enableLoudSpeaker(!this.callSetupManager.getLoudSpeakerStatus());
        }
    }

    /**
     * Registers the listener before acting, so events for this call reach VoipCallListener. Does
     * nothing when callManager is null.
     */
    public final void releaseCall(String callid) {
        if (PatchProxy.isSupport(new Object[]{callid}, this, changeQuickRedirect, false, 4972, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callid}, this, changeQuickRedirect, false, 4972, new Class[]{String.class}, Void.TYPE);
            return;
        }
        attachVoipListener();
        if (this.callManager != null) {
            this.callManager.releaseCall(callid);
        }
    }

    public final void acceptCall(String callId) {
        if (PatchProxy.isSupport(new Object[]{callId}, this, changeQuickRedirect, false, 4973, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callId}, this, changeQuickRedirect, false, 4973, new Class[]{String.class}, Void.TYPE);
            return;
        }
        attachVoipListener();
        if (this.callManager != null) {
            this.callManager.acceptCall(callId);
        }
    }

    /**
     * Passes the fixed code 175486 to the SDK along with the call id.
     */
    public final void rejectCall(String callId) {
        if (PatchProxy.isSupport(new Object[]{callId}, this, changeQuickRedirect, false, 4974, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{callId}, this, changeQuickRedirect, false, 4974, new Class[]{String.class}, Void.TYPE);
            return;
        }
        attachVoipListener();
        if (this.callManager != null) {
            this.callManager.rejectCall(callId, 175486);
        }
    }

    /**
     * Re-registers the same listener object each time, so repeated calls do not stack listeners;
     * does nothing if callManager is null.
     */
    private void attachVoipListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4975, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4975, new Class[0], Void.TYPE);
        } else if (this.callManager != null) {
            this.callManager.setOnVoIPCallListener(this.voipListener);
        }
    }

    /**
     * Returns the eagerly built instance, or null once release() has run.
     */
    public static VoipCallManager getInstance() {
        return instance;
    }

    /**
     * Private, so the only instance is the one getInstance() returns. When the setup manager
     * exists, it enables incoming and outgoing call sounds once.
     */
    private VoipCallManager() {
        if (this.callSetupManager != null) {
            this.callSetupManager.setIncomingSoundEnabled(true);
            this.callSetupManager.setOutgoingSoundEnabled(true);
        }
    }

    /**
     * Replaces any previous listener, and passing null makes VoipCallListener drop all later
     * events. Also registers voipListener with the SDK.
     */
    public final void setOnCallEventNotifyListener(CallEventNotifyListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, 4976, new Class[]{CallEventNotifyListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, 4976, new Class[]{CallEventNotifyListener.class}, Void.TYPE);
            return;
        }
        this.eventNotifyListener = listener;
        attachVoipListener();
    }

    /**
     * True after an ECCALL_ANSWERED event, until the next forwarded event of any other state.
     */
    public final boolean isHoldingCall() {
        return this.callHeldFlag;
    }

    /**
     * Clears only the static reference, so later getInstance() calls return null. Nothing is
     * unregistered from the SDK.
     */
    public final void release() {
        instance = null;
    }
}
