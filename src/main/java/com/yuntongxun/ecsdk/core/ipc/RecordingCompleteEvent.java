/*
 * Replays onRecordingComplete through invoke, passing the stored msgId as serialNumber. With one
 * final field, an instance can be handed to any number of listeners.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class RecordingCompleteEvent
  implements ChatServiceStub.ListenerAction
{
  private final int msgId;

  /**
   * Holds a single message id for onRecordingComplete.
   */
  RecordingCompleteEvent(EventStub stub, int msgId)
  {
    this.msgId = msgId;
  }

  @Override
  public final void invoke(IConnectionListener listener)
    throws RemoteException
  {
    listener.onRecordingComplete(this.msgId);
  }
}
