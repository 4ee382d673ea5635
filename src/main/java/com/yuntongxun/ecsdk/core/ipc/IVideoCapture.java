/*
 * Declares the camera capture contract that IVideoEngine.setDelegate receives. Through it the
 * engine reads the capture state, starts and stops capture by index, and binds a device to a
 * native capturer handle passed as a long. It then releases the camera when done.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.media.AndroidVideoCaptureDevice;

import java.util.List;

/**
 * Camera capture for the video engine.
 */
public interface IVideoCapture extends IInterface {

    int getCaptureState() throws RemoteException;

    int startCapture(int width, int height, int orientation) throws RemoteException;

    void stopCapture(int index) throws RemoteException;

    boolean startCaptureDevice(int index, long nativeCapturer, String uniqueId, List<AndroidVideoCaptureDevice> info) throws RemoteException;

    void releaseCapture() throws RemoteException;

    abstract class Stub extends Binder implements IVideoCapture {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
