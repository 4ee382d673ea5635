/*
 * Creates a floor's map view on the main thread, starts parsing its plan, then releases the latch
 * the loading thread waits on. The new view is stored both in the loader's mapView, which
 * createFloorMapView returns, and in the floor's saved state.
 */
package com.syvovio.indoornavi.datamanager;

import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;

import java.io.File;
import java.util.concurrent.CountDownLatch;

import rx.functions.Action1;

public final class FloorMapLoadAction
        implements Action1<Integer>
{
    final CountDownLatch latch;
    final String floorName;
    final String floorPath;
    final MapDataLoader loader;

    FloorMapLoadAction(MapDataLoader loader, String floorName, String floorPath, CountDownLatch latch)
    {
        this.loader = loader;
        this.floorName = floorName;
        this.floorPath = floorPath;
        this.latch = latch;
    }

    public final void call(Integer ignored)
    {
        if (this.loader.context != null)
        {
            this.loader.mapView = new SVGMapView(this.loader.context);
            this.loader.mapView.setFloor(this.floorName);
            this.loader.floorDataMap.get(this.floorName).svgMapView = this.loader.mapView;
            File svgFile = new File(this.floorPath + "/map.svg");
            // Only a floor with a map.svg gets a listener and starts loading, so a floor without
            // one never reports completion.
            if (svgFile.exists())
            {
                this.loader.registerListener(this.loader.mapView);
                this.loader.mapView.loadMap(svgFile);
            }
        }
        // Released even when no context let a view be made, so the thread waiting in
        // createFloorMapView does not stay blocked.
        this.latch.countDown();
    }
}
