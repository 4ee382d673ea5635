/*
 * Renders a floor plan in two layers. First come the element paths in document order, each filled
 * by type and outlined in grey, under one matrix that maps map coordinates to the view. Then each
 * overlay of the owning SVGMapView is drawn, given that matrix and a zoom level. The matrix starts
 * as a fit of the plan into the view, recomputed lazily whenever the elements or the size change,
 * and single-finger drags and pinches then change it. A touch that neither moves past the touch
 * slop nor pinches counts as a tap and goes to every overlay. Elements are set from the loading
 * thread, so access to them is synchronized.
 */
package com.syvovio.indoornavi.widget.svgmapview.core.componet;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewConfiguration;

import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;
import com.syvovio.indoornavi.widget.svgmapview.core.helper.map.MapElement;
import com.syvovio.indoornavi.widget.svgmapview.overlay.MapOverlay;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Draws the floor plan's shapes and then the overlays; a drag pans, a pinch zooms and a tap goes
 * to every overlay's onTap.
 */
@SuppressLint("ViewConstructor")
public class MapMainView extends View
{
    private final SVGMapView owner;
    /**
     * Guarded by its own monitor: setElements writes it on the loading thread and onDraw reads it
     * on the UI thread.
     */
    private final List<MapElement> elements = new ArrayList<MapElement>();
    /**
     * Union of all element bounds; fitting uses only its right and bottom edges, so it fits the
     * box from (0, 0) to that corner.
     */
    private final RectF mapBounds = new RectF();
    /**
     * Maps map coordinates to view pixels; overlays receive it to place their own drawing.
     */
    private final Matrix matrix = new Matrix();
    private final Paint fillPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint strokePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final ScaleGestureDetector scaleDetector;
    private final int touchSlop;
    //适配屏幕时的缩放比例，缩放级别以它为1
    private float fitScale = 0;
    /**
     * The down position decides whether the slop has been passed; the last position gives each
     * move's delta.
     */
    private float downX, downY, lastX, lastY;
    /**
     * Set by any drag past the slop or any pinch step; an up event with it still false is a tap.
     */
    private boolean dragged = false;

