package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class AckJoinRequestResultEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;

  /**
   * Holds the result pair for onAckJoinRequestResult; the stub is not kept.
   */
  AckJoinRequestResultEvent(GroupEventStub paramGroupEventStub, int paramInt1, int paramInt2)
  {
    this.first = paramInt1;
    this.second = paramInt2;
  }

  @Override
  public final void dispatch(IGroupListener paramIGroupListener)
    throws RemoteException
  {
    paramIGroupListener.onAckJoinRequestResult(this.first, this.second);
  }
}
