/*
 * Carries one member-list result (serial number, error code and list) and replays it through
 * onMemberList; the same list reference is passed to every listener in a broadcast.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import java.util.List;

public final class GroupMemberListEvent
  implements GroupRemoteStub.GroupCall
{
  private final List list;
  private final int errorCode;
  private final int serialNumber;

  GroupMemberListEvent(GroupEventStub stub, int serialNumber, int errorCode, List list)
  {
    this.serialNumber = serialNumber;
    this.errorCode = errorCode;
    this.list = list;
  }

  @Override
  public final void dispatch(IGroupListener listener)
    throws RemoteException
  {
    listener.onMemberList(this.serialNumber, this.errorCode, this.list);
  }
}
