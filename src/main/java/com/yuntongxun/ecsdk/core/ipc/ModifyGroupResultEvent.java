/*
 * Carries the serial number and error code of one modify-group result, and dispatch replays both,
 * in the same order, on a group listener.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class ModifyGroupResultEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;

  ModifyGroupResultEvent(GroupEventStub stub, int first, int second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void dispatch(IGroupListener listener)
    throws RemoteException
  {
    listener.onModifyGroupResult(this.first, this.second);
  }
}
