/*
 * Holds one map view's gesture flags and owns at most one SparkPathOverlay, the location marker.
 * sparkAtPoint creates the overlay, adds it to the view's overlay list and starts it. moveSparkTo,
 * updateSparkDirection and drawNaviPath pass calls on to the overlay and do nothing before one
 * exists. stopSpark stops the overlay's thread and removes it from the list. MapMainView reads the
 * zoom flag on every pinch step.
 */
package com.syvovio.indoornavi.widget.svgmapview;

import android.graphics.PointF;

import com.syvovio.indoornavi.widget.svgmapview.overlay.SparkPathOverlay;

import java.util.Vector;

/**
 * Gesture settings of one map view and its location spark (the moving position marker that also
 * draws the navigation path).
 */
public class SVGMapController
{
    private final SVGMapView mapView;
    private SparkPathOverlay sparkOverlay = null;
    private boolean rotationGestureEnabled = true;
    /**
     * When true, a pinch zooms about the fingers' focus; otherwise it zooms about the view centre.
     */
    private boolean zoomWithTouchEventCenterEnabled = false;

    SVGMapController(SVGMapView mapView)
    {
        this.mapView = mapView;
    }

    public void setRotationGestureEnabled(boolean enabled)
    {
        this.rotationGestureEnabled = enabled;
    }

    public void setZoomWithTouchEventCenterEnabled(boolean enabled)
    {
        this.zoomWithTouchEventCenterEnabled = enabled;
    }

    public boolean isZoomWithTouchEventCenterEnabled()
    {
        return this.zoomWithTouchEventCenterEnabled;
    }

    /**
     * Shows a pulsing spark with the given icon at a map point.
     */
    public void sparkAtPoint(PointF point, float radius, int color, int repeat, int iconRes)
    {
        // Replaces any earlier spark, so only one marker and one animation thread exist at a time.
        stopSpark();
        this.sparkOverlay = new SparkPathOverlay(this.mapView.getMapMainView(), radius, point, color, repeat, iconRes);
        // Added at the end of the list, so it draws over every overlay added before it.
        this.mapView.getOverLays().add(this.sparkOverlay);
        this.sparkOverlay.startSpark();
        // The redraw is posted, not immediate.
        this.mapView.refresh();
    }

    public boolean isSparkOverlayCreated()
    {
        return this.sparkOverlay != null;
    }

    /**
     * These calls are dropped until sparkAtPoint has run; isSparkOverlayCreated tells whether they
     * will take effect.
     */
    public void moveSparkTo(PointF point)
    {
        if (this.sparkOverlay != null)
        {
            this.sparkOverlay.moveSparkTo(point);
        }
    }

    public void updateSparkDirection(float angle)
    {
        if (this.sparkOverlay != null)
        {
            this.sparkOverlay.updateDirection(angle);
        }
    }

    /**
     * Draws the route through the given map points; null clears it.
     */
    public void drawNaviPath(Vector<PointF> path)
    {
        if (this.sparkOverlay != null)
        {
            this.sparkOverlay.drawNaviPath(path);
        }
    }

    public void stopSpark()
    {
        if (this.sparkOverlay != null)
        {
            // The thread is stopped before the overlay leaves the list, and the field is cleared,
            // so a second call does nothing.
            this.sparkOverlay.stopThread();
            this.mapView.getOverLays().remove(this.sparkOverlay);
            this.sparkOverlay = null;
        }
    }
}
