package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class AnonymityResultEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;

  /**
   * Holds the result pair for onSetGroupAnonymity; the stub is not kept.
   */
  AnonymityResultEvent(GroupEventStub paramGroupEventStub, int paramInt1, int paramInt2)
  {
    this.first = paramInt1;
    this.second = paramInt2;
  }

  @Override
  public final void dispatch(IGroupListener paramIGroupListener)
    throws RemoteException
  {
    paramIGroupListener.onSetGroupAnonymity(this.first, this.second);
  }
}
