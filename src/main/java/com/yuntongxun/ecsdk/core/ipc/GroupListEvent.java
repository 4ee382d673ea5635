package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.List;

/**
 * Delivers one onGroupList result to a group listener.
 */
public final class GroupListEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;
  private final List<ECGroup> groups;

  GroupListEvent(GroupEventStub paramGroupEventStub, int first, int second, List<ECGroup> groups)
  {
    this.first = first;
    this.second = second;
    this.groups = groups;
  }

  @Override
  public final void dispatch(IGroupListener paramIGroupListener)
    throws RemoteException
  {
    paramIGroupListener.onGroupList(this.first, this.second, this.groups);
  }
}
