/*
 * Singleton controller that bridges SDK calls to the native NativeInterface layer and turns native
 * events back into listener callbacks on the UI thread. getInstance builds the object and calls
 * initialize(), which registers eventCallBack with the native side. connect() then stores the
 * config and listeners, queries the soft-switch address over HTTP, and on success registers with
 * the parsed SoftSwitch. Native results re-enter through eventCallBack and NativeCallBackHandler
 * into onConnect, onDisconnectError and onLogout. Most remaining methods are logged pass-throughs
 * to NativeInterface.
 */
package com.synelix.sdk.core;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;

import com.CCP.phone.NativeInterface;
import com.synelix.sdk.ECChatManager.OnSendMessageListener;
import com.synelix.sdk.ECDevice.AudioMode;
import com.synelix.sdk.ECDevice.AudioType;
import com.synelix.sdk.ECDevice.ECDeviceState;
import com.synelix.sdk.ECDevice.OnECDeviceConnectListener;
import com.synelix.sdk.ECDevice.OnInitializeListener;
import com.synelix.sdk.ECDevice.OnLogoutListener;
import com.synelix.sdk.ECError;
import com.synelix.sdk.ECInitialize;
import com.synelix.sdk.OnChatReceiveListener;
import com.synelix.sdk.core.im.IMNativeObject;
import com.synelix.sdk.core.setup.SoftSwitch;
import com.synelix.sdk.core.setup.UserAgentConfig;
import com.synelix.sdk.core.voip.listener.OnVoipListener;
import com.synelix.sdk.core.voip.listener.OnVoipListener.OnCallRecordListener;
import com.synelix.sdk.debug.ECLog4Util;
import com.synelix.sdk.exception.CCPException;
import com.synelix.sdk.exception.ECClientException;
import com.synelix.sdk.net.AsyncECRequestRunner;
import com.synelix.sdk.net.InnerRequestListener;
import com.synelix.sdk.net.innerparse.SoftswitchParserManager;
import com.synelix.sdk.platformtools.Base64;
import com.synelix.sdk.platformtools.ECHandlerHelper;
import com.synelix.sdk.platformtools.UserAgentUtils;
import com.synelix.sdk.platformtools.VoiceUtil;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;

/**
 * 	命令控制器
 */
public class ECControlManager implements NativeCallBackHandler.InnerOnServerConnectListener {

	private static final String TAG = "ECSDK.ECControlManager";

	/**
	 * Keys for Bundle extras; CLOOPEN_REASON is the key ECCloopenReasonParser uses when it stores
	 * a CloopenReason in a Bundle.
	 */
	public static final String NS = "com.ccp.phone.ns";
	public static final String APN = "com.ccp.phone.apn";
	public static final String CLOOPEN_REASON = "com.ccp.phone.cloopenreason";
	public static final String DESTIONATION = "com.ccp.phone.destionation";
	public static final String CBSTATE = "com.ccp.phone.cbstate";
	public static final String REASON = "com.ccp.phone.reason";


	public static final String SENDER = "com.ccp.phone.sender";
    public static final String MEDIA_MESSAGE = "com.ccp.phone.mediamsg";
    public static final String DEVICES_ARRAY = "com.ccp.phone.devices";

    public static final String MESSAGE = "com.ccp.phone.message";
	public static final String SELFPHONE = "com.ccp.phone.selfphone";
	public static final String DESTPHONE = "com.ccp.phone.destphone";
    public static final String VOICE_AMPLITUDE = "com.ccp.phone.amplitude";

	public static final String MSGID = "com.ccp.phone.msgid";

	OnECDeviceConnectListener mConnectListener;
	NativeCallBackHandler mNativeCallBackHandler;
	/**
	 * Volatile so the double-checked locking in getInstance sees a fully published instance;
	 * destroy() sets it back to null, so the next getInstance builds a fresh controller.
	 */
	public static volatile ECControlManager sInstance = null;
	Context mContext;
	UserAgentConfig userAgentConfig;
	ECInitialize initialize;

	SoftSwitch mSwitch;

	private OnSendMessageListener mOnSendMessageListener;
	protected OnChatReceiveListener mChatReceiveListener;

	private OnLogoutListener mLogoutListener;
	
	CallCommandHandler callCommandHandler;

