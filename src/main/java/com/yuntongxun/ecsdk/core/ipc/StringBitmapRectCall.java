package com.yuntongxun.ecsdk.core.ipc;

import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.RemoteException;

/**
 * Carries a key, bitmap and rect to each connection callback; the objects are held by reference,
 * not copied.
 */
public final class StringBitmapRectCall
  implements VoipStub.VoipListenerAction
{
  private final Bitmap bitmap;
  private final String key;
  private final Rect rect;

  StringBitmapRectCall(VoipBroadcaster paramVoipBroadcaster, String paramString, Bitmap paramBitmap, Rect paramRect)
  {
    this.key = paramString;
    this.bitmap = paramBitmap;
    this.rect = paramRect;
  }

  @Override
  public final void invoke(IConnectionCallback paramIConnectionCallback)
    throws RemoteException
  {
    // Every callback receives the same bitmap and rect instances.
    paramIConnectionCallback.onBitmap(this.key, this.bitmap, this.rect);
  }
}
