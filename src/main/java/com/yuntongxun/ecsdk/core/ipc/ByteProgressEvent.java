/*
 * Captures one byte-progress notice and replays it to a connection listener through invoke.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class ByteProgressEvent
  implements ChatServiceStub.ListenerAction
{
  private final int msgId;
  private final int progressByte;
  private final int totalByte;

  /**
   * Arguments arrive as message id, total bytes, progress bytes, and are forwarded in that same
   * order.
   */
  ByteProgressEvent(EventStub stub, int msgId, int totalByte, int progressByte)
  {
    this.msgId = msgId;
    this.totalByte = totalByte;
    this.progressByte = progressByte;
  }

  @Override
  public final void invoke(IConnectionListener listener)
    throws RemoteException
  {
    // Total comes before progress, so a 1000-byte transfer at 250 reaches the listener as (id,
    // 1000, 250).
    listener.notifyByteProgress(this.msgId, this.totalByte, this.progressByte);
  }
}
