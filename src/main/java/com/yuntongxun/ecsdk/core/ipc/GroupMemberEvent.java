/*
 * Carries one member-detail result (serial number, error code and member) and replays it through
 * onMemberDetail; the constructor takes the member last, matching the listener's argument order.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroupMember;

public final class GroupMemberEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final ECGroupMember member;
  private final int second;

  GroupMemberEvent(GroupEventStub stub, int first, int second, ECGroupMember member)
  {
    this.first = first;
    this.second = second;
    this.member = member;
  }

  @Override
  public final void dispatch(IGroupListener listener)
    throws RemoteException
  {
    listener.onMemberDetail(this.first, this.second, this.member);
  }
}