    protected OnVoipListener onECVoipListener;
    protected OnCallRecordListener callRecordListener;

	/**
	 * Fallback logout: disconnect() schedules this 10 seconds out so the logout listener still
	 * hears back if the native layer never reports logout, and onLogout() removes it when the
	 * native report arrives first.
	 */
	private final Runnable disconnect = new Runnable() {
		
		@Override
		public void run() {
			ECControlManager.this.onLogout();
		}
	};

	private ECControlManager(Context context) {
		mContext = context;
		// Passes this as the InnerOnServerConnectListener, so connection events decoded by the
		// handler come back into onConnect, onDisconnectError, onLogout and onMessageSendReport
		// below.
		mNativeCallBackHandler = NativeCallBackHandler.getInstance(mContext, this);
		ECLog4Util.v(TAG,"ECControlManager constructor ");

	}

	/**
	 * Construction and native initialization both run under the class lock. Once an instance
	 * exists, the context argument of later calls is ignored.
	 */
	protected static ECControlManager getInstance(Context context) throws ECClientException{
		if(null == sInstance) {
			synchronized (ECControlManager.class) {
				if(null == sInstance) {
					sInstance = new ECControlManager(context);
					try {
						sInstance.initialize();
					} catch (ECClientException e) {
						e.printStackTrace();
						throw e;
					}
				}
			}
		}

		return sInstance;
	}

	/**
	 * Must run before register or any address query, because those read userAgentConfig. The
	 * config is created only when none exists, so a repeated connect keeps the first config until
	 * destroy() clears it. Each call replaces the listeners.
	 */
	public void connect(ECInitialize initialize, OnInitializeListener listener) {
		this.initialize = initialize;
		if(userAgentConfig == null) {
			userAgentConfig = new UserAgentConfig(this.initialize.getInitializeParams());
		}
		mChatReceiveListener = initialize.getOnChatReceiveListener();
		mConnectListener = initialize.getOnDeviceConnectListener();

		onECVoipListener = this.initialize.getOnECVoipListener();
		callRecordListener = this.initialize.getOnCallRecordListener();

		// Per-account log file named "<sid>.log" on external storage; if creating it fails, the
		// error is only printed and the connect continues.
		File file = new File(Environment.getExternalStorageDirectory(), userAgentConfig.getSid()+".log");
        try {
			file.createNewFile();
			ECLog4Util.setOutputPath(file.getAbsolutePath(), "sdk", userAgentConfig.getSid());
		} catch (IOException e) {
			e.printStackTrace();
		}
        Constants.setUserAgentConfig(userAgentConfig);
        doQuerySoftSwitchAddress();
	}

	/**
	 * A non-zero native return is reported to the connect listener as a disconnect with code
	 * 170003. A zero return only means the request was posted: success arrives later through
	 * onConnect.
	 */
	final void register(SoftSwitch info) {
		int code = NativeInterface.connectToCCPWithXML(info.toXMLBody(), userAgentConfig.getSid(), userAgentConfig.getPassword(),  info.getControl());
		if(code != 0) {
			postDisconnectErrorWithMsg(String.valueOf(170003), "注册返回错误码");
		} else {
			ECLog4Util.i(TAG, "[ECCallControllerManager - register] post register, sid: " + userAgentConfig.getSid());
		}
	}

    /**
     * 通知外呼语音或者视频转移结果
     * @param callId
     * @param action
     */
    public int answerCallMediaUpdate(String callId, int action) {
    	ECLog4Util.i(TAG, "[ECControllerManager - answerCallMediaUpdate] callid: " + callId + ", action:" + action);
        return NativeInterface.answerCallMediaUpdate(callId, action);
    }

    /**
     * True only after a soft-switch response has been parsed and stored, and only while it
     * validates.
     */
    public boolean checkNormalSoftAddress() {
        return mSwitch !=null && mSwitch.validate();
    }

	/**
	 * The native layer is uninitialized on every call, even when no instance is set; references
	 * are cleared only when one is.
	 */
	public void destroy() {
		NativeInterface.unInitialize();
		if(null != sInstance) {
			initialize = null;
			userAgentConfig=null;
			mNativeCallBackHandler = null;
			mConnectListener = null;
			mOnSendMessageListener = null;
			mChatReceiveListener = null;
			mLogoutListener = null;
			onECVoipListener = null;
			sInstance = null;
		}

	}

