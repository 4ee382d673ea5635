package com.syvovio.indoornavi.datamanager;

import android.app.ActionBar;
import android.widget.RelativeLayout;

import com.syvovio.indoornavi.pojo.FloorMapState;

import java.util.Map;

/**
 * Puts the chosen floor's map view into the container in place of the previous one.
 */
public final class FloorMapSwitcher
{
    public final RelativeLayout loadFloorMap(Map<String, FloorMapState> paramMap, RelativeLayout paramRelativeLayout, String floorName)
    {
        RelativeLayout localObject1 = null;

        new StringBuilder("loadFloor->floor=").append(floorName);
        // Returns null and leaves the layout unchanged for an unknown floor.
        if (paramMap.containsKey(floorName))
        {
            ActionBar.LayoutParams localObject2 = new ActionBar.LayoutParams(-1, -1);

            if (paramRelativeLayout.indexOfChild(paramMap.get(floorName).svgMapView) == -1) {
                paramRelativeLayout.addView(paramMap.get(floorName).svgMapView, localObject2);
            }
            // The new view is appended last, so removing index 0 drops the old floor; this assumes
            // the container holds only map views.
            if (paramRelativeLayout.getChildCount() > 1) {
                paramRelativeLayout.removeViewAt(0);
            }
            paramRelativeLayout.refreshDrawableState();
            paramRelativeLayout.animate();
            localObject1 = paramRelativeLayout;
        }
        return localObject1;
    }
}
