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
  GroupMemberListEvent(GroupEventStub paramGroupEventStub, int paramInt1, int paramInt2, List paramList)
  {
    this.version = paramInt1;
    this.reason = paramInt2;
    this.list = paramList;
  }

  @Override
  public final void dispatch(IGroupListener paramIGroupListener)
    throws RemoteException
  {
    paramIGroupListener.onMemberList(this.version, this.reason, this.list);
  }
}
