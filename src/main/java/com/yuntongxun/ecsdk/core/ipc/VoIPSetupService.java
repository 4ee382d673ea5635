/*
 * Declares the VoIP setup contract that VoIPSetupStub implements: loudspeaker and mute, camera
 * choice, codecs and audio processing, call tones, bit rate, SRTP and per-call statistics. The
 * setters for loudspeaker, mute, audio config and SRTP return an int result, while the tone
 * switches are plain booleans held by the helper.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;

/**
 * VoIP setup service: camera, audio, tones and statistics; enums cross it by name.
 */
public interface VoIPSetupService extends IInterface {

    int enableLoudSpeaker(boolean enable) throws RemoteException;

    boolean getLoudSpeakerStatus() throws RemoteException;

    int setMute(boolean mute) throws RemoteException;

    boolean getMuteStatus() throws RemoteException;

    CameraInfo[] getCameraInfos() throws RemoteException;

    /**
     * rotate must be the name of an ECVoIPSetupManager.Rotate constant, since VoIPSetupStub
     * converts it with valueOf.
     */
    void selectCamera(int cameraIndex, int capabilityIndex, int fps, String rotate, boolean force) throws RemoteException;

    void setVideoView(boolean hasView, long renderHandle) throws RemoteException;

    void setVoIPCallUserInfo(VoIPCallUserInfo info) throws RemoteException;

    void setIncomingSoundEnabled(boolean enable) throws RemoteException;

    boolean isIncomingSoundEnabled() throws RemoteException;

    void setOutgoingSoundEnabled(boolean enable) throws RemoteException;

    boolean isOutgoingSoundEnabled() throws RemoteException;

    void setDisconnectSoundEnabled(boolean enable) throws RemoteException;

    boolean isDisconnectSoundEnabled() throws RemoteException;

    void setCodecEnabled(String codec, boolean enabled) throws RemoteException;

    boolean getCodecEnabled(String codec) throws RemoteException;

    int setAudioConfigEnabled(String audioType, boolean enabled, String audioMode) throws RemoteException;

    /**
     * getAudioConfigMode returns null when the helper reports no mode for the type, and otherwise
     * the mode's enum name.
     */
    boolean getAudioConfig(String audioType) throws RemoteException;

    String getAudioConfigMode(String audioType) throws RemoteException;

    CallStatisticsInfo getCallStatistics(String callId, boolean isVideo) throws RemoteException;

    NetworkStatistic getNetworkStatistic(String callId) throws RemoteException;

    void setVideoBitRates(int bitRate) throws RemoteException;

    int setSrtpEnabled(boolean srtp, String srtpMode, int cryptType, String key) throws RemoteException;

    /**
     * getCallType returns null for any id other than the current one, or for a null id, so compare
     * with getCurrentCall first.
     */
    String getCallType(String callId) throws RemoteException;

    String getCurrentCall() throws RemoteException;

    abstract class Stub extends Binder implements VoIPSetupService {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
