/*
 * Implements VoipListenerAction for onRect, passing tag as the callId argument; the broadcaster
 * argument is not stored. The fields are declared alphabetically but assigned and read by name, so
 * their declaration order has no effect on the order onRect receives.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

/**
 * Captures a tag and four float edges for replay; the constructor order is left, top, right,
 * bottom.
 */
public final class VoipRectAction
  implements VoipStub.VoipListenerAction
{
  private final float bottom;
  private final float left;
  private final float right;
  private final String tag;
  private final float top;

  VoipRectAction(VoipBroadcaster broadcaster, String tag, float left, float top, float right, float bottom)
  {
    this.tag = tag;
    this.left = left;
    this.top = top;
    this.right = right;
    this.bottom = bottom;
  }

  @Override
  public final void invoke(IConnectionCallback listener)
    throws RemoteException
  {
    // Edges are forwarded in the same left, top, right, bottom order they were stored.
    listener.onRect(this.tag, this.left, this.top, this.right, this.bottom);
  }
}
