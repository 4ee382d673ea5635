/*
 * Drives multiparty voice, video and intercom meetings through a native meeting layer and a VoIP
 * call controller. Each request method calls the native interface and parses the returned result
 * string. On success it stores a MeetingEntry in pendingEntries under the returned serial number.
 * The native layer later calls onMeetingServiceCallback with an event code, and the matching
 * branch takes that entry back to build the reply sent through meetingCallback. Creating or
 * joining a meeting also places a call through the controller, whose pretreatment events report
 * failures and tear down meeting state. Instances come from create, setCallService must run before
 * create or join can succeed, and reset returns every field to its initial value.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.content.Context;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMeetingManager;
import com.yuntongxun.ecsdk.ECMeetingManager.ECMeetingType;
import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.AnonymityResult;
import com.yuntongxun.ecsdk.core.BaseMeetingManager;
import com.yuntongxun.ecsdk.core.QueryResult;
import com.yuntongxun.ecsdk.core.callback.AppContext;
import com.yuntongxun.ecsdk.core.ipc.MeetingListenerCallback;
import com.yuntongxun.ecsdk.core.ipc.MeetingServiceCallback;
import com.yuntongxun.ecsdk.core.jni.IMeetingNativeInterface;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.meeting.VoIPCallController.RunningType;
import com.yuntongxun.ecsdk.core.meeting.parse.MeetingCacheParser;
import com.yuntongxun.ecsdk.core.meeting.parse.MeetingMemberParser;
import com.yuntongxun.ecsdk.core.meeting.parse.MeetingMsgDispatcher;
import com.yuntongxun.ecsdk.core.userdata.UserDataStore;
import com.yuntongxun.ecsdk.core.setup.MeetingParams;
import com.yuntongxun.ecsdk.core.setup.AccountConfig;
import com.yuntongxun.ecsdk.meeting.ECMeetingMember;
import com.yuntongxun.ecsdk.platformtools.ECHandlerHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the controller's setup and pretreatment listener, so call events and video ratio changes
 * for a running meeting reach this class before any other handling.
 */
public class MeetingManagerImpl extends BaseMeetingManager implements VoIPCallController.CallSetupListener,VoIPCallController.PretreatmentListener{
   
	static final String LOG_TAG = SdkLogger.getTag(MeetingManagerImpl.class);

    /**
     * 视频分辨率等通知回调
     */
	protected MeetingListenerCallback videoRatioCallback;

	/**
	 * 多方会议进程间通信 回调
	 */
	protected MeetingServiceCallback meetingCallback;
	/**
	 * Built in create and released and nulled in reset; case 9 of the native callback checks it
	 * for null because of that.
	 */
	private MeetingMsgDispatcher meetingMessageProcessor;
	/**
	 * The meeting currently joined or created; set on join, on a successful create callback, and
	 * cleared by event 6 and reset. getPretreatmentRunningType reports RUNNING_TYPE_NONE while it
	 * is empty.
	 */
	String currentMeetingNo;
    /**
     * Set only through setCallService; create, join and intercom creation all refuse to start
     * while it is null or already has a call running.
     */
    private VoIPCallController callService; 
    /**
     * Chosen by updateRunningType from the meeting type before a call is placed, and passed to
     * makeCall; null or NONE/VoIP makes onPretreatmentCallEvent ignore events.
     */
    private VoIPCallController.RunningType runningType;
    
	/**
	 * 多方会议通话ID
	 */
    private String serviceCallId;

    /**
     * 用户存储多方会议列表发请求 接口时的一个简单对应 
     */
    private final LinkedHashMap<Integer, MeetingEntry> pendingEntries = new LinkedHashMap<Integer, MeetingEntry>();
    /**
     * Request context kept until the asynchronous native reply arrives: the meeting type for
     * create and query replies, meeting number and account for delete and dismiss, and the mic
     * flag for intercom mic control.
     */
    public static final class MeetingEntry {
		ECMeetingManager.ECMeetingType meetingType;
		String meetingNo;
		String account;
		boolean micEnabled;

		public MeetingEntry(ECMeetingManager.ECMeetingType meetingType) {
			this.meetingType = meetingType;
		}

		public MeetingEntry(String meetingNo, String account) {
			this.meetingNo = meetingNo;
			this.account = account;
		}
		
		public MeetingEntry(boolean micEnabled){
			this.micEnabled = micEnabled;
		}
	}
    
    
    /**
     * 已创建的视频会议采集容器, 以标识为 key
     */
    final HashMap<String, Object> videoCaptureViews = new HashMap<String, Object>();

    /**
     * 会议创建成功后是否立即加入会议
     */
    private boolean fetchOnPrepare = true;

    /**
     * Private so instances come from create, which also registers the native callback.
     */
    private MeetingManagerImpl(Context context) {
    	super(context);
    }
    
