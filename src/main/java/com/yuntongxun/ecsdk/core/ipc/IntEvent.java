package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class IntEvent
  implements ChatServiceStub.ListenerAction
{
  private final int msgId;

  /**
   * Holds a single message id for onRecordingComplete.
   */
  IntEvent(EventStub paramEventStub, int paramInt)
  {
    this.msgId = paramInt;
  }

  @Override
  public final void invoke(IConnectionListener paramIConnectionListener)
    throws RemoteException
  {
    paramIConnectionListener.onRecordingComplete(this.msgId);
  }
}
