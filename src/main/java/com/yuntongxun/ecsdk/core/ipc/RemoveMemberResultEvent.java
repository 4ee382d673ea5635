/*
 * Carries the serial number and error code of one remove-member result, and dispatch replays both,
 * in the same order, on a group listener.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class RemoveMemberResultEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;

  RemoveMemberResultEvent(GroupEventStub stub, int first, int second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void dispatch(IGroupListener listener)
    throws RemoteException
  {
    listener.onRemoveMemberResult(this.first, this.second);
  }
}
