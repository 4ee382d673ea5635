/*
 * Holds the four arguments of one onMessageStatus call and replays them through invoke. isLarger
 * lands in the upload parameter, size in value and seq in status, whatever the field names
 * suggest.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class MessageStatusEvent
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
  MessageStatusEvent(EventStub stub, int msgId, boolean isLarger, int size, int seq)
  {
    this.msgId = msgId;
    this.isLarger = isLarger;
    this.size = size;
    this.seq = seq;
  }

  @Override
  public final void invoke(IConnectionListener listener)
    throws RemoteException
  {
    listener.onMessageStatus(this.msgId, this.isLarger, this.size, this.seq);
  }
}
