/*
 * A FrameLayout that hosts one MapMainView, which draws the parsed floor plan, and one
 * SVGMapController, which handles the location marker. loadMap parses an SVG file on a new thread,
 * hands the elements to the main view and then tells the registered listener. Overlays live in a
 * copy-on-write list shared with the main view and the controller, so drawing can iterate it while
 * other threads add or remove entries. onDestroy stops the spark, then destroys and drops every
 * overlay.
 */
package com.syvovio.indoornavi.widget.svgmapview;

import android.content.Context;
import android.graphics.Region;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.syvovio.indoornavi.widget.svgmapview.core.componet.MapMainView;
import com.syvovio.indoornavi.widget.svgmapview.core.helper.SVGParser;
import com.syvovio.indoornavi.widget.svgmapview.core.helper.map.MapElement;
import com.syvovio.indoornavi.widget.svgmapview.overlay.MapOverlay;

import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * One floor's map: the floor plan read from an SVG file, with overlays drawn over it in list order.
 */
public class SVGMapView extends FrameLayout
{
    private final MapMainView mapMainView;
    private final SVGMapController controller;
    /**
     * Each add or remove copies the list, while the draw and tap loops iterate a snapshot without
     * locking.
     */
    private final List<MapOverlay> overlays = new CopyOnWriteArrayList<MapOverlay>();
    private MapViewListener mapViewListener = null;
    /**
     * Apart from getFloor, this is used here only to name the loading thread, so set it before
     * loadMap for the thread name to show the floor.
     */
    private String floor = "";
    private Region region = null;

    public SVGMapView(Context context)
    {
        this(context, null);
    }

    public SVGMapView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        // The controller is created before the main view, because the main view's scale gesture
        // reads the controller's flags.
        this.controller = new SVGMapController(this);
        this.mapMainView = new MapMainView(context, this);
        addView(this.mapMainView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * Parses the file off the UI thread, then reports the elements (or the error) to the listener.
     */
    public void loadMap(final File svgFile)
    {
        // Each call starts a separate thread; if two loads overlap, whichever finishes last sets
        // the elements.
        new Thread("svg-map-" + this.floor)
        {
            @Override
            public void run()
            {
                Map<String, MapElement> elements;
                try
                {
                    // Any parse or I/O failure, including a missing file, ends in onMapLoadError
                    // and leaves the earlier elements in place.
                    elements = SVGParser.parse(svgFile);
                } catch (Exception e)
                {
                    // The listener is read when the thread reaches this point, not when loadMap
                    // was called.
                    if (mapViewListener != null)
                    {
                        mapViewListener.onMapLoadError();
                    }
                    return;
                }
                // The elements are handed over before the listener runs, so the plan can already
                // be drawn when onMapLoadComplete fires.
                mapMainView.setElements(elements.values());
                if (mapViewListener != null)
                {
                    mapViewListener.onMapLoadComplete(elements);
                }
            }
        }.start();
    }

    public void registerMapViewListener(MapViewListener listener)
    {
        this.mapViewListener = listener;
    }

    public MapViewListener getMapViewListener()
    {
        return this.mapViewListener;
    }

    public SVGMapController getController()
    {
        return this.controller;
    }

    public MapMainView getMapMainView()
    {
        return this.mapMainView;
    }

    public List<MapOverlay> getOverLays()
    {
        return this.overlays;
    }

    public void refresh()
    {
        this.mapMainView.refresh();
    }

    public void setFloor(String floor)
    {
        this.floor = floor;
    }

    public String getFloor()
    {
        return this.floor;
    }

    public void setRegion(Region region)
    {
        this.region = region;
    }

    public Region getRegion()
    {
        return this.region;
    }

    public float[] getMapCoordinateWithScreenCoordinate(float x, float y)
    {
        return this.mapMainView.toMapCoordinate(x, y);
    }

    public void onDestroy()
    {
        // The spark goes first, since stopSpark also removes it from the list; the remaining
        // overlays then get onDestroy.
        this.controller.stopSpark();
        for (MapOverlay overlay : this.overlays)
        {
            overlay.onDestroy();
        }
        this.overlays.clear();
    }
}
