/*
 * Stores one onInviteResult call's ints, first as serialNumber and second as errorCode. The stub
 * argument is dropped, and the final fields give every dispatch the same values.
 */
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

  InviteResultEvent(GroupEventStub stub, int first, int second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void dispatch(IGroupListener listener)
    throws RemoteException
  {
    listener.onInviteResult(this.first, this.second);
  }
}
