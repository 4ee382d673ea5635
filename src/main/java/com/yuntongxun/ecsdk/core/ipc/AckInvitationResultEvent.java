/*
 * Carries the serial number and error code of one invitation acknowledgement result, and dispatch
 * replays both, in the same order, on a group listener.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

public final class AckInvitationResultEvent
  implements GroupRemoteStub.GroupCall
{
  private final int first;
  private final int second;

  AckInvitationResultEvent(GroupEventStub stub, int first, int second)
  {
    this.first = first;
    this.second = second;
  }

  @Override
  public final void dispatch(IGroupListener listener)
    throws RemoteException
  {
    listener.onAckInvitationResult(this.first, this.second);
  }
}
