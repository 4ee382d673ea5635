package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

/**
 * Captures two strings so the same callback can be replayed on each registered connection
 * callback; the broadcaster argument is not kept.
 */
public final class StringPairCall
  implements VoipStub.VoipListenerAction
{
  private final String first;
  private final String second;

  StringPairCall(VoipBroadcaster paramVoipBroadcaster, String paramString1, String paramString2)
  {
    this.first = paramString1;
    this.second = paramString2;
  }

  @Override
  public final void invoke(IConnectionCallback paramIConnectionCallback)
    throws RemoteException
  {
    // Arguments go through in the order received, first then second.
    paramIConnectionCallback.onStringPairUpdate(this.first, this.second);
  }
}
