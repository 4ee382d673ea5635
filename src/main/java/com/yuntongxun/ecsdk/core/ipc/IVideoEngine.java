/*
 * Declares the video engine contract. An OpenGL surface is created and drawn per native video sink
 * handle, and camera frames arrive through onFrame with their size and timestamp. setDelegate
 * supplies the IVideoCapture the engine drives.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.RemoteException;

/**
 * Video engine service: OpenGL rendering and camera frames.
 */
public interface IVideoEngine extends IInterface, DeviceService {

    int createOpenGL(long videoSink, int width, int height) throws RemoteException;

    void drawFrame(long videoSink) throws RemoteException;

    void setDelegate(IVideoCapture delegate) throws RemoteException;

    void onFrame(byte[] data, int size, long timeStamp) throws RemoteException;

    abstract class Stub extends Binder implements IVideoEngine {
        @Override
        public IBinder asBinder() {
            return this;
        }
    }
}
