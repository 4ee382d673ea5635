/*
 * Bridges a video engine over IPC. Native OpenGL creation and frame drawing are called directly,
 * and camera frames passed to onFrame go to the VideoCaptureAndroid set by setCaptureDevice. The
 * static capture methods forward through a shared VideoCaptureStub to the IVideoCapture given to
 * setDelegate on the most recently constructed instance. So they need a constructed instance with
 * a delegate set first.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.media.AndroidVideoCaptureDevice;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;

import java.util.List;

import org.webrtc.videoengine.ViEAndroidGLES20;
import org.webrtc.videoengine.VideoCaptureAndroid;

public class VideoEngineStub extends IVideoEngine.Stub {
	
	private static final String TAG = SdkLogger.getTag(VideoEngineStub.class);
	
	/**
	 * A single VideoCaptureStub is shared by every static call. It reads instance.delegate on each
	 * call, so replacing the delegate or constructing a new instance takes effect at once.
	 */
	private static final IVideoCapture stubInstance;
	static {
		stubInstance = new VideoCaptureStub();
	}

	protected static VideoEngineStub instance;
	IVideoCapture delegate;

	private VideoCaptureAndroid captureDevice;
	
	public VideoEngineStub() {
		instance = this;
	}

	// 以下静态方法转发给已设置的委托
	public static int getCaptureState() throws RemoteException {
		return stubInstance.getCaptureState();
	}
	

	public static int startCapture(int ofWidth, int ofHeight, int orientation) throws RemoteException {
		return stubInstance.startCapture(ofWidth, ofHeight, orientation);
	}

	public static void stopCapture(int code) throws RemoteException {
		stubInstance.stopCapture(code);
	}

	public static boolean startCaptureDevice(int index, long nativeCapturer, String uniqueId, List<AndroidVideoCaptureDevice> info) throws RemoteException {
		return stubInstance.startCaptureDevice(index, nativeCapturer, uniqueId, info);
	}

	public static void releaseCapture() throws RemoteException {
		stubInstance.releaseCapture();
	}
	@Override
	public final int createOpenGL(long videoSink, int width, int height) {
		return ViEAndroidGLES20.CreateOpenGLNative(videoSink, width, height);
	}

	@Override
	public final void drawFrame(long videoSink) {
		ViEAndroidGLES20.DrawNative(videoSink);
	}

	@Override
	public final void setDelegate(IVideoCapture delegate) {
		this.delegate = delegate;
	}

	public final void setCaptureDevice(VideoCaptureAndroid captureDevice) {
		this.captureDevice = captureDevice;
	}
	
	@Override
	public final void onFrame(byte[] data, int size, long ts) {
		// Frames that arrive before a capture device is set are dropped.
		if(captureDevice != null) {
			captureDevice.onCameraFrame(data, size, ts);
		}
	}
}