    public MapMainView(Context context, SVGMapView owner)
    {
        super(context);
        this.owner = owner;
        this.strokePaint.setStyle(Paint.Style.STROKE);
        this.strokePaint.setColor(Color.GRAY);
        this.touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        this.scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector)
            {
                // The zoom centre is either the fingers' focus or the view centre, depending on
                // the controller's flag; postScale keeps that screen point fixed.
                float px = MapMainView.this.owner.getController().isZoomWithTouchEventCenterEnabled() ? detector.getFocusX() : getWidth() / 2f;
                float py = MapMainView.this.owner.getController().isZoomWithTouchEventCenterEnabled() ? detector.getFocusY() : getHeight() / 2f;
                matrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), px, py);
                // A pinch marks the gesture as not a tap, so lifting the fingers after zooming
                // does not reach the overlays.
                dragged = true;
                invalidate();
                return true;
            }
        });
    }

    public void setElements(Collection<MapElement> mapElements)
    {
        synchronized (this.elements)
        {
            this.elements.clear();
            this.elements.addAll(mapElements);
            // Reset before the union, so bounds from a previous plan never stretch the new one.
            this.mapBounds.setEmpty();
            RectF bounds = new RectF();
            for (MapElement element : mapElements)
            {
                element.path.computeBounds(bounds, true);
                this.mapBounds.union(bounds);
            }
        }
        // Forces the next draw or coordinate query to refit, discarding any pan or zoom of the old
        // plan.
        this.fitScale = 0;
        refresh();
    }

    public List<MapOverlay> getOverLays()
    {
        return this.owner.getOverLays();
    }

    public void refresh()
    {
        // postInvalidate lets refresh be called from the loading thread or the spark thread as
        // well as the UI thread.
        postInvalidate();
    }

    public void refresh(String tag)
    {
        postInvalidate();
    }

    /** Map coordinates of a point on this view. */
    public float[] toMapCoordinate(float x, float y)
    {
        // Fits first, so a query made before the first draw already uses the fitted matrix.
        fitIfNeeded();
        Matrix inverse = new Matrix();
        // For example, with scale 2 and offset (40, 0), view point (140, 60) maps back to ((140 -
        // 40) / 2, 60 / 2) = (50, 30).
        this.matrix.invert(inverse);
        float[] point = new float[]{x, y};
        inverse.mapPoints(point);
        return point;
    }

    /** Current scale against the scale that fits the whole plan into the view. */
    public float getZoomLevel()
    {
        float[] values = new float[9];
        this.matrix.getValues(values);
        // Reads the x scale: with a fitScale of 0.5 and the user zoomed to 1.0 the level is 2;
        // before any fit it reports 1.
        return this.fitScale == 0 ? 1 : values[Matrix.MSCALE_X] / this.fitScale;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh)
    {
        super.onSizeChanged(w, h, oldw, oldh);
        // A size change refits from scratch, so pan and zoom are lost on rotation or relayout.
        this.fitScale = 0;
        fitIfNeeded();
    }

    private void fitIfNeeded()
    {
        // Fits only once per reset, and only when there is a plan and a measured view; until then
        // the matrix keeps its old value, identity at first.
        if (this.fitScale != 0 || this.mapBounds.isEmpty() || getWidth() == 0 || getHeight() == 0)
        {
            return;
        }
        // The smaller ratio keeps the whole plan visible, e.g. a 1000x500 plan in a 500x500 view
        // gives min(0.5, 1) = 0.5.
        this.fitScale = Math.min(getWidth() / this.mapBounds.right, getHeight() / this.mapBounds.bottom);
        this.matrix.setScale(this.fitScale, this.fitScale);
        // Centres the scaled plan: in that example the plan becomes 500x250, so it moves down by
        // (500 - 250) / 2 = 125 px.
        this.matrix.postTranslate((getWidth() - this.mapBounds.right * this.fitScale) / 2, (getHeight() - this.mapBounds.bottom * this.fitScale) / 2);
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        fitIfNeeded();
        canvas.save();
        canvas.concat(this.matrix);
        // Locked so that setElements on the loading thread cannot change the list in the middle of
        // a draw.
        synchronized (this.elements)
        {
            for (MapElement element : this.elements)
            {
                this.fillPaint.setColor(colorOf(element.type));
                canvas.drawPath(element.path, this.fillPaint);
                canvas.drawPath(element.path, this.strokePaint);
            }
        }
        canvas.restore();
        // Computed once per frame and shared by all overlays.
        float zoomLevel = getZoomLevel();
        for (MapOverlay overlay : this.owner.getOverLays())
        {
            canvas.save();
            // The canvas has been restored, so overlays draw in view coordinates and use the
            // matrix passed to them; each gets its own save and restore so that no overlay leaves
            // canvas state for the next.
            overlay.draw(canvas, this.matrix, zoomLevel, 0);
            canvas.restore();
        }
    }

    /**
     * Chooses the fill by element type: background, area and parking each have their own colour,
     * and every other type gets the green fallback.
     */
    private static int colorOf(String type)
    {
        if ("bg".equals(type))
        {
            return Color.rgb(0xEE, 0xEE, 0xEE);
        }
        if ("area".equals(type))
        {
            return Color.rgb(0xFF, 0xE0, 0xB2);
        }
        if ("parking".equals(type))
        {
            return Color.rgb(0xBB, 0xDE, 0xFB);
        }
        return Color.rgb(0xC8, 0xE6, 0xC9);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // The scale detector sees every event first so it can track second fingers; the switch
        // then handles the single-finger cases.
        this.scaleDetector.onTouchEvent(event);
        switch (event.getActionMasked())
        {
            case MotionEvent.ACTION_DOWN:
                this.downX = this.lastX = event.getX();
                this.downY = this.lastY = event.getY();
                this.dragged = false;
                break;
            case MotionEvent.ACTION_MOVE:
                // Pans only with one finger and no pinch in progress, so the fingers of a pinch do
                // not also drag the plan.
                if (event.getPointerCount() == 1 && !this.scaleDetector.isInProgress())
                {
                    // Once past the slop, the drag stays on; each step moves by the distance from
                    // the previous event, not from the down point, so the slop distance itself is
                    // never applied.
                    if (this.dragged || Math.hypot(event.getX() - this.downX, event.getY() - this.downY) > this.touchSlop)
                    {
                        this.dragged = true;
                        this.matrix.postTranslate(event.getX() - this.lastX, event.getY() - this.lastY);
                        invalidate();
                    }
                }
                // Updated even while the finger is still inside the slop, so the drag does not
                // jump when it starts.
                this.lastX = event.getX();
                this.lastY = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                // Every overlay receives the raw view-coordinate event, in list order.
                if (!this.dragged)
                {
                    for (MapOverlay overlay : this.owner.getOverLays())
                    {
                        overlay.onTap(event);
                    }
                }
                break;
            default:
                break;
        }
        // Always consumed, so the view keeps receiving the rest of the gesture.
        return true;
    }
}