 	/**
 	 * Serial number of the create or join awaiting call setup, or -1. Call events 4 and 5 report
 	 * an error against it once and then reset it to -1.
 	 */
 	private int pendingSerialNumber = -1;
 	
 	/**
	 * 发送离开多方会议
	 * @return
	 */
	private boolean cancelServiceCall(){
		// Needs both a live call ID and a controller; otherwise nothing is released and false is
		// returned, which exitMeeting reports as failure. Clearing the ID afterwards makes a
		// second call return false.
		if(!StringUtils.isNullOrEmpty(serviceCallId) && callService != null){
			callService.releaseCall(serviceCallId);
			serviceCallId = null;
			return true;
    	}
		
    	return false;
	}
    
	private static String shortenMeetingNo(String meetingNo){
		String shortMeeting = meetingNo;
		// Keeps a fixed slice from index 14: a 35-character number yields characters 14 to 29 (16
		// characters), a 25-character one yields characters 14 to 21 (8 characters), and anything
		// shorter than 22 is returned unchanged.
		if(meetingNo.length() >= 30){
			shortMeeting = meetingNo.substring(14, 30);
		}else if(meetingNo.length() >= 22){
			shortMeeting = meetingNo.substring(14, 22);
		}
		return shortMeeting;
	}
	
    
    /**
     * 获取会议tag                             
     * @return
     */
    public static String getServiceTag() {
        return AccountConfig.getServiceTag();
    }
    
    /**
     * 显示多方会议画面 
     * 
     * @param accout		会议成员
     * @param ip			multiMedia meeting ip addr
     * @param port			multiMedia meeting port
     * @return
     */
    public static int requestMemberVideo(String meetingNo , String meetingPassword ,String accout , String ip ,int port){
    	// The native video address is set before the request so the request goes to the given ip.
    	IMeetingNativeInterface.setVideoMeetingAddr(ip);
    	String shortMeetingNo = shortenMeetingNo(meetingNo);
    	String account = accout;
    	// Accounts not already in full form are prefixed with the account prefix and "$"; for
    	// example "1001" becomes prefix + "$1001". The raw account is still passed separately to
    	// the native call.
    	if(!StringUtils.isFullAccount(accout)){
    		account = AccountConfig.getAccountPrefix()+"$"+accout;
    	}
		int ret = IMeetingNativeInterface.requestMemberVideo(shortMeetingNo, meetingPassword ,account ,accout, port);
		// The password is masked as "***" so it never reaches the log.
		SdkLogger.d(LOG_TAG, "request member Video frame , meetingNo %s , meetingPwd %s , account %s   displayView %s  ,ip %s , port %d ,ret %d ", meetingNo , "***" ,account  ,account , ip ,port ,ret);
		return ret;
    }
    
    
    /**
     * 取消多方会议画面 
     * 
     * @param 	accout
     * @return
     */
    public static int cancelMemberVideo(String meetingNo , String meetingPassword ,String accout){
    	String shortMeetingNo = shortenMeetingNo(meetingNo);
    	String account = accout;
    	if(!StringUtils.isFullAccount(accout)){
    		account = AccountConfig.getAccountPrefix()+"$"+accout;
    	}
		// Uses the same shortened number and account expansion as requestMemberVideo, so a cancel
		// matches the earlier request.
		int ret = IMeetingNativeInterface.stopMemberVideo(shortMeetingNo, meetingPassword ,account);
		SdkLogger.d(LOG_TAG, "cancel request member Video frame , meetingNo %s , meetingPwd %s , account %s  ,ret %d", meetingNo , "***" ,account ,ret);
		return ret;
    }
    
    
    /**
     * 该接口用于重置用户之前创建的显示对象
     *  
     * @param accout    user display account
     * @return
     */
    public static int resetVideoWindow(String accout){
    	String account = accout;
    	if(!StringUtils.isFullAccount(accout)){
    		account = AccountConfig.getAccountPrefix()+"$"+accout;
    	}
		// The window argument is always null here.
		int ret = IMeetingNativeInterface.resetVideoMeetingWindow(account, null);
		SdkLogger.d(LOG_TAG, "reset video meeting account %s , window %s  , ret %d", account , null ,ret);
		return ret;
    }
    
	/**
	 * 请求视频数据
	 * 
	 * @param  start
	 * @param  container
	 * @return
	 */
    public static String obtainVideo( boolean start , String container){
    	return 	IMeetingNativeInterface.obtainVideo(start, container);
    }
    
