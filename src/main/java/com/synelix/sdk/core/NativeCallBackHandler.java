/*
 * Receives events from the native call engine through eventCallBack and routes them by type to
 * handlers for incoming messages, connection state, call state, DTMF, general events and send
 * reports. Call-state changes are turned into Message objects for the nested UICallBackHandler,
 * which runs handleVoIPCallback on its own looper to build VoipCall objects for the registered
 * voip listener. The same instance also starts, accepts, rejects and releases calls through
 * NativeInterface. runningType, keepingCall and the two call-id lists together decide whether a
 * new call or an incoming call is allowed. getInstance creates the single instance lazily, and
 * release clears it so the next getInstance builds a new one.
 */
package com.synelix.sdk.core;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.SurfaceView;

import com.CCP.phone.NativeInterface;
import com.synelix.sdk.ECDevice;
import com.synelix.sdk.ECDevice.CallType;
import com.synelix.sdk.ECDevice.Reason;
import com.synelix.sdk.ECDevice.RunningType;
import com.synelix.sdk.ECallDirect;
import com.synelix.sdk.OnChatReceiveListener;
import com.synelix.sdk.VoipCall;
import com.synelix.sdk.core.media.MediaManager;
import com.synelix.sdk.core.media.MediaManager.StockSound;
import com.synelix.sdk.core.model.CallBackEntity;
import com.synelix.sdk.core.model.VoipCallUserInfo;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.core.voip.listener.OnVoipListener;
import com.synelix.sdk.core.voip.listener.OnVoipMakeCallBackListener;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.CCPHttpException;
import com.synelix.sdk.exception.CCPRecordException;
import com.synelix.sdk.exception.CCPXmlParserException;
import com.synelix.sdk.im.ECMessage;
import com.synelix.sdk.im.ECMessage.Direction;
import com.synelix.sdk.im.ECMessage.MessageStatus;
import com.synelix.sdk.im.ECMessage.Type;
import com.synelix.sdk.im.group.ECGroupNotice;
import com.synelix.sdk.net.AsyncECRequestRunner;
import com.synelix.sdk.net.ParseMatrix;
import com.synelix.sdk.net.innerparse.PushArrivedGroupMessageParserImpl;
import com.synelix.sdk.net.innerparse.PushTextArrivedMessageParserImpl;
import com.synelix.sdk.platformtools.Base64;
import com.synelix.sdk.platformtools.ECHandlerHelper;
import com.synelix.sdk.platformtools.ECSDKUtils;
import com.synelix.sdk.platformtools.VoiceUtil;

import java.io.ByteArrayInputStream;
import java.util.LinkedList;

/**
 * Java层次处理Natitive回调类
 */
public class NativeCallBackHandler {
	
	private static final String				TAG							= "ECSDK.CallBack";
	/* CALL STATE */
	private static final int				CALL_STATE_MAKE_CALL_FAILED					= 1;
	/**
	 * Call-state codes that handlerVoipEvent compares with the andy value of an EVENT_CALL event.
	 * 2 means an incoming voice call and 9 an incoming video call.
	 */
	private static final int				CALL_STATE_CALL_INCOMING					= 2;
	private static final int				CALL_STATE_CALL_ALERTING					= 3;
	private static final int				CALL_STATE_CALL_ANSWERED					= 4;
	private static final int				CALL_STATE_CALL_PAUSED						= 5;
	private static final int				CALL_STATE_CALL_REMOTE_PAUSED				= 6;
	private static final int				CALL_STATE_CALL_RELEASED					= 7;
	private static final int				CALL_STATE_CALL_TRANSFERRED					= 8;
	private static final int				CALL_STATE_CALL_VIDEO						= 9;
	private static final int				CALL_STATE_CALL_PROCEEDING					= 10;
	private static final int				CALL_STATE_CALL_VIDEO_UPDATE_REQUEST		= 11;
	private static final int				CALL_STATE_CALL_VIDEO_UPDATE_RESPONSE		= 12;
	
	/**
	 * Codes for the andy value of an EVENT_GENERAL event. onGeneralEvent acts only on 1, 3, 4 and
	 * 5; 0 and 2 fall through without effect.
	 */
	private static final int				GENERAL_EVENT_STATE_EARLYMEDIA				= 0;
	private static final int				GENERAL_EVENT_STATE_MESSAGE_COMMAND			= 1;
	private static final int				GENERAL_EVENT_STATE_REMOTE_VIDEO_RATIO		= 2;
	private static final int				GENERAL_EVENT_STATE_MEDIA_INIT_FAILED		= 3;
	private static final int				GENERAL_EVENT_STATE_AUDIOD_ESTINATION		= 4;
	private static final int				GENERAL_EVENT_STATE_VIDEOD_ESTINATION		= 5;
	
	/**
	 * Event types for eventCallBack's type argument. Types with no case of their own, such as 7
	 * and 11, fall to the default branch and reach callbackEvent.
	 */
	private static final int 				EVENT_MESSAGE 								= 0;
	/** 连接 **/
	public static final int				EVENT_CONNECT 								= 1;
	private static final int 				EVENT_CALL									= 3;
	private static final int 				EVENT_DTMF_RECEIVED							= 4;
	private static final int 				EVENT_MESSAGE_REPORT							= 7;
	private static final int 				EVENT_GENERAL 								= 8;
	private static final int 				EVENT_TRANSFER_STATE_STATE_SUCCESS 			= 13;
	private static final int 				EVENT_STATE_CALL_VIDEO_RATIO 				= 18;
	private static final int				EVENT_AUDIO_DATA_PROCESS					= 12;
	
	private static final int				EVENT_RECORD_CALL_VOICE						= 11;
	private static final int				EVENT_ORIGINAL_AUDIO_DATA_PROCESS			= 14;
	private static final int				EVENT_LOGOUT								= 19;
	/**当前通话是否为来电**/
	static boolean isIncomingCall = false;
	/**
	 * setVoipUserInfo fills this and selfName as "tel=...;" and "nickname=...;" segments, and
	 * getSelfInfo joins them. Both are static, so every instance shares them.
	 */
	private static String selfPhone 					= "";
	private static String selfName 						= "";
	/**
	 * volatile so that the double-checked locking in getInstance never exposes a half-built
	 * instance to another thread.
	 */
	private static volatile NativeCallBackHandler sInstance		= null;
	private Context												mContext								;
	private final PushArrivedGroupMessageParserImpl				mPushVarOrMediaMessageParserImpl		;
	private final PushTextArrivedMessageParserImpl				mPushTextMessageImpl					;
	private final NativeCallBackHandler.InnerOnServerConnectListener			mListener								;
	/**
	 * None means idle. Any other value makes makeCallByRunningType fail with 175486 and makes
	 * onIncomingCallReceived reject the call. It is set in makeCallByRunningType and
	 * onIncomingCallReceived and reset in onCallReleased and onMakeCallFailed.
	 */
	private ECDevice.RunningType								runningType 				= RunningType.RunningType_None	;
	private UICallBackHandler									uiCallBackHandler							;
	private ECDevice.CallType									makeCallType								;
	private ECDevice.CallType									incomingCallType							;
	private PendingIntent										incomingIntent								;
	private MediaManager										mMediaManager								;
	private TelephonyManager									mTelephonyManager							;
	/**
	 * Holds the id of the incoming call in progress. onIncomingCallReceived releases any second
	 * incoming id instead of adding it. Access is synchronized on the list itself, as is access to
	 * outgoingCallIDArray.
	 */
	private final LinkedList<String>							incomingCallIDArray 			= new LinkedList<String>();
	private final LinkedList<String>							outgoingCallIDArray 			= new LinkedList<String>();
	/**
	 * True from alerting or answer until a release, reject or failure. Together with
	 * isHoldSystemCall it blocks new outgoing calls and rejects incoming ones. volatile because
	 * native callbacks and API calls can touch it on different threads.
	 */
	private volatile boolean 									keepingCall = false;
	/**
	 * Appended last by getSelfInfo. onCallReleased sets it to null, which getSelfInfo accepts
	 * because TextUtils.isEmpty treats null as empty.
	 */
	private String 												confpwd = "";
	CallCommandHandler callCommandHandler;
	/**
	 * Time in milliseconds of the last outgoing dial. makeCallByRunningType uses it to keep at
	 * least 2000 ms between dials.
	 */
	long lastCallTime = 0;
	private SurfaceView 										remoteView									;
	private SurfaceView 										localView									;
	private static VoipCallUserInfo								voipCallUserInfo							;
	/**
	 * Number dialled by the last outgoing call. handleVoIPCallback reports it as callee;
	 * inCominger is reported as caller for incoming calls.
	 */
	private String												callee										;
	private String												inCominger									;
	/**
	 * Copied into reason bundles and set to null when a call is released.
	 */
	private String												mOriginalConferenceNo						;
	
	
	/**
	 * Double-checked locking. The context and listener are used only by the call that builds the
	 * instance; later calls return the existing instance and ignore both arguments.
	 */
	protected static NativeCallBackHandler getInstance(Context context,NativeCallBackHandler.InnerOnServerConnectListener listener){
		if(sInstance == null){
			synchronized (NativeCallBackHandler.class) {
				if(sInstance == null){
					sInstance = new NativeCallBackHandler(context,listener);
				}
			}
		}
		return sInstance;
	}
	