	/**
	 * The native disconnect is asynchronous, so the fallback runnable guarantees onLogout runs
	 * within 10 seconds.
	 */
	public void disconnect(OnLogoutListener listener) {
		this.mLogoutListener = listener;
		NativeInterface.disConnectToCCP();
		ECHandlerHelper.postDelayedRunnOnUI(disconnect, 10*1000L);
	}
	
	/**
	 * Does nothing before connect() or after destroy(), since userAgentConfig is null then.
	 */
	public void doQuerySoftSwitchAddress() {
		if (userAgentConfig != null) {
			doQuerySoftSwitchAddress(userAgentConfig.getPrivateCloud(), userAgentConfig.getSid(), userAgentConfig.getSubaccountid(), userAgentConfig.getSubpassword());
		}
	}
	
	/**
	 * The signature and the Authorization value share one timestamp. sig is the MD5 of
	 * subAccountSid+subToken+time; Authorization is Base64 of "subAccountSid:time", e.g. sid "a"
	 * and time "t" give Base64("a:t").
	 */
	private void doQuerySoftSwitchAddress(String privateCloud, String sid, String subAccountSid, String subToken) {
		String time = VoiceUtil.formatTimestamp(System.currentTimeMillis());
		
		String accountSid = subAccountSid;
		StringBuilder builder = Constants.buildMatrixUrl("Switchs");
		if(!TextUtils.isEmpty(privateCloud)) {
			builder.append("/").append(privateCloud);
		}
		builder.append("?sig=").append(VoiceUtil.md5(subAccountSid+subToken+time));
		builder.append("&deviceNo=").append(VoiceUtil.createDeviceNo(mContext));
		builder.append("&ua=").append(Base64.encode(UserAgentUtils.getUser_Agent(mContext).getBytes()));
		String autoTaticSd = Base64.encode(new StringBuilder(String.valueOf(accountSid)).append(":").append(time).toString().getBytes());
		CCPParameters params = new CCPParameters();
		// 添加认证字段
		params.add("Authorization", autoTaticSd);
		
		boolean isHttpPost = false;
		String method = "GET";
		// privateCloud was appended to the URL whenever it is non-empty, so this test is true
		// exactly when privateCloud is non-empty. In that case the query becomes a POST carrying
		// validate and the VoIP password under the "Switch" tag.
		if(!TextUtils.isEmpty(privateCloud) && builder.indexOf(privateCloud) != -1) {
			method = "POST";
			params.setParamerTagKey("Switch");
			params.add("validate", userAgentConfig.getValidate());
			params.add("voippwd", userAgentConfig.getPassword());
			isHttpPost = true;
		}
		
		AsyncECRequestRunner.requestAsyncForEncrypt(builder.toString(), params, method, isHttpPost, new InnerRequestListener() {

	        @Override
			public void onComplete(final String result) {
				try {
					// The parser type is chosen by whether the body contains "clpss". Any
					// exception here, including a response that is not a SoftSwitch, is reported
					// below as 170009 with the exception message.
					Response response = SoftswitchParserManager.getInstance().doParser(result.contains("clpss") ? 910101 : 910100
							, new ByteArrayInputStream(result.getBytes()));
					if(null == response) {
						ECLog4Util.e(TAG, "get soft address return null.");
						postDisconnectErrorWithMsg(String.valueOf(170000), "返回包体错误");
						return ;
					}
		
					if(response.isError()) {
						ECLog4Util.e(TAG, "get soft address return errors: " + response.statusCode);
						postDisconnectErrorWithMsg(response.statusCode, response.statusMsg);
						return ;
					}

	                // The network group id is pushed to the native layer before register, so it is
	                // already set when registration starts.
	                mSwitch = (SoftSwitch) response;
					ECLog4Util.d(TAG, "nwgid " + mSwitch.getNetworkGroupId());
					NativeInterface.SetNetworkGroupId(mSwitch.getNetworkGroupId());
			        register(mSwitch);
				} catch(Exception e) {
					e.printStackTrace();
					postDisconnectErrorWithMsg(String.valueOf(170009), e.getMessage());
				}
			}

			@Override
			public void onECRequestException(CCPException e) {
				e.printStackTrace();
				// A transport failure is reported as 170016, which ECCloopenReasonParser maps to
				// its network-request error message.
				onDisconnectError(170016);
			}
		});
	}
	
