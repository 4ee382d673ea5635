/*
 * Implements ListenerAction for onSecondResult: first goes as serialNumber and second as status,
 * not as an error code as in ResultEvent.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class SecondResultEvent
  implements ChatServiceStub.ListenerAction
{
  private final int first;
  private final int second;

  /**
   * Holds a pair of ints for onSecondResult; the stub argument is not kept.
   */
  SecondResultEvent(EventStub stub, int first, int second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void invoke(IConnectionListener listener)
    throws RemoteException
  {
    listener.onSecondResult(this.first, this.second);
  }
}
