/*
 * Forwards the app's call and setup requests to two remote service interfaces. Call actions such
 * as making, accepting, rejecting, releasing, DTMF and media switching go to the VoIPService.
 * Device, audio, codec, SRTP and view settings go to the VoIPSetupService. Each remote call
 * catches RemoteException, logs it and returns a fallback such as -1, false, null or an empty
 * array. getInstance builds one shared instance that registers a VoIPCallbackImpl on the
 * VoIPService. That callback fills and empties the per-call renderer and view maps held here and
 * posts events to the listener, and release undoes the whole setup.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.app.PendingIntent;
import android.graphics.Rect;
import android.os.RemoteException;
import android.view.SurfaceView;
import android.view.View;

import com.yuntongxun.ecsdk.CallStatisticsInfo;
import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.NetworkStatistic;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.AnonymityResult;
import com.yuntongxun.ecsdk.core.callback.CallBackRegistry;
import com.yuntongxun.ecsdk.core.ipc.IConnectionCallback;
import com.yuntongxun.ecsdk.core.ipc.VoIPService;
import com.yuntongxun.ecsdk.core.ipc.VoIPSetupService;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.render.CaptureRender;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.media.ECOpenGlView;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * VoIP呼叫及设置管理，通过远程服务实现
 */
public class VoIPCallManagerImpl implements ECVoIPCallManager, ECVoIPSetupManager, CaptureRender.CaptureCallback {
    
    static final String TAG = SdkLogger.getTag(VoIPCallManagerImpl.class);
    
    /**
     * Per-call renderers keyed by call id; VoIPCallbackImpl adds one when a call is notified, and
     * removeRender takes each out and releases it.
     */
    HashMap<String, CaptureRender> renders = new HashMap<String, CaptureRender>();
    /**
     * Per-call target views keyed by call id; setRenderView, setCaptureView, makeCall and the
     * callback's createRender put views here, and createRender reads the entry for the same id
     * when it builds a renderer.
     */
    HashMap<String, SurfaceView> captureViews = new HashMap<String, SurfaceView>();
    /**
     * Read by VoIPCallbackImpl before every UI post, so events that arrive while it is null are
     * logged and dropped; cleared by release.
     */
    ECVoIPCallManager.OnVoIPListener voIPListener;

    private VoIPSetupService mSetupService;
    private VoIPService mVoIPService;
    private static VoIPCallManagerImpl instance = null;
    /**
     * Remote view from setVideoView; makeCall stores it as a capture view, and the callback casts
     * it to ECOpenGlView to start or stop rendering and set the peer.
     */
    SurfaceView videoView;
    /**
     * Holds a back reference to this manager, and is also the monitor that setRenderView locks,
     * the same one used by the callback's synchronized methods.
     */
    protected final IConnectionCallback mVoIPConnectionCallBack = new VoIPCallbackImpl(this);

