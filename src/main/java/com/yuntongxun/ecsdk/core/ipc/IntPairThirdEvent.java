package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class IntPairThirdEvent
  implements ChatServiceStub.ListenerAction
{
  private final int first;
  private final int second;

  /**
   * Holds a pair of ints for onThirdResult; the stub argument is not kept.
   */
  IntPairThirdEvent(EventStub paramEventStub, int paramInt1, int paramInt2)
  {
    this.first = paramInt1;
    this.second = paramInt2;
  }

  @Override
  public final void invoke(IConnectionListener paramIConnectionListener)
    throws RemoteException
  {
    paramIConnectionListener.onThirdResult(this.first, this.second);
  }
}
