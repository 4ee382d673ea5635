/*
 * Exposes the VoIP call and media-settings interfaces as one lazily created singleton that mostly
 * forwards work to two back ends. Call-lifecycle operations (make, accept, reject, release,
 * recording, video views) go through the control manager's native callback handler, reached via
 * ECDeviceControl. Codec, audio-processing, bitrate, camera and RTP-dump settings call
 * NativeInterface statically. The call-control wrappers catch and print exceptions, so a failure
 * yields null or nothing instead of throwing. Snapshot, DTMF and network-statistics methods read
 * ECControlManager.sInstance directly, and native integer codes are mapped back to AudioMode and
 * CallType enums here.
 */
package com.synelix.sdk.core;

import android.text.TextUtils;
import android.view.SurfaceView;

import com.CCP.phone.BloodPressureRecord;
import com.CCP.phone.DatabaseHelper;
import com.CCP.phone.NativeInterface;
import com.synelix.sdk.ECDevice.AudioMode;
import com.synelix.sdk.ECDevice.AudioType;
import com.synelix.sdk.ECDevice.CallType;
import com.synelix.sdk.ECDevice.Codec;
import com.synelix.sdk.ECDevice.RunningType;
import com.synelix.sdk.ECVoipCallManager;
import com.synelix.sdk.ECVoipSetManager;
import com.synelix.sdk.Rotate;
import com.synelix.sdk.core.model.CallBackEntity;
import com.synelix.sdk.core.model.NetworkStatistic;
import com.synelix.sdk.core.voip.listener.OnVoipMakeCallBackListener;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.platformtools.VoiceUtil;

/**
 * 管理 VOIP 相关API.
 */
public final class ECVoipManager implements ECVoipCallManager, ECVoipSetManager {

    /**
     * Log tag shared by every ECLog4Util call in this class, so all its log lines can be filtered
     * together.
     */
    private static final String TAG = "ECVoipManager";

    /**
     * Singleton holder, filled on the first getInstance call and never cleared anywhere in this
     * class.
     */
    private static ECVoipManager sInstance = null;

    /**
     * Private so instances only come from getInstance; construction does nothing beyond logging.
     */
    private ECVoipManager() {
       
        ECLog4Util.i(TAG, "ECControlManager init in ECVoipManager");
    }