    /**
     * 多人类型类型映射到 Capability
     * 
     * @param meetingType
     */
	private void updateRunningType(ECMeetingManager.ECMeetingType meetingType) {
		// Any other meeting type logs an error and leaves runningType at its previous value.
		if (meetingType == ECMeetingType.MEETING_MULTI_VOICE) {
			runningType = VoIPCallController.RunningType.RUNNING_TYPE_CHAT_ROOM;
		} else if (meetingType == ECMeetingType.MEETING_INTERCOM) {
			runningType = VoIPCallController.RunningType.RUNNING_TYPE_INTERCOM;
		} else if (meetingType == ECMeetingType.MEETING_MULTI_VIDEO) {
			runningType = VoIPCallController.RunningType.RUNNING_TYPE_VIDEO_CONFERENCE;
		} else {
			SdkLogger.d(LOG_TAG, "put call service running error , meetingType %s , running type %s", meetingType, runningType);
			return;
		}
		SdkLogger.d(LOG_TAG, "put call service running type %s", runningType);
	}
    
    /**
     * 启动通信服务
     * @param meetingNo
     * @param password
     * @return
     */
    private boolean startCallService(final String meetingNo , final String password , ECMeetingManager.ECMeetingType meetingType){

    	// Requires a controller and a meeting number; a null or empty number fails before any user
    	// data is cleared.
    	if(callService == null || StringUtils.isNullOrEmpty(meetingNo)){
    		return false;
    	}
    	UserDataStore.clearCallUserData();
    	if(!StringUtils.isNullOrEmpty(password)){
    		UserDataStore.encryptMeetingPassword(password);
    	}
    	
		if(callService != null){
			// Registers this class for call pretreatment so events 4, 5 and 6 of the coming call
			// reach onPretreatmentCallEvent.
			callService.setPretreatmentListener(this);
		}
		
		String pMeetingNo = meetingNo;
		if(!StringUtils.isNullOrEmpty(meetingNo)){
    		// The number given by the caller may be a cached short form; the cache maps it back to
    		// the stored form, and when nothing is cached the given number is dialled as is.
    		pMeetingNo = MeetingCacheParser.getCachedMeetingNo(meetingNo);
    		SdkLogger.d(LOG_TAG , "query meeting original id from cache %s , after %s",meetingNo , pMeetingNo);
			if(StringUtils.isNullOrEmpty(pMeetingNo)){
				pMeetingNo = meetingNo;
			}
		}
		// Only multi-video meetings place a video call; voice and intercom meetings use a voice
		// call.
		ECVoIPCallManager.CallType mediaType = meetingType == ECMeetingManager.ECMeetingType.MEETING_MULTI_VIDEO 
				? ECVoIPCallManager.CallType.VIDEO : ECVoIPCallManager.CallType.VOICE;
		serviceCallId = callService.makeCall(mediaType,pMeetingNo,runningType);
    	return !StringUtils.isNullOrEmpty(serviceCallId);
    }
    
