package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import java.util.List;

public final class GroupMemberListEvent
  implements GroupRemoteStub.GroupCall
{
  private final List list;
  private final int reason;
  private final int version;

  /**
   * The list is stored by reference, so changes made to it before dispatch are seen by listeners.
   */
  GroupMemberListEvent(GroupEventStub stub, int version, int reason, List list)
  {
    this.version = version;
    this.reason = reason;
    this.list = list;
  }

  @Override
  public final void dispatch(IGroupListener listener)
    throws RemoteException
  {
    listener.onMemberList(this.version, this.reason, this.list);
  }
}
