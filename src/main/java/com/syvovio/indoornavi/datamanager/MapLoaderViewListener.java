/*
 * Listens to one floor's map view for the loader: when the plan is parsed it starts overlay
 * building, and when a pole is tapped it broadcasts the tapped area's details through the loader's
 * context. The other callbacks do nothing.
 */
package com.syvovio.indoornavi.datamanager;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;

import com.syvovio.indoornavi.pojo.PathPoint;
import com.syvovio.indoornavi.widget.svgmapview.MapViewListener;
import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;
import com.syvovio.indoornavi.widget.svgmapview.core.helper.map.MapElement;

import java.util.Map;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class MapLoaderViewListener
        implements MapViewListener
{
    final MapDataLoader loader;
    final SVGMapView mapView;

    MapLoaderViewListener(MapDataLoader loader, SVGMapView mapView)
    {
        this.loader = loader;
        this.mapView = mapView;
    }

    public final void onGetCurrentMap(Bitmap bitmap)
    {
    }

    public final void onMapLoadError()
    {
    }

    public final synchronized void onMapLoadComplete(Map<String, MapElement> mapData)
    {
        // subscribeOn puts the overlay building on an io thread; observeOn moves only the
        // observer's callbacks to the main thread.
        Observable.create(new FloorLoadOnSubscribe(this,mapData)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapLoadObserver(this));
    }

    public final void onPoleClick(PathPoint pathPoint, String id, String name, String url)
    {
        // Receivers tell the two tap kinds apart by action. This one carries id, name, url and the
        // path point's id as tpid, so pathPoint must not be null.
        Intent intent = new Intent("com.syvovio.indoornavi.BroadcastMessage_SHOWPOPUP");
        Bundle extras = new Bundle();
        extras.putString("id", id);
        extras.putString("name", name);
        extras.putString("url", url);
        extras.putInt("tpid", pathPoint.getId());
        intent.putExtras(extras);
        this.loader.context.sendBroadcast(intent);
    }

    public final void onPoleClick(PathPoint pathPoint, String id, String name, String url, int adId, String type)
    {
        // Same as the other tap broadcast, plus the type and the adId under "adid".
        Intent intent = new Intent("com.syvovio.indoornavi.BroadcastMessage_SHOWPOPUPADID");
        Bundle extras = new Bundle();

        extras.putString("id", id);
        extras.putString("name", name);
        extras.putString("url", url);
        extras.putString("type", type);
        extras.putInt("tpid", pathPoint.getId());
        extras.putInt("adid",adId);
        intent.putExtras(extras);
        this.loader.context.sendBroadcast(intent);
    }
}