    private VoIPCallManagerImpl(VoIPService voIPService, VoIPSetupService setupService) {
        try {
            mVoIPService = voIPService;
            mSetupService = setupService;
            // The IllegalArgumentException is not a RemoteException, so it escapes the catch below
            // and reaches the getInstance caller.
            if (mVoIPService == null) {
                throw new IllegalArgumentException("IVoIPService null");
            }
            // A RemoteException from registration only prints its stack trace, and construction
            // still completes.
            mVoIPService.registerCallback(mVoIPConnectionCallBack);
        } catch (RemoteException e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the instance lazily under the class lock; arguments passed to later calls are ignored
     * until release sets the instance back to null.
     */
    public synchronized static VoIPCallManagerImpl getInstance(VoIPService voIPService, VoIPSetupService setupService) {
        if (instance == null) {
            instance = new VoIPCallManagerImpl(voIPService, setupService);
        }
        return instance;
    }
    
    /**
     * 删除指定通话的绘制View
     * @param callId
     */
    boolean removeCaptureView(String callId) {
        // Null or empty ids return false without touching the map; an unknown id logs an error and
        // also returns false, so true means a view was really removed.
        if (StringUtils.isNullOrEmpty(callId)) {
            return false;
        }
        SurfaceView render = captureViews.remove(callId);
        if (render == null) {
            SdkLogger.error(TAG, "del capture view error , view null by %s", callId);
            return false;
        }
        
        SdkLogger.debug(TAG, "del capture render by %s", callId);
        return true;
    }
    
    /**
     * 移除并释放指定通话的渲染器
     *  
     * @param callId
     */
    final boolean removeRender(String callId) {
        if (StringUtils.isNullOrEmpty(callId)) {
            return false;
        }
        
        if (StringUtils.isNullOrEmpty(callId)) {
            return false;
        }
        // The renderer leaves the map before it is released, so a later frame or level callback
        // for this id finds nothing and only logs.
        CaptureRender render = renders.remove(callId);
        if (render == null) {
            SdkLogger.error(TAG, "del capture render error , render null by %s", callId);
            return false;
        }
        render.release();
        
        SdkLogger.debug(TAG, "del capture render by %s", callId);
        return true;
    }

    /**
     * 删除所有绘制View
     */
    final void removeAllCaptureViews() {
        // Iterates over a copy of the entries because removeCaptureView removes from captureViews,
        // and changing a HashMap while looping over its own entry set throws
        // ConcurrentModificationException.
        List<Map.Entry<String, SurfaceView>> entrys = new ArrayList<Map.Entry<String, SurfaceView>>(captureViews.entrySet());
        for(Map.Entry<String, SurfaceView> entry : entrys) {
            removeCaptureView(entry.getKey());
        }
        captureViews.clear();
    }
    
    /**
     * 删除所有渲染器
     */
    final void removeAllRenders() {
        // Returns early when there is no renderer to release.
        if(renders == null || renders.isEmpty()) {
            return ;
        }
        
        // Copied for the same reason as in removeAllCaptureViews, since removeRender removes from
        // renders inside the loop and releases each renderer as it goes.
        List<Map.Entry<String, CaptureRender>> entrys = new ArrayList<Map.Entry<String, CaptureRender>>(renders.entrySet());
        for(Map.Entry<String, CaptureRender> entry : entrys) {
            removeRender(entry.getKey());
        }
        captureViews.clear();
    }
    
    /**
     * Releases renderers and drops views before unregistering the callback, then clears the
     * listener, services and remote view, and finally the singleton so the next getInstance
     * registers a new callback.
     */
    public final void release() {
        /**关闭所有渲染资源*/
        removeAllRenders();
        removeAllCaptureViews();
        /**注销VoIPService回调*/
        if (mVoIPService != null) {
            try {
                mVoIPService.unregisterCallback(mVoIPConnectionCallBack);
                // The service reference is cleared only when unregistering succeeds.
                mVoIPService = null;
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
        voIPListener = null;

        mSetupService = null;

        videoView = null;
        
        instance = null;
    }
    

    /**
     * Only passes the PendingIntent to the VoIPService through setIncomingIntent; no call is
     * rejected here.
     */
    public final void rejectCallByIntent(PendingIntent pendingIntent) {
        try {
            mVoIPService.setIncomingIntent(pendingIntent);
            return ;
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on rejectCall");
        }
    }

    @Override
    public final void changeDestRect(String callId, Rect rect) {
        try {
            mVoIPService.changeDestRect(callId, rect);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on changeDestRect");
        }
    }

    /**
     * Stores the view for the id and, if a renderer already exists for it, points that renderer at
     * the new view. Returns the number of renderers held, not a status code. It locks the same
     * monitor as the callback's createRender and onBitmap, so view updates and renderer creation
     * don't interleave.
     */
    public final int setRenderView(String callId, View surfaceView) {

        synchronized (mVoIPConnectionCallBack) {
            // The View must be a SurfaceView or this cast throws ClassCastException.
            captureViews.put(callId, (SurfaceView) surfaceView);
            if (renders == null) {
                return 0;
            }
            if (renders.containsKey(callId)) {
                CaptureRender render = renders.get(callId);
                SurfaceView view = captureViews.get(callId);
                render.setView(view);
                renders.put(callId, render);
            }
            return renders.size();
        }
    }
    

    /**
     * Replaces any view already stored for the id, without the lock and without touching an
     * existing renderer, and returns true.
     */
    public final boolean setCaptureView(String callId, View surfaceView) {
        if(captureViews.containsKey(callId)) {
            captureViews.remove(callId);
        }
        captureViews.put(callId, (SurfaceView) surfaceView);
        return true;
    }

    @Override
    public void acceptCall(String callId) {
        try {
            mVoIPService.acceptCall(callId);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on acceptCall");
        }
    }

    /**
     * Returns the service's result code, or -1 when the remote call fails.
     */
    @Override
    public int enableLoudSpeaker(boolean enable) {
        try {
            return  mSetupService.enableLoudSpeaker(enable);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on enableLoudSpeaker");
        }
        return -1;
    }

    /**
     * Sends the enum by name; a null type and a RemoteException both end in the error log and
     * false, so false does not tell "off" from "failed".
     */
    @Override
    public boolean getAudioConfig(ECVoIPSetupManager.AudioType audioType) {
        if(audioType != null) {
            try {
               return mSetupService.getAudioConfig(audioType.name());
            } catch (RemoteException e) {
                SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on getAudioConfig");
            }
        }
        SdkLogger.error(TAG, "get audio config mode fail type %s ", audioType);
        return false;
    }

    /**
     * The returned name is turned back into an enum with valueOf, so a name that is no AudioMode
     * constant throws IllegalArgumentException to the caller; a null or empty name gives null.
     */
    @Override
    public ECVoIPSetupManager.AudioMode getAudioConfigMode(ECVoIPSetupManager.AudioType audioType) {
        if(audioType != null) {
            try {
                String modeName =mSetupService.getAudioConfigMode(audioType.name());
                if(StringUtils.isNullOrEmpty(modeName)) {
                    return null;
                }
                return ECVoIPSetupManager.AudioMode.valueOf(modeName);
            } catch (RemoteException e) {
                SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on getAudioConfigMode");
            }
        }
        SdkLogger.error(TAG, "get audio config mode fail type %s ", audioType);
        return null;
    }


    /**
     * A null or empty call id skips the remote call; that case and a RemoteException both log and
     * return null.
     */
    @Override
    public CallStatisticsInfo getCallStatistics(String callId, boolean isVideo) {
        if(!StringUtils.isNullOrEmpty(callId)) {
            try {
                return mSetupService.getCallStatistics(callId, isVideo);
            } catch (RemoteException e) {
                SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on getCallStatistics");
            }
        }
        SdkLogger.error(TAG, "get call statistics fail callid %s isVideo %b", callId, isVideo);
        return null;
    }

    /**
     * Maps the service's type name with CallType.valueOf; a null or empty name and a remote
     * failure both give null, and callId itself is not checked here.
     */
    @Override
    public ECVoIPCallManager.CallType getCallType(String callId) {
        String type = null;
        try {
            type = mSetupService.getCallType(callId);
            if(!StringUtils.isNullOrEmpty(type)) {
                return ECVoIPCallManager.CallType.valueOf(type);
            }else {
            	    return null;
            }
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on getCallType");
        }
        return null;
    }

    /**
     * Gives an empty array instead of null when the service cannot be reached, so callers can loop
     * over the result directly.
     */
    @Override
    public CameraInfo[] getCameraInfos() {
        try {
            return mSetupService.getCameraInfos();
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on getCameraInfos");
        }
        return new CameraInfo[0];
    }

    @Override
    public boolean getCodecEnabled(ECVoIPSetupManager.Codec codec) {
        if(codec != null) {
            try {
                return mSetupService.getCodecEnabled(codec.name());
            } catch (RemoteException e) {
                SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on getCodecEnabled");
            }
        }
        SdkLogger.error(TAG, "get codec enable fail codec %s ", codec);
        return false;
    }

    @Override
    public String getCurrentCall() {
        try {
            return mSetupService.getCurrentCall();
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on getCurrentCall");
        }
        return null;
    }

    /**
     * As with the other boolean getters here, false comes back both for a real false and for a
     * failed remote call.
     */
    @Override
    public boolean getLoudSpeakerStatus() {
        try {
            return mSetupService.getLoudSpeakerStatus();
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on getLoudSpeakerStatus");
        }
        return false;
    }

    @Override
    public boolean getMuteStatus() {
        try {
            return mSetupService.getMuteStatus();
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on getMuteStatus");
        }
        return false;
    }

    @Override
    public NetworkStatistic getNetworkStatistic(String callId) {
        if(!StringUtils.isNullOrEmpty(callId)) {
            try {
                return mSetupService.getNetworkStatistic(callId);
            } catch (RemoteException e) {
                SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on getNetworkStatistic");
            }
        }
        SdkLogger.error(TAG, "get network statistics fail callid %s ", callId);
        return null;
    }

    @Override
    public boolean isDisconnectSoundEnabled() {
        try {
            return mSetupService.isDisconnectSoundEnabled();
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on isDisconnectSoundEnabled");
        }
        return false;
    }

    @Override
    public boolean isIncomingSoundEnabled() {
        try {
            return mSetupService.isIncomingSoundEnabled();
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on isIncomingSoundEnabled");
        }
        return false;
    }

    @Override
    public boolean isOutgoingSoundEnabled() {
        try {
            return mSetupService.isOutgoingSoundEnabled();
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on isOutgoingSoundEnabled");
        }
        return false;
    }

    /**
     * When a remote view is set, it is first stored as the capture view keyed by the called
     * number, where the callback can attach it to a renderer for that id. Returns the call id from
     * the service. For a null type, an empty number or a RemoteException, it returns null and also
     * reports a call built from callType and called through onCallEvents.
     */
    @Override
    public String makeCall(ECVoIPCallManager.CallType callType, String called) {
        if(callType != null && !StringUtils.isNullOrEmpty(called)) {
            try {
                if(videoView != null) {
                    setCaptureView(called, videoView);
                }
                return mVoIPService.makeCall(callType.name(), called);
            } catch (RemoteException e) {
                SdkLogger.errorWithThrowable(TAG, e, "get RemoteException");
            }
        }
        SdkLogger.error(TAG, "make call fail called %s callType %s ", called, callType);
        // Reached for bad arguments and for a RemoteException alike, and callType may be null when
        // passed to createCall.
        if (voIPListener != null) {
            voIPListener.onCallEvents(ECVoIPCallManager.VoIPCall.createCall(callType, called));
        }
        return null;
    }

    /**
     * A missing entity or an empty called number reports error 170002 at once, with null caller
     * and called when the entity is missing. Otherwise the request goes to the service, and the
     * listener is told now only when the result is not pending.
     */
    @Override
    public void makeCallBack(ECVoIPCallManager.CallBackEntity callBackEntity,
            OnMakeCallBackListener callBackListener) {
        if(callBackEntity == null) {
            SdkLogger.error(TAG, "make call back fail [callBackEntity null ]");
            if(callBackListener != null) {
                callBackListener.onMakeCallback(StringUtils.buildError(170002), null, null);
            }
            return ;
        }
        
        if(StringUtils.isNullOrEmpty(callBackEntity.called)) {
            SdkLogger.error(TAG, "make call back fail [called %s ]", callBackEntity.called);
            if(callBackListener != null) {
                callBackListener.onMakeCallback(StringUtils.buildError(170002), callBackEntity.caller, callBackEntity.called);
            }
            return ;
        }
        
        // Stays 170013 only when the remote call throws; otherwise the parsed result's error code
        // replaces it.
        int error = 170013;
        try {
            // The entity is wrapped with InnerCallBackEntity.create before crossing the process
            // boundary, and the service's reply is parsed into an AnonymityResult.
            AnonymityResult anonymityResult = AnonymityResult.parse(mVoIPService.makeCallBack(InnerCallBackEntity.create(callBackEntity)));
            // A pending result means the outcome arrives later through
            // VoIPCallbackImpl.onIntPair. The holder is kept in the registry until then, and
            // the listener is not called now.
            if(anonymityResult.isPending()) {
                CallBackRegistry.CallBackHolder holder = new CallBackRegistry.CallBackHolder(callBackEntity, callBackListener);
                CallBackRegistry.register(anonymityResult, holder);
                return ;
            }
            error = anonymityResult.getErrorCode();
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on makeCallBack");
        }
        
        // Runs for a non-pending result and after a RemoteException; the listener is optional.
        if(callBackListener != null) {
            callBackListener.onMakeCallback(StringUtils.buildError(error), callBackEntity.caller, callBackEntity.called);
        }
    }

    @Override
    public void rejectCall(String callId, int reason) {
        try {
            mVoIPService.rejectCall(callId, reason);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on rejectCall");
        }
    }

    @Override
    public void releaseCall(String callId) {
        try {
            mVoIPService.releaseCall(callId);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on releaseCall");
        }
    }

    /**
     * The type is sent by name, so a null callType throws NullPointerException here, because only
     * RemoteException is caught.
     */
    @Override
    public void requestSwitchCallMediaType(String callId, CallType callType) {
        try {
            mVoIPService.switchCallMediaType(callId, callType.name());
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on requestSwitchCallMediaType");
        }
    }

    @Override
    public void responseSwitchCallMediaType(String callId, SwitchMediaTypeAction switchMediaTypeAction) {
        try {
            mVoIPService.setSwitchMediaType(callId, switchMediaTypeAction.name());
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on responseSwitchCallMediaType");
        }
    }

    @Override
    public void selectCamera(int cameraId, int frameRate, int videoResolution, ECVoIPSetupManager.Rotate rotate, boolean flip) {
        // A null rotation falls back to ROTATE_AUTO, so rotate.name() below cannot fail; the other
        // arguments go to the service unchanged.
        if(rotate == null) {
            rotate = ECVoIPSetupManager.Rotate.ROTATE_AUTO;
        }
        try {
            mSetupService.selectCamera(cameraId, frameRate, videoResolution, rotate.name(), flip);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on selectCamera");
        }
    }

    @Override
    public void sendDTMF(String callId, char dtmfCode) {
        try {
            mVoIPService.sendDTMF(callId, dtmfCode);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on sendDTMF");
        }
    }

    /**
     * Needs both type and mode; if either is null, or the remote call throws, it logs and returns
     * -1.
     */
    @Override
    public int setAudioConfigEnabled(AudioType audioType, boolean enabled, AudioMode audioMode) {
        if(audioType != null && audioMode != null) {
            try {
                return mSetupService.setAudioConfigEnabled(audioType.name(), enabled, audioMode.name());
            } catch (RemoteException e) {
                SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on setAudioConfigEnabled");
            }
        }
        SdkLogger.error(TAG, "set audio config enable fail type %s enabled %b mode %s", audioType, enabled, audioMode);
        return -1;
    }

    @Override
    public void setCodecEnabled(ECVoIPSetupManager.Codec codec, boolean enabled) {
        if(codec != null) {
            try {
                mSetupService.setCodecEnabled(codec.name(), enabled);
                // Returning here keeps the failure log below for a null codec or a RemoteException
                // only.
                return;
            } catch (RemoteException e) {
                SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on getCodecEnabled");
            }
        }
        SdkLogger.error(TAG, "set codec enable fail codec %s enabled %b", codec, enabled);
    }

    @Override
    public void setDisconnectSoundEnabled(boolean enable) {
        try {
            mSetupService.setDisconnectSoundEnabled(enable);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on setDisconnectSoundEnabled");
        }
    }

    @Override
    public void setIncomingSoundEnabled(boolean enable) {
        try {
            mSetupService.setIncomingSoundEnabled(enable);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on setIncomingSoundEnabled");
        }
    }

    @Override
    public int setMute(boolean mute) {
        try {
            return mSetupService.setMute(mute);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on setMute");
        }
        return -1;
    }

    /**
     * Only stores the listener; from then on the callback posts events to the UI thread, and while
     * it is null those events are dropped.
     */
    @Override
    public void setOnVoIPCallListener(OnVoIPListener onVoIPCallListener) {
        this.voIPListener = onVoIPCallListener;
    }

    @Override
    public void setOutgoingSoundEnabled(boolean enable) {
        try {
            mSetupService.setOutgoingSoundEnabled(enable);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on setOutgoingSoundEnabled");
        }
    }

    /**
     * srtpMode is required and sent by name, and the key is forwarded as given; a null mode or a
     * RemoteException returns -1.
     */
    @Override
    public int setSrtpEnabled(boolean srtp, SrtpMode srtpMode, int cryptType, String key) {
        if(srtpMode != null) {
            try {
                return mSetupService.setSrtpEnabled(srtp, srtpMode.name(), cryptType, key);
            } catch (RemoteException e) {
                SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on setSrtpEnabled");
            }
        }
        // 不在日志中输出密钥
        SdkLogger.error(TAG, "set srtp enable fail srtp %b srtpMode %s cryptType %d key %s",srtp, srtpMode, cryptType, key == null ? null : "***");
        return -1;
    }

    @Override
    public void setVideoBitRates(int bitRate) {
        try {
            mSetupService.setVideoBitRates(bitRate);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on setVideoBitRates");
        }
    }

    /**
     * Keeps the remote view for makeCall and the callback, then tells the service whether a view
     * is present along with the render handle ECOpenGlView gives for it.
     */
    @Override
    public void setVideoView(SurfaceView remote, SurfaceView local) {
        this.videoView = remote;
        try {
            mSetupService.setVideoView(videoView != null , ECOpenGlView.getRenderHandle(videoView));
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on setVideoView");
        }
    }

    @Override
    public void setVoIPCallUserInfo(VoIPCallUserInfo callUserInfo) {
        // A null user info is logged and nothing is sent to the service.
        if(callUserInfo == null) {
            SdkLogger.error(TAG, "set call user info fail user info null");
            return ;
        }
        
        try {
            mSetupService.setVoIPCallUserInfo(callUserInfo);
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on setVoIPCallUserInfo");
        }
    }

}