    /**
     * 取出暂存对象 , 超时机制等待 
     * @param serialNumber
     */
    private MeetingEntry takePendingEntry(int serialNumber) {
        // Polls up to 11 times with 300 ms sleeps, about 3.3 seconds at most, so a reply that
        // arrives before the requesting method has stored its entry can still find it. Returns
        // null if the entry never appears; a found entry is removed.
        int retry = 0;
        int pre = 300;
        while(retry <= 10 && !pendingEntries.containsKey(serialNumber)){
        	try {
				Thread.sleep(pre);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
        	retry ++;
        	SdkLogger.e(LOG_TAG, "[getServiceCallback] retry: "+retry);
        }
        MeetingEntry entry = pendingEntries.get(serialNumber);
        if (entry != null) {
            pendingEntries.remove(serialNumber);
            SdkLogger.e(LOG_TAG, "Meeting entry size %d", pendingEntries.size());
        }
        return entry;
    }

    public static MeetingManagerImpl create(Context context){
    	MeetingManagerImpl mgr = new MeetingManagerImpl(context);
    	// The native layer is told to call onMeetingServiceCallback with JNI signature (int,
    	// String, int, int); renaming that method or changing its parameter types stops all native
    	// replies from arriving.
    	IMeetingNativeInterface.setMeetingCallBackParams(mgr, "onMeetingServiceCallback", "(ILjava/lang/String;II)V");
    	mgr.meetingMessageProcessor = new MeetingMsgDispatcher(mgr);
    	MeetingStateListener stateListener = new MeetingStateListener(mgr);
    	mgr.meetingMessageProcessor.setListener(stateListener);
    	return mgr;
    }
    
    /**
     * 邀请成员加入多方会议
     * 
     * @param meetingNo 会议号
     * @param account 	被邀请成员
     */
    public static String inviteMultiMediaMeeting(String meetingNo , String[] account , boolean hasRemoved){
    	// No pending entry is stored, so the event 5 reply is forwarded without one.
    	return IMeetingNativeInterface.inviteJoinMultiMediaMeeting(meetingNo, hasRemoved , account, true, true,"");
    }
    
    /**
     * 讨论组错误回调 , 移除资源 
     * @param serialNumber
     * @param error
     */
	private void notifyMultiMeetingError(int serialNumber, int error , String meetingNo) {
		// Clears the capture view map and drops the pending entry for the serial number, but only
		// when a remote callback exists to receive the error.
		if (meetingCallback == null) {
			SdkLogger.error(LOG_TAG, "notify remote error , IMeetingServiceCallback null");
		} else {
			try {
				if(videoCaptureViews != null){
					videoCaptureViews.clear();
				}
				meetingCallback.onMeetingError(serialNumber, error ,meetingNo);
				SdkLogger.d(LOG_TAG, "onMultiMeetingCallback error %d meetingNo %s", error, meetingNo);
				pendingEntries.remove(serialNumber);
			} catch (RemoteException e) {
				SdkLogger.errorWithThrowable(LOG_TAG, e, "get RemoteException on onMultiMeetingCallback");
			}
		}
	}

    
	/**
	 * 获取 会议的数据信息
	 * @param serialNumber
	 * @param data
     */
	public void onMeetingServiceCallback(int serialNumber, String data, int reason, int deviceid) {
		// The first parameter is the event code switched on below, and the last one is the request
		// serial number under which pending entries were stored.
		SdkLogger.d(LOG_TAG, "MeetingCoreService:: event %d , message %s , state %d , serialNumber %d ", serialNumber, data, reason, deviceid);
		switch (serialNumber) {
		// 创建讨论组
		case 1:
		case 7:
            MeetingEntry entry;
			// Events 1 and 7 are create replies. With reason 200 and auto-join on, the stored
			// entry receives the new meeting number and a call to that meeting is started.
			if(reason == 200 && fetchOnPrepare){
                if(callService == null){
                    notifyMultiMeetingError(deviceid, reason ,data);
                    return;
                }else{
                    entry = takePendingEntry(deviceid);
                    if(entry == null){
                        // A create reply must find the entry stored by createMeeting or
                        // createInterphoneMeeting; a missing entry throws instead of guessing the
                        // meeting type.
                        throw new IllegalArgumentException("onPrepareCallMeeting un know meeting type ");
                    }
                    entry.meetingNo = data;

                    // 缓存当前的会议ID 
                    currentMeetingNo = entry.meetingType != null ? MeetingCacheParser.cacheMeetingNo(entry.meetingType, data) : data;
                    if(startCallService(data, null, entry.meetingType)){
                        // The entry is stored again and the serial number is remembered, so call
                        // events 4 and 5 can later report a setup failure for this create to the
                        // caller.
                        this.pendingSerialNumber = deviceid;
                        pendingEntries.put(deviceid, entry);
                    }else{
                        SdkLogger.error(LOG_TAG, "fetch call error ");
                        notifyMultiMeetingError(deviceid, reason ,data);
                    }
                }
            }else{
                notifyMultiMeetingError(deviceid, reason ,data);
            }
			break;
		// 查询多方会议成员
		case 2:
			MeetingServiceCallback callback = this.meetingCallback;
			if (callback != null) {
				 entry = takePendingEntry(deviceid);
				// The entry stored by queryMembers supplies the type needed to parse the member
				// list.
				if(entry == null || entry.meetingType == null) {
					throw new IllegalArgumentException("meeting type error on QueryMeetingMembers ");
				}
				ECMeetingManager.ECMeetingType meetingType = entry.meetingType;
				List<ECMeetingMember> members = MeetingMemberParser.parseMembers(meetingType, data);
				// forMeetingType may give null; the reply is still sent with that null result.
				QueryResult result = QueryResult.forMeetingType(meetingType);
				if(result != null){
					result.setMembers(members);
				}
				try {
					callback.onQueryMeetingMembers(deviceid, reason, result);
				} catch (RemoteException e) {
					SdkLogger.errorWithThrowable(LOG_TAG, e, "get RemoteException on onInviteMemberCallback");
				}
			} else {
				SdkLogger.error(LOG_TAG, "notify remote error , callback null");
			}
			break;
		// 查询多方会议信息
		case 4:
			callback = this.meetingCallback;
			if (callback != null) {
				entry = takePendingEntry(deviceid);
				
				if(entry == null || entry.meetingType == null) {
					throw new IllegalArgumentException("handleQueryMeetings fail type null");
				}
				
				ECMeetingManager.ECMeetingType meetingType = entry.meetingType;
				List meetings = null;
				
				long startParser = StringUtils.currentTimeMillis();
				// The meeting list is parsed only for reason 200; other reasons send a null list.
				if(reason == 200){
					meetings = MeetingCacheParser.parseMeetings(meetingType, data);
				}
				SdkLogger.info(LOG_TAG, "end parser meeting and change meetingNo %d ", StringUtils.currentTimeMillis() - startParser);
				try {
					callback.onQueryMeetings(deviceid, reason, meetings);
				} catch (RemoteException e) {
					SdkLogger.errorWithThrowable(LOG_TAG, e, "get RemoteException on onQueryMeetingsCallback");
				}
			} else {
				SdkLogger.error(LOG_TAG, "notify ui error , callback null ");
			}
			break;
		// 解散多方会议
		case 3:
			// A successful dismiss also releases this client's own meeting call, if any.
			if(reason == 200){
				cancelServiceCall();
			}
			
			callback = this.meetingCallback;
			if (callback != null) {
				try {
					entry = takePendingEntry(deviceid);
					if(StringUtils.isNullOrEmpty(data)){
						// An empty meeting number in the reply is filled from the dismiss
						// request's entry, or from the current meeting when no entry was found.
						data = entry != null ? entry.meetingNo : currentMeetingNo;
					}
					callback.onMeetingDismiss(deviceid, reason , data);
					pendingEntries.remove(deviceid);
				} catch (RemoteException e) {
					SdkLogger.errorWithThrowable(LOG_TAG, e, "get RemoteException on onMultiMeetingDismissCallback");
				}
			} else {
				SdkLogger.error(LOG_TAG, "notify ui error , callback null");
			}
			break;
		// 邀请成员
		case 5:
			callback = this.meetingCallback;
			if (callback != null) {
				try {
					callback.onInviteMembers(deviceid, reason , data);
				} catch (RemoteException e) {
					SdkLogger.errorWithThrowable(LOG_TAG, e, "get RemoteException on onInviteMemberCallback");
				}
			} else {
				SdkLogger.error(LOG_TAG, "notify remote error , callback null");
			}
			break;
		// 成员退出多方会议
		case 6:
			callback = this.meetingCallback;
			if (callback != null) {
				try {
					entry = takePendingEntry(deviceid);
					// deleteMember always stores the member account, so a missing entry or account
					// throws.
					if(entry == null || entry.account == null) {
						throw new IllegalArgumentException("remove meeting member fail");
					}
					
					if(StringUtils.isNullOrEmpty(data)){
						data = entry.meetingNo != null ? entry.meetingNo: data;
					}
					callback.onRemoveMember(deviceid, reason , data);
				} catch (RemoteException e) {
					SdkLogger.errorWithThrowable(LOG_TAG, e, "get RemoteException on onMultiMeetingDismissCallback");
				}
			} else {
				SdkLogger.error(LOG_TAG, "notify ui error , callback null");
			}
			break;
        // 实时对讲控制 MIC
        case 8:
            callback = this.meetingCallback;
            if (callback != null) {
                // Defaults to true when no entry from controlInterphoneMic is found within the
                // wait.
                boolean enabled = true;
                try {
                    entry = takePendingEntry(deviceid);
                    if(entry != null){
                        enabled = entry.micEnabled;
                    }
                    callback.onControlInterphoneMic(deviceid, reason , enabled , data);
                } catch (RemoteException e) {
                    SdkLogger.errorWithThrowable(LOG_TAG, e, "get RemoteException on onInterPhoneControlMicCallback");
                }
            } else {
                SdkLogger.error(LOG_TAG, "notify remote error , callback null");
            }
            break;
        case 16:
        case 17:{
            // Event 16 reports a video frame result and 17 a non-video one.
            boolean video = serialNumber == 16;
            callback = this.meetingCallback;
            if (callback != null) {
                try {
                    this.meetingCallback.onObtainVideoFrame(deviceid, reason ,video);
                } catch (RemoteException e) {
                    SdkLogger.errorWithThrowable(LOG_TAG, e, "get RemoteException on onObtainVideoFrameCallback");
                }
            }else{
                SdkLogger.error(LOG_TAG, "notify ui error , callback null");
            }
        }
        break;
		case 18:
		case 19:{
			// Event 18 is the video variant; both need a JSON body with optional "meetingId" and
			// "sip" keys, and an empty or malformed body drops the event after logging.
			boolean video = serialNumber == 18;
			String meetingId = null;
			String sip = null;
			if(StringUtils.isNullOrEmpty(data)){
				SdkLogger.error(LOG_TAG, "obtain member video frame callback error .");
				return;
			}else{
				try {
					JSONObject json = new JSONObject(data);
					meetingId = json.has("meetingId") ? json.getString("meetingId") : null;
					sip = json.has("sip") ? json.getString("sip") : null;
				} catch (JSONException e) {
					SdkLogger.errorWithThrowable(LOG_TAG, e, "get JSONException");
					return;
				}
			}
			
			callback = this.meetingCallback;
			if (callback != null) {
				try {
					// Member video requests store no pending entry, so -1 is passed as the serial
					// number.
					this.meetingCallback.onObtainMemberVideoFrame(-1, reason ,video , meetingId , sip);
				} catch (RemoteException e) {
					SdkLogger.errorWithThrowable(LOG_TAG, e, "get RemoteException on onObtainMemberVideoFrameCallback");
				}
			}else{
				SdkLogger.error(LOG_TAG, "notify remote error , callback null");
			}
		}
        break;
		// 会议消息
		case 9:
            if(this.meetingMessageProcessor == null) {
				 SdkLogger.error(LOG_TAG, "send receive meeting msg error mMeetingMessageProcessor null");
			}else{
				// In-meeting messages are handed to the dispatcher together with the serial value.
				meetingMessageProcessor.dispatchMsg(deviceid ,data);
			}
			break;
		default:
			break;
		}
	}
    
    /**
     * 加入多方会议
     * @param meetingNo 会议号
     * @param password 会议密码
     * @param meetingType 会议类型
     */
    public final String joinMeeting(String meetingNo , String password , ECMeetingManager.ECMeetingType meetingType){
    	String testMeetingNo = StringUtils.nullAsEmpty(meetingNo);
    	String testPassword = StringUtils.nullAsEmpty(password);
    	// Joining needs a controller with no call running; the meeting type must be mapped to a
    	// running type before the call is placed.
    	if(callService != null && !callService.isCallRunning()){
        	updateRunningType(meetingType);
        	if(startCallService(testMeetingNo, testPassword , meetingType)){
        		currentMeetingNo = meetingNo;
        		// Join has no native serial number, so the hash of the new call ID serves as one
        		// and is returned in the result string.
        		this.pendingSerialNumber = serviceCallId.hashCode();
        		return AnonymityResult.parse("retvalue:0, serialNum:"+pendingSerialNumber).toResultString();
        	}
    	}
		
        SdkLogger.error(LOG_TAG, "join meeting error , Call service in task %s" , callService != null ? callService.getRunningTypeLabel() : callService);

        // 通话服务不可用或已有通话进行中
        return AnonymityResult.errorDescription(170486);
    }
    
    
    /**
     * 创建多方会议
     * @param params 会议参数
     * @param meetingType 会议类型
     */
    public final String createMeeting(MeetingParams params ,  ECMeetingManager.ECMeetingType meetingType){
    	String name = StringUtils.nullAsEmpty(params.getName());
    	String password = StringUtils.nullAsEmpty(params.getPassword());
    	String testMeetingNo = StringUtils.nullAsEmpty(params.getMeetingNo());
    	// Must be stored before the native request, because the create reply reads it in the
    	// callback.
    	fetchOnPrepare = params.isAutoJoin();
    	
    	if(callService == null || callService.isCallRunning()){
    		SdkLogger.error(LOG_TAG, "create multi meeting error , Call service in task %s" , callService != null ? callService.getRunningTypeLabel() : null);
    		return AnonymityResult.errorDescription(170486);
    	}
    	
    	updateRunningType(meetingType);
    	// Only multi-voice meetings get an encrypted password; other types pass it to the native
    	// layer unchanged.
    	if(!StringUtils.isNullOrEmpty(password) && meetingType == ECMeetingType.MEETING_MULTI_VOICE){
    		password = UserDataStore.encryptMeetingPassword(password);
    	}
		// The native layer takes 1-based codes, so enum ordinals are shifted by one; for example
		// the first meeting type is sent as 1.
		String serialNum = IMeetingNativeInterface.createMultimediaMeeting(meetingType.ordinal()+1, name, password, testMeetingNo,
	    				params.getVoiceMode().ordinal()+1, params.getSquare(), params.getAutoClose(), params.getAutoDelete());
		AnonymityResult result = AnonymityResult.parse(serialNum);
    	if(result.isSuccess()){
    		// The type is kept so the create reply can cache the meeting number and pick voice or
    		// video for the call.
    		pendingEntries.put(result.getSerialNumber(), new MeetingEntry(meetingType));
    	}
		return result.toResultString();
    }
    
    
    /**
     * 查询多方会议成员信息
     * @param meetingId
     * @param meetingType
     */
    public final String queryMembers(String meetingId , ECMeetingType meetingType){
    	String testMeetingId = StringUtils.nullAsEmpty(meetingId);
		String serialNum = IMeetingNativeInterface.queryMeetingMembers(meetingType.ordinal()+1
    			, testMeetingId);
		AnonymityResult result = AnonymityResult.parse(serialNum);
		if (result.isSuccess()) {
			pendingEntries.put(result.getSerialNumber(), new MeetingEntry(meetingType));
		}
		return result.toResultString();
    }

    
    /**
     * 删除多方会议成员
     * @param meetingNo	会议号
     * @param type	多方会议类型
     * @param accout	被删除成员
     * @param async
     */
    public final String deleteMember(String meetingNo , ECMeetingType type, String accout , boolean async){
		// The native flag is the inverse of async.
		String serialNum = IMeetingNativeInterface.deleteMemberMultiMediaMeeting(type.ordinal()+1, meetingNo, accout ,!async);
		AnonymityResult result = AnonymityResult.parse(serialNum);
		if (result.isSuccess()) {
			// Meeting number and account are kept for the event 6 reply, which requires the
			// account.
			pendingEntries.put(result.getSerialNumber(), new MeetingEntry(meetingNo,accout));
		}
		return result.toResultString();
    }
    
    /***************************************** intercom ***************************/

    
    /**
     * 创建实时对讲会议
     * @param members
     */
    public final String createInterphoneMeeting(String[] members){
    	String errorCodeDesc = null;
    	// Same busy check as createMeeting; nothing is sent to the native layer when it fails.
    	if(callService == null || callService.isCallRunning()){
    		errorCodeDesc = AnonymityResult.errorDescription(170486);
    	}else{
    		updateRunningType(ECMeetingType.MEETING_INTERCOM);
			String serialNum = IMeetingNativeInterface.createInterphoneMeeting(members);
			AnonymityResult result = AnonymityResult.parse(serialNum);
			if(result.isSuccess()){
				pendingEntries.put(result.getSerialNumber(), new MeetingEntry(ECMeetingType.MEETING_INTERCOM));
		    }
			errorCodeDesc = result.toResultString();
    	}
		return errorCodeDesc;
    }
    
    /**
     * 实时对讲请求/释放 录音权限 
     * @param enbaled
     * @param meetingNO
     */
    public final String controlInterphoneMic(boolean enbaled , String meetingNO){
    	String serialNum = IMeetingNativeInterface.controlInterphoneMic(enbaled, meetingNO);
    	AnonymityResult result = AnonymityResult.parse(serialNum);
        if(result.isSuccess()){
        	// The requested state is kept so the event 8 reply can report it.
        	pendingEntries.put(result.getSerialNumber(), new MeetingEntry(enbaled));
        }
    	return result.toResultString();
    }

    
    /***************************************** query ***************************/

    /**
     * 查询多方会议信息
     * @param meetingType 会议类型
     */
    public final String queryMeetings(String key ,ECMeetingType meetingType){
        String serialNum = IMeetingNativeInterface.queryMultiMediaMeetings(meetingType.ordinal()+1, key);
        AnonymityResult result = AnonymityResult.parse(serialNum);
        if (result.isSuccess()) {
            pendingEntries.put(result.getSerialNumber(), new MeetingEntry(meetingType));
        } 
        return result.toResultString(); 
    }
    
    /**
     * Returns every field to its constructor state, including pendingSerialNumber -1 and auto-join
     * on; the message dispatcher is released and must be rebuilt by create.
     */
    public final void reset(){
    	this.callService = null;
    	this.runningType = null;
    	if(this.meetingMessageProcessor != null){
    		this.meetingMessageProcessor.release();
    		this.meetingMessageProcessor = null;
    	}
    	if(videoCaptureViews != null){
    		videoCaptureViews.clear();
    	}
    	this.videoRatioCallback = null;
    	this.meetingCallback = null;
    	this.listener = null;
    	if(videoCaptureViews != null){
    		pendingEntries.clear();
    	}
    	this.currentMeetingNo = null;
    	this.serviceCallId = null;
    	this.pendingSerialNumber = -1;
    	this.fetchOnPrepare = true;
    }
    
    /**
     * @param callService the callService to set
     */
    public final void setCallService(VoIPCallController callService) {
		this.callService = callService;
		if(this.callService != null){
			// Registers this class for call setup events of the controller.
			this.callService.setSetupListener(this);
		}
	}
    
	public final void setVideoRatioCallback(MeetingListenerCallback videoRatioCallback) {
		this.videoRatioCallback = videoRatioCallback;
		if (meetingMessageProcessor != null) {
			// Keeps the dispatcher's notice callback the same as the ratio callback.
			meetingMessageProcessor.setNoticeCallback(videoRatioCallback);
		}
	}

	/**
	 * @param meetingCallback the meetingCallback to set
	 */
	public final void setMeetingCallback(MeetingServiceCallback meetingCallback) {
		this.meetingCallback = meetingCallback;
	}
	   
    /**
     * 初始化预览容器
     */
    protected final void initVideoCapture(String caputureId) {
    	// 标识已存在时只做提示
    	if(videoCaptureViews == null || videoCaptureViews.containsKey(caputureId)){
    		SdkLogger.e(LOG_TAG, "video capture view for %s has init ", caputureId);
		} else {
			// Setup runs later on the UI thread; this method only checks whether the ID is already
			// in the map.
			ECHandlerHelper.postRunnOnUI(new CaptureViewInitTask(this, caputureId));
		}
	}

	/**
     * 释放预览容器
     */
    protected final void releaseVideoCapture(String meetingNo, String caputureId) {
    	if(videoCaptureViews == null || !videoCaptureViews.containsKey(caputureId)){
    		SdkLogger.e(LOG_TAG, "video capture view for %s has release ", caputureId);
		} else {
			videoCaptureViews.remove(caputureId);
			// Stopping the member video uses an empty password and the capture ID as the account.
			cancelMemberVideo(meetingNo, "", caputureId);
			AppContext.deleteRenderer(caputureId);
		}
	}
    
    @Override
	public final boolean onPretreatmentCallEvent(int event, int reaon) {

		// Outside a meeting running type, returns false without acting, so the event is left to
		// other handling.
		if (runningType == null || runningType == RunningType.RUNNING_TYPE_NONE
				|| runningType == RunningType.RUNNING_TYPE_VoIP) {
			return false;
		}

		switch (event) {
		case 4:
		case 5: {
			// Events 4 and 5 report the pending create or join once to the caller, with the event
			// reason, and the call is released unless the reason is 200.
			if(pendingSerialNumber != -1){
				notifyMultiMeetingError(pendingSerialNumber, reaon ,currentMeetingNo);
				pendingSerialNumber = -1;
			}
			
			if(reaon != 200){
				cancelServiceCall();
			}
		}
			break;
		case 6: {
			// Event 6 ends the meeting locally: stored password cleared, pretreatment listener
			// detached, current number cleared and the native video conference released.
			boolean result = UserDataStore.clearMeetingPassword();
			SdkLogger.d(LOG_TAG ,"del meeting secret key result %b", result);
			if(callService != null){
				callService.setPretreatmentListener(null);
			}
			currentMeetingNo = null;
			int ret = IMeetingNativeInterface.releaseVideoConference();
			SdkLogger.d(LOG_TAG , "release meeting ret %d " , ret);
		}
			break;
		default:
			break;
		}
		return true;
	}

	
    /**
     * 退出多方会议
     * @param meetingtype 会议类型
     * @return 
     */
	public final boolean exitMeeting(ECMeetingManager.ECMeetingType meetingtype) {
		boolean result = true;
		SdkLogger.d(LOG_TAG, "exit meeting type %s ", meetingtype);

		// The result simply mirrors cancelServiceCall; the meeting type is only logged.
		if (cancelServiceCall()) {
			SdkLogger.d(LOG_TAG, "exit meeting success mServiceCallId %s , mInnerCallRunningType %s", serviceCallId,
					runningType);
		} else {
			result = false;
			SdkLogger.error(LOG_TAG, "exit meeting error mServiceCallId %s , mCallServiceImpl %s ", serviceCallId,
					callService);
		}

		return result;
	}

	/**
	 * 分辨率变化
	 */
	@Override
	public final boolean onPretreatmentRatio(VideoRatio ratio) {

		if (ratio == null) {
			SdkLogger.error(LOG_TAG, "handle video ration change fail , sRatio null");
			return false;
		}

		// Ratio changes go only to videoRatioCallback; a remote failure is logged but still
		// returns true.
		MeetingListenerCallback callback = videoRatioCallback;
		if (callback == null) {
			SdkLogger.error(LOG_TAG, "notify video ratio change fail callback null");
			return false;
		}
		try {
			callback.onVideoRatioChanged(ratio);
			SdkLogger.d(LOG_TAG, "notify video ratio change success");
		} catch (RemoteException e) {
			SdkLogger.errorWithThrowable(LOG_TAG, e, "get RemoteException on VideoRatioChanged");
		}
		return true;
	}

	@Override
	public final RunningType getPretreatmentRunningType() {
		// Reports a meeting running type only while a meeting number is also set; otherwise
		// RUNNING_TYPE_NONE.
		return (runningType == null || StringUtils.isNullOrEmpty(currentMeetingNo)) ? RunningType.RUNNING_TYPE_NONE : runningType;
	}
	
    
	/**
	 * 解散多方会议
	 */
	public final String dismissMeeting(String meetingNo , ECMeetingType meetingType){
		String serialNum = IMeetingNativeInterface.dismissMultiMediaMeeting(meetingType.ordinal()+1, meetingNo);
		AnonymityResult result = AnonymityResult.parse(serialNum);
		if (result.isSuccess()) {
			// The meeting number is kept so the event 3 reply can fill in an empty number.
			pendingEntries.put(result.getSerialNumber(), new MeetingEntry(meetingNo, null));
		}
		return result.toResultString();
	}
	
}
