/*
 * Replays onRecordingTimeOut through invoke: msgId becomes serialNumber and the stored long
 * becomes the millis argument. Both are fixed when the event is built.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class RecordingTimeOutEvent
  implements ChatServiceStub.ListenerAction
{
  private final int msgId;
  private final long value;

  /**
   * Holds a message id and a long for onRecordingTimeOut; the stub is not kept.
   */
  RecordingTimeOutEvent(EventStub stub, int msgId, long value)
  {
    this.msgId = msgId;
    this.value = value;
  }

  @Override
  public final void invoke(IConnectionListener listener)
    throws RemoteException
  {
    listener.onRecordingTimeOut(this.msgId, this.value);
  }
}
