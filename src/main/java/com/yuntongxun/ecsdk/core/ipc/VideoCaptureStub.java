/*
 * Implements IVideoCapture by forwarding each call unchanged to the delegate held by
 * VideoEngineStub.instance, looked up at call time. It therefore works only after a
 * VideoEngineStub has been constructed and given a delegate through setDelegate. Results and
 * RemoteExceptions come straight back from that delegate.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.media.AndroidVideoCaptureDevice;

import java.util.List;

public final class VideoCaptureStub extends IVideoCapture.Stub {

	VideoCaptureStub() {}

	@Override
	public final int getCaptureState() throws RemoteException {
		return VideoEngineStub.instance.delegate.getCaptureState();
	}

	@Override
	public final int startCapture(int ofWidth, int ofHeight, int orientation) throws RemoteException {
		return VideoEngineStub.instance.delegate.startCapture(ofWidth, ofHeight, orientation);
	}

	@Override
	public final void stopCapture(int index) throws RemoteException {
		VideoEngineStub.instance.delegate.stopCapture(index);
	}

	@Override
	public final boolean startCaptureDevice(int index, long nativeCapturer, String uniqueId,  List<AndroidVideoCaptureDevice> info)throws RemoteException {
		return VideoEngineStub.instance.delegate.startCaptureDevice(index, nativeCapturer, uniqueId, info);
	}

	@Override
	public final void releaseCapture() throws RemoteException {
		VideoEngineStub.instance.delegate.releaseCapture();
	}
}
