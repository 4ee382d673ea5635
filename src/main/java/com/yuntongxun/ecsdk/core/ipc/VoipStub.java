/*
 * Serves VoIP IPC calls and relays call events back to clients. Make, accept, release and reject
 * go to the VoIPCallController given to setCallControllers, while media switching and DTMF go to
 * static VoipCallHelper methods. Events from the controller callbacks or the static notify methods
 * pass through the shared static listenerProxy, a VoipBroadcaster. It replays them on the
 * callbacks registered here, which it finds through the static instance set by the constructor and
 * cleared by destroy.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.app.PendingIntent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECVoIPCallManager;
import com.yuntongxun.ecsdk.VideoRatio;
import com.yuntongxun.ecsdk.core.AnonymityResult;
import com.yuntongxun.ecsdk.core.callback.AppContext;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.meeting.VoIPCallController;
import com.yuntongxun.ecsdk.core.meeting.VoipCallHelper;
import com.yuntongxun.ecsdk.core.setup.CallEvents;
import com.yuntongxun.ecsdk.core.setup.InnerCallBackEntity;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import org.webrtc.videoengine.ViESurfaceRenderer;

public class VoipStub extends VoIPService.VoIPServiceStub implements VoIPCallController.CallEventListener {

	// IPC 远程监听集合
	final RemoteCallbackList<IConnectionCallback> listeners = new RemoteCallbackList<IConnectionCallback>();
	
	protected static VoipStub instance;
	/**
	 * This must be set through setCallControllers before makeCall, acceptCall, releaseCall,
	 * rejectCall or isCallActive, since those call it without a null check.
	 */
	protected VoIPCallController controller;
	private VoipCallHelper callHelper;
	
	// 回调代理
	private final static IConnectionCallback listenerProxy = new VoipBroadcaster();


	static final String TAG = SdkLogger.getTag(VoipStub.class);
	
	public VoipStub() {
		instance = this;
	}

	public final void setCallControllers(VoIPCallController controller, VoipCallHelper helper) {
		this.controller = controller;
		this.callHelper = helper;
	}
	
	
	
	@Override
	public final void registerCallback(IConnectionCallback listener) {
		listeners.register(listener);
	}
	
	/************************** 回调接口内容 *********************************************/
	
	// 抽象IPC接口定义
	interface VoipListenerAction {
		/**
		 * Each implementation replays its captured arguments as one call on the given listener,
		 * and VoipBroadcaster invokes it once per registered listener.
		 */
		void invoke(IConnectionCallback listener) throws RemoteException;
	}
	

	@Override
	public final void onDtmfReceived(String callId, char dtmf) {
		// A RemoteException from the proxy is printed and swallowed, the same as in every relay
		// method in this class.
		try {
			listenerProxy.onCharPair(callId, dtmf);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onMediaTypeSwitchRequest(String from, String event) {
		try {
			listenerProxy.onStringPair(from, event);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void onMediaTypeSwitched(String from, String to) {
		try {
			listenerProxy.onStringPairUpdate(from, to);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public static void notifyString(String callId) {
		try {
			listenerProxy.onCallNotify(callId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public static void notifyHangup() {
		try {
			listenerProxy.onHangup();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public static void notifyAnswer() {
		try {
			listenerProxy.onAnswer();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public static void notifyReject() {
		try {
			listenerProxy.onReject();
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onRatioChanged(VideoRatio ratio) {
		try {
			listenerProxy.onVideoRatio(ratio);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void notifyLong(long value) {
		try {
			listenerProxy.onLongValue(value);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	@Override
	public final void unregisterCallback(IConnectionCallback listener) {
		listeners.unregister(listener);
	}
	
	public static void notifyRect(String callId, float left, float top, float right, float bottom) {
		try {
			listenerProxy.onRect(callId, left, top, right, bottom);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}

	public static void notifyBitmap(String callId, Bitmap bitmap, Rect extInfo) {
		try {
			listenerProxy.onBitmap(callId, bitmap, extInfo);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	public static void notifyStringTwo(String callId) {
		try {
			listenerProxy.onCallUpdate(callId);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onNotifyRemote(int reason, int rate) {
		try {
			listenerProxy.onIntPair(reason, rate);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public final void onCallEvent(CallEvents event) {
		try {
			listenerProxy.onCallEvents(event);
		} catch (RemoteException e) {
			e.printStackTrace();
		}
	}
	
	/************************* CALLBACK ACTION *******************************************************************/

	@Override
	public final String makeCallBack(InnerCallBackEntity params) {
		String callId;
		// A null entity, or one with an empty called number, is not passed on; error code 170012
		// is returned instead.
		if(params != null && !StringUtils.isEmpty(params.getCalled())) {
			callId = VoIPCallController.makeCallBack(params);
		} else {
			SdkLogger.error(TAG, "call params error callBackEntity " + params);
			callId = AnonymityResult.error(170012);
		}
		return callId;
	}

	@Override
	public final String makeCall(String type, String called) {
		// An empty type or called throws IllegalArgumentException. The type must also be the exact
		// name of a CallType constant, because valueOf throws IllegalArgumentException for
		// anything else.
		if(StringUtils.isEmpty(type) || StringUtils.isEmpty(called)) {
			throw new IllegalArgumentException("call params error callType " + type + " called " + called);
		}
		
		return controller.makeCall(ECVoIPCallManager.CallType.valueOf(type), called);
	}
	
	
	@Override
	public final void acceptCall(String callId) {
		controller.acceptCall(callId);
	}

	@Override
	public final void releaseCall(String callId) {
		controller.releaseCall(callId);
	}

	@Override
	public final void rejectCall(String callId, int reason) {
		controller.rejectCall(callId, reason);
	}

	@Override
	public final void setSwitchMediaType(String callId, String switchType) {
		// switchType must exactly match a SwitchMediaTypeAction constant name, or valueOf throws
		// IllegalArgumentException.
		VoipCallHelper.responseSwitchCallMediaType(callId, ECVoIPCallManager.SwitchMediaTypeAction.valueOf(switchType));
	}

	@Override
	public final void setIncomingIntent(PendingIntent workIntent) {
		SdkLogger.debug(TAG, "set IncomingCall Intent");
		AppContext.setPendingIntent(workIntent);
	}
	

	@Override
	public final void switchCallMediaType(String callId, String callType) {
		// callType must exactly match a CallType constant name, or valueOf throws
		// IllegalArgumentException.
		VoipCallHelper.requestSwitchCallMediaType(callId, ECVoIPCallManager.CallType.valueOf(callType));
	}
	

	@Override
	public final void sendDTMF(String callId, char option) {
		VoipCallHelper.sendDtmf(callId, option);
	}

	@Override
	public final void changeDestRect(String callId, Rect dest) {
		// Does nothing when dest is null or when no renderer is registered for callId.
		if(dest != null) {
			ViESurfaceRenderer renderer = AppContext.getRenderer(callId);
			if(renderer != null) {
				renderer.changeDestRect(dest);
			}
		}
	}
	
	
	public final void destroy() {
		// kill unregisters all callbacks and makes later registrations fail. Clearing instance
		// afterwards makes VoipBroadcaster drop any further events.
		if(listeners != null) {
			listeners.kill();
		}
		if(controller != null) {
			controller.reset();
		}
		
		instance = null;
	}

	public final boolean isCallActive() {
		return controller.isCallRunning();
	}
	
	
	
}
