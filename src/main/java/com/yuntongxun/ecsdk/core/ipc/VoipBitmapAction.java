/*
 * Implements VoipListenerAction for onBitmap. The constructor keeps key, bitmap and rect and drops
 * the broadcaster, and invoke forwards them in the order key, bitmap, rect.
 */
package com.yuntongxun.ecsdk.core.ipc;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;

/**
 * Carries a key, bitmap and rect to each connection callback; the objects are held by reference,
 * not copied.
 */
public final class VoipBitmapAction
  implements VoipStub.VoipListenerAction
{
  private final Bitmap bitmap;
  private final String key;
  private final Rect rect;

  /**
   * key is passed as the callId argument of onBitmap.
   */
  VoipBitmapAction(VoipBroadcaster broadcaster, String key, Bitmap bitmap, Rect rect)
  {
    this.key = key;
    this.bitmap = bitmap;
    this.rect = rect;
  }

  @Override
  public final void invoke(IConnectionCallback listener)
    throws RemoteException
  {
    // Every callback receives the same bitmap and rect instances.
    listener.onBitmap(this.key, this.bitmap, this.rect);
  }
}
