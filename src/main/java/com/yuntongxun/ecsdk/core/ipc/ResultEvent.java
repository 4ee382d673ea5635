/*
 * Implements ListenerAction for onResult: first is passed as serialNumber and second as errorCode,
 * in the order the constructor received them.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class ResultEvent
  implements ChatServiceStub.ListenerAction
{
  private final int first;
  private final int second;

  /**
   * Holds a pair of ints for onResult; the stub argument is not kept.
   */
  ResultEvent(EventStub stub, int first, int second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void invoke(IConnectionListener listener)
    throws RemoteException
  {
    listener.onResult(this.first, this.second);
  }
}
