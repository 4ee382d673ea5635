package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class IntLongEvent
  implements ChatServiceStub.ListenerAction
{
  private final int msgId;
  private final long value;

  /**
   * Holds a message id and a long for onRecordingTimeOut; the stub is not kept.
   */
  IntLongEvent(EventStub paramEventStub, int paramInt, long paramLong)
  {
    this.msgId = paramInt;
    this.value = paramLong;
  }

  @Override
  public final void invoke(IConnectionListener paramIConnectionListener)
    throws RemoteException
  {
    paramIConnectionListener.onRecordingTimeOut(this.msgId, this.value);
  }
}
