/*
 * Builds a parsed floor's overlays and then reports that floor as loaded. It runs on the thread it
 * is subscribed on, adds overlays for the floor of the listener's map view, then lowers the
 * loader's load latch that loadMapData waits on.
 */
package com.syvovio.indoornavi.datamanager;

import java.util.Map;

import rx.Observable;
import rx.Subscriber;

public final class FloorLoadOnSubscribe
        implements Observable.OnSubscribe<Object>
{
    final Map mapData;

    final MapLoaderViewListener listener;

    FloorLoadOnSubscribe(MapLoaderViewListener listener, Map mapData)
    {
        this.listener = listener;
        this.mapData = mapData;
    }

    public final void call(Subscriber<? super Object> subscriber)
    {
        MapDataLoader.addFloorOverlays(this.listener.loader, this.mapData, this.listener.mapView.getFloor());
        new StringBuilder("onMapLoadComplete->floor=").append(this.listener.mapView.getFloor());
        if (this.listener.loader.loadLatch.getCount() > 0L)
        {
            this.listener.loader.loadLatch.countDown();
            new StringBuilder("onMapLoadComplete->mLoadFloorMapDownLatch=").append(this.listener.loader.loadLatch.getCount());
        }
    }
}
