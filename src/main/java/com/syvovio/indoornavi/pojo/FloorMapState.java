/*
 * Holds one floor's map view, its location points keyed by string and its path points, and
 * releases them together in destroy.
 */
package com.syvovio.indoornavi.pojo;

import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class FloorMapState {
    public SVGMapView svgMapView = null;

    public Map<String, PathPoint> locationPointsByFloor = new HashMap<String, PathPoint>();

    public List<PathPoint> pathPoints = new ArrayList<PathPoint>();

    /**
     * call this when you no longer use this.
     */
    public final void destroy(){
        // svgMapView must be set when destroy is called, since it is dereferenced before being
        // cleared.
        svgMapView.onDestroy();
        svgMapView = null;

        locationPointsByFloor.clear();
        pathPoints.clear();
    }
}
