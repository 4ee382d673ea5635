/*
 * Callbacks that an SVGMapView sends to its single registered listener. onMapLoadError and
 * onMapLoadComplete come from the background thread that loadMap starts, so any view work they do
 * has to be posted to the main thread.
 */
package com.syvovio.indoornavi.widget.svgmapview;

import android.graphics.Bitmap;

import com.syvovio.indoornavi.pojo.PathPoint;
import com.syvovio.indoornavi.widget.svgmapview.core.helper.map.MapElement;

import java.util.Map;

/**
 * Callbacks of one SVGMapView: loading of its floor plan and taps on its places.
 */
public interface MapViewListener
{
    void onGetCurrentMap(Bitmap bitmap);

    void onMapLoadError();

    /**
     * Called on the loading thread with the parsed elements keyed by id, in document order.
     */
    void onMapLoadComplete(Map<String, MapElement> mapData);

    void onPoleClick(PathPoint pathPoint, String id, String name, String url);

    void onPoleClick(PathPoint pathPoint, String id, String name, String url, int adId, String type);
}
