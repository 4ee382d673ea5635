/*
 * Implements VoipListenerAction for onCallNotify, passing the stored value as the callId argument.
 * Its one final field lets the same instance go to any number of callbacks.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

/**
 * Holds one string to pass to each connection callback; the broadcaster argument is ignored.
 */
public final class VoipCallNotifyAction
  implements VoipStub.VoipListenerAction
{
  private final String value;

  VoipCallNotifyAction(VoipBroadcaster broadcaster, String value)
  {
    this.value = value;
  }

  @Override
  public final void invoke(IConnectionCallback listener)
    throws RemoteException
  {
    listener.onCallNotify(this.value);
  }
}
