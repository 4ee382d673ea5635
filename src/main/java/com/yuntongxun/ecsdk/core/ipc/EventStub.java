/*
 * Receives connection-level callbacks and fans each one out to every listener registered on the
 * current ChatServiceStub. These cover recording progress, results, byte progress and message
 * status. Each callback wraps its arguments in a small event object, and broadcast walks the
 * listener list, calling that event's invoke on each listener in turn.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;

public final class EventStub extends IConnectionListener.ConnectionListenerStub
{
  EventStub()
  {
  }

  // Hands the action to every registered listener; a failing listener does not stop the others.
  private synchronized void broadcast(ChatServiceStub.ListenerAction action)
  {
    // The listener list is read through the static instance on each call, so when no
    // ChatServiceStub exists the event is dropped without error.
    RemoteCallbackList listeners;
    if (ChatServiceStub.instance == null)
      listeners = null;
    else
      listeners = ChatServiceStub.instance.listeners;
    if (listeners != null)
    {
      // beginBroadcast and finishBroadcast must pair, and only one broadcast may run at a time on
      // a RemoteCallbackList; the synchronized modifier enforces this within this stub.
      int count = listeners.beginBroadcast();
      try
      {
        for (int i = 0; i < count; i++)
        {
          try
          {
            // A RemoteException is dropped without logging, and only a RuntimeException is logged.
            action.invoke((IConnectionListener)listeners.getBroadcastItem(i));
          }
          catch (RemoteException e)
          {
          }
          catch (RuntimeException e)
          {
            SdkLogger.error(ChatServiceStub.TAG, "Caught RuntimeException in broadcast", e);
          }
        }
      }
      finally
      {
        // This runs in finally, so the list is released even if a listener throws something other
        // than the two caught types, such as an Error.
        listeners.finishBroadcast();
      }
    }
  }

  @Override
  public final void onRecordingComplete(int serialNumber)
  {
    broadcast(new RecordingCompleteEvent(this, serialNumber));
  }

  @Override
  public final void onRecordingAmplitude(int serialNumber, double amplitude)
  {
    broadcast(new RecordingAmplitudeEvent(this, serialNumber, amplitude));
  }

  @Override
  public final void onResult(int serialNumber, int errorCode)
  {
    broadcast(new ResultEvent(this, serialNumber, errorCode));
  }

  @Override
  public final void notifyByteProgress(int msgId, int totalByte, int progressByte)
  {
    // The log line is written before broadcasting, so it appears even when no ChatServiceStub
    // instance exists.
    SdkLogger.debug(ChatServiceStub.TAG, "[notifyByteProgress] msgId :" + msgId + " , totalByte:" + totalByte + " ,progressByte:" + progressByte);
    broadcast(new ByteProgressEvent(this, msgId, totalByte, progressByte));
  }

  @Override
  public final void onRecordingTimeOut(int serialNumber, long millis)
  {
    broadcast(new RecordingTimeOutEvent(this, serialNumber, millis));
  }

  @Override
  public final void onMessageStatus(int msgId, boolean upload, int value, int status)
  {
    broadcast(new MessageStatusEvent(this, msgId, upload, value, status));
  }

  @Override
  public final void onSecondResult(int serialNumber, int status)
  {
    broadcast(new SecondResultEvent(this, serialNumber, status));
  }

  @Override
  public final void onThirdResult(int serialNumber, int status)
  {
    broadcast(new ThirdResultEvent(this, serialNumber, status));
  }
}
