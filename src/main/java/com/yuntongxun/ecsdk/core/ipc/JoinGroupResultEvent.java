/*
 * Captures serialNumber and errorCode for onJoinGroupResult in first and second. The constructor
 * ignores its stub, and dispatch forwards both ints unchanged to whatever listener it is given.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

/**
 * Delivers one onJoinGroupResult result to a group listener.
 */
public final class JoinGroupResultEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;

  JoinGroupResultEvent(GroupEventStub stub, int first, int second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void dispatch(IGroupListener listener)
    throws RemoteException
  {
    listener.onJoinGroupResult(this.first, this.second);
  }
}
