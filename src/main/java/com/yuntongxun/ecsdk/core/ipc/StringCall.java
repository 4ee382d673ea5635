package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

/**
 * Holds one string to pass to each connection callback; the broadcaster argument is ignored.
 */
public final class StringCall
  implements VoipStub.VoipListenerAction
{
  private final String value;

  StringCall(VoipBroadcaster paramVoipBroadcaster, String paramString)
  {
    this.value = paramString;
  }

  @Override
  public final void invoke(IConnectionCallback paramIConnectionCallback)
    throws RemoteException
  {
    paramIConnectionCallback.onCallNotify(this.value);
  }
}
