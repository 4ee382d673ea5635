/*
 * Replays one onRecordingAmplitude call through invoke. msgId goes as serialNumber and value as
 * the amplitude double, both fixed at construction, so every listener gets the same reading.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class RecordingAmplitudeEvent
  implements ChatServiceStub.ListenerAction
{
  private final int msgId;
  private final double value;

  /**
   * Holds a message id and an amplitude for onRecordingAmplitude; the stub is not kept.
   */
  RecordingAmplitudeEvent(EventStub stub, int msgId, double value)
  {
    this.msgId = msgId;
    this.value = value;
  }

  @Override
  public final void invoke(IConnectionListener listener)
    throws RemoteException
  {
    listener.onRecordingAmplitude(this.msgId, this.value);
  }
}
