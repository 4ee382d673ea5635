package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class IntTripleEvent
  implements ChatServiceStub.ListenerAction
{
  private final int msgId;
  private final int progressByte;
  private final int totalByte;

  /**
   * Arguments arrive as message id, total bytes, progress bytes, and are forwarded in that same
   * order.
   */
  IntTripleEvent(EventStub paramEventStub, int paramInt1, int paramInt2, int paramInt3)
  {
    this.msgId = paramInt1;
    this.totalByte = paramInt2;
    this.progressByte = paramInt3;
  }

  @Override
  public final void invoke(IConnectionListener paramIConnectionListener)
    throws RemoteException
  {
    paramIConnectionListener.notifyByteProgress(this.msgId, this.totalByte, this.progressByte);
  }
}
