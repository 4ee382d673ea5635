/*
 * Puts one floor's map view into a container in place of the view shown before; returns the
 * container, or null when the floor is unknown.
 */
package com.syvovio.indoornavi.datamanager;

import android.app.ActionBar;
import android.widget.RelativeLayout;

import com.syvovio.indoornavi.pojo.FloorMapState;

import java.util.Map;

public final class FloorMapSwitcher
{
    public final RelativeLayout loadFloorMap(Map<String, FloorMapState> floorDataMap, RelativeLayout container, String floorName)
    {
        RelativeLayout loadedContainer = null;

        new StringBuilder("loadFloor->floor=").append(floorName);
        if (floorDataMap.containsKey(floorName))
        {
            ActionBar.LayoutParams layoutParams = new ActionBar.LayoutParams(ActionBar.LayoutParams.MATCH_PARENT, ActionBar.LayoutParams.MATCH_PARENT);

            if (container.indexOfChild(floorDataMap.get(floorName).svgMapView) == -1) {
                container.addView(floorDataMap.get(floorName).svgMapView, layoutParams);
            }
            // The new view is appended last, so index 0 is the one it replaces: showing floor 2
            // over floor 1 gives two children and floor 1's view is removed. Showing the floor
            // already there adds and removes nothing.
            if (container.getChildCount() > 1) {
                container.removeViewAt(0);
            }
            container.refreshDrawableState();
            container.animate();
            loadedContainer = container;
        }
        return loadedContainer;
    }
}
