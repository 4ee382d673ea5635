package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class GroupIntPairStringEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;
  private final String text;

  /**
   * Keeps two ints and a text for onResultText; the stub argument is not stored.
   */
  GroupIntPairStringEvent(GroupEventStub paramGroupEventStub, int paramInt1, int paramInt2, String paramString)
  {
    this.first = paramInt1;
    this.second = paramInt2;
    this.text = paramString;
  }

  @Override
  public final void dispatch(IGroupListener paramIGroupListener)
    throws RemoteException
  {
    paramIGroupListener.onResultText(this.first, this.second, this.text);
  }
}