	/**
	 * UICallBackHandler uses Handler's no-argument constructor, so it binds to the Looper of the
	 * thread running this constructor. The first getInstance call must therefore come from a
	 * thread that has a Looper.
	 */
	private NativeCallBackHandler(Context mContext, NativeCallBackHandler.InnerOnServerConnectListener listener){
		ECLog4Util.i(TAG, "NativeCallBackHandler init");
		this.mContext = mContext;
		this.mListener = listener;
		mPushVarOrMediaMessageParserImpl = new PushArrivedGroupMessageParserImpl();
		mPushTextMessageImpl = new PushTextArrivedMessageParserImpl();
		uiCallBackHandler = new UICallBackHandler(this);
		mMediaManager = MediaManager.initialize(mContext);
		mTelephonyManager = (TelephonyManager) this.mContext.getSystemService(Context.TELEPHONY_SERVICE);
		// Pushes the local "tel=...;nickname=...;" info to the native layer as user data type 2.
		// The remote side's type 2 data is read back in onIncomingCallReceived.
		setUserData(2,getSelfInfo());
	}
	
	/**
	 * 关闭扬声器
	 */
	private void CloseSpeaker()
	{
		try{
			// Routes call audio to the earpiece in communication mode and sets the voice-call
			// stream to volume index 5. Any exception is printed and ignored, so the call flow
			// goes on.
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			if (audioManager != null) {
				audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
				audioManager.setSpeakerphoneOn(false);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, 5, 0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	/**
	 * 免提
	 */
	private void OpenSpeaker()
	{
		try{
			// Raises the voice-call volume to its maximum only when the speaker was off, so
			// repeated calls do not reset a volume the user has changed. The answered video path
			// in handleVoIPCallback calls it.
			AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
			audioManager.setMode(AudioManager.MODE_IN_COMMUNICATION);
			if (!audioManager.isSpeakerphoneOn()) {
				audioManager.setSpeakerphoneOn(true);
				audioManager.setStreamVolume(AudioManager.STREAM_VOICE_CALL, audioManager
						.getStreamMaxVolume(AudioManager.STREAM_VOICE_CALL),0);
			}
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	private void callbackEvent(int type ,String params1,String params2,int params3){
		// Handles event types that eventCallBack has no case for. A send report goes straight to
		// mListener. A recording result is queued to the UI handler only while a record listener
		// is registered.
		try {
			switch (type) {
			case EVENT_MESSAGE_REPORT:
				if(mListener != null){
					mListener.onMessageSendReport(params1, params2, params3);
				}
				break;
			case EVENT_RECORD_CALL_VOICE:
				if(ECControlManager.sInstance.callRecordListener != null){
					// params3 of 0 means the recording finished, and params2 holds the file path.
					// Any other value is an error code, sent as arg2.
					if(params3 == 0){
						sendTarget(UICallBackHandler.MSG_CALL_RECORDING, UICallBackHandler.VOIP_CALL_RECORDING_DONE,new String(params2));
					}else{
						sendToTarget(UICallBackHandler.MSG_CALL_RECORDING, UICallBackHandler.VOIP_CALL_RECORDING_ERROR, params3, null);
					}
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 校验呼叫发送校验信息
	 */
	private boolean checkCallToken(){
		
		// Returns true unconditionally, so the token branch in makeCallByRunningType does not run.
		return true;
	}
	
	/**
	 * Joins the non-empty parts in a fixed order: phone, name, password. For example, "tel=123;"
	 * and "nickname=Bob;" give "tel=123;nickname=Bob;". When all three are empty or null it
	 * returns "".
	 */
	private String getSelfInfo(){
		StringBuffer sb = new StringBuffer();
		if(!TextUtils.isEmpty(selfPhone)){
			sb.append(selfPhone);
		}
		
		if(!TextUtils.isEmpty(selfName)){
			sb.append(selfName);
		}
		
		if(!TextUtils.isEmpty(confpwd)){
			sb.append(confpwd);
		}
		
		return sb.length() != 0 ? sb.toString() : "";
	}
	
	
	
	
	/**
	 * 处理退出
	 */
	private void handleLogout(){
		// Runs directly on the thread that delivered EVENT_LOGOUT, not through UICallBackHandler.
		if(mListener != null){
			mListener.onLogout();
		}
	}
	/**
	 * 处理消息
	 * 打印出消息详细
	 * @param vett
	 * @param userData
	 */
	private void handleReceiveMessage(String vett,String userData){
		// Wraps header and body in a <Response> element so the text parser sees one XML document.
		// It marks the result as a received, successful text message and posts the listener call
		// to the UI thread. Parse errors or a null recipient end in the catch block, so no
		// callback is made.
		try {
			ECLog4Util.i("ECSDK",
					"[NativeCallBackHandler - onTextMessageReceived] " + vett + userData);
			StringBuffer sb = new StringBuffer();
			sb.append("<Response>").append(vett).append(userData).append("</Response>");
			if (mPushVarOrMediaMessageParserImpl != null) {
				final ECMessage message = (ECMessage) mPushTextMessageImpl.doParser(980118,
						new ByteArrayInputStream(sb.toString().getBytes()));
				message.setDirection(Direction.RECEIVE);
				message.setMsgStatus(MessageStatus.SUCCESS);
				message.setType(Type.TXT);
				// A recipient that starts with "g" becomes the session id, for example "g1001";
				// otherwise the sender is used.
				message.setSessionId(message.getTo().startsWith("g") ? message.getTo():message.getForm());
				
				final OnChatReceiveListener listener = ECControlManager.sInstance.mChatReceiveListener;
				if(listener != null){
					ECHandlerHelper.postRunnOnUI(new Runnable() {
						@Override
						public void run() {
							listener.onReceiveMMSMessage(message);
						}
					});
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	/**
	 * 
	 * @param e
	 * @return
	 */
	final int handleSDKRequestException(Exception e){
		e.printStackTrace();
		ECLog4Util.e(TAG,e.getMessage());
		return e instanceof CCPHttpException ? ((CCPHttpException) e)
				.getStatusCode() : (e instanceof CCPXmlParserException ? 170003
				: 170009);
	}

	/**
	 * 处理双音多频回调事件
	 * @param callid
	 * @param dtmf
	 */
	private void handlerDTMFReceived(String callid,char dtmf){
		// The DTMF digit comes from eventCallBack's int argument, cast to char. Without a voip
		// listener the event is only logged.
		OnVoipListener onECVoipListener = ECControlManager.sInstance.onECVoipListener;
		if(onECVoipListener == null){
			ECLog4Util.e(TAG, "onECVoipListener is null");
			return;
		}
		onECVoipListener.onDtmfReceived(callid, dtmf);
	}

	/**
	 * VOIP事件回调
	 * @param callid
	 * @param userData
	 * @param type
	 */
	private void handlerVoipEvent(String callid,String userData,int type){
		// Turns native call-state codes into actions. Incoming and failure codes are handled at
		// once on the calling thread; the other codes become MSG_VOIP_CALL messages for the UI
		// handler. Pause, transfer, proceeding and media-update events are posted only while
		// runningType is Voip.
		switch(type){
		case CALL_STATE_MAKE_CALL_FAILED://呼叫失败
			try {
				// userData carries the numeric failure reason. A missing or non-numeric value
				// throws here, is printed, and no failure event is sent.
				onMakeCallFailed(callid,Integer.parseInt(userData));
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case CALL_STATE_CALL_VIDEO:
		case CALL_STATE_CALL_INCOMING:
			ECDevice.CallType _type = CallType.VOICE;
			if(type  == CALL_STATE_CALL_VIDEO){
				_type = CallType.VIDEO;
			}
			onIncomingCallReceived(_type,callid,userData);
			break;
		case CALL_STATE_CALL_ALERTING://呼叫振铃
			// Plays the outgoing ring tone for at most 60000 ms. The timeout action does nothing,
			// so the call is not ended when the tone stops.
			keepingCall = true;
			mMediaManager.queueSound(StockSound.OUTGOING,60000L,new Runnable() { 
				   @Override 
				    public void run() {
				   } 
				 });
			sendToTarget(UICallBackHandler.MSG_VOIP_CALL, UICallBackHandler.VOIP_CALL_ALERTING, -1, callid);
			break;
		case CALL_STATE_CALL_ANSWERED://呼叫应答
			keepingCall = true;
			if(mMediaManager != null){
				// The ring tone is stopped before the audio is routed to the earpiece. A video
				// call is later switched to the speaker when handleVoIPCallback processes
				// VOIP_CALL_ANSWERED.
				mMediaManager.stop();
			}
			CloseSpeaker();
			Bundle bundle = ECCloopenReasonParser.getCloopenReasonBundle(ECCloopenReasonParser.getCloopenReason(0));
			bundle.putString("com.ccp.phone.interphone.confNo", mOriginalConferenceNo);
			sendToTarget(UICallBackHandler.MSG_VOIP_CALL, UICallBackHandler.VOIP_CALL_ANSWERED, -1, callid);
			break;
		case CALL_STATE_CALL_PAUSED://挂起
			if(runningType == RunningType.RunningType_Voip){
				sendToTarget(UICallBackHandler.MSG_VOIP_CALL, UICallBackHandler.VOIP_CALL_PAUSED, -1, callid);
			}
			break;
		case CALL_STATE_CALL_REMOTE_PAUSED://远端挂起
			if(runningType == RunningType.RunningType_Voip){
				sendToTarget(UICallBackHandler.MSG_VOIP_CALL, UICallBackHandler.VOIP_CALL_REMOTE_PAUSED, -1, callid);
			}
			break;
		case CALL_STATE_CALL_TRANSFERRED://呼叫转移
			if(runningType == RunningType.RunningType_Voip){
				ECLog4Util.i(TAG, "[NativeCallBackHandler - onCallTransfered] "+callid);
				// The payload is the call id and the target joined with " ,", for example "c1
				// ,1002".
				StringBuilder sb = new StringBuilder().append(callid).append(" ,").append(userData);
				sendToTarget(UICallBackHandler.MSG_VOIP_CALL, UICallBackHandler.VOIP_CALL_TRANSFERRED, -1, sb.toString());
			}
			break;
		case CALL_STATE_CALL_RELEASED://呼叫释放
			onCallReleased(callid);
			break;
		case CALL_STATE_CALL_PROCEEDING://呼叫正在进行
			if(runningType == RunningType.RunningType_Voip){
				sendToTarget(UICallBackHandler.MSG_VOIP_CALL, UICallBackHandler.VOIP_CALL_PROCEEDING, -1, callid);
			}
			break;
		case CALL_STATE_CALL_VIDEO_UPDATE_REQUEST://SESSION_MTYPE_UPDATE_REQUEST
			if(runningType == RunningType.RunningType_Voip){
				// The parsed userData goes out as arg2. handleVoIPCallback reads 0 as VIDEO and
				// any other value as VOICE.
				sendToTarget(UICallBackHandler.MSG_VOIP_CALL, UICallBackHandler.VOIP_CALL_VIDEO_UPDATE_REQUEST, Integer.parseInt(userData), callid);
			}
			break;
		case CALL_STATE_CALL_VIDEO_UPDATE_RESPONSE://SESSION_MTYPE_UPDATE_RESPONSE
			if(runningType == RunningType.RunningType_Voip){
				sendToTarget(UICallBackHandler.MSG_VOIP_CALL, UICallBackHandler.VOIP_CALL_VIDEO_UPDATE_RESPONSE, Integer.parseInt(userData), callid);
			}
			break;
		}
	}
	
	/**
	 * 是否有系统电话通话
	 * @return
	 */
	private boolean isHoldSystemCall(){
		// OFFHOOK means the telephony layer has at least one call that is dialing, active or on
		// hold, and none ringing. Any cellular call in those states blocks VoIP calls.
		return mTelephonyManager.getCallState() == TelephonyManager.CALL_STATE_OFFHOOK;
	}

	/**
	 * 常规事件回调
	 * @param callid
	 * @param url
	 * @param type
	 */
	private void onGeneralEvent(String callid,String url,int type){
		// Handles push messages and media events that arrive as general events. For a message
		// command it reads the numeric var attribute from the XML. An instant message goes to
		// onPushMediaMessageArrived and a group-notice code to onPushGroupNoticeMessageArrived;
		// any other var value is ignored.
		switch(type){
		case GENERAL_EVENT_STATE_MESSAGE_COMMAND://消息事件
			byte[] b = new byte[8];
			// A url shorter than 8 bytes makes arraycopy throw. eventCallBack catches and logs
			// that, and the message is dropped.
			System.arraycopy(url.getBytes(), 0, b, 0, b.length);
			String realPacket = formatXml(url);
			String var = "var=\"";
			String temp = "\">";
			// Tries the double-quoted form first and then the single-quoted one. For example,
			// var="12"> gives the text 12. The end index is the first closing quote followed by
			// '>'.
			int begin = realPacket.indexOf(var);
			
			if(begin == -1){
				var = "var='";
				temp = "'>";
				begin = realPacket.indexOf(var);
			}
			int end = realPacket.indexOf(temp);
			String log = realPacket.substring(begin + var.length(), end);
			int intVar = ECSDKUtils.getInt(log,-1);
			if(intVar == ParseMatrix.PushVar.VAR_RECEIVE_INSTANCE_MSG){//消息推送
				onPushMediaMessageArrived(realPacket);
				return;
			}
			// Both ends of the group-notice range are inclusive.
			if(intVar >= ParseMatrix.GroupPushVar.VAR_APPLY_JOIN_GROUP_MSG
					&& intVar <= ParseMatrix.GroupPushVar.VAR_REPLY_GROUP_APPLY){
				onPushGroupNoticeMessageArrived(realPacket);
				return;
			}
			break;
		case GENERAL_EVENT_STATE_MEDIA_INIT_FAILED://媒体初始化失败
			if(ECControlManager.sInstance.onECVoipListener == null){
				ECLog4Util.e(TAG, "OnECVoipListener is null");
				return;
			}
			
			// url must start with "<code>:", for example "5:..." gives 5. Without a colon the
			// substring or parse throws, and eventCallBack catches it.
			ECControlManager.sInstance.onECVoipListener.onCallMediaInitFailed(callid, Integer.parseInt(url.substring(0, url.indexOf(":"))));
			return;
		case GENERAL_EVENT_STATE_AUDIOD_ESTINATION://防止网关目的改变
		case GENERAL_EVENT_STATE_VIDEOD_ESTINATION://防止网关目的改变
			if(ECControlManager.sInstance.onECVoipListener == null){
				ECLog4Util.e(TAG, "OnECVoipListener is null");
				return;
			}
			// The audio and video destination events both report the same single callback, which
			// carries no call id.
			ECControlManager.sInstance.onECVoipListener.onFirewallPolicyEnabled();
			return;
		}
	}
	
	/**
	 * 接收到组概要消息回调
	 * @param realPacket
	 */
	private void onPushGroupNoticeMessageArrived(String realPacket){
		// Parses the whole packet with the group/media parser and posts the notice to the chat
		// listener on the UI thread. Parse errors are printed, and nothing is delivered.
		if (mPushTextMessageImpl != null) {
			try {
				final ECGroupNotice notice = (ECGroupNotice) mPushVarOrMediaMessageParserImpl.doParser(980107, new ByteArrayInputStream(realPacket.getBytes()));
				final OnChatReceiveListener listener = ECControlManager.sInstance.mChatReceiveListener;
				if(listener != null){
					ECHandlerHelper.postRunnOnUI(new Runnable() {
						@Override
						public void run() {
							listener.onReceiveGroupNoticeMessage(notice);
						}
					});
				}
			} catch (CCPXmlParserException e) {
				e.printStackTrace();
			}
		}
	}
	/**
	 * 接收到短信消息回调
	 * @param res
	 * @see #eventCallBack(int, String, byte[], int)
	 */
	private void onPushMediaMessageArrived(String res) {
		// Same parser as group notices, but the result is a chat message. Its session id follows
		// the same "g" prefix rule as handleReceiveMessage. Delivery goes through the UI thread.
		PushTextArrivedMessageParserImpl parser = mPushTextMessageImpl;
		try {
			if(parser != null){
				final ECMessage message = (ECMessage) mPushVarOrMediaMessageParserImpl.doParser(980107, new ByteArrayInputStream(res.getBytes()));
				message.setDirection(Direction.RECEIVE);
				message.setMsgStatus(MessageStatus.SUCCESS);
				message.setSessionId(message.getTo().startsWith("g") ? message.getTo():message.getForm());
				final OnChatReceiveListener listener = ECControlManager.sInstance.mChatReceiveListener;
				if(listener != null){
					ECHandlerHelper.postRunnOnUI(new Runnable() {
						@Override
						public void run() {
							listener.onReceiveMMSMessage(message);
						}
					});
				}
			}
		} catch (CCPXmlParserException e) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * 重置对方端的信息
	 */
	private void resetUserData(){
		if(this == null){
			return;
		}
		// Called before each dial so the native layer sends the latest local user info with the
		// next call.
		setUserData(2, getSelfInfo());
	}
	
	/**
	 * 推送自定义参数给对方
	 * @param type
	 * @param value
	 * @return
	 */
	private int setUserData(int type, String value){
		// Returns the native layer's result code unchanged.
		return  NativeInterface.setUserData(type, value);
	}
	
	/**
	 * 设置视频窗口回调
	 * @param remote
	 * @param local
	 */
	private void setView(Object remote, Object local){
		NativeInterface.setVideoView(remote, local);
	}
	
	/**
	 * 本地提供给Native层推送个人信息
	 * @param account
	 */
	public static void setVoipUserInfo(VoipCallUserInfo account){
		
		// A null account leaves the previous values in place. Because the fields are static, the
		// values apply to whichever instance pushes them next in resetUserData.
		if(account != null){
			voipCallUserInfo = account;
			
			// 设置本端端的用户个人信息
			selfName = "nickname="+ voipCallUserInfo.getNickName()+";";
			selfPhone = "tel=" + voipCallUserInfo.getPhoneNum() + ";";
		}
	}

	/**
	 * 接受应答
	 * @param calledid
	 */
	public void acceptCall(String calledid) {
		ECLog4Util.i(TAG, "[NativeCallBackHandler - acceptCall] callid: "+calledid);
		if(this == null){
			return;
		}
		// For incoming video calls the remote surface is passed to the native layer before
		// accepting, so video can render from the first frame. No local view is given here.
		if(incomingCallType == CallType.VIDEO){
			if(remoteView != null){
				setView(remoteView,null);
				ECLog4Util.i(TAG, "[NativeCallBackHandler -  acceptCall] video view has been setting.");
			}else{
				ECLog4Util.w(TAG, "[NativeCallBackHandler -  acceptCall] video view is null.");
			}
		}
		NativeInterface.acceptCall(calledid);
	}
	

	

	/**
	 * 获取虚拟回拨
	 * @param callbackEntity
	 * @param voipMakeCallBackListener
	 */
	public void doMakeCallBack( CallBackEntity callbackEntity ,final OnVoipMakeCallBackListener voipMakeCallBackListener){
		// Requests a server-side callback between two numbers over HTTP POST; the result is
		// reported only through the listener. A null listener is checked after resetUserData has
		// already run, and then nothing is sent.
		if (callbackEntity == null) {
			return;
		}
		resetUserData();
		final String originNumber = callbackEntity.getSrc();
		final String destinationNumber = callbackEntity.getDest();
		String originNumberSerial = callbackEntity.getSrcSerNum();
		String destinationNumberSerial = callbackEntity.getDestSerNum();
		
		if(voipMakeCallBackListener == null){
			ECLog4Util.e(TAG,"OnVoipMakeCallBackListener is null");
			return;
		}
		
		String s =  Constants.buildSubAccountAuthUrl("Calls/Callback").toString();
		CCPParameters parameters = getCCPParameters();
		parameters.add("from", ECSDKUtils.getStandardMDN(originNumber));
		parameters.add("to", ECSDKUtils.getStandardMDN(destinationNumber));
		parameters.add("fromSerNum", originNumberSerial);
		parameters.add("customerSerNum", destinationNumberSerial);

		ECLog4Util.i(TAG, parameters.toString());
		// The runner passes tcp's return value back as handle, so on success end receives the raw
		// response text as the call id.
		AsyncECRequestRunner.requestAsyncByHttpPost(s, parameters, new SDKCoreHelper.RequestCallBakc() {

			@Override
			public Object tcp(String args,Object handle) {
			
				return args;
			}

			@Override
			public void end(int escalation, String reason,Object handle) {
				VoIPCallBackEntity callbakcE = new VoIPCallBackEntity(escalation,reason);
				if (escalation == 0) {
					callbakcE.setCallid((String) handle);
				}else {
					// getCCPParameters is called again here, so the parameters in the error
					// message carry a new timestamp and signature, not those of the sent request.
					callbakcE.setErrorMsg("请检查参数是否正确："+getCCPParameters().toString());
				}
				voipMakeCallBackListener.onMakeCallBack(callbakcE);
			}
			
			@Override
			public void error(Exception e,Object handle) {
				// The error code comes from handleSDKRequestException, and the reason text is
				// empty.
				voipMakeCallBackListener.onMakeCallBack(new VoIPCallBackEntity(handleSDKRequestException(e), ""));
			}
		});
	}

	

	/**
	 * SDK事件回调
	 * @param type 事件类型
	 * @param header 消息头
	 * @param body 消息体
	 * @return
	 * @see #handleReceiveMessage(String, String)
	 * @see #handlerVoipEvent(String, String, int)
	 * @see #onGeneralEvent(String, String, int)
	 */
	public Object eventCallBack(int type, String header, byte[] body, int andy) {
		// Entry point for the native layer; it always returns null. The meaning of andy depends on
		// type: connection result, call-state code, DTMF character, general event code or report
		// status. Any exception from a handler is logged here and not passed back to the native
		// caller.
		Object result = null;
		try {
			switch (type) {
			case EVENT_MESSAGE://消息回调
				handleReceiveMessage(header,new String(body));
				break;
			case EVENT_CONNECT://状态回调
				if(mListener != null){
					// The line state is stored only while a listener exists. 0 reports a
					// connection; any other value is passed on as the disconnect error.
					Constants.setDeviceLineState(andy);
					if(andy == 0){
						mListener.onConnect();
					}else{
						mListener.onDisconnectError(andy);
					}
				}
				break;
			case EVENT_CALL://呼叫状态回调
				if(body == null){
					handlerVoipEvent(header, null,andy);
				}else{
					handlerVoipEvent(header, new String(body),andy);
				}
				break;	
			case EVENT_DTMF_RECEIVED://双音多频回调
				handlerDTMFReceived(header,(char)andy);
				break;
			case EVENT_GENERAL://于接口类有关的其他消息通知
				// body is not checked for null here; a null body throws and ends in the catch
				// block below.
				onGeneralEvent(header,new String(body),andy);
				break;
			case EVENT_TRANSFER_STATE_STATE_SUCCESS:
				break;	
			case EVENT_STATE_CALL_VIDEO_RATIO:
				if(runningType == RunningType.RunningType_Voip){
					String param = new String(body);
					// Keeps the text after the first "0:". For example, header "c1" and body
					// "0:640x480" give "c1,640x480", which handleVoIPCallback later splits into
					// width and height.
					sendToTarget(UICallBackHandler.MSG_VOIP_CALL, UICallBackHandler.VOIP_REMOTE_VIDEO_RATIO, -1, new StringBuilder(String.valueOf(header)).append(",")
							.append(param.substring(param.indexOf("0:")+2, param.length())).toString());
				}
				break;
			case EVENT_LOGOUT:
				handleLogout();
				break;
			default:
				if(body == null){
					callbackEvent(type,header,null,andy);
				}else{
					callbackEvent(type,header,new String(body),andy);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
			ECLog4Util.e(TAG, "eventCallBack post error " + e.getMessage());
		}
		return result;
	}


	/**
	 * 格式化XML
	 * @param packet
	 * @return
	 */
	String formatXml(String packet){
		// Drops anything before the first '<', for example "ab<x/>" gives "<x/>". A packet with no
		// '<' throws, because the start index is -1.
		return packet.substring(packet.indexOf("<"),packet.length());
	}
	
	CCPParameters getCCPParameters(){
		// Each call builds a new timestamp. Authorization is Base64 of subaccount id, colon and
		// timestamp. sig is the MD5 of subaccount id, subpassword and timestamp joined together,
		// so the two values always share one timestamp.
		String timestramp = VoiceUtil.formatTimestamp(System.currentTimeMillis());
		UserAgentConfig userAgentConfig = Constants.getUserAgentConfig();
		CCPParameters parameters = new CCPParameters();
		String authorization = userAgentConfig.getSubaccountid()+":"+timestramp;
		
		authorization = Base64.encode(authorization.getBytes());

		parameters.setParamerTagKey("CallBack");
		
		parameters.add("sig",VoiceUtil.md5(userAgentConfig.getSubaccountid()+userAgentConfig.getSubpassword()+timestramp));
		parameters.add("Authorization",authorization);
		return parameters;
	}
	
	protected CallCommandHandler getCallCommandHandler(){
		// Created lazily without locking, so the first callers should share one thread.
		if(callCommandHandler == null){
			callCommandHandler = new CallCommandHandlerImpl();
		}
		return callCommandHandler;
	}
	/**
	 * 获取当前的呼叫ID
	 * @return
	 */
	public String getCurrentCall() {
		String currentCallId = NativeInterface.getCurrentCall();
		ECLog4Util.i(TAG, "[NativeCallBackHandler - getCurrentCall] callid: "+currentCallId);
		return currentCallId ;
	}
	
	/**
	 * 获取本次发起的事件类型
	 * @return
	 */
	public ECDevice.CallType getMakeCallType() {
		return makeCallType;
	}
	/**
	 * 
	 * @return
	 */
	public ECDevice.RunningType getRunningType(){
		return runningType;
	}
	public UICallBackHandler getUiCallBackHandler() {
		return uiCallBackHandler;
	}
	/**
	 * 获取对方端推送的的自定义参数
	 * @param type
	 * @return
	 */
	public String getUserData(int type){
		return NativeInterface.getUserData(type);
	}
	
	void handleVoIPCallRecordingCallback(Message msg){
		// Runs on the UI handler's thread. arg1 chooses done or error: the done case carries the
		// file path in obj, and the error case carries the code in arg2.
		switch (msg.arg1) {
		case NativeCallBackHandler.UICallBackHandler.VOIP_CALL_RECORDING_DONE:
			ECControlManager.sInstance.callRecordListener.onCallRecordDone((String) msg.obj);
			break;
		case NativeCallBackHandler.UICallBackHandler.VOIP_CALL_RECORDING_ERROR:
			ECControlManager.sInstance.callRecordListener.onCallRecordError(msg.arg2);
			break;
		}
	}
	
	/**
	 * 详细接口请参考VoipCall
	 * @param message
	 * @see #onIncomingCallReceived(ECDevice.CallType, String, String)
	 * @see #onMakeCallFailed(String, int)
	 * @see #onCallReleased(String)
	 * @see VoipCall
	 */
	void handleVoIPCallback(Message message){
		// Runs on the UI handler's thread and turns a queued call event into a VoipCall for the
		// voip listener. obj is either a Bundle with a "callid" key, sent by onMakeCallFailed, or
		// the call id as a String.
		VoipCall call = new VoipCall();
		String callid = null;
		Bundle bundle = null;
		if(message.obj instanceof Bundle){
			bundle = (Bundle) message.obj;
			if(bundle.containsKey("callid")){
				callid = bundle.getString("callid");
			}
		}else if(message.obj instanceof String){
			callid = (String) message.obj;
		}
		ECDevice.Reason reason = null;
		switch (message.arg1) {
		case NativeCallBackHandler.UICallBackHandler.VOIP_CALL_ALERTING:
			ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_ALERTING ");
			
			// Alerting is only produced for calls this side dialled, so the direction is always
			// outgoing.
			call.setCallDirect(ECallDirect.EOutgoing);
			call.setCallType(makeCallType);
			call.setCallId(callid);
			call.setEcCallState(ECCallState.ECallAlerting);
			call.setReason(0);
			call.setCaller(ECControlManager.sInstance.getSelfVoip());
			call.setCallee(callee);
			if(ECControlManager.sInstance.onECVoipListener == null){
				ECLog4Util.e(TAG, "OnECVoipListener is null");
				return;
			}
			ECControlManager.sInstance.onECVoipListener.onCallEvents(call);
			break;
		case NativeCallBackHandler.UICallBackHandler.VOIP_CALL_ANSWERED:
			ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_ANSWERED ");
			// The direction decides the roles: an incoming call reports inCominger as caller and
			// the local voip account as callee, and an outgoing call reports the reverse.
			if(isIncomingCall){
				call.setCallDirect(ECallDirect.EIncoming);
				call.setCallType(incomingCallType);
				call.setCallee(ECControlManager.sInstance.getSelfVoip());
				call.setCaller(inCominger);
			}else{
				call.setCallDirect(ECallDirect.EOutgoing);
				call.setCallType(makeCallType);
				call.setCallee(callee);
				call.setCaller(ECControlManager.sInstance.getSelfVoip());
			}
			if(call.getCallType() == CallType.VIDEO){
				OpenSpeaker();
			}
			call.setCallId(callid);
			call.setEcCallState(ECCallState.ECallAnswered);
			call.setReason(0);
			ECControlManager.sInstance.onECVoipListener.onCallEvents(call);
			break;
		case NativeCallBackHandler.UICallBackHandler.VOIP_CALL_FAILED:
			ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_FAILED ");
			// onMakeCallFailed stores the Reason under this key before sending the bundle.
			if(bundle != null && bundle.containsKey("com.ccp.phone.reason")){
				reason = (ECDevice.Reason) bundle.getSerializable("com.ccp.phone.reason");
			}
			call.setCallDirect(ECallDirect.EOutgoing);
			call.setCallType(makeCallType);
			call.setCallId(callid);
			call.setEcCallState(ECCallState.ECallFailed);
			call.setReason(reason.getStatus());
			call.setCaller(ECControlManager.sInstance.getSelfVoip());
			call.setCallee(callee);
			ECControlManager.sInstance.onECVoipListener.onCallEvents(call);
			// Cleared after a failure so the next call's events are not treated as incoming.
			isIncomingCall = false;
			break;
		case NativeCallBackHandler.UICallBackHandler.VOIP_MAKECALLBACK:
			ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_MAKECALLBACK ");
			break;
		case NativeCallBackHandler.UICallBackHandler.VOIP_CALL_PAUSED:
			ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_PAUSED ");
			if(isIncomingCall){
				call.setCallDirect(ECallDirect.EIncoming);
				call.setCallType(incomingCallType);
				call.setCallee(ECControlManager.sInstance.getSelfVoip());
				call.setCaller(inCominger);
			}else{
				call.setCallDirect(ECallDirect.EOutgoing);
				call.setCallType(makeCallType);
				call.setCallee(callee);
				call.setCaller(ECControlManager.sInstance.getSelfVoip());
			}
			call.setCallId(callid);
			call.setEcCallState(ECCallState.ECallPaused);
			call.setReason(0);
			ECControlManager.sInstance.onECVoipListener.onCallEvents(call);
			break;
		case NativeCallBackHandler.UICallBackHandler.VOIP_CALL_PROCEEDING:
			ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_PROCEEDING ");
			call.setCallDirect(ECallDirect.EOutgoing);
			call.setCallType(makeCallType);
			call.setCallId(callid);
			call.setEcCallState(ECCallState.ECallProceeding);
			call.setReason(0);
			call.setCaller(ECControlManager.sInstance.getSelfVoip());
			call.setCallee(callee);
			ECControlManager.sInstance.onECVoipListener.onCallEvents(call);
			break;
		case NativeCallBackHandler.UICallBackHandler.VOIP_CALL_REMOTE_PAUSED:
			ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_REMOTE_PAUSED ");
			if(isIncomingCall){
				call.setCallDirect(ECallDirect.EIncoming);
				call.setCallType(incomingCallType);
				call.setCallee(ECControlManager.sInstance.getSelfVoip());
				call.setCaller(inCominger);
			}else{
				call.setCallDirect(ECallDirect.EOutgoing);
				call.setCallType(makeCallType);
				call.setCallee(callee);
				call.setCaller(ECControlManager.sInstance.getSelfVoip());
			}
			
			call.setCallId(callid);
			call.setEcCallState(ECCallState.ECallPausedByRemote);
			call.setReason(0);
			ECControlManager.sInstance.onECVoipListener.onCallEvents(call);
			break;
		case NativeCallBackHandler.UICallBackHandler.VOIP_CALL_RELEASED:
			ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_RELEASED ");
			if(isIncomingCall){
				call.setCallDirect(ECallDirect.EIncoming);
				call.setCallType(incomingCallType);
				call.setCallee(ECControlManager.sInstance.getSelfVoip());
				call.setCaller(inCominger);
			}else{
				call.setCallDirect(ECallDirect.EOutgoing);
				call.setCallType(makeCallType);
				call.setCallee(callee);
				call.setCaller(ECControlManager.sInstance.getSelfVoip());
			}
			call.setCallId(callid);
			call.setEcCallState(ECCallState.ECallReleased);
			call.setReason(0);
			ECControlManager.sInstance.onECVoipListener.onCallEvents(call);
			// Cleared after release so the next outgoing call is not reported as incoming.
			isIncomingCall = false;
			break;
		case NativeCallBackHandler.UICallBackHandler.VOIP_CALL_VIDEO_UPDATE_REQUEST:
			ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_VIDEO_UPDATE_REQUEST ");
			// arg2 comes from the native userData parsed in handlerVoipEvent: 0 means VIDEO and
			// any other value VOICE.
			ECControlManager.sInstance.onECVoipListener.onSwitchCallMediaTypeRequest(callid, message.arg2==0?CallType.VIDEO:CallType.VOICE);
			break;
		case NativeCallBackHandler.UICallBackHandler.VOIP_CALL_VIDEO_UPDATE_RESPONSE:
			ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_CALL_VIDEO_UPDATE_RESPONSE ");
			ECControlManager.sInstance.onECVoipListener.onSwitchCallMediaTypeResponse(callid, message.arg2==0?CallType.VIDEO:CallType.VOICE);
			break;
		case NativeCallBackHandler.UICallBackHandler.VOIP_REMOTE_VIDEO_RATIO:
			ECLog4Util.i(TAG, "UIeventCallBack --------VOIP_REMOTE_VIDEO_RATIO ");
			String info = null;
			String[] strs = null;
			String mode = null;
			try {
				info = (String) message.obj;
				if(TextUtils.isEmpty(info)){
					return;
				}
				// For example, "c1,640x480" gives the call id "c1", width 640 and height 480.
				// Missing parts or numbers that fail to parse throw and are ignored by the empty
				// catch.
				strs = info.split(",");
				if(strs == null){
					return;
				}
				ECLog4Util.e(TAG, "VOIP_REMOTE_VIDEO_RATIO == "+strs[0]+" "+strs[1]);
				mode = strs[1];
				String[] ratios = mode.split("x"); 
						
				ECControlManager.sInstance.onECVoipListener.onCallVideoRatioChanged(strs[0], Integer.valueOf(ratios[0]), Integer.valueOf(ratios[1]));
			} catch (Exception e) {
				
			}
			break;
		}
	}
	
	/**
	 * @see #handleVoIPCallback(Message)
	 * @return
	 */
	boolean isKeepingCall() {
		// Read by makeCallByRunningType and onIncomingCallReceived to refuse a second call.
		return keepingCall;
	}

	/**
	 * 发起语音通话
	 * @param number
	 * @see #makeCallByRunningType(ECDevice.CallType, String, ECDevice.RunningType)
	 * @see #isKeepingCall()
	 * @see #getCurrentCall()
	 * @return
	 */
	public String makeCall(ECDevice.CallType callType, String number) {
		// setNetworkType only writes a log entry, so dialing goes straight to
		// makeCallByRunningType in Voip mode.
		setNetworkType(VoiceUtil.transferNetType(mContext),true,false);
		return makeCallByRunningType(callType,number,RunningType.RunningType_Voip);
	}
	
	/**
	 * 发起呼叫，voip 如果有权限发起p2p设置权限，默认全网呼叫
	 * @param number
	 * @return
	 * @see #checkCallToken()
	 * @see #onMakeCallFailed(String, int)
	 * @see #resetUserData()
	 * @see #isKeepingCall()
	 * @see #getCurrentCall()
	 * @see #makeCallMiddle(int, String)
	 */
	String makeCallByRunningType(ECDevice.CallType callType, String number, RunningType type) {
		// Checks run in a fixed order: idle state, token, an existing VoIP or system call, then
		// the 2000 ms spacing. After these the video view or firewall policy is set, user data is
		// pushed and the native dial starts. It returns the native call id, the current call id
		// when a call is already held, or null on early failure.
		String s = null;
		if(runningType != RunningType.RunningType_None){
			// 175486 maps to BUSY in onMakeCallFailed. That method then sets runningType back to
			// Voip, unless the previous type was Interphone, ChatRoom or VideoConference.
			onMakeCallFailed("0", 175486);
			return s;
		}
		if(!checkCallToken()){
			ECLog4Util.e(TAG,"[NativeCallBackHandler - makeCall] your server capability token forbid your call.");
			onMakeCallFailed("", 175002);
			return s;
		}
		if(isKeepingCall() || isHoldSystemCall()){
			ECLog4Util.e(TAG,"Currently hold a call.");
			// No new dial and no failure event here; the caller gets the id of the call already in
			// progress.
			s = getCurrentCall();
		}else{
			makeCallType = callType;
			callee = number;
			// makeCallType and callee are already replaced when this throws. For example, a dial
			// at 2500 ms after one at 1000 ms is 1500 ms apart, 1500 <= 2000, so it throws.
			if(this == null || Math.abs(System.currentTimeMillis() - lastCallTime) <=  2000){
			    throw new RuntimeException("Call intervals not less than 2000s");
			}
			lastCallTime = System.currentTimeMillis();
			
			if(callType == CallType.VIDEO){
				if(remoteView != null){
					setView(remoteView,null);
					ECLog4Util.i(TAG, "[NativeCallBackHandler -  makeCall] video view has been setting.");
				}else{
					ECLog4Util.w(TAG, "[NativeCallBackHandler -  makeCall] video view is null.");
				}
			}else{
				if(VoiceUtil.isP2LCallNumnber(number)){
					// Policy 0 is set before a voice call to a number VoiceUtil.isP2LCallNumnber
					// accepts; onCallReleased sets policy 1 again.
					setFirewallPolicy(0);
				}

			}
			
			resetUserData();
			// Set before the native dial so that failure callbacks during makeCallMiddle already
			// see Voip.
			runningType = type;
			s = makeCallMiddle(callType.getValue(), number);
			ECLog4Util.i(TAG, "[NativeCallBackHandler - makeCallByRunningType] Current SDK  runningType "+runningType.getValue());
			if(runningType == RunningType.RunningType_Voip){
				synchronized (outgoingCallIDArray) {
					// Stored so onCallReleased can match the release event to this call. An empty
					// or null id is stored too.
					outgoingCallIDArray.add(s);
				}
			}
			
			if(TextUtils.isEmpty(s)){
				// 170003 has no case in onMakeCallFailed, so the failure is reported as UNKNOWN.
				onMakeCallFailed(s, 170003);
			}
			
		}
		return s;
	}
	public String makeCallMiddle (int type,String number){
		
		
		
		// When the version check fails, failure 175505 (VERSIONNOTSUPPORT) is reported and the
		// dialled number, not a call id, is returned.
		if(!ECControlManager.sInstance.getVersionSupport(type)){
			onMakeCallFailed(number, 175505);
			return number;
		}
		ECLog4Util.i(TAG, new StringBuilder("[NativeCallBackHandler - makeCall] sid: ").
				append(number).append(" , callType ").
				append(type == CallType.VOICE.getValue() ? CallType.VOICE : CallType.VIDEO).toString());
		number = NativeInterface.makeCall(type,number);
		
		return number;
	}
	/**
	 * 呼叫结束
	 * @param callid
	 * @see #releaseCall(String, int)
	 * @see #getRunningType()
	 */
	public void onCallReleased(String callid) {
		// Cleans up only when callid matches an id in either list, and a match clears that whole
		// list. An exception during the search also leads to cleanup. The cleanup turns off the
		// loudspeaker, frees the native audio device, clears keepingCall, stops sounds and, in
		// Voip mode, posts VOIP_CALL_RELEASED and returns to None.
		ECLog4Util.i(TAG, "[NativeCallBackHandler - onCallReleased] " + callid);
		boolean isPostUIHandler = false;
		try {
			synchronized (incomingCallIDArray) {
				if(incomingCallIDArray.size() > 0){
					for(String id : incomingCallIDArray){
						if(id.equals(callid)){
							incomingCallIDArray.clear();
							isPostUIHandler = true;
							ECLog4Util.i(TAG, "[NativeCallBackHandler - onCallReleased] removed incoming callid success, it's "+callid+", size = "+incomingCallIDArray.size());
						}else{
							ECLog4Util.i(TAG, "[NativeCallBackHandler - onCallReleased] removed incoming callid failed, it's no equals, callid: "+callid+", first = "+id);
						}
					}
				}
			}
			
			synchronized (outgoingCallIDArray) {
				if(outgoingCallIDArray.size() > 0){
					for(String id : outgoingCallIDArray){
						if(id.equals(callid)){
							outgoingCallIDArray.clear();
							isPostUIHandler = true;
							ECLog4Util.i(TAG, "[NativeCallBackHandler - onCallReleased] removed outgoing callid success, it's "+callid+", size = "+incomingCallIDArray.size());
						}else{
							ECLog4Util.i(TAG, "[NativeCallBackHandler - onCallReleased] removed outgoing callid failed, it's no equals, callid: "+callid+", first = "+id);
						}
					}
				}
			}
		
		} catch (Exception e) {
			e.printStackTrace();
			isPostUIHandler = true;
		}
		confpwd = null;
		if(isPostUIHandler){
			ECControlManager.sInstance.enableLoudsSpeaker(false);
			NativeInterface.UNInitAudioDevice();
			keepingCall = false;
			mOriginalConferenceNo = null;
			mMediaManager.stop();
			ECLog4Util.i(TAG, "[NativeCallBackHandler - onIncomingCallReceived] Current SDK  runningType " + runningType.getValue());
			// Only a Voip session is reset to idle here and reported to the UI. Other running
			// types keep their value.
			if (runningType == RunningType.RunningType_Voip) {
				runningType = RunningType.RunningType_None;
				if(this != null){
					sendToTarget(UICallBackHandler.MSG_VOIP_CALL, UICallBackHandler.VOIP_CALL_RELEASED, -1, callid);
				}
			}
			ECLog4Util.e(TAG, "[NativeCallBackHandler - onCallReleased] upwards callid: "+callid);
			//放开网关限制
			setFirewallPolicy(1);
		}
		
	}

	/**
	 * Rejects the call with 175486 when not idle. A second incoming id is released and the stored
	 * one is kept. When a call is already held it removes the id and rejects. Otherwise it records
	 * the call, sends the app's PendingIntent with type, id, caller and remote parameters, and
	 * rings for up to 60000 ms. Without a PendingIntent runningType stays None and only the stored
	 * id remains.
	 */
	public void onIncomingCallReceived(ECDevice.CallType callType,final String callid,String caller) {
		ECLog4Util.i(TAG, "[ - onIncomingCallReceived] onIncoming received: Type: "+callType+", callid: "
				+ callid + ", caller: " + caller );
		if (runningType != RunningType.RunningType_None) {
			ECLog4Util.i(TAG, "[ - onIncomingCallReceived] Current is not idle , runningType "
							+ runningType.getValue() + " , then reject.");
			if(this != null){
				rejectCall(callid, 175486);
			}
			return;
		}
		ECLog4Util.i(TAG, "[ - onIncomingCallReceived] Current SDK  runningType "
				+ runningType.getValue());
		try {
			synchronized (incomingCallIDArray) {
				if(incomingCallIDArray.size() > 0){
					// releaseCall calls onCallReleased with the new id. That id does not match the
					// stored one, so the first incoming call's state is kept.
					releaseCall(callid);
					ECLog4Util.i(TAG, "[ - onIncomingCallReceived] another call incoming, so release another callid: "+ callid);
					return;
				}else{
					incomingCallIDArray.add(callid);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		if(isKeepingCall() || isHoldSystemCall()){
			ECLog4Util.d(TAG,"Currently hold other call, system call or voip call.");
			synchronized (incomingCallIDArray) {
				incomingCallIDArray.remove(callid);
			}
			NativeInterface.rejectCall(callid, 175486);
			return;
		}
		isIncomingCall = true;
		incomingCallType = callType;
		makeCallType = callType;
		incomingIntent = ECControlManager.sInstance.initialize.getPendingIntent();
		if(incomingIntent != null){
			runningType = RunningType.RunningType_Voip;
			Intent intent = new Intent();
			intent.putExtra("com.ccp.phone.calltype", incomingCallType);
			intent.putExtra("com.ccp.phone.callid", callid);
			intent.putExtra("com.ccp.phone.caller", caller);
			inCominger = caller;
			// Splits the remote side's type 2 user data on ';', for example into the "tel=..." and
			// "nickname=..." segments that resetUserData sends.
			String[] remotParams = VoiceUtil.split(getUserData(2), ";");
			if(remotParams != null){
				intent.putExtra("com.ccp.phone.remote", remotParams);
				for(int i = 0 ; i < remotParams.length ; i++){
					ECLog4Util.i(TAG, "[NativeCallBackHandler - onIncomingCallReceived] get remote caller params: "
							+ remotParams[i] +"\r\n");
				}
			}
			
			try {
				incomingIntent.send(mContext, 0, intent);
				mMediaManager.queueSound(StockSound.INCOMING,60000L, new Runnable() { 
					   @Override 
					    public void run() {
						   // If nobody answers within 60000 ms, the call is rejected with code 180
						   // when the ring ends.
						   rejectCall(callid, 180);
					   } 
					 });
				
			} catch (PendingIntent.CanceledException e) {
				ECLog4Util.e(TAG,"Unable to send PendingIntent for incoming connection: PendingIntent was canceled");
			}
		}
	}

	/**
	 * Maps a native or SDK code to a Reason, and unknown codes become UNKNOWN. It resets
	 * runningType to None and clears keepingCall. For Interphone, ChatRoom and VideoConference it
	 * stops there; otherwise it stops sounds, handles busy, declined and missed calls, and posts
	 * VOIP_CALL_FAILED.
	 */
	public void onMakeCallFailed(String sid, int reason) {
		ECDevice.Reason r = ECDevice.Reason.UNKNOWN;
		ECLog4Util.e(TAG, "onMakeCallFailed---reason="+reason);
		switch (reason) {
		case 175404:
			r = Reason.NOTFOUND;
			break;
		case 175408:
			r = Reason.TIME_OUT;
			break;
		case 175603:
			r = Reason.DECLINED;
			break;
		case 175486:
			r = Reason.BUSY;
			break;
		case 175488:
			r = Reason.MEDIACONSULTFAILED;
			break;
		case 175505:
			r = Reason.VERSIONNOTSUPPORT;
			break;
		case 0:
			r = Reason.UNKNOWN;
			break;
		case 175700:
			r = Reason.AUTHADDRESSFAILED;
			break;
		case 175002:
			r= Reason.AUTHFAILED;
			break;
		case 175705:
			r = Reason.SUBACCOUNTPAYMENT;
			break;
		case 175704:
			r = Reason.CALLERSAMECALLED;
			break;
		case 701:
		// Both 701 and 175710 map to MAINACCOUNTPAYMENT.
		case 175710:
			r = Reason.MAINACCOUNTPAYMENT;
			break;
		case 175702:
			r = Reason.MAINACCOUNTINVALID;
			break;
		case 175707:
			r = Reason.CONFERENCE_NOT_EXIST;
			break;
		case 175708:
			r = Reason.PASSWORD_ERROR;
			break;
		case 170014:
			r = Reason.OTHERVERSIONNOTSUPPORT;
			break;
		case 175001:
			r = Reason.NOTRESPONSE;
			break;
		case 175409:
			r = Reason.CALLMISSED;
			break;
		default:
			ECLog4Util.e(TAG,"[NativeCallBackHandler - onMakeCallFailed] found new reason: "+reason+", currentyly can't handle.");
			break;
		}
		keepingCall = false;
		Bundle bundle = ECCloopenReasonParser.getCloopenReasonBundle(ECCloopenReasonParser.getCloopenReason(reason, r.getValue()));
		bundle.putString("com.ccp.phone.interphone.confNo", mOriginalConferenceNo);
		// The old type is saved before the reset so the conference-style types can return early
		// without a sound or UI event.
		RunningType type = NativeCallBackHandler.this.runningType;
		NativeCallBackHandler.this.runningType = RunningType.RunningType_None;
		if(type == RunningType.RunningType_Interphone 
				|| type == RunningType.RunningType_ChatRoom 
				|| type == RunningType.RunningType_VideoConference){
			ECLog4Util.i(TAG,"[NativeCallBackHandler - onMakeCallFailed] callid: " + sid+", reason: "+r.name());
			return;
		}
		if (mMediaManager != null) {
			mMediaManager.stop();
		}
		if(r == Reason.BUSY
						|| r == Reason.DECLINED ){
			// Busy and declined calls go back to Voip and play the busy tone. The later release
			// event then finds Voip and resets it through onCallReleased.
			NativeCallBackHandler.this.runningType = RunningType.RunningType_Voip;
			mMediaManager.queueSound(StockSound.BUSY, new Runnable() { 
				   @Override 
				    public void run() {
				   } 
				 });
		}else if(r == Reason.CALLMISSED){
			// A missed call is set to Voip and released at once, so onCallReleased can reset it
			// and post RELEASED when the id is in a list.
			NativeCallBackHandler.this.runningType = RunningType.RunningType_Voip;
			releaseCall(sid);
		}

		// The reason bundle is cleared and reused only as a carrier for the call id and Reason
		// that handleVoIPCallback reads.
		bundle.clear();
		bundle.putString("callid", sid);
		bundle.putSerializable("com.ccp.phone.reason", r);
		if(this != null){
			sendTarget(UICallBackHandler.MSG_VOIP_CALL, UICallBackHandler.VOIP_CALL_FAILED, bundle);
		}
		ECLog4Util.i(TAG,"[NativeCallBackHandler - onMakeCallFailed] callid: " + sid+", reason: "+r.name());
	}

	public void pauseCall(String callid) {
		// The native return code is only logged, not returned.
		int i = NativeInterface.pauseCall(callid);
		ECLog4Util.i(TAG, "pausecall="+i);
	}
	
	/**
	 * 中转
	 * @param r
	 */
	void postCallback(Runnable r){
		ECHandlerHelper.postRunnOnUI(r);
	}
	
	
	/**
	 *接口方法线程控制
	 * @param runnable
	 */
	protected void postCommand(Runnable runnable){
		// Commands are handed to the lazily created CallCommandHandler.
		getCallCommandHandler().postCommand(runnable);
	}

	/**
	 * 拒绝呼叫
	 * @param callid
	 * @param errorCode
	 */
	public void rejectCall(String callid, int errorCode) {
		if(this == null){return;}
		// keepingCall is cleared before the native reject so a new call is not blocked once this
		// returns.
		keepingCall = false;
		NativeInterface.rejectCall(callid, errorCode);
	}
	
	/**
	 * 释放SDKNativeCallBackHandler
	 * 
	 */
	public void release() {
		// Clears instance fields and the shared static user info, empties both call-id lists and
		// clears sInstance, so the next getInstance builds a new handler. With uiCallBackHandler
		// null, sendTarget and sendToTarget then drop events. Exceptions are ignored.
		try {
			mContext = null;
			runningType = null;
			mTelephonyManager = null;
			makeCallType = null;
			incomingCallType = null;
			runningType = null;
			incomingIntent = null;
			uiCallBackHandler = null;
			mMediaManager = null;
			selfName = null;
			selfPhone = null;
			confpwd = null;
			remoteView = null;
			localView = null;
			isIncomingCall = false;
			callee = null;
			inCominger = null;
			if(voipCallUserInfo != null){
				voipCallUserInfo = null;
			}
			if (incomingCallIDArray != null) {
				incomingCallIDArray.clear();
			}
			if (outgoingCallIDArray != null) {
				outgoingCallIDArray.clear();
			}
			voipCallUserInfo = null;
			sInstance = null;
		} catch (Exception e) {
		}

	}

	/**
	 * 挂断或取消通话
	 * @param callid
	 * @see #releaseCall(String, int)
	 */
	public void releaseCall(String callid) {
		// Ends the native call with reason 0, then runs onCallReleased directly instead of waiting
		// for the native release event.
		keepingCall = false;
		mOriginalConferenceNo = null;
		if(this != null){
			releaseCall(callid,0);
		}
		onCallReleased(callid);
	}
	/**
	 * 挂断或取消通话
	 * @param callid
	 * @see #onCallReleased(String)
	 */
	public void releaseCall(String callid, int reason) {
		// Only tells the native layer to end the call; no local state changes here.
		ECLog4Util.i(TAG, "[NativeCallBackHandler - releaseCall] callid: "+callid);
		NativeInterface.releaseCall(callid, reason);
	}
	
	/**
	 * 
	 * @param type
	 * @param paramer
	 */
	public void sendTarget(int type,int msgType, Object paramer) {

		System.currentTimeMillis();
		// Sets only what and arg1, and arg2 stays 0. Messages are dropped once release has cleared
		// the handler.
		if(uiCallBackHandler != null){
			Message message = uiCallBackHandler.obtainMessage(type);
			message.arg1 = msgType;
			message.obj = paramer;
			message.sendToTarget();
		}
	}
	
	//internal
	public void sendToTarget(int what, int arg1, int arg2,Object object) {
		if(uiCallBackHandler != null){
			// Same as sendTarget but also sets arg2, which carries error codes and media types.
			Message message = uiCallBackHandler.obtainMessage(what,arg1, arg2, object);
			message.sendToTarget();
		}
	}
	
	/**
	 * 网络防火墙回调
	 * @return
	 */
	public int setFirewallPolicy(int ipType) {
		if(this == null){
			return -1;
		}
		// 0 is set before voice calls to P2L numbers and 1 after each handled release.
		return NativeInterface.SetFirewallPolicy(ipType);
	}
	
	/**
	 * 切换网络
	 * @param type
	 * @param state
	 * @param reing
	 */
	public void setNetworkType(int type, boolean state,boolean reing){
		// Only logs its arguments; nothing else changes.
		ECLog4Util.i(TAG, "[NativeCallBackHandler - setNetworkType] type: " + type + ", connected: " + state + ", reconnect: " + reing);
	}
	
    /**
     * 设置视频控件
     */
	protected  void setVideoView( Object remote, Object local) {
		// remote must not be null, because getClass is called on it. Both views must be
		// SurfaceView or null, or the cast throws. They are stored for later video dials and
		// accepts and also passed to the native layer at once.
		ECLog4Util.i(TAG, "[NativeCallBackHandler - setVideoView] view: "+remote.getClass().getSimpleName());
    	remoteView = (SurfaceView) remote;
    	localView  = (SurfaceView) local;
    	setView(remoteView,localView);
    }
	
	/**
	 * 开始录制语音通话，须在呼叫应答成功后，挂断之前.只有设备需要有佳能，较高性能的设备，以免例外或出现异常。
	 * @param callId
	 * @param recordPathName
	 * @throws CCPRecordException
	 */
	public void startVoiceCallRecording(String callId,String recordPathName) throws CCPRecordException{
		
		// Recording is allowed only during a non-idle session whose makeCallType is VOICE. Native
		// failures are rethrown as CCPRecordException with the original message.
		if(runningType == RunningType.RunningType_None){
			
			throw new CCPRecordException(new StringBuilder("The current state of the SDK ").append(runningType).append(", there is no calls in progress.").toString());
		}
		
		if(makeCallType == null || makeCallType != CallType.VOICE){
			throw new CCPRecordException(new StringBuilder("The current call in progress not Voice , that is ").append(makeCallType).toString());
		}
		try {
			NativeInterface.startRecordVoice(callId,recordPathName);
		} catch (Exception e) {
			throw new CCPRecordException(new StringBuilder("Record Voice error ,").append(e.getMessage()).toString());
		}
	}
	
	/**
	 * 停止录制语音通话
	 * @param call
	 */
	public void stopVoiceCallRecording(String call){
		try {
			// Native errors are printed and ignored, so the caller gets no failure result.
			NativeInterface.stopRecordVoice(call);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 消息管道
	 *
	 */
	static class  UICallBackHandler extends Handler{
		/** 通话事件消息 **/
		public static final int MSG_VOIP_CALL = 5;
		/** 通话录音事件消息 **/
		public static final int MSG_CALL_RECORDING = 6;
		/**
		 * arg1 codes for MSG_VOIP_CALL messages, read by handleVoIPCallback. The two recording
		 * codes are the arg1 values of MSG_CALL_RECORDING messages.
		 */
		public static final int VOIP_CALL_FAILED = 8194;
		public static final int VOIP_CALL_ALERTING = 8196;
		public static final int VOIP_CALL_ANSWERED = 8197;
		public static final int VOIP_CALL_PAUSED = 8198;
		public static final int VOIP_CALL_REMOTE_PAUSED = 8199;
		public static final int VOIP_CALL_RELEASED = 8200;
		public static final int VOIP_CALL_TRANSFERRED = 8201;
		public static final int VOIP_CALL_PROCEEDING = 8203;
		public static final int VOIP_CALL_VIDEO_UPDATE_REQUEST = 8204;
		public static final int VOIP_CALL_VIDEO_UPDATE_RESPONSE = 8205;
		public static final int VOIP_REMOTE_VIDEO_RATIO = 8206;
		public static final int VOIP_MAKECALLBACK = 8208;
		public static final int VOIP_CALL_RECORDING_DONE = 0x202c;
		public static final int VOIP_CALL_RECORDING_ERROR = 0X202d;
		/**
		 * The owning NativeCallBackHandler, set once in the constructor. Every message is passed
		 * to it.
		 */
		private NativeCallBackHandler parser;
		
		public UICallBackHandler(NativeCallBackHandler wk) {
			parser = wk;
		}

		@Override
		public void handleMessage(Message msg) {
			// Routes by what: call events to handleVoIPCallback and recording events to
			// handleVoIPCallRecordingCallback; other values are ignored.
			if(parser == null){
				return;
			}
			NativeCallBackHandler nativeCallBackHandle = parser;
			switch (msg.what) {
			case MSG_VOIP_CALL:
				nativeCallBackHandle.handleVoIPCallback(msg);
				break;
			case MSG_CALL_RECORDING:
				nativeCallBackHandle.handleVoIPCallRecordingCallback(msg);
				break;
			default:
				break;
			}
		}
	}
	
	/**
	 * Its methods are called straight from eventCallBack and callbackEvent on the delivering
	 * thread, not through UICallBackHandler.
	 */
	public static interface InnerOnServerConnectListener{
		public abstract void onConnect() ;
		public abstract void onDisconnectError(int err) ;
		public abstract void onLogout();
		public void onMessageSendReport(String msgid, String from, int request_status);
	}
}
