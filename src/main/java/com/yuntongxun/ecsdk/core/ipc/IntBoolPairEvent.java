package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class IntBoolPairEvent
  implements ChatServiceStub.ListenerAction
{
  private final boolean isLarger;
  private final int msgId;
  private final int seq;
  private final int size;

  /**
   * Stores the int, boolean and two ints in argument order; the field names do not change the
   * order passed on.
   */
  IntBoolPairEvent(EventStub paramEventStub, int paramInt1, boolean paramBoolean, int paramInt2, int paramInt3)
  {
    this.msgId = paramInt1;
    this.isLarger = paramBoolean;
    this.size = paramInt2;
    this.seq = paramInt3;
  }

  @Override
  public final void invoke(IConnectionListener paramIConnectionListener)
    throws RemoteException
  {
    paramIConnectionListener.onMessageStatus(this.msgId, this.isLarger, this.size, this.seq);
  }
}
