package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class IntDoubleEvent
  implements ChatServiceStub.ListenerAction
{
  private final int msgId;
  private final double value;

  /**
   * Holds a message id and an amplitude for onRecordingAmplitude; the stub is not kept.
   */
  IntDoubleEvent(EventStub paramEventStub, int paramInt, double paramDouble)
  {
    this.msgId = paramInt;
    this.value = paramDouble;
  }

  @Override
  public final void invoke(IConnectionListener paramIConnectionListener)
    throws RemoteException
  {
    paramIConnectionListener.onRecordingAmplitude(this.msgId, this.value);
  }
}
