/*
 * Keeps the serialNumber and errorCode of one onQuitGroupResult call in first and second, ignoring
 * the stub. dispatch passes them to the given listener in that order.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

/**
 * Delivers one onQuitGroupResult result to a group listener.
 */
public final class QuitGroupResultEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;

  QuitGroupResultEvent(GroupEventStub stub, int first, int second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void dispatch(IGroupListener listener)
    throws RemoteException
  {
    listener.onQuitGroupResult(this.first, this.second);
  }
}
