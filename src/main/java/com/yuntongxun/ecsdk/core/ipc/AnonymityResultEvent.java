/*
 * Carries the serial number and error code of one anonymity-setting result, and dispatch replays
 * both, in order, through the listener's onSetGroupAnonymity callback.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class AnonymityResultEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;

  AnonymityResultEvent(GroupEventStub stub, int first, int second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void dispatch(IGroupListener listener)
    throws RemoteException
  {
    listener.onSetGroupAnonymity(this.first, this.second);
  }
}
