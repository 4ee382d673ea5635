/*
 * Stores two final strings and, on each invoke, passes the same pair to onStringPairUpdate, so
 * every listener it runs on receives identical values.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

/**
 * Captures two strings so the same callback can be replayed on each registered connection
 * callback; the broadcaster argument is not kept.
 */
public final class VoipStringPairUpdateAction
  implements VoipStub.VoipListenerAction
{
  private final String first;
  private final String second;

  VoipStringPairUpdateAction(VoipBroadcaster broadcaster, String first, String second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void invoke(IConnectionCallback listener)
    throws RemoteException
  {
    // Arguments go through in the order received, first then second.
    listener.onStringPairUpdate(this.first, this.second);
  }
}
