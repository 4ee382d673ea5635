/*
 * Bridges the native VoIP engine and the app for one-to-one audio and video calls. Outgoing
 * requests go from makeCall to IVoIPNative, and the native layer reports back through
 * onVoIPServiceCallback, which create registers by name and JNI signature. Each callback is routed
 * by event number to handlers that update the shared CallInfo, the runningType state and the
 * incoming and outgoing call-id lists, and then to dispatchEvent. dispatchEvent offers each event
 * first to an optional PretreatmentListener; only in VoIP mode does it drive tones through
 * SoundManager and report a CallEvents to the CallEventListener. Incoming calls reach the app by
 * PendingIntent or broadcast, and reset drops every reference the controller holds.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.yuntongxun.ecsdk.CameraInfo;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.ECVoIPSetupManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.VoIPCallUserInfo;
import com.yuntongxun.ecsdk.core.BaseMeetingManager;
import com.yuntongxun.ecsdk.core.callback.AppContext;
import com.yuntongxun.ecsdk.core.dispatch.NotifyDispatcher;
import com.yuntongxun.ecsdk.core.ipc.VoipStub;
import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.media.sound.SoundManager;
import com.yuntongxun.ecsdk.core.meeting.parse.MeetingCacheParser;
import com.yuntongxun.ecsdk.core.userdata.UserDataStore;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.core.setup.AccountConfig;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.util.Iterator;
import java.util.LinkedList;

public class VoIPCallController extends BaseMeetingManager 
{
    static final String TAG = SdkLogger.getTag(VoIPCallController.class);
    /**
     * Describes what the SDK is busy with; NONE means idle and is the only state in which
     * makeCallByRunningType places a call or onVoIPServiceCallback accepts an incoming one. The
     * label is used only in log output.
     */
    enum RunningType{
        RUNNING_TYPE_NONE("SDK idle"),
        RUNNING_TYPE_INTERCOM("intercom"),
        RUNNING_TYPE_VoIP("Audio/Video Call"),
        RUNNING_TYPE_CHAT_ROOM("Chat room"),
        RUNNING_TYPE_VIDEO_CONFERENCE("Video Conference");
        
        public final String getLabel() {
            return label;
        }
        private String label;
        
        private RunningType(String label) {
            this.label = label;
        }
    }
    
    /**
     * Receives call state, DTMF, remote notifications, ratio changes and media-switch events; each
     * use is null-checked, so events are dropped while it is unset.
     */
    protected CallEventListener callEventListener = null;
    private SoundManager mediaHandler;
    private VoipCallHelper videoController;
    private CallSetupListener setupListener;
    /**
     * Guards every new call: anything but NONE makes a new outgoing call fail and an incoming call
     * be rejected. It goes back to NONE on failure, release or a failed placement, and
     * syncRunningType may overwrite it from the pretreatment listener.
     */
    private RunningType runningType = RunningType.RUNNING_TYPE_NONE;
    /**
     * Volatile so its value is seen across threads; while true, makeCall and incoming calls are
     * treated as busy, and failure, release, reject of an empty id, releaseCall and reset all
     * clear it.
     */
    private volatile boolean isKeepingCall = false;
    /**
     * Each list is its own lock in the add and remove methods. The incoming list holds at most one
     * id, because addIncomingCallId adds only when it is empty; a matching release clears the
     * whole list.
     */
    private final LinkedList<String> incomingCallIds = new LinkedList<String>();
    private final LinkedList<String> outgoingCallIds = new LinkedList<String>();
    
    /**
     * localVideoEnabled gates updateVideoView, while remoteVideoEnabled is what isVideoEnabled
     * reports; both are set only by setVideoEnabled.
     */
    protected boolean localVideoEnabled = false;
    protected boolean remoteVideoEnabled = false;
    
    
    /**
     * 释放呼叫后限定时间内未收到回调时执行
     */
    public Runnable releaseTimeoutTask = new CallReleaseTask(this);
    
    /**
     * Static and so shared by all instances: set true when an incoming call is taken and false
     * when an outgoing call is placed. It picks the call direction in each CallEvents and the peer
     * whose video view is bound.
     */
    static boolean isIncomingCall = false;

    /**
     * Set while the incoming ring plays; IncomingSoundListener ends an unanswered call only then.
     */
    static volatile boolean incomingSoundActive = false;

    /**
     * Only clears the ring flag; it does not stop any sound that is playing.
     */
    static void resetIncomingSound() {
        incomingSoundActive = false;
    }

    /**
     * The incoming ring ran out unanswered: the call is declined.
     */
    final void releaseIncomingCall(String callId) {
        // 175603 is also the value rejectCall falls back to for any reason other than 175486 or
        // 486.
        rejectCall(callId, 175603);
    }

    /**
     * Used only by isSystemCallActive to detect an off-hook phone call; once reset nulls it, that
     * check always returns false.
     */
    private TelephonyManager telephonyManager;
    
    /**
     * Re-read from AppContext for each incoming call, so the value taken in the constructor is
     * replaced before it is used.
     */
    private PendingIntent callPendingIntent;
    private PretreatmentListener pretreatmentListener;
    
    
    /**
     * 根据呼叫事件播放或停止提示音。
     * 
     * @param voipEvent
     * @param errorCode
     */
    private void handleCallStatus(int voipEvent , int errorCode) 
    {
        // With no SoundManager set, tones are skipped entirely but dispatch goes on. The event
        // numbers match dispatchEvent's mapping: 4 answered and 7 released stop the sound, 3
        // alerting plays the outgoing ring and 2 plays the incoming ring.
        if(mediaHandler != null) {
            switch (voipEvent) {
            case 4:
                // fallthrough
            case 7:
                mediaHandler.stopSound();
                break;
            case 3:
                // 判断是否接收音频
                if(null != videoController && !videoController.isReceiveEnabled()) {
                    break;
                }
                mediaHandler.playRing(SoundManager.SoundType.OUTGOING , 
                        new OutgoingSoundListener(this));
                break;
            case 2:
                // 判断是否发送音频
                if(videoController != null && !videoController.isSendEnabled()) {
                    break;
                }
                // Set before playRing so IncomingSoundListener can tell that the ring is live and
                // end an unanswered call when it runs out.
                incomingSoundActive = true;
                mediaHandler.playRing(SoundManager.SoundType.INCOMING, 
                        new IncomingSoundListener(this));
                break;
            // A failure always stops any ring, but only the two codes 175486 and 175603 start the
            // busy tone, and only if echo is enabled.
            case 1:
                mediaHandler.stopSound();
                // 判断是否接听忙音
                if(null != videoController && !videoController.isEchoEnabled()) {
                    break;
                }
                if(errorCode == 175486
                        || errorCode == 175603) {
                    // onCallFailed has already set runningType to NONE, so this puts it back to
                    // VoIP, and isCallRunning reports true while the busy tone plays.
                    runningType = RunningType.RUNNING_TYPE_VoIP;
                    mediaHandler.playTone(SoundManager.SoundType.BUSY, new BusySoundListener(this));
                }
                break;
            }
        }
    }
    
    /**
     * 摄像头选择，设置参数。
     * 
     * @param cameraId  摄像头id
     * @param captureIndex  采集模式配置索引。
     * @param frameRateIndex 帧率
     * @param rotation  预览图片旋转角度 {@link com.yuntongxun.ecsdk.ECVoIPSetupManager.Rotate}
     */
    public static void selectCamera(int cameraId, int captureIndex, int frameRateIndex,
            ECVoIPSetupManager.Rotate rotation , boolean force) {
        SdkLogger.info(TAG, 
                "[selectCamera] cameraIndex: %d , capabilityIndex: %d"
                        + " , fps: %d , rotate: %s ,  force: %B", 
                        cameraId, captureIndex, frameRateIndex, rotation , force);
        // The rotation is passed as its enum ordinal, so the order of the Rotate constants must
        // match what the native side expects.
        IVoIPNative.selectCamera(cameraId, captureIndex, frameRateIndex, rotation.ordinal(),force);
    }
    
    /**
     * @param context
     * @param event
     */
    public static VoIPCallController create(Context context , VoipStub event) {
        // Native DTX and audio defaults are applied before the controller exists, and the listener
        // is attached before the native callback is registered, so no early callback finds it
        // null.
        IVoIPNative.setDtxEnabled(true);
        // 音频处理参数默认配置
        AudioConfig.applyDefault();
        VoIPCallController callService = new VoIPCallController(context);
        callService.callEventListener = event;
        // The native layer calls back by this method name and JNI signature (int, String, String,
        // int returning void); renaming onVoIPServiceCallback or changing its parameters breaks
        // event delivery.
        IVoIPNative.setVoIPCallBackParams(callService,
                "onVoIPServiceCallback","(ILjava/lang/String;Ljava/lang/String;I)V");
        return callService;
    }
    
    public static String makeCallBack(InnerCallBackEntity entity) {
        // Every null field is sent as an empty string, and the last two arguments are always an
        // empty string and 0.
        return IVoIPNative.makeCallBack(StringUtils.nullAsNil(entity.getCaller()),
                StringUtils.nullAsNil(entity.getCalled()), StringUtils.nullAsNil(entity.getCallerDisplay()),
                StringUtils.nullAsNil(entity.getCalledDisplay()), "", 0);
    }
    
    public static void setCallUserInfo(VoIPCallUserInfo info) {
        // A null info is ignored and the stored nickname and phone stay unchanged.
        if(info != null) {
            String nickName = info.getNickName();
            String phoneNumber = info.getPhoneNumber();
            UserDataStore.setNickname(nickName);
            UserDataStore.setUserPhone(phoneNumber);
            SdkLogger.debug(TAG, "set user info nickname %s , phone %s ", nickName, phoneNumber);
        }
    }
    
    /**
     * Holds the state of the one current call. startTime is not cleared by reset, so it carries
     * over between calls and backs the 2000 ms repeat-call check in makeCallByRunningType.
     */
    public final class CallInfo{
        public long startTime;
        public ECVoIPCallManager.CallType callType;
        public String callId;
        public String caller;
        public String callee;
        
        public final void reset() {
            this.callType = ECVoIPCallManager.CallType.VOICE;
            this.caller = null;
            this.callee = null;
            this.callId = null;
        }
    }
    
    /**
     * Creates the CallInfo on first use and otherwise reuses it, clearing the ids, peers and type
     * but keeping startTime.
     */
    private void ensureCallInfo() {
        if(null == callInfo) {
            callInfo = new CallInfo();
        }
        callInfo.reset();
    }
    /**
     * Shared by every handler; it is null until the first call and again after reset, which is why
     * readers null-check it.
     */
    CallInfo callInfo;
    
    
    /**
     * All methods are called on whatever thread delivers the native callback or the public call
     * that triggered them.
     */
    public interface CallEventListener {
        void onDtmfReceived(String callid, char dtmf);
        void onCallEvent(CallEvents reason);
        void onNotifyRemote(int reason, int rate);
        void onRatioChanged(VideoRatio ratio);
       /**
        * 收到主叫端的音频视频转换请求
        * @param callid
        * @param reason
        */
        public void onMediaTypeSwitchRequest(String callid, String reason);
        /**
         * 音频视频转换结果
         * @param callid
         * @param reason
         */
        public void onMediaTypeSwitched(String callid, String reason);
    
    }
    
    /**
     * 构造功能
     * @param context
     */
    private VoIPCallController(Context context) {
        super(context);
        telephonyManager = (TelephonyManager)this.context.getSystemService(Context.TELEPHONY_SERVICE);
        callPendingIntent = AppContext.getPendingIntent();
    }

    /**
     * Passes a null running type, so dispatchEvent uses the runningType field as it is at call
     * time.
     */
    private boolean dispatchCallEventForCallInfo(CallInfo callInfo , int errorCode) {
        return dispatchEvent(null , 1 , callInfo , errorCode);
    }
    
    private boolean dispatchCallEventByType(RunningType runningType 
            , int voipEvent  , int errorCode) {
        return dispatchEvent(runningType , voipEvent , callInfo , errorCode);
    }
    
    private boolean dispatchEvent(RunningType runningType 
            , int voipEvent, CallInfo callInfo1 , int errorCode) 
    {
        // The pretreatment listener sees every event first, as its own code: 10 becomes 2, 3 stays
        // 3, 4 stays 4, 1 becomes 5, 7 becomes 6, and any other event becomes -1. Returning true
        // consumes the event, so no tone is played and callEventListener is not told.
        if(null != pretreatmentListener) {
            int preCode = -1;
            switch (voipEvent) {
            case 10:
                preCode = 2;
                break;
            case 3:
                preCode = 3;
                break;
            case 4:
                preCode = 4;
                break;
            case 1:
                preCode = 5;
                break;
            case 7:
                preCode = 6;
                break;
            }
            if(pretreatmentListener.onPretreatmentCallEvent(preCode, errorCode)) {
                SdkLogger.debug(TAG, "dispatch call event for meeting .");
                return true;
            }
        }
        // An explicit type wins over the field, so callers that have already reset the field to
        // NONE can still deliver the final event under the type the call had.
        RunningType tempRunningType = runningType;
        if(tempRunningType == null) {
            tempRunningType = this.runningType;
        }
        boolean dispatch = false;
        // Only VoIP mode reaches the app; in any other mode the event is dropped and false is
        // returned.
        if(tempRunningType == RunningType.RUNNING_TYPE_VoIP) {
            // Tones are skipped for DIRECT calls and when no CallInfo is given, as in the busy
            // path of makeCallByRunningType.
            if(callInfo1 != null && callInfo1.callType != ECVoIPCallManager.CallType.DIRECT) {
                handleCallStatus(voipEvent , errorCode);
            }
            if(callEventListener != null) {
                CallEvents callEvent = new CallEvents();
                if(callInfo1 != null) {
                    callEvent.setCaller(callInfo1.caller);
                    callEvent.setCallId(callInfo1.callId);
                    callEvent.setCallee(callInfo1.callee);
                    callEvent.setCallType(callInfo1.callType);
                }
                callEvent.setCallDirect(isIncomingCall ? ECVoIPCallManager.ECCallDirect.EC_INCOMING : ECVoIPCallManager.ECCallDirect.EC_OUTGOING);
                // An event number outside this mapping is logged, and the CallEvents is still
                // sent, with a null state.
                ECVoIPCallManager.ECCallState eventCode = null;
                switch (voipEvent) {
                case 10:
                    eventCode = ECVoIPCallManager.ECCallState.ECCALL_PROCEEDING;
                    break;
                case 2:
                    // fallthrough
                case 3:
                    eventCode = ECVoIPCallManager.ECCallState.ECCALL_ALERTING;
                    break;
                case 4:
                    eventCode = ECVoIPCallManager.ECCallState.ECCALL_ANSWERED;
                    break;
                case 1:
                    eventCode = ECVoIPCallManager.ECCallState.ECCALL_FAILED;
                    break;
                case 5:
                    eventCode = ECVoIPCallManager.ECCallState.ECCALL_PAUSED;
                    break;
                case 6:
                    eventCode = ECVoIPCallManager.ECCallState.ECCALL_PAUSED_BY_REMOTE;
                    break;
                case 7:
                    eventCode = ECVoIPCallManager.ECCallState.ECCALL_RELEASED;
                    break;
                default:
                    SdkLogger.error(TAG, "handle callState error , event %d", voipEvent);
                    break;
                }
                callEvent.setCallState(eventCode);
                callEvent.setReason(errorCode);
                callEventListener.onCallEvent(callEvent);
            }
            SdkLogger.debug(TAG, "dispatch call event for voip .");
            dispatch = true;
        }
        return dispatch;
    }
    
    /**
     * NOTIFY VOIP CALL SERVICE STATE.
     * @param remoteExtData
     * @return
     */
    private boolean dispatchIncomingCall(String[] remoteExtData) {
        boolean dispatch = true;
        // An incoming call is announced only when both caller and call id are present; otherwise
        // nothing is sent and false makes the caller undo the incoming setup.
        if (callInfo != null 
                && !StringUtils.isNullOrNil(callInfo.caller)
                && !StringUtils.isNullOrNil(callInfo.callId)) {
           
            // 呼叫状态回调
            callPendingIntent = AppContext.getPendingIntent();
            Intent intent = new Intent();
            intent.putExtra(
                    "com.ccp.phone.call_type", callInfo.callType);
            intent.putExtra("com.ccp.phone.callId", callInfo.callId);
            intent.putExtra("com.ccp.phone.caller", callInfo.caller);
            if(null != remoteExtData) {
                // The remote extras come from the user-data string split on semicolons, and are
                // attached only when that split returned an array.
                intent.putExtra("com.ccp.phone.remote", remoteExtData);
                SdkLogger.info(TAG, " get remote caller params: %s", 
                        StringUtils.join(remoteExtData, ","));
            }
            try {
                // With no PendingIntent the call is broadcast instead, and the incoming ring is
                // not started on that path. The ring starts only after the PendingIntent was sent
                // without error.
                if(callPendingIntent == null) {
                    SdkLogger.error(TAG, 
                            "Call PendingIntent null , then send broadcast.");
                    dispatch =  NotifyDispatcher.sendContextBroadcast(context, intent);
                }else {
                    callPendingIntent.send(context, 0, intent);
                    handleCallStatus(2 , 200);
                }
            } catch (PendingIntent.CanceledException e) {
                SdkLogger.errorWithThrowable(TAG, e , "got an PendingIntent.CanceledException");
                dispatch = false;
            }
        }else {
            if(callInfo != null) {
                SdkLogger.debug(TAG, 
                    "dispatch incoming call error caller %s , callId %s "
                    , callInfo.caller , callInfo.callId);
            }else {
                SdkLogger.debug(TAG, 
                    "dispatch incoming call error caller null , callId null ");
            }
            dispatch = false;
        }
        return dispatch;
    }
    
    final void onCallFailed(String callId, int errorCode) {
        // The running type is read before being cleared, so the failure event is still dispatched
        // under the type the call had. The failed id is not removed from the call-id lists here.
        syncRunningType();
        isKeepingCall = false;
        RunningType currType = runningType;
        runningType = RunningType.RUNNING_TYPE_NONE;

        // Failures for any id other than the current call are only logged. For example, a failure
        // for an old call's id arriving after a new call began leaves the new call untouched.
        if (callInfo != null && null != callId && callId.equals(callInfo.callId)) {
            SdkLogger.debug(TAG, "dispatchMakeCallFailed callId %s ,reason %d ", callId , errorCode);
            dispatchCallEventByType(
                    currType ,
                    1 ,
                    errorCode);
        } else {
            SdkLogger.error(TAG, 
                    "Could not handle call fail event , current call id %s fail id %s "
                    , (callInfo == null ? "" : callInfo.callId) , callId);
        }
    }
    
    final void onCallReleased(String rid) {
        // Cancels the timeout that releaseCall posted, since the native release has now arrived.
        ECHandlerHelper.removeCallbacksRunnOnUI(releaseTimeoutTask);
        UserDataStore.clearCallUserData();
        syncRunningType();
        SdkLogger.debug(TAG, "onCallReleased :: call id %s", rid);
        // Only a release whose id was tracked in either list ends the call as far as the app can
        // see. Video view, speaker, renderers and the hangup notice are reset for any id.
        boolean isUpwards = removeCallId(rid);
        setVideoViewUser(null);
        disableLocalPreview();
        SdkLogger.debug(TAG, "onCallReleased:: call id %s , isUpwards %B", rid, isUpwards);
        if(isUpwards) {
            handleCallStatus(7 , 200);
            isKeepingCall = false;
            SdkLogger.info(TAG, "onCallReleased:: Being release runningType %s ", runningType.getLabel());
            // Dispatches only if a call was running, which keeps a second release of the same call
            // from producing a second released event.
            if(runningType != RunningType.RUNNING_TYPE_NONE) {
                RunningType currType = runningType;
                runningType = RunningType.RUNNING_TYPE_NONE;
                dispatchCallEventByType(
                        currType , 
                        7 ,
                        200);
            }
            if(null != callInfo) {
                callInfo.reset();
            }
        }
        AppContext.clearRenderers();
        if(null != AppContext.getMessageManager()) {
            VoipStub.notifyHangup();
        }
    }
    
    /**
     * A match on the given id clears the whole list, not just that entry, and marks the call as
     * tracked. Any exception during the scan is also treated as tracked, so the release still goes
     * through.
     */
    private boolean removeCallId(String callId) {
        boolean isUpwards = false;
        try {
            synchronized(incomingCallIds) {
                Iterator<String> iterator = null;
                if(incomingCallIds.size() > 0) {
                    iterator = incomingCallIds.iterator();
                    while (iterator.hasNext()) {
                        String id = iterator.next();
                        if(id.equals(callId)) {
                            isUpwards = true;
                            incomingCallIds.clear();
                            SdkLogger.info(TAG, 
                                    "onCallReleased:: removed incoming call id success, it's call id: %s, size = %d", 
                                    callId, incomingCallIds.size());
                        }else {
                            SdkLogger.info(TAG, 
                                    "onCallReleased:: removed incoming call id failed, it's no equals, "
                                    + "call id: %s , first = %s"
                                    , callId , id);
                        }
                    }
                }
            }
            synchronized (outgoingCallIds) {
                if(outgoingCallIds.size() > 0) {
                    for (String id : outgoingCallIds) {
                        if(id.equals(callId)) {
                            isUpwards = true;
                            outgoingCallIds.clear();
                            SdkLogger.info(TAG, "onCallReleased:: removed outgoing call id success, it's call id: %s, size = %d", 
                                    callId, incomingCallIds.size());
                        }else {
                            SdkLogger.info(TAG, 
                                    "onCallReleased:: removed outgoing call id failed, "
                                    + "it's no equals"
                                    + "call id: %s , first = %s"
                                    , callId , id);
                        }
                    }
                }
            }
        } catch (Exception e) {
            SdkLogger.errorWithThrowable(TAG, e , "get Exception ");
            isUpwards = true;
        }
        return isUpwards;
    }
    
    private boolean addOutgoingCallId(String callId) {
        boolean outgoingVoIPCallId = false;
        // An outgoing id is recorded only after runningType has left NONE; this is why
        // makeCallByRunningType assigns runningType before it calls this method.
        if(StringUtils.isNullOrNil(callId)
                || runningType == null
                || (runningType != null
                && runningType == RunningType.RUNNING_TYPE_NONE)) {
            SdkLogger.error(TAG , "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s" ,
                    callId , outgoingCallIds);
            return outgoingVoIPCallId;
        }
        synchronized (outgoingCallIds) {
            if(!TextUtils.isEmpty(callId)) {
                outgoingVoIPCallId = outgoingCallIds.add(callId);
                SdkLogger.debug(TAG , "setOutgoingVoIPCallId :: add callId in outgoingCallIDArray %s , %s" ,
                        callId , outgoingCallIds);
            }else {
                SdkLogger.error(TAG , "setOutgoingVoIPCallId :: error put outgoingCallIDArray %s , %s" ,
                        callId , outgoingCallIds);
            }
        }
        return outgoingVoIPCallId;
    }
    
    private boolean addIncomingCallId(String callId) {
        boolean incomingVoIPCallId = false;
        if(!StringUtils.isNullOrNil(callId)) {
            synchronized (incomingCallIds) {
                // While an incoming call is already tracked, the new id is released at once and
                // false is returned, so onVoIPServiceCallback rolls back the second call.
                if(incomingCallIds.size() > 0) {
                    releaseCall(callId);
                }else {
                    incomingVoIPCallId = incomingCallIds.add(callId);
                    SdkLogger.debug(TAG , "setIncomingVoIPCallId :: add callId in incomingCallIDArray %s , %s" 
                            , incomingVoIPCallId , incomingCallIds);
                }
            }
        }else {
            SdkLogger.error(TAG , "setIncomingVoIPCallId :: error put incomingCallIDArray %s , %s" 
                    , callId , incomingCallIds);
        }
        return incomingVoIPCallId;
    }
    
    /**
     * 设置视频通话刷新的 id
     * @param account
     */
    public static void setVideoViewUser(String account) {
        SdkLogger.info(TAG,"[setVideoViewUser] userId: %s ",account);
        IVoIPNative.setVideoView(account);
    }
    
    /**
     * 摄像头参数
     * @return
     */
    public static CameraInfo[] getCameraInfos() {
        return IVoIPNative.getCameraInfo();
    }
    
    private void updateVideoView() {
        if(callInfo == null) {
            SdkLogger.error(TAG,
                    "video view is null or CallEntry null");
            return;
        }
        String ownerId = null;
        // The view is bound to the peer: the caller for an incoming call, the callee for an
        // outgoing one. For example, an outgoing call to callee 1001 binds the view to
        // IncomingCall:1001.
        if (isIncomingCall) {
            ownerId = callInfo.caller;
        }else {
            ownerId = callInfo.callee; 
        }
        // Any pretreatment listener turns this off, and so does local video being disabled; in
        // either case no view is bound.
        boolean isOpen = pretreatmentListener == null ? localVideoEnabled : false;
        if(isOpen && !StringUtils.isNullOrNil(ownerId)) {
            setVideoViewUser("IncomingCall"+":"+ownerId);
        }else {
            SdkLogger.warn(TAG, " video view is null.");
        }
    }
    
    private void disableLocalPreview() {
        // What it does is turn the loudspeaker off, and only when a VoipCallHelper has been set.
        if(null != videoController) {
            VoipCallHelper.enableLoudspeaker(false);
        }
    }
    
    private void syncRunningType() {
        // The pretreatment listener, when set, decides the running type. Failure and release
        // handling calls this first, so their choices use its value.
        if(pretreatmentListener != null) {
            this.runningType = pretreatmentListener.getPretreatmentRunningType();
        }
    }
    
    /**
     * @param callType
     * @param called
     */
    public final String makeCall(ECVoIPCallManager.CallType callType, String called) {
        SdkLogger.debug(TAG,
                "makeCall:: callType %s , called %s "
                , callType.name() , called);
        return makeCallByRunningType(callType, called , RunningType.RUNNING_TYPE_VoIP);
    }
    /**
     * Makes a call with the given running type.
     * 
     * @param called - call party
     * @param callType - a type of VoIP call
     * @return - unique identifier of the call
     */
    protected final String makeCallByRunningType(ECVoIPCallManager.CallType callType, String called, RunningType type) {
        String callId = null;
        // The do-while(false) lets each rejection path break out and return a null call id.
        do {
            if (this.runningType == RunningType.RUNNING_TYPE_NONE) {
                // A busy check, done while runningType is still NONE. The failure therefore goes
                // through dispatchEvent under NONE, where only a pretreatment listener can receive
                // it.
                if(isKeepingCall || isSystemCallActive()) {
                    SdkLogger.error(TAG, "call busy isKeepingCall %B , isHoldSystemCall %B", isKeepingCall , isSystemCallActive());
                    dispatchCallEventForCallInfo(null, 170486);
                    break;
                }
                ensureCallInfo();
                callInfo.caller = AccountConfig.getUserId();
                callInfo.callee = called;
                callInfo.callType = callType;
                // Blocks repeat calls that come too fast. Because startTime survives reset, a
                // second makeCall 1500 ms after the first fails with 170020, and one 2500 ms later
                // goes through. The first call always passes, since startTime starts at 0.
                if(Math.abs(System.currentTimeMillis() - callInfo.startTime) > 2000) {
                    callInfo.startTime = System.currentTimeMillis();
                    if(callType == ECVoIPCallManager.CallType.VIDEO) {
                        // 同步视频刷新Id
                        updateVideoView();
                    }
                    // 提交用户数据的缓存
                    UserDataStore.commitUserData();
                    // Assigned before the native call, so addOutgoingCallId accepts the id and
                    // native callbacks that arrive during placement already see a running call.
                    runningType = type;
                    disableLocalPreview();
                    // An empty id from native means the call was not placed. The failure is
                    // reported with 170009, the id is not tracked and the SDK is idle again.
                    callId = callInfo.callId = nativeMakeCall(callType, called);
                    isIncomingCall = false;
                    SdkLogger.info(TAG, 
                            "makeCallByRunningType callId %s , runningType %s" ,
                            callId , runningType.getLabel());
                    if (StringUtils.isNullOrNil(callId)) {
                        dispatchCallEventForCallInfo(callInfo , 170009);
                        runningType = RunningType.RUNNING_TYPE_NONE;
                    }else {
                        // A successful placement cancels any pending release timeout left from the
                        // previous call, so that timeout cannot fire during the new call.
                        ECHandlerHelper.removeCallbacksRunnOnUI(releaseTimeoutTask);
                        addOutgoingCallId(callId);
                        SdkLogger.debug(TAG , "makeCallByRunningType success , callId : %s , runningType %s" 
                                , callId , runningType.getLabel());
                    }
                }else {
                    dispatchCallEventForCallInfo(callInfo, 170020);
                }
            }else {
                // Another call is running: failure event 1 with 170486 is dispatched under the
                // current type, and no call id is returned.
                SdkLogger.debug(TAG,"call busy ,runningType %s , callId %s", runningType.getLabel() , getCallId() );
                dispatchEvent(runningType ,
                        1,
                        null,
                        170486);
            }
        }while(false);
        return callId;
    }
    
    /**
     * native call
     * @param callType
     * @param called
     * @return
     */
    private String nativeMakeCall(ECVoIPCallManager.CallType callType, String called) {
        // The call type is passed as its enum ordinal, so the order of the CallType constants must
        // match the native side.
        int type = callType.ordinal();
        String nilCalled = StringUtils.nullAsNil(called);
        SdkLogger.debug(TAG , "nativeMakeCall callType %d , called %s" , type , nilCalled);
        return IVoIPNative.makeCall(type, called);
    }
    /**
     * Rejects the call with the passed identifier.
     * 
     * @param rejectCallId -unique identifier of the call to reject.
     * @param reason reject reason
     */
    public final void rejectCall(String rejectCallId, int reason) {
        int nativeRet;
        // An empty id sends a local released event with reason -1 and never reaches native code.
        if(StringUtils.isNullOrNil(rejectCallId)) {
            isKeepingCall = false;
            SdkLogger.error(TAG, "rejectCall error callid %s ", rejectCallId);
            dispatchEvent(runningType , 7,
                    callInfo, -1);
        }else {
            // Reasons are normalised: only 175486 and 486 pass through unchanged. For example,
            // 170486 from the busy path is sent to native as 175603.
            if(175486 != reason && 486 != reason) {
                reason = 175603;
            }
            nativeRet = IVoIPNative.rejectCall(rejectCallId, reason);
            SdkLogger.debug(TAG, "rejectCall ret %d , callId %s , reason %d ", nativeRet, rejectCallId, reason);
        }
    }
    
    /**
     * wrap nativie releaseCall
     * @param rid
     */
    public final void releaseCall(String rid) {
        int nativeRet;
        // The busy flag is cleared at once, before native confirms the release.
        isKeepingCall = false;
        if(StringUtils.isNullOrNil(rid)){
            SdkLogger.error(TAG, "releaseCall error callId %s ", rid);
            dispatchEvent(null ,
                    7,
                    callInfo,
                    -1);
        }else {
            nativeRet = IVoIPNative.releaseCall(rid,0);
            SdkLogger.debug(TAG , "releaseCall ret %d , callId %s " , nativeRet , rid);
            // If the native release event does not arrive within 2000 ms, releaseTimeoutTask runs;
            // onCallReleased cancels it when the event does arrive.
            ECHandlerHelper.postDelayedRunnOnUI(releaseTimeoutTask, 2000);
        }
    }
    
    /**
     * Accepts the phone call with the passed identifier.
     * @param acceptCallId
     */
    public final void acceptCall(String acceptCallId) {
        
        int nativeRet;
        // The media type comes from the stored CallInfo, so this only works after an incoming-call
        // callback has filled it in.
        if(StringUtils.isNullOrNil(acceptCallId) 
                || callInfo == null) {
            SdkLogger.error(TAG, "acceptCall error callId %s ", acceptCallId);
        }else {
            int callType = callInfo.callType.ordinal();
            nativeRet = IVoIPNative.acceptCall(acceptCallId, callType);
            SdkLogger.debug(TAG , "acceptCall ret %d , callId %s , callType %d" , nativeRet , acceptCallId , callType);
        }
    }
    
    
    /**
     * Drops every listener, helper and the context. After this, callbacks find null listeners and
     * are logged or ignored, and the controller needs its setters again before further use.
     */
    public final void reset() {
        this.isKeepingCall = false;
        isIncomingCall = false;
        UserDataStore.clear();
        if(null != incomingCallIds) {
            incomingCallIds.clear();
        }
        if(null != outgoingCallIds) {
            outgoingCallIds.clear();
        }
        this.setupListener = null;
        this.telephonyManager = null;
        this.callInfo = null;
        this.callEventListener = null;
        this.callPendingIntent = null;
        this.pretreatmentListener = null;
        this.videoController = null;
        this.mediaHandler = null;
        this.context = null;
    }
    
    /**
     * 设置提示音播放器
     * @param mediaHandler
     */
    public final void setMediaHandler(SoundManager mediaHandler) {
        this.mediaHandler = mediaHandler;
    }
    
    /**
     * 设置视频通话控制器
     * @param vidController
     */
    public final void setVideoController(VoipCallHelper vidController) {
        this.videoController = vidController;
    }
    
    
    public final void setSetupListener(CallSetupListener setupListener) {
        this.setupListener = setupListener;
    }
    
    public final void setPretreatmentListener(PretreatmentListener pretreatmentListener) {
        this.pretreatmentListener = pretreatmentListener;
    }
    
    public final String getCallId() {
        return null != callInfo ? callInfo.callId : null;
    }
    
    public final ECVoIPCallManager.CallType getCallType() {
        return null != callInfo ? callInfo.callType : null;
    }
    
    public final boolean isCallRunning() {
        return runningType != null 
                && runningType != RunningType.RUNNING_TYPE_NONE;
    }
    
    protected final String getRunningTypeLabel() {
        return runningType == null ? "" : runningType.getLabel();
    }
    
    /**
     * Reports the remote video flag, not the local one.
     */
    public final boolean isVideoEnabled() {
        return remoteVideoEnabled;
    }
    
    /**
     * Rebinds the video view at once, because updateVideoView depends on localVideoEnabled.
     */
    public final void setVideoEnabled(boolean lVidEnabled, boolean rVidEnabled) {
        this.localVideoEnabled = lVidEnabled;
        this.remoteVideoEnabled = rVidEnabled;
        updateVideoView();
    }
    
    public void onVoIPServiceCallback(int voipEvent , String id 
            , String extra , int exData){
        SdkLogger.debug(TAG , "CallService :: event %d ,id %s ,message %s ,state %d " , 
                voipEvent,StringUtils.nullAsNil(id), StringUtils.nullAsNil(extra),exData);
        ECVoIPCallManager.CallType callType = null;
        // Events are routed by number. Of the numbers handled here, 1, 2, 3, 4, 5, 7, 9 and 10
        // change call state; 11 and 12 switch media, 14 is a remote notice, 15 is DTMF and 16 a
        // ratio change. Any other number is only logged.
        switch(voipEvent) {
            case 1:
                onCallFailed(id,exData);
                break;
            case 9:
                //fallthrough
            case 2:
                // Event 9 is an incoming video call and 2 an incoming voice call. In both, id is
                // the call id and extra is the caller.
                callType = voipEvent == 9 ?
                        ECVoIPCallManager.CallType.VIDEO : ECVoIPCallManager.CallType.VOICE;
                do {
                    // The user data is split on semicolons before validation, so it is read even
                    // for a call that is then ignored.
                    String[] remoteExtData = StringUtils.split(
                            UserDataStore.getUserData(), ";");
                    if(StringUtils.isNullOrNil(id) || StringUtils.isNullOrNil(extra)){
                        SdkLogger.info(TAG , 
                                "onIncomingCallReceived :: error callType %s or callId %s or caller %s empty "
                                        + ", then ignore the call request"
                                , callType.name() , id , extra);
                        break;
                    }
                    SdkLogger.info(TAG , 
                            "onIncomingCallReceived :: callType %s , callId %s , caller %s"
                            , callType.name() , id , extra);
                    // A second incoming call during a running call is rejected with 170486, which
                    // rejectCall sends to native as 175603.
                    if(runningType != RunningType.RUNNING_TYPE_NONE){
                        rejectCall(id,170486);
                        break;
                    }
                    if(isKeepingCall || isSystemCallActive()) {
                        SdkLogger.error(TAG , "call busy isKeepingCall %B , isHoldSystemCall %B"
                                , isKeepingCall , isSystemCallActive());
                        rejectCall(id,170486);
                        break;
                    }
                    ensureCallInfo();
                    callInfo.caller = extra;
                    callInfo.callType = callType;
                    callInfo.callId = id;
                    isIncomingCall = true;
                    // The && short-circuits, so the id is recorded only after the app was told of
                    // the call. If either step fails, the controller returns to idle and drops the
                    // id.
                    if(dispatchIncomingCall(remoteExtData) && addIncomingCallId(id)) {
                        IVoIPNative.enableRingBackTone(id);
                        this.runningType = RunningType.RUNNING_TYPE_VoIP;
                        SdkLogger.debug(TAG , "handle incoming call success , runningType %s" , 
                                this.runningType.getLabel());
                    }else {
                        this.runningType = RunningType.RUNNING_TYPE_NONE;
                        SdkLogger.debug(TAG , "handle incoming call error , runningType %s" , 
                                this.runningType.getLabel());
                        removeCallId(id);
                    }
                }while(false);
                break;
            case 10:
                //fallthrough
            case 3:
                // fallthrough
            case 5:
                // fallthrough
            case 4:
                // Proceeding, alerting, paused and answered events are passed on with reason 200
                // under the current running type.
                dispatchCallEventByType(this.runningType, voipEvent, 200);
                break;
            case 7:
                onCallReleased(id);
                break;
            case 11:
                // fall through
            case 12:
                boolean request = 11
                        == voipEvent;
                if(null == callEventListener) {
                    SdkLogger.error( TAG , "notify switch media type error callback null ");
                    break;
                }
                // exData 1 means video and any other value means voice; event 11 is the remote
                // request and 12 the result.
                callType = exData == 1 ?
                        ECVoIPCallManager.CallType.VIDEO : ECVoIPCallManager.CallType.VOICE;
                if(request) {
                    callEventListener.onMediaTypeSwitchRequest(id, callType.name());
                }else {
                    callEventListener.onMediaTypeSwitched(id, callType.name());
                }
                SdkLogger.debug(TAG , "notify switch media type request %b , callid %s , callType %s" ,
                        request , id , callType);
                break;
            case 14:
                // A non-numeric extra becomes -1, while exData is passed on unchanged as the
                // second value.
                int reason = StringUtils.parseInt(extra, -1);
                if(null == callEventListener) {
                    SdkLogger.error(TAG , "notify remote error , callback null");
                    break;
                }
                callEventListener.onNotifyRemote(reason,exData);
                break;
            case 15:
                    // The low 16 bits of exData are taken as the DTMF character, so 49 arrives as
                    // '1'.
                    char sign = (char)exData;
                    if(null != callEventListener) {
                        callEventListener.onDtmfReceived(id, sign);
                    }
                break;
            case 16:
                VideoRatio videoRatio = MeetingCacheParser.parseVideoRatio(extra);
                if(null == id || null == videoRatio) {
                    SdkLogger.error(TAG , "Ratio change error callId %s , ratio %s " 
                            , id , extra);
                    break;
                }
                videoRatio.setCallId(id);
                // A meeting ratio goes only to the pretreatment listener; if there is none, or it
                // declines, the ratio is dropped and never reaches callEventListener.
                if(videoRatio.isMeeting()) {
                    if(pretreatmentListener != null
                            && pretreatmentListener.onPretreatmentRatio(videoRatio)) {
                        break;
                    }
                    SdkLogger.error(
                            TAG , "dispatch video ratio error , "
                            + "mOnPretreatmentCallEvent %s" ,
                            pretreatmentListener);
                    break;
                }
                if(null == callEventListener) {
                    SdkLogger.error(TAG , "notify Ratio change error callback null ");
                    break;
                }
                callEventListener.onRatioChanged(videoRatio);
                SdkLogger.debug(TAG , "notify Ratio change success callid %s " 
                        , videoRatio.getCallId());
                break;
        }
    }
    
    private boolean isSystemCallActive() {
        // Only the off-hook state counts as busy, so a phone that is only ringing does not block a
        // VoIP call.
        return null != telephonyManager 
                && telephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
    }
    
    /**
     * Declares no methods; setSetupListener stores it and reset clears it.
     */
    public interface CallSetupListener {
    }
    
    /**
     * Lets another component take over call handling. The running type it returns replaces
     * runningType, and a true return from either callback consumes the event or ratio.
     */
    public interface PretreatmentListener {
        RunningType getPretreatmentRunningType();
        boolean onPretreatmentCallEvent(int event , int reason);
        boolean onPretreatmentRatio(VideoRatio ratio);
    }
}
