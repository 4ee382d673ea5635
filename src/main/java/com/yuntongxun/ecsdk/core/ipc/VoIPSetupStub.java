/*
 * Implements VoIPSetupService by translating each call. Enum names from the client go back to
 * ECVoIPSetupManager enums through valueOf, then on to static VoipCallHelper or VoIPCallController
 * methods or to IVoIPNative. Only video enablement, the tone flags and the current call's id and
 * type use the two instance fields. Every other setting goes through static calls, so it does not
 * depend on which stub instance handles it.
 */
package com.yuntongxun.ecsdk.core.ipc;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.meeting.VoIPCallController;
import com.yuntongxun.ecsdk.core.meeting.VoipCallHelper;

/**
 * VoIP setup service: hands each setting to the call controller, the call helper or the engine.
 * The three tone switches are the helper's flags that VoIPCallController reads before it plays
 * the incoming ring, the outgoing ring and the busy tone.
 */
public class VoIPSetupStub extends VoIPSetupService.Stub {

    /**
     * Supplies the current call id and type, and receives setVideoEnabled.
     */
    private final VoIPCallController controller;
    /**
     * Target of the three tone switches; every other helper call here is static.
     */
    private final VoipCallHelper helper;

    public VoIPSetupStub(VoIPCallController controller, VoipCallHelper helper) {
        this.controller = controller;
        this.helper = helper;
    }

    @Override
    public final int enableLoudSpeaker(boolean enable) {
        return VoipCallHelper.enableLoudspeaker(enable);
    }

    @Override
    public final boolean getLoudSpeakerStatus() {
        return VoipCallHelper.isLoudspeakerOn();
    }

    @Override
    public final int setMute(boolean mute) {
        return VoipCallHelper.setMute(mute);
    }

    @Override
    public final boolean getMuteStatus() {
        return VoipCallHelper.isMuted();
    }

    @Override
    public final CameraInfo[] getCameraInfos() {
        return VoIPCallController.getCameraInfos();
    }

    @Override
    public final void selectCamera(int cameraIndex, int capabilityIndex, int fps, String rotate, boolean force) {
        // valueOf throws IllegalArgumentException for a name that is not a Rotate constant, and
        // NullPointerException for null.
        VoIPCallController.selectCamera(cameraIndex, capabilityIndex, fps, ECVoIPSetupManager.Rotate.valueOf(rotate), force);
    }

    /**
     * A remote view turns video on for the following calls; without one it is off.
     */
    @Override
    public final void setVideoView(boolean hasView, long renderHandle) {
        // hasView fills both arguments of setVideoEnabled, so the two always match.
        controller.setVideoEnabled(hasView, hasView);
    }

    @Override
    public final void setVoIPCallUserInfo(VoIPCallUserInfo info) {
        VoIPCallController.setCallUserInfo(info);
    }

    @Override
    public final void setIncomingSoundEnabled(boolean enable) {
        // Incoming sound is the helper's send flag, which isIncomingSoundEnabled reads back.
        helper.setSendEnabled(enable);
    }

    @Override
    public final boolean isIncomingSoundEnabled() {
        return helper.isSendEnabled();
    }

    @Override
    public final void setOutgoingSoundEnabled(boolean enable) {
        // Outgoing sound is the helper's receive flag.
        helper.setReceiveEnabled(enable);
    }

    @Override
    public final boolean isOutgoingSoundEnabled() {
        return helper.isReceiveEnabled();
    }

    @Override
    public final void setDisconnectSoundEnabled(boolean enable) {
        // Disconnect sound is the helper's echo flag.
        helper.setEchoEnabled(enable);
    }

    @Override
    public final boolean isDisconnectSoundEnabled() {
        return helper.isEchoEnabled();
    }

    @Override
    public final void setCodecEnabled(String codec, boolean enabled) {
        VoipCallHelper.setCodecEnabled(ECVoIPSetupManager.Codec.valueOf(codec), enabled);
    }

    @Override
    public final boolean getCodecEnabled(String codec) {
        return VoipCallHelper.isCodecEnabled(ECVoIPSetupManager.Codec.valueOf(codec));
    }

    @Override
    public final int setAudioConfigEnabled(String audioType, boolean enabled, String audioMode) {
        return VoipCallHelper.setAudioParams(ECVoIPSetupManager.AudioType.valueOf(audioType), enabled,
                ECVoIPSetupManager.AudioMode.valueOf(audioMode));
    }

    @Override
    public final boolean getAudioConfig(String audioType) {
        // Native code gets the AudioType ordinal, its position in the enum declaration, so
        // reordering AudioType constants changes which setting is read. setAudioConfigEnabled
        // passes the enum itself instead.
        return IVoIPNative.getAudioConfig(ECVoIPSetupManager.AudioType.valueOf(audioType).ordinal());
    }

    @Override
    public final String getAudioConfigMode(String audioType) {
        ECVoIPSetupManager.AudioMode mode = VoipCallHelper.getAudioMode(ECVoIPSetupManager.AudioType.valueOf(audioType));
        // A null mode stays null; otherwise the name returned is the form setAudioConfigEnabled
        // accepts.
        return mode == null ? null : mode.name();
    }

    @Override
    public final CallStatisticsInfo getCallStatistics(String callId, boolean isVideo) {
        return VoipCallHelper.getCallStatistics(callId, isVideo);
    }

    @Override
    public final NetworkStatistic getNetworkStatistic(String callId) {
        return VoipCallHelper.getNetworkStatistic(callId);
    }

    @Override
    public final void setVideoBitRates(int bitRate) {
        VoipCallHelper.setVideoBitRates(bitRate);
    }

    @Override
    public final int setSrtpEnabled(boolean srtp, String srtpMode, int cryptType, String key) {
        // SrtpMode also goes to native as its ordinal, so its constant order matters. The native
        // int is returned as is.
        return IVoIPNative.setSrtpEnabled(srtp, ECVoIPSetupManager.SrtpMode.valueOf(srtpMode).ordinal(), cryptType, key);
    }

    /**
     * Known for the current call only.
     */
    @Override
    public final String getCallType(String callId) {
        ECVoIPCallManager.CallType type = controller.getCallType();
        // Null when there is no call type, when callId is null, or when it differs from the
        // controller's id. With current call a, asking for b gives null and asking for a gives the
        // type name.
        return type == null || callId == null || !callId.equals(controller.getCallId()) ? null : type.name();
    }

    @Override
    public final String getCurrentCall() {
        return controller.getCallId();
    }
}
