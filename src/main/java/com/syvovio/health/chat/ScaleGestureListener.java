/*
 * Adapts Android's ScaleGestureDetector callbacks to the listener of a
 * VersionedGestureDetector.FroyoDetector, forwarding each scale step's factor and focus point.
 */
package com.syvovio.health.chat;

import android.view.ScaleGestureDetector;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * @summary 缩放
 **/
public final class ScaleGestureListener implements ScaleGestureDetector.OnScaleGestureListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * This is the outer detector whose listener gets the scale steps. The onScale parameter
     * shadows this name, which is why the call uses this.detector.
     */
    final VersionedGestureDetector.FroyoDetector detector;

    ScaleGestureListener(VersionedGestureDetector.FroyoDetector detector) {
        this.detector = detector;
    }

    public final boolean onScale(ScaleGestureDetector detector) {
        if (PatchProxy.isSupport(new Object[]{detector}, this, changeQuickRedirect, false, 898, new Class[]{ScaleGestureDetector.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{detector}, this, changeQuickRedirect, false, 898, new Class[]{ScaleGestureDetector.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Returning true tells ScaleGestureDetector the event was handled, so the next factor
            // is measured from this step rather than built up from the gesture start.
            this.detector.listener.onScale(detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
            return true;
        }
    }

    public final boolean onScaleBegin(final ScaleGestureDetector detector) {
        // Returning true lets the detector go on with the gesture. Returning false would make it
        // ignore the rest of the gesture.
        return true;
    }

    public final void onScaleEnd(final ScaleGestureDetector detector) {
    }
}
