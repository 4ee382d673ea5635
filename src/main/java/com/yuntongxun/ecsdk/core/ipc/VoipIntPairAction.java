/*
 * Implements VoipListenerAction for onIntPair: first is delivered as serialNumber and second as
 * errorCode. Both are final, so every callback that invoke reaches gets the same pair.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

/**
 * Captures two ints for replay to each connection callback; the broadcaster argument is not
 * stored.
 */
public final class VoipIntPairAction
  implements VoipStub.VoipListenerAction
{
  private final int first;
  private final int second;

  VoipIntPairAction(VoipBroadcaster broadcaster, int first, int second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void invoke(IConnectionCallback listener)
    throws RemoteException
  {
    // Order of the pair is kept as passed to the constructor.
    listener.onIntPair(this.first, this.second);
  }
}
