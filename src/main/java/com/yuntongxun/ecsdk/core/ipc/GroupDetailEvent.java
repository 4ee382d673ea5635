/*
 * Holds the arguments of one onGroupDetail call and replays them through dispatch, so the call can
 * be made later on any IGroupListener.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;

/**
 * Delivers one onGroupDetail result to a group listener.
 */
public final class GroupDetailEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;
  private final ECGroup group;

  GroupDetailEvent(GroupEventStub stub, int first, int second, ECGroup group)
  {
    this.first = first;
    this.second = second;
    this.group = group;
  }

  @Override
  public final void dispatch(IGroupListener listener)
    throws RemoteException
  {
    // first and second pass through unchanged and in the same order.
    listener.onGroupDetail(this.first, this.second, this.group);
  }
}
