package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class IntPairEvent
  implements ChatServiceStub.ListenerAction
{
  private final int first;
  private final int second;

  /**
   * Holds a pair of ints for onResult; the stub argument is not kept.
   */
  IntPairEvent(EventStub paramEventStub, int paramInt1, int paramInt2)
  {
    this.first = paramInt1;
    this.second = paramInt2;
  }

  @Override
  public final void invoke(IConnectionListener paramIConnectionListener)
    throws RemoteException
  {
    paramIConnectionListener.onResult(this.first, this.second);
  }
}
