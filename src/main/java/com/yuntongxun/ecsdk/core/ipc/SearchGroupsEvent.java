/*
 * Stores the serial number, error code and matched groups of one onSearchGroups call; the stub is
 * not kept. dispatch forwards the same List instance it was given, so the listener and the creator
 * share it.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.im.ECGroup;

import java.util.List;

/**
 * Delivers one onSearchGroups result to a group listener.
 */
public final class SearchGroupsEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;
  private final List<ECGroup> groups;

  SearchGroupsEvent(GroupEventStub stub, int first, int second, List<ECGroup> groups)
  {
    this.first = first;
    this.second = second;
    this.groups = groups;
  }

  @Override
  public final void dispatch(IGroupListener listener)
    throws RemoteException
  {
    listener.onSearchGroups(this.first, this.second, this.groups);
  }
}
