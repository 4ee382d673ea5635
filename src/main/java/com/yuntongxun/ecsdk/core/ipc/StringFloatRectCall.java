package com.yuntongxun.ecsdk.core.ipc;

import android.os.RemoteException;

/**
 * Captures a tag and four float edges for replay; the constructor order is left, top, right,
 * bottom.
 */
public final class StringFloatRectCall
  implements VoipStub.VoipListenerAction
{
  private final float bottom;
  private final float left;
  private final float right;
  private final String tag;
  private final float top;

  StringFloatRectCall(VoipBroadcaster paramVoipBroadcaster, String paramString, float paramFloat1, float paramFloat2, float paramFloat3, float paramFloat4)
  {
    this.tag = paramString;
    this.left = paramFloat1;
    this.top = paramFloat2;
    this.right = paramFloat3;
    this.bottom = paramFloat4;
  }

  @Override
  public final void invoke(IConnectionCallback paramIConnectionCallback)
    throws RemoteException
  {
    // Edges are forwarded in the same left, top, right, bottom order they were stored.
    paramIConnectionCallback.onRect(this.tag, this.left, this.top, this.right, this.bottom);
  }
}
