package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroupMember;

public final class GroupMemberEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final ECGroupMember member;
  private final int second;

  /**
   * Keeps two ints and a member reference for onMemberDetail; the member is not copied.
   */
  GroupMemberEvent(GroupEventStub paramGroupEventStub, int paramInt1, int paramInt2, ECGroupMember paramECGroupMember)
  {
    this.first = paramInt1;
    this.second = paramInt2;
    this.member = paramECGroupMember;
  }

  @Override
  public final void dispatch(IGroupListener paramIGroupListener)
    throws RemoteException
  {
    paramIGroupListener.onMemberDetail(this.first, this.second, this.member);
  }
}
