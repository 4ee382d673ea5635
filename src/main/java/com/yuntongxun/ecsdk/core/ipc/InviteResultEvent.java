package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

/**
 * Delivers one onInviteResult result to a group listener.
 */
public final class InviteResultEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;

  InviteResultEvent(GroupEventStub paramGroupEventStub, int first, int second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void dispatch(IGroupListener paramIGroupListener)
    throws RemoteException
  {
    paramIGroupListener.onInviteResult(this.first, this.second);
  }
}
