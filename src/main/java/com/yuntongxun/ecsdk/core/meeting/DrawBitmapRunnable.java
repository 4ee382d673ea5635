/*
 * Draws a bitmap into the given rectangle of a CaptureRender when run. All values are fixed at
 * construction.
 */
package com.yuntongxun.ecsdk.core.meeting;

import android.graphics.Bitmap;
import android.graphics.Rect;
import com.yuntongxun.ecsdk.core.render.CaptureRender;

public final class DrawBitmapRunnable implements Runnable {
    final VoIPCallbackImpl callback;
    /**
     * This is the target renderer, and run dereferences it, so it must be non-null.
     */
    private final CaptureRender captureRender;
    private final Bitmap bitmap;
    private final Rect rect;

    DrawBitmapRunnable(VoIPCallbackImpl callBackImpl, CaptureRender captureRender,
                       Bitmap bitmap,
                       Rect rect) {
        this.callback = callBackImpl;
        this.captureRender = captureRender;
        this.bitmap = bitmap;
        this.rect = rect;
    }

    @Override
    public final void run() {
        // The bitmap and rect are passed through unchanged; checking them is left to
        // CaptureRender.drawBitmap.
        captureRender.drawBitmap(bitmap, rect);
    }
}
