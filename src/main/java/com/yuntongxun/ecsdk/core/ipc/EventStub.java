package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteCallbackList;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.core.logging.SdkLogger;

/**
 * Receives listener events and fans each one out to every listener registered on the current
 * ChatServiceStub instance.
 */
public final class EventStub extends IConnectionListener.ConnectionListenerStub
{
  EventStub()
  {
  }

  // Hands the action to every registered listener; a failing listener does not stop the others.
  private synchronized void broadcast(ChatServiceStub.ListenerAction paramListenerAction)
  {
    RemoteCallbackList localRemoteCallbackList;
    // With no live ChatServiceStub, events are silently dropped.
    if (ChatServiceStub.instance == null)
      localRemoteCallbackList = null;
    else
      localRemoteCallbackList = ChatServiceStub.instance.listeners;
    if (localRemoteCallbackList != null)
    {
      // The count is taken once; listeners registered mid-broadcast are not reached until the next
      // event.
      int i = localRemoteCallbackList.beginBroadcast();
      try
      {
        for (int j = 0; j < i; j++)
        {
          try
          {
            paramListenerAction.invoke((IConnectionListener)localRemoteCallbackList.getBroadcastItem(j));
          }
          catch (RemoteException localRemoteException)
          {
          }
          catch (RuntimeException localRuntimeException)
          {
            SdkLogger.error(ChatServiceStub.TAG, "Caught RuntimeException in broadcast", localRuntimeException);
          }
        }
      }
      finally
      {
        // Must run even on error, or the next beginBroadcast would fail.
        localRemoteCallbackList.finishBroadcast();
      }
    }
  }

  @Override
  public final void onRecordingComplete(int paramInt)
  {
    broadcast(new IntEvent(this, paramInt));
  }

  @Override
  public final void onRecordingAmplitude(int paramInt, double paramDouble)
  {
    broadcast(new IntDoubleEvent(this, paramInt, paramDouble));
  }

  @Override
  public final void onResult(int paramInt1, int paramInt2)
  {
    broadcast(new IntPairEvent(this, paramInt1, paramInt2));
  }

  @Override
  public final void notifyByteProgress(int paramInt1, int paramInt2, int paramInt3)
  {
    // Logs the three values in argument order: message id, total bytes, progress bytes.
    SdkLogger.debug(ChatServiceStub.TAG, "[notifyByteProgress] msgId :" + paramInt1 + " , totalByte:" + paramInt2 + " ,progressByte:" + paramInt3);
    broadcast(new IntTripleEvent(this, paramInt1, paramInt2, paramInt3));
  }

  @Override
  public final void onRecordingTimeOut(int paramInt, long paramLong)
  {
    broadcast(new IntLongEvent(this, paramInt, paramLong));
  }

  @Override
  public final void onMessageStatus(int paramInt1, boolean paramBoolean, int paramInt2, int paramInt3)
  {
    broadcast(new IntBoolPairEvent(this, paramInt1, paramBoolean, paramInt2, paramInt3));
  }

  @Override
  public final void onSecondResult(int paramInt1, int paramInt2)
  {
    broadcast(new IntPairSecondEvent(this, paramInt1, paramInt2));
  }

  @Override
  public final void onThirdResult(int paramInt1, int paramInt2)
  {
    broadcast(new IntPairThirdEvent(this, paramInt1, paramInt2));
  }
}
