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

/**
 * Handles one floor's map callbacks, adds its overlays once parsing completes, and sends pole
 * clicks out as broadcasts.
 */
public final class MapLoaderViewListener
        implements MapViewListener
{
    final MapDataLoader loader;
    final SVGMapView mapView;

    MapLoaderViewListener(MapDataLoader paramMapDataLoader, SVGMapView paramSVGMapView)
    {
        this.loader = paramMapDataLoader;
        this.mapView = paramSVGMapView;
    }

    public final void onGetCurrentMap(Bitmap paramBitmap)
    {
    }

    public final void onMapLoadError()
    {
    }

    /**
     * Builds the overlays on an io thread and counts down the loader's latch; errors reach
     * MapLoadObserver.
     */
    public final synchronized void onMapLoadComplete(Map<String, MapElement> mapData)
    {
        Observable.create(new FloorLoadOnSubscribe(this,mapData)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new MapLoadObserver(this));
    }

    public final void onPoleClick(PathPoint paramPathPoint, String paramString1, String paramString2, String paramString3)
    {
        Intent localIntent = new Intent("com.syvovio.indoornavi.BroadcastMessage_SHOWPOPUP");
        Bundle localBundle = new Bundle();
        localBundle.putString("id", paramString1);
        localBundle.putString("name", paramString2);
        localBundle.putString("url", paramString3);
        localBundle.putInt("tpid", paramPathPoint.getId());
        localIntent.putExtras(localBundle);
        // Throws if the loader's context has already been cleared by destroy.
        this.loader.context.sendBroadcast(localIntent);
    }

    public final void onPoleClick(PathPoint paramPathPoint, String paramString1, String paramString2, String paramString3, int adID, String paramString4)
    {
        // The ad-aware variant uses its own action and adds the "type" and "adid" extras.
        Intent localIntent = new Intent("com.syvovio.indoornavi.BroadcastMessage_SHOWPOPUPADID");
        Bundle localBundle = new Bundle();

        localBundle.putString("id", paramString1);
        localBundle.putString("name", paramString2);
        localBundle.putString("url", paramString3);
        localBundle.putString("type", paramString4);
        localBundle.putInt("tpid", paramPathPoint.getId());
        localBundle.putInt("adid",adID);
        localIntent.putExtras(localBundle);
        this.loader.context.sendBroadcast(localIntent);
    }
}