    /**
     * 获取 ECVoipManager 的实例.
     * 
     * @return ECVoipManager
     */
    protected static ECVoipManager getInstance() {
        // Double-checked creation: the outer test skips locking once the instance exists, and the
        // inner test under the class lock stops two threads that both saw null from each building
        // an instance.
        if (sInstance == null) {
            synchronized (ECVoipManager.class) {
                if (sInstance == null) {
                    sInstance = new ECVoipManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * @see com.synelix.sdk.ECVoipCallManager#selectCamera(int, int, int,
     *      com.synelix.sdk.Rotate, boolean)
     */
    @Override
    public void selectCamera(int width, int height, int maxfps,
                             Rotate rotate, boolean usebackcam) {
        
        ECLog4Util.i(TAG, "[ECVoipManager - selectCamera] cameraIndex: " + width
                + ", capabilityIndex: " + height + ", fps: " + maxfps
                + ", rotate: " + rotate+" , force:"+usebackcam);
        // Rotate is passed as its integer value; the log line above tolerates a null rotate, but
        // this call would then throw NullPointerException after the log was written.
        NativeInterface.selectCamera(
                width, height, maxfps, rotate.getValue(), usebackcam);
    }

    @Override
	public BloodPressureRecord[] getCameraInfos() {
 	    // Returns the native camera list exactly as NativeInterface gives it, with no filtering or
 	    // conversion in this method.
 	    final BloodPressureRecord[] selectCamera = NativeInterface.getCameraInfo();
	    return selectCamera;
    }

    /**
     * @see com.synelix.sdk.ECVoipCallManager#makeCall(com.synelix.sdk.ECDevice.CallType
     *      , java.lang.String)
     */
    @Override
    public String makeCall(CallType callType, String called) {
        // Stays null if the lookup chain or the call throws, so callers see null both on failure
        // and whenever the handler itself returns null.
        String callid = null;
        try {
            // Reaches the handler through ECDeviceControl and the control manager; a null at any
            // step throws NullPointerException, which the catch below absorbs and prints.
            callid = ECDeviceControl.getInstance()
                    .getControlManager().getmNativeCallBackHandler()
                    .makeCall(callType, called);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return callid;
    }

    /**
     * @see com.synelix.sdk.ECVoipCallManager#acceptCall(java.lang.String)
     */
    @Override
    public void acceptCall(String callid) {
        try {
            // Any failure, including a missing manager or handler, is printed and swallowed, so
            // the caller gets no signal that the accept did not happen.
            ECDeviceControl.getInstance().getControlManager()
                    .getmNativeCallBackHandler().acceptCall(callid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see com.synelix.sdk.ECVoipCallManager#rejectCall(java.lang.String,
     *      int)
     */
    @Override
    public void rejectCall(String callid, int reason) {
        try {
            ECDeviceControl.getInstance().getControlManager()
                    .getmNativeCallBackHandler().rejectCall(callid, reason);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see com.synelix.sdk.ECVoipCallManager#releaseCall(java.lang.String)
     */
    @Override
    public void releaseCall(String callid) {
        try {
            ECDeviceControl.getInstance().getControlManager()
                    .getmNativeCallBackHandler().releaseCall(callid);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see com.synelix.sdk.ECVoipCallManager#setVideoView(android.view.SurfaceView,
     *      android.view.SurfaceView)
     */
    @Override
    public void setVideoView(SurfaceView surface, SurfaceView localsurface) {
        try {
            ECDeviceControl.getInstance().getControlManager()
                    .getmNativeCallBackHandler()
                    .setVideoView(surface, localsurface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see com.synelix.sdk.ECVoipCallManager#requestSwitchCallMediaType(java.lang.String
     *      , com.synelix.sdk.ECDevice.CallType)
     */
    @Override
    public void requestSwitchCallMediaType(String callid, CallType callType) {
        // Media switching goes to the control manager itself rather than its callback handler,
        // with CallType sent as its integer value; a null callType fails inside the try and is
        // only printed.
        try {
            ECDeviceControl.getInstance().getControlManager()
                    .updateCallMedia(callid, callType.getValue());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see com.synelix.sdk.ECVoipCallManager#responseSwitchCallMediaType(java.lang.String
     *      , int)
     */
    @Override
    public void responseSwitchCallMediaType(String callid, int status) {
        try {
            // The status integer is forwarded unchanged; its meaning is decided by
            // answerCallMediaUpdate, not here.
            ECDeviceControl.getInstance().getControlManager()
                    .answerCallMediaUpdate(callid, status);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see com.synelix.sdk.ECVoipCallManager#startVoiceCallRecording(java.lang.String
     *      , java.lang.String)
     */
    @Override
    public void startVoiceCallRecording(String callId, String path) {
        try {
            ECDeviceControl.getInstance().getControlManager()
                    .getmNativeCallBackHandler()
                    .startVoiceCallRecording(callId, path);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * @see com.synelix.sdk.ECVoipCallManager#stopVoiceCallRecording(java.lang.String)
     */
    @Override
    public void stopVoiceCallRecording(String callId) {
        try {
            ECDeviceControl.getInstance().getControlManager()
                    .getmNativeCallBackHandler().stopVoiceCallRecording(callId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setVideoBitRates(int bitrates) {
        ECLog4Util.i(TAG, "[ setVideoBitRates] bitrates: " + bitrates);
        // The bitrate is logged and passed straight to native code with no range check in this
        // method.
        NativeInterface.setVideoBitRates(bitrates);
    }

    /**
     * @see com.synelix.sdk.ECVoipSetManager#getCodecEnabled(ECDevice.Codec)
     */
    @Override
    public boolean getCodecEnabled(Codec codec) {
        ECLog4Util.i(TAG, "[ getCodecEnabled] type: " + codec);
        // The codec is sent as its integer value; the boolean comes back from native code
        // unchanged.
        return NativeInterface.getCodecEnabled(codec.getValue());
    }

    /**
     * @see com.synelix.sdk.ECVoipSetManager#setCodecEnabled(ECDevice.Codec,
     *      boolean)
     */
    @Override
    public void setCodecEnabled(Codec codec, boolean enable) {
        NativeInterface.setCodecEnabled(codec.getValue(), enable);
    }

    /**
     * @see com.synelix.sdk.ECVoipCallManager#sendDTMF(java.lang.String,
     *      char)
     */
    @Override
    public void sendDTMF(String callId, char dtmf) {
        // When the control manager singleton has not been created yet, the DTMF digit is dropped
        // without any error or log.
        if (ECControlManager.sInstance != null) {
            ECControlManager.sInstance.sendDTMF(callId, dtmf);
        }
    }

    /**
     * @see com.synelix.sdk.ECVoipSetManager#getAudioConfig(ECDevice.AudioType)
     */
    @Override
    public boolean getAudioConfig(AudioType type) {
        return NativeInterface.getAudioConfig(type.getValue());
    }

    /**
     * @see com.synelix.sdk.ECVoipSetManager#getAudioConfigMode(ECDevice.AudioType)
     */
    @Override
    public AudioMode getAudioConfigMode(AudioType type) {
        // Reads the raw native mode for this type, then decodes it with a numbering specific to
        // each kind: the same number means different modes for noise suppression, gain control and
        // echo cancellation.
        int value = getAudioConfigMode(type.getValue());
        AudioMode mode = null;
        // Noise suppression maps 0 to 6 in order; any other value falls back to kNsDefault, so for
        // example 9 yields kNsDefault.
        if (type == AudioType.AUDIO_NS) {
            switch (value) {
            case 0:
                mode = AudioMode.kNsUnchanged;
                break;
            case 1:
                mode = AudioMode.kNsDefault;
                break;
            case 2:
                mode = AudioMode.kNsConference;
                break;
            case 3:
                mode = AudioMode.kNsLowSuppression;
                break;
            case 4:
                mode = AudioMode.kNsModerateSuppression;
                break;
            case 5:
                mode = AudioMode.kNsHighSuppression;
                break;
            case 6:
                mode = AudioMode.kNsVeryHighSuppression;
                break;
            default:
                mode = AudioMode.kNsDefault;
                break;
            }
        } else if (type == AudioType.AUDIO_AGC) {
            // Gain control maps 0 to 4; unknown values fall back to kAgcUnchanged, unlike the
            // noise branch, which falls back to its default mode.
            switch (value) {
            case 0:
                mode = AudioMode.kAgcUnchanged;
                break;
            case 1:
                mode = AudioMode.kAgcDefault;
                break;
            case 2:
                mode = AudioMode.kAgcAdaptiveAnalog;
                break;
            case 3:
                mode = AudioMode.kAgcAdaptiveDigital;
                break;
            case 4:
                mode = AudioMode.kAgcFixedDigital;
                break;
            default:
                mode = AudioMode.kAgcUnchanged;
                break;
            }
        } else if (type == AudioType.AUDIO_EC) {
            // Echo cancellation maps 0 to 4, so 3 yields kEcAec, while an unknown value such as 7
            // falls back to kEcUnchanged.
            switch (value) {
            case 0:
                mode = AudioMode.kEcUnchanged;
                break;
            case 1:
                mode = AudioMode.kEcDefault;
                break;
            case 2:
                mode = AudioMode.kEcConference;
                break;
            case 3:
                mode = AudioMode.kEcAec;
                break;
            case 4:
                mode = AudioMode.kEcAecm;
                break;
            default:
                mode = AudioMode.kEcUnchanged;
                break;
            }
        }
        // Null when the AudioType is none of the three handled kinds.
        return mode;
    }

    /**
     * @see com.synelix.sdk.ECVoipSetManager#setAudioConfigEnabled(ECDevice.AudioType
     *      , boolean, ECDevice.AudioMode)
     */
    @Override
    public int setAudioConfigEnabled(AudioType type, boolean enable, AudioMode mode) {
        // The enable flag and mode travel together, and mode.getValue() is read unconditionally,
        // so mode must be non-null even when disabling.
        return NativeInterface.setAudioConfig(type.getValue(), enable, mode.getValue());
    }

    /**
     * Private int overload that logs the raw type before querying native code; the public method
     * above decodes its result.
     */
    private int getAudioConfigMode(int type) {
        ECLog4Util.i(TAG, "[ getAudioConfigMode] type: " + type);
        return NativeInterface.getAudioConfigMode(type);
    }

    @Override
    public boolean getLoudSpeakerStatus() {
        // Unlike enableLoudSpeaker, this has no null check or catch, so a missing control manager
        // throws straight to the caller.
        boolean status = ECDeviceControl.getInstance().getControlManager().getLoudsSpeakerStatus();
        return status;
    }
    
    @Override
    public DatabaseHelper getLocalVideoSnapshot() {
        // A snapshot is attempted only when the handler exists, its running type is not
        // RunningType_None and its make-call type is VIDEO; otherwise null is returned.
        if (ECControlManager.sInstance != null && ECControlManager.sInstance.getmNativeCallBackHandler() != null
                && ECControlManager.sInstance.getmNativeCallBackHandler().getRunningType() != RunningType.RunningType_None
                && ECControlManager.sInstance.getmNativeCallBackHandler().getMakeCallType() == CallType.VIDEO) {
            if(ECControlManager.sInstance != null) {
                // The snapshot is taken for the call NativeInterface reports as current and comes
                // back as Object; a result that is not a DatabaseHelper falls through to the final
                // null.
                Object localBitmap = ECControlManager.sInstance.getLocalVideoSnapshot(getCurrentCall());
                if(localBitmap == null) {
                    return null;
                }
                if(localBitmap instanceof DatabaseHelper) {
                    return (DatabaseHelper) localBitmap;
                }
            }
             
        } 
        return null;
    }

    @Override
    public DatabaseHelper getRemoteVideoSnapshot() {
        // Same guards as getLocalVideoSnapshot, applied to the remote side of the current call.
        if (ECControlManager.sInstance != null && ECControlManager.sInstance.getmNativeCallBackHandler() != null
                && ECControlManager.sInstance.getmNativeCallBackHandler().getRunningType() != RunningType.RunningType_None
                && ECControlManager.sInstance.getmNativeCallBackHandler().getMakeCallType() == CallType.VIDEO) {
            if(ECControlManager.sInstance != null) {
                 Object remoteSnapshot = ECControlManager.sInstance.getRemoteVideoSnapshot(getCurrentCall());
                 if(remoteSnapshot == null) {
                     return null;
                 }
                 if(remoteSnapshot instanceof DatabaseHelper) {
                     return (DatabaseHelper) remoteSnapshot;
                 }
            }
           
        }
        return null;
    }
    
    @Override
    public String getCurrentCall() {
   
        // The current call id comes straight from native code; the snapshot methods and
        // getNetworkStatistic rely on it.
        return NativeInterface.getCurrentCall();
    } 
    
    @Override
    public void makeCallBack(CallBackEntity pEntity, OnVoipMakeCallBackListener pOnVoipListener) {
      
        // No try/catch here, so a missing control manager or handler throws to the caller instead
        // of being printed.
        ECDeviceControl.getInstance().getControlManager().getmNativeCallBackHandler().doMakeCallBack(pEntity, pOnVoipListener);
    }
    
    @Override
    public int enableLoudSpeaker(boolean enable) {
        try{
            // Returns the manager's own result when it exists; a null manager or any exception
            // yields -1.
            if(ECDeviceControl.getInstance().getControlManager() != null) {
                return ECDeviceControl.getInstance().getControlManager().enableLoudsSpeaker(enable);
            }
           
        }catch(Exception e) {
            ECLog4Util.d(TAG, "[ECVoipManager -  setMute] " + e.getMessage());
        }
        return -1;
    }
    
    @Override
    public int setMute(boolean mute) {
        try{
            if(ECDeviceControl.getInstance().getControlManager() != null) {
                // Same pattern as enableLoudSpeaker: -1 when the manager is null or the call
                // throws.
                return ECDeviceControl.getInstance().getControlManager().setMute(mute);
            }
           
        }catch(Exception e) {
            ECLog4Util.d(TAG, "[ECVoipManager -  setMute] " + e.getMessage());
        }
        return -1;
    }
    
    @Override
    public boolean getMuteStatus() {
        // No null guard or catch, so a missing control manager surfaces as an exception to the
        // caller.
        boolean status = ECDeviceControl.getInstance().getControlManager().getMuteStatus();
        return status;
    }
    

    /**
     * Logs every argument before starting the dump, so each request is traced even if native code
     * fails; the native integer result is returned unchanged.
     */
    private int startRtpDumpImpl(String callid, int type, String path, int source) {
        
        ECLog4Util.i(TAG, "[ startRtpDump] callid: " + callid + ", mediaType:" + type + ", fileName:" + path
                + ", direction:" + source);
        return  NativeInterface.startRtpDump(callid, type, path, source);
    }
    
    /**
     * Mirror of startRtpDumpImpl without a path, since stopping needs only the call id, media type
     * and direction.
     */
    private int stopRtpDumpImpl(String callid, int type, int source) {
        
        ECLog4Util.i(TAG, "[ stopRtpDump] callid: " + callid + ", mediaType:" + type + ", direction:" + source);
        return  NativeInterface.stopRtpDump(callid, type, source);
    }

    @Override
    public int stopRtpDump(String callid, int type, int source) {
        // The public dump methods only delegate to the private implementations, which add the
        // logging.
        return stopRtpDumpImpl(callid, type, source);
    }

    @Override
    public int startRtpDump(String callid, int type, String path, int source) {
        return startRtpDumpImpl(callid, type, path,source);
    }
    
    @Override
    public int setShieldMosaic(boolean enable) {
        // The flag goes straight to native code, and its integer result is returned as is.
        return NativeInterface.SetShieldMosaic(enable);
    }

    @Override
    public NetworkStatistic getNetworkStatistic(String callid) {
        // Stays null unless a non-empty statistics string is obtained and parsed.
        NetworkStatistic statistic = null;
        // a non-numeric call id falls back to the current call
        if(!TextUtils.isEmpty(callid) && (!callid.matches("[0-9]+"))) {
            callid = getCurrentCall();
        }
        // Examples: "abc" is replaced by the current call id, "123" is used as given, and null or
        // "" skips the swap, fails this emptiness check and returns null.
        if(ECControlManager.sInstance != null && !TextUtils.isEmpty(callid)) {
            // The manager reports traffic as a string; an empty result means there is nothing to
            // parse, otherwise VoiceUtil turns it into a NetworkStatistic.
            final String trafficStats = ECControlManager.sInstance.getNetworkStatistic(callid);
            ECLog4Util.d(TAG, "callid : " + callid + " , trafficStats: " + trafficStats);
            if(!TextUtils.isEmpty(trafficStats)) {
                statistic = VoiceUtil.parserTrafficStats(trafficStats);
            }
            
        }
        return statistic;
    }

    @Override
    public CallType getCallType(String callid) {
        // Native media type 0 means voice and 1 means video; any other value leaves the result
        // null.
        int type = NativeInterface.getCallMeidaType(callid);
        CallType callType = null;
        if(type == 0) {
            callType = CallType.VOICE;
        }else if(type == 1) {
            callType = CallType.VIDEO;
        }
        return callType;
    }

}
