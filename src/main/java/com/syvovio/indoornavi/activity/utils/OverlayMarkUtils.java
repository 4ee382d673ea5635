/*
 * Highlights the overlays of a map view that match one key and clears the highlight on every other
 * overlay. Each method walks the whole overlay list, matching on a different overlay field (code,
 * index, info or name), then refreshes the view once so the new marks are drawn. Every matching
 * overlay is marked, not just the first, and a null map view makes a method do nothing. Only
 * markParkingPointByName sets the parking mark instead of the general overlay mark.
 */
package com.syvovio.indoornavi.activity.utils;

import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;
import com.syvovio.indoornavi.widget.svgmapview.overlay.MapOverlay;

public final class OverlayMarkUtils
{
    /**
     * The id must not be null, since equals is called on it once per overlay; every overlay whose
     * code equals it is marked.
     */
    public static void markOverlayById(SVGMapView mapView, String id)
    {
        if (mapView != null)
        {
            int i = 0;
            while (true)
            {
                if (i >= mapView.getOverLays().size())
                {
                    break;
                }
                if (id.equals(mapView.getOverLays().get(i).code))
                {
                    mapView.getOverLays().get(i).markOverlay(true);
                }
                else
                {
                    mapView.getOverLays().get(i).markOverlay(false);
                }
                i += 1;
            }
            mapView.refresh();
        }
    }

    /**
     * Matches on the overlay's index, which the loader fills from each area's adId; a value no
     * overlay has leaves all of them unmarked.
     */
    public static void markOverlayByAdId(SVGMapView mapView, int adId)
    {
        new StringBuilder("markOverlayByAdId->mapView=").append(mapView);
        if (mapView != null)
        {
            int i = 0;
            while (true)
            {
                if (i >= mapView.getOverLays().size())
                {
                    break;
                }
                if (adId == mapView.getOverLays().get(i).index)
                {
                    mapView.getOverLays().get(i).markOverlay(true);
                }
                else
                {
                    mapView.getOverLays().get(i).markOverlay(false);
                }
                i += 1;
            }
            mapView.refresh();
        }
    }

    /**
     * Returns true when at least one overlay's info equals the type, and false when none does or
     * the map view is null; for example, "parking" on a floor with two parking overlays marks both
     * and returns true.
     */
    public static boolean markOverlayByType(SVGMapView mapView, String type)
    {
        int i = 0;
        boolean found = false;
        boolean result = found;
        if (mapView != null) {
            while (true) {
                if (i >= mapView.getOverLays().size()) {
                    break;
                }
                if (type.equals(mapView.getOverLays()
                        .get(i).info))
                {
                    found = true;
                    mapView.getOverLays().get(i).markOverlay(true);
                }
                else
                {
                    mapView.getOverLays().get(i).markOverlay(false);
                }
                i += 1;
            }
            mapView.refresh();
            result = found;
        }
        return result;
    }

    /**
     * Sets the parking mark rather than the overlay mark, so marks set by the other methods stay
     * as they are.
     */
    public static void markParkingPointByName(SVGMapView mapView, String name)
    {
        if (mapView != null)
        {
            int i = 0;
            while (true)
            {
                if (i >= mapView.getOverLays().size())
                {
                    break;
                }
                if (name.equals(mapView.getOverLays().get(i).name))
                {
                    mapView.getOverLays().get(i).setParkMarked(true);
                }
                else
                {
                    mapView.getOverLays().get(i).setParkMarked(false);
                }
                i += 1;
            }
            mapView.refresh();
        }
    }

    public static void markOverlayByName(SVGMapView mapView, String name)
    {
        if (mapView != null)
        {
            int i = 0;
            while (true)
            {
                if (i >= mapView.getOverLays().size())
                {
                    break;
                }
                if (name.equals(mapView.getOverLays().get(i).name))
                {
                    mapView.getOverLays().get(i).markOverlay(true);
                }
                else
                {
                    mapView.getOverLays().get(i).markOverlay(false);
                }
                i += 1;
            }
            mapView.refresh();
        }
    }
}
