package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

/**
 * Captures two ints for replay to each connection callback; the broadcaster argument is not
 * stored.
 */
public final class IntPairCall
  implements VoipStub.VoipListenerAction
{
  private final int first;
  private final int second;

  IntPairCall(VoipBroadcaster paramVoipBroadcaster, int paramInt1, int paramInt2)
  {
    this.first = paramInt1;
    this.second = paramInt2;
  }

  @Override
  public final void invoke(IConnectionCallback paramIConnectionCallback)
    throws RemoteException
  {
    // Order of the pair is kept as passed to the constructor.
    paramIConnectionCallback.onIntPair(this.first, this.second);
  }
}
