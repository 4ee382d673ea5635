/*
 * Carries the serial number and error code of one member-card result, and dispatch replays both,
 * in the same order, on a group listener.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class MemberCardResultEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;

  MemberCardResultEvent(GroupEventStub stub, int first, int second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void dispatch(IGroupListener listener)
    throws RemoteException
  {
    listener.onMemberCardResult(this.first, this.second);
  }
}
