package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class ModifyGroupResultEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;

  /**
   * Holds the result pair for onModifyGroupResult; the stub is not kept.
   */
  ModifyGroupResultEvent(GroupEventStub paramGroupEventStub, int paramInt1, int paramInt2)
  {
    this.first = paramInt1;
    this.second = paramInt2;
  }

  @Override
  public final void dispatch(IGroupListener paramIGroupListener)
    throws RemoteException
  {
    paramIGroupListener.onModifyGroupResult(this.first, this.second);
  }
}