	@Override
	public void onConnect() {
		// The listener is read when the runnable runs on the UI thread, not when it is posted, so
		// a destroy() in between silences the callback.
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				if(null == mConnectListener) {
					return ;
				}
				ECLog4Util.i(TAG, "onConnect");
				mConnectListener.onConnect();
			}
		});
	}
	
	/**
	 * Every failure in the connect path goes through here: the error is built on the calling
	 * thread and delivered as onDisconnect on the UI thread.
	 */
	void postDisconnectErrorWithMsg(String errorCode, String errorMsg) {
		final ECError error = new ECError(errorCode, errorMsg);
		ECHandlerHelper.postRunnOnUI(new Runnable() {
			
			@Override
			public void run() {
				if(null == mConnectListener) {
					return ;
				}
				ECLog4Util.i(TAG, "onDisconnect");
				mConnectListener.onDisconnect(error);
			}
		});
	}

	
	@Override
	public void onDisconnectError(int errCode) {
		postDisconnectErrorWithMsg(String.valueOf(errCode), "");
	}
	
	@Override
	public void onLogout() {
		// The pending fallback is cancelled first so a native logout report does not leave the
		// timer to fire later.
		ECHandlerHelper.removeCallbacksRunnOnUI(disconnect);
		if(null == mLogoutListener) {
			return ;
		}
		mLogoutListener.onLogout();
	}
	
	@Override
	public void onMessageSendReport(String msgId, String sid, int errorCode) {
		if(null == mOnSendMessageListener) {
			return ;
		}
		ECMessageManager.getInstance().onMessageSendReport(msgId, sid, errorCode);
	}
	
	void onNetworkChanged() {

	}
	
	public int enableLoudsSpeaker(boolean openstatus) {
		ECLog4Util.i(TAG, "[ECControllerManager - enableLoudsSpeaker] enable: " + openstatus);
		return NativeInterface.enableLoudsSpeaker(openstatus);
	}
	
	public boolean getLoudsSpeakerStatus() {
		return NativeInterface.getLoudsSpeakerStatus();
	}
	
	public String getNetworkStatistic(String callid) {
		ECLog4Util.i(TAG, "[ECControllerManager - getNetworkStatistic] callid: " + callid);
		String statics = NativeInterface.getNetworkStatistic(callid);
		return statics;
	}
	
	public boolean getMuteStatus() {
		return NativeInterface.getMuteStatus();
	}
	
	public String getVersion() {
		String version  = NativeInterface.getVersion();
		return version;
	}
	
	/**
	 * Splits the native version string on '#' and parses the text after '=' of the segment
	 * starting with "voice" (type 0) or "video" (type 1). For example, "voice=true#video=false"
	 * with type 1 gives false. An empty version returns true. A missing segment, or a type other
	 * than 0 or 1, leaves value null; the exception is caught and the result is false. If several
	 * segments match, the last one wins.
	 */
	protected boolean getVersionSupport(int type) {
		boolean support  = true;
		String version = "";
		try {
			version = getVersion();
			ECLog4Util.e(TAG, "version not support"+version);
			if(!TextUtils.isEmpty(version)) {
                String[] array = version.split("#");
                String[] value = null;
                for(int index = 0; index<array.length; index++) {
                    switch (type) {
                    case 0:
                        if(array[index].startsWith("voice")) {
                            value = array[index].split("=");
                        }
                        break;
                    case 1:
                        if(array[index].startsWith("video")) {
                            value = array[index].split("=");
                        }
                        break;                        
                    default:
                        break;
                    }
                }
               return Boolean.valueOf(value[1]);
            }
		} catch (Exception e) {
			support = false;
		} 
		
		return support;
	}

	/**
	 * Each send replaces the stored listener, so only the most recent one is kept; the message id
	 * comes from the native layer.
	 */
	public String sendTextMessage(String to, String msg, String customMsg, OnSendMessageListener onSendMessageListener) {
		mOnSendMessageListener = onSendMessageListener;
		String msgId = NativeInterface.sendTextMessage(to, msg, customMsg);
		return msgId;
	}

	public int sendDTMF(String callid, char c) {
		ECLog4Util.i(TAG, "[ECControllerManager - sendDTMF] callid: " + callid + " ,dtmf:" + c);
		return NativeInterface.sendDTMF(callid, c);
	}
	
	public int setMute(boolean on) {
		ECLog4Util.i(TAG, "[ECControllerManager - setMute] on/off: " + on);
		return NativeInterface.setMute(on);
	}
	
	public ECDeviceState getDeviceState() {
		return Constants.getDeviceLineState();
	}
	
	public int setVideoView(Object lview, Object rview) {
		ECLog4Util.i(TAG, "[ECControllerManager - setVideoView] view: " + lview.getClass().getSimpleName());
		return NativeInterface.setVideoView(lview, rview);
	}
	
	public Object getRemoteVideoSnapshot(String callid) {
		ECLog4Util.i(TAG, "[ECControllerManager - getRemoteVideoSnapshot] callid: " + callid);
		return NativeInterface.getRemoteVideoSnapshot(callid);
	}
	
	public Object getLocalVideoSnapshot(String callid) {
		ECLog4Util.i(TAG, "[ECControllerManager - getLocalVideoSnapshot] callid: " + callid);
		return NativeInterface.getLocalVideoSnapshot(callid);
	}
	

	 /**
     * 通话中切换质量接口
     * @param type
     */
	public int updateCallMedia(String callid, int type) {
		ECLog4Util.i(TAG, "[ECControllerManager - updateCallMedia] callid: " + callid + ", request: " + type);
		return NativeInterface.updateCallMedia(callid, type);
	}
	
    /**
     * Returns -1 without touching native code once destroy() has cleared the singleton.
     */
    public int setFirewallPolicy(int mPolicy) {
        return sInstance == null ? -1 : NativeInterface.SetFirewallPolicy(mPolicy);
    }
    
	/**
	 * Called from native code through the method name and signature registered in initialize().
	 * Logging is wrapped so that a failure while decoding the message cannot stop the event from
	 * reaching the handler.
	 */
	public Object eventCallBack(int event, String id, byte[] message, int state) {
		if(null != message) {
			ECLog4Util.d(TAG, "[ECCallControllerManager - eventCallBack] event： " + event+" , length : "+message.length+" ,state: "+state);
		}
		try {
			ECLog4Util.d(TAG, "[ECCallControllerManager - eventCallBack] "+" event: " + event + ", id: " + id
                    + ", message: "+ (null != message ? new String(message) : null) +", state: "+state);
		} catch (Exception e) {
		}
		
		return mNativeCallBackHandler.eventCallBack(event,id,message , state);
	}

	public void setNetworkType(int netType, boolean available, boolean isDoSDK) {
		ECLog4Util.i(TAG, "[ECControllerManager - setNetworkType] type: " + netType
                            + ", connected: " + available + ", reconnect: " + isDoSDK);
		NativeInterface.setNetworkType(netType, available, isDoSDK);
	}
	
	/**
	 * Created lazily on first use and then reused for every posted command.
	 */
	protected CallCommandHandler getCallCommandHandler() {
		if(null == callCommandHandler) {
			callCommandHandler = new CallCommandHandlerImpl();
		}
		return callCommandHandler;
	}
	
	protected void postCommand(Runnable action) {
		getCallCommandHandler().postCommand(action);
	}
	
	/**
	 * Empty string before connect() or after destroy().
	 */
	public String getSelfVoip() {
		String result = "";
		if(null != userAgentConfig) {
			result = userAgentConfig.getSid();
		}
		return result;
	}
	
	protected void initialize() {
		// The name and JNI signature must match eventCallBack(int, String, byte[], int) returning
		// Object exactly; changing either breaks every native event delivery.
		NativeInterface.setCallBackParams(this, "eventCallBack", "(ILjava/lang/String;[BI)Ljava/lang/Object;");
		NativeInterface.setAudioContext(mContext);
        NativeInterface.initialize();
		NativeInterface.setTraceFlag(false);
		NativeInterface.setLogLevel(2);
        IMNativeObject.initIMNative();
		NativeInterface.setDtxEnabled(true);
        NativeInterface.setAudioConfig(AudioType.AUDIO_EC.getValue(), true, AudioMode.kEcAecm.getValue());

    }
	
    public NativeCallBackHandler getmNativeCallBackHandler() {
		return mNativeCallBackHandler;
	}

}
