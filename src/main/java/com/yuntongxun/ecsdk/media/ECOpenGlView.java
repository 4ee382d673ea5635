/*
 * SurfaceView subclass for remote video. startRender, stopRender and setPeer only record state in
 * fields, and getRenderHandle maps a view to a long.
 */
package com.yuntongxun.ecsdk.media;

import android.content.Context;
import android.util.AttributeSet;
import android.view.SurfaceView;

/**
 * Remote video view. The engine renders into it by its handle, between startRender and
 * stopRender, from the peer given with setPeer.
 */
public class ECOpenGlView extends SurfaceView {

    private boolean rendering;
    private long peer;

    public ECOpenGlView(Context context) {
        super(context);
    }

    public ECOpenGlView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * The handle the engine draws to: the view's identity, or 0 for no view.
     */
    public static long getRenderHandle(SurfaceView view) {
        // identityHashCode returns an int that is widened to long, so a handle can be negative.
        // The handle stays the same for the view's lifetime.
        return view == null ? 0 : System.identityHashCode(view);
    }

    public void startRender() {
        rendering = true;
    }

    public void stopRender() {
        rendering = false;
    }

    public void setPeer(long peer) {
        this.peer = peer;
    }
}
