package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class IntPairSecondEvent
  implements ChatServiceStub.ListenerAction
{
  private final int first;
  private final int second;

  /**
   * Holds a pair of ints for onSecondResult; the stub argument is not kept.
   */
  IntPairSecondEvent(EventStub paramEventStub, int paramInt1, int paramInt2)
  {
    this.first = paramInt1;
    this.second = paramInt2;
  }

  @Override
  public final void invoke(IConnectionListener paramIConnectionListener)
    throws RemoteException
  {
    paramIConnectionListener.onSecondResult(this.first, this.second);
  }
}
