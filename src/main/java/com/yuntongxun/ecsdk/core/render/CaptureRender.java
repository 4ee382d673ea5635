/*
 * Draws each frame bitmap into a SurfaceView. drawBitmap locks the canvas, maps the fractional
 * region from update to pixels, draws the source rect there and always posts the canvas back.
 * setView, update, drawBitmap and release share one lock, so a frame never sees half an update or
 * a view that release has just cleared.
 */
package com.yuntongxun.ecsdk.core.render;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.yuntongxun.ecsdk.core.meeting.VoIPCallManagerImpl;

/**
 * Draws the frames of one call into its view: each bitmap goes into the destination rect, scaled
 * by the region set with update.
 */
public class CaptureRender {

    /**
     * Marker of the manager that owns the renders.
     */
    public interface CaptureCallback {
    }

    private final String callId;
    private final VoIPCallManagerImpl manager;
    private SurfaceView view;
    /**
     * The default region, 0,0 to 1,1, covers the whole view.
     */
    private float left = 0f;
    private float top = 0f;
    private float right = 1f;
    private float bottom = 1f;

    public CaptureRender(String callId, VoIPCallManagerImpl manager) {
        this.callId = callId;
        this.manager = manager;
    }

    public final synchronized void setView(SurfaceView view) {
        this.view = view;
    }

    /**
     * The part of the view to draw into, as fractions of its width and height.
     */
    public final synchronized void update(float left, float top, float right, float bottom) {
        this.left = left;
        this.top = top;
        this.right = right;
        this.bottom = bottom;
    }

    public final synchronized void drawBitmap(Bitmap bitmap, Rect rect) {
        if (view == null || bitmap == null) {
            // An unset or released view, or a null frame, is dropped without drawing.
            return;
        }
        SurfaceHolder holder = view.getHolder();
        Canvas canvas = holder.lockCanvas();
        // lockCanvas gives null when the surface is not ready, and the frame is then skipped.
        if (canvas == null) {
            return;
        }
        try {
            int w = canvas.getWidth();
            int h = canvas.getHeight();
            // Fractions become pixels by truncation. On a 640x480 canvas, the region 0.5,0,1,0.5
            // gives the rect 320,0,640,240.
            Rect dest = new Rect((int) (left * w), (int) (top * h), (int) (right * w), (int) (bottom * h));
            // rect selects the part of the bitmap to draw, which is scaled to fit dest.
            canvas.drawBitmap(bitmap, rect, dest, null);
        } finally {
            // Unlocking in finally keeps a failed draw from leaving the surface locked.
            holder.unlockCanvasAndPost(canvas);
        }
    }

    public final synchronized void release() {
        view = null;
    }
}
