/*
 * Forwards recorder callbacks to the static callbackProxy, tagging each with the serial number
 * currently held by the owning ChatServiceStub. Completion and timeout also end the recording.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.voice.record.LoopController;

public final class RecordingForwarder
  implements LoopController.RecordingCallback
{
  final ChatServiceStub stub;

  RecordingForwarder(ChatServiceStub stub)
  {
    this.stub = stub;
  }

  @Override
  public final void onRecordingComplete()
  {
    try
    {
      // The serial number is read from the stub when the callback fires, not captured at
      // construction.
      ChatServiceStub.callbackProxy.onRecordingComplete(this.stub.serialNumber);
      // finishRecording runs only after the callback returns normally; a RemoteException skips it
      // and is only logged.
      ChatServiceStub.finishRecording(this.stub);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
      SdkLogger.errorWithThrowable(ChatServiceStub.TAG, e, "get RemoteException onRecordingComplete");
    }
  }

  @Override
  public final void onRecordingAmplitude(double amplitude)
  {
    try
    {
      ChatServiceStub.callbackProxy.onRecordingAmplitude(this.stub.serialNumber, amplitude);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
      SdkLogger.errorWithThrowable(ChatServiceStub.TAG, e, "get RemoteException onRecordingAmplitude");
    }
  }

  @Override
  public final void onRecordingTimeOut()
  {
    try
    {
      // The reported length is the constant 60000 ms, that is 60 seconds.
      ChatServiceStub.callbackProxy.onRecordingTimeOut(this.stub.serialNumber, 60000L);
      ChatServiceStub.finishRecording(this.stub);
    }
    catch (RemoteException e)
    {
      e.printStackTrace();
      SdkLogger.errorWithThrowable(ChatServiceStub.TAG, e, "get RemoteException onRecordingTimeOut");
    }
  }
}
