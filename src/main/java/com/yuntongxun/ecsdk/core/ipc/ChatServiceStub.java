/*
 * Serves chat IPC calls. Message send and id calls go straight to static ChatHandler methods,
 * clients register IConnectionListener callbacks, and native notifications arriving through
 * onNotify become progress, status and result calls on the shared callbackProxy. Voice recording
 * is tracked by serialNumber: startVoiceRecording sets it from the native layer, finishRecording
 * resets it to zero, and isRecording reads it. The constructor publishes itself in the static
 * instance field, which destroy clears after killing the listener list and releasing the recorder.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.AnonymityResult;
import com.yuntongxun.ecsdk.core.ChatHandler;
import com.yuntongxun.ecsdk.core.NativeNotifier;
import com.yuntongxun.ecsdk.core.callback.AppContext;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.voice.record.ByteProgress;
import com.yuntongxun.ecsdk.core.voice.record.LoopController;
import com.yuntongxun.ecsdk.exception.ECRecordException;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

public class ChatServiceStub extends IChatService.Stub implements NativeNotifier.Listener {

	// IPC 远程监听集合
	final RemoteCallbackList<IConnectionListener> listeners = new RemoteCallbackList<IConnectionListener>();
	/**
	 * Wraps this stub and is attached to the loop controller on each startVoiceRecording.
	 */
	private final LoopController.RecordingCallback recordListener = new RecordingForwarder(this);
	protected static ChatServiceStub instance;

	static final String TAG = SdkLogger.getTag(ChatServiceStub.class);
	
	protected ChatHandler recorder;
	/**
	 * When set, this gets the first chance at code-7 notifications in onNotify, and a true return
	 * from it suppresses the onResult callback.
	 */
	protected RecordController controller;
	
	/**
	 * Serial number of the recording in progress: above zero means recording, zero after
	 * finishRecording, minus one after a failed start. Example: if getSerialNumber returns 12 and
	 * the start succeeds, isRecording stays true until finishRecording runs.
	 */
	int serialNumber;

	static final IConnectionListener.ConnectionListenerStub callbackProxy = new EventStub();
	
	public ChatServiceStub() {
		instance = this;	
		recorder = new ChatHandler();
		SdkLogger.debug(TAG, "ChatServiceStub init");
	}

	@Override
	public final String sendMessage(ECMessage message) {
		return ChatHandler.sendMessage(message);
	}

	@Override
	public final String handleMessageId(String msgId) {
		return ChatHandler.handleMessageId(msgId);
	}

	@Override
	public final String handleMessage(boolean flag, ECMessage message) {
		return ChatHandler.handleMessage(flag, message);
	}

	@Override
	public final void registerListener(IConnectionListener listener) {
		listeners.register(listener);
	}
	
	interface ListenerAction {
		void invoke(IConnectionListener listener) throws RemoteException;
	}

	@Override
	public final void unregisterListener(IConnectionListener listener) {
		listeners.unregister(listener);
	}

	
	public interface RecordController {
		/**
		 * 实时命令控制要做的事件
		 */
		public boolean handleCommand(int index, int control);
	}

	
	public final void setController(RecordController controller) {
		this.controller = controller;
	}
	
	public final void destroy() {
		if(listeners != null) {
			listeners.kill();
		}
		if(recorder != null) {
			recorder.release();
		}
		instance = null;
		
		SdkLogger.debug(TAG, "ChatServiceStub destroy");
	}
	
	/**
	 * The recording has ended: the service is idle again.
	 */
	static void finishRecording(ChatServiceStub stub) {
		stub.serialNumber = 0;
	}

	@Override
	public final boolean isRecording() {
		return serialNumber > 0;
	}
	

	/**
	 * Returns true for the five handled codes 25, 20, 28, 7 and 33, even when the remote call
	 * fails, and false for any other ctype. A RemoteException is logged and never rethrown.
	 */
	@Override
	public final boolean onNotify(int ctype, String total, int control, int index) {
		boolean ret = true;
			switch (ctype) {
			case 25: // 字节进度通知
				try {
					// The byte counts come from parsing total with ByteProgress, and index is
					// passed on as the message id.
					ByteProgress progress = ByteProgress.parse(total);
					int totalB = progress.total;
					int progressB = progress.progress;

					SdkLogger.debug(TAG, "[notifyByteProgress] msgId :" + index + " , totalByte:" + totalB + " ,progressByte:" + progressB);
					callbackProxy.notifyByteProgress(index, totalB, progressB);
				} catch (RemoteException e) {
					SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on message send report");
				}
				break;
			case 20: // 上传进度
			case 28: // 非上传进度
				try {
					boolean upload = ctype == 20;
					// A control of 0 or 200 both report as status 200, and any other value passes
					// through unchanged; for example, control 404 gives status 404.
					int status = control == 0 || control == 200 ? 200 : control;
					String[] parts;
					int value;
					// Takes the part after the first colon of total, so "x:37" gives 37. An empty
					// total, or one without a colon, gives 0.
					if (!StringUtils.isEmpty(total) && (parts = total.split(":")).length > 1) {
						value = StringUtils.parseInt(parts[1], 0);
					} else {
						value = 0;
					}
					callbackProxy.onMessageStatus(index, upload, value, status);
					SdkLogger.debug(TAG, "[notifyByteProgress] serialNumber %d: ,status %d , %s , up %b ", index, control, total, upload);
				} catch (RemoteException e) {
					SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on message send report");

				}
				break;

			case 7: // 控制器未处理时转发回调
				try {
					// If there is no controller, or the controller returns false, the command goes
					// through to callbackProxy.onResult.
					if (controller == null || !controller.handleCommand(index, control)) {
						callbackProxy.onResult(index, control);
					} else {
						SdkLogger.debug(TAG, "onController command callback .");
					}
				} catch (RemoteException e) {
					SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on message send report");
				}
				break;

			case 33: // 状态回调
				try {
					callbackProxy.onSecondResult(index, control);
				} catch (RemoteException e) {
					SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on message send report");
				}
				break;
			default:
				ret = false;
				break;
			}
		
		return ret;
	}

	@Override
	public final String startVoiceRecording(String fileName) {
		try {
			// 未设置LoopController时使用SDK默认的
			if(recorder != null) {
				
				// A default LoopController is created and stored in AppContext only when none is
				// set, so later calls reuse it. The recording callback is reattached on every
				// call.
				LoopController control = AppContext.getLoopController();
				if(control == null) {
					control = LoopController.createDefault();
					AppContext.setLoopController(control);
				}
				control.setRecordingCallback(recordListener);
				recorder.setLoopController(control);
			}

			// A second recording is refused while serialNumber is positive, returning error code
			// 170005 without changing serialNumber.
			if(isRecording()) {
				SdkLogger.error(TAG, "SDK is recording now.");
				return AnonymityResult.error(170005);
			}
			
			// The serial number is stored before the start, so isRecording is already true while
			// the recorder starts. After a false start it becomes -1, which isRecording treats as
			// idle.
			serialNumber = NativeInterface.getSerialNumber();
			if(recorder.startRecording(serialNumber, fileName)) {
				return AnonymityResult.success(serialNumber);
			}
			
			serialNumber = -1;
		} catch (ECRecordException e) {
			SdkLogger.errorWithThrowable(TAG, e, "get ECRecordException on startVoiceRecording");
		}
		
		// Reached after a failed start or an ECRecordException; both return error code 170010.
		return AnonymityResult.error(170010);
	}
	

	
	@Override
	public final synchronized void stopVoiceRecording() throws RemoteException {
		// A successful stop sends nothing here. A failed stop, or a call with no active recording,
		// sends onRecordingComplete with the current serialNumber, so a completion callback is
		// still produced.
		boolean result = isRecording();
		if(result) {
			if(recorder.stopRecording()) {
				return;
			}
			
			SdkLogger.info(TAG, "stopVoiceRecording stopResult %b", false);
		}
		
		SdkLogger.info(TAG, "stopVoiceRecording fail ,isRecording %b", result);
		callbackProxy.onRecordingComplete(serialNumber);
	}
}
