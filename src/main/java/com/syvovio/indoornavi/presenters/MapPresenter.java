/*
 * Connects a MapView to map files, map data, floor rendering and location. initMapData loads map
 * data asynchronously through MapInitFunc and MapInitSubscriber, which fill indoorDataMap,
 * floorsData and shopNames; loadFloorMap and initLocationMode read those fields, so they need a
 * finished init. startLocation runs a LocationTimerTask on its own Timer to wait for a first
 * point. Both startLocation and registerResumeStatus post the HitFloorUpdater to follow floor
 * changes every 10 seconds. Fields are package-private because those helper classes read and write
 * them directly.
 */
package com.syvovio.indoornavi.presenters;

import android.content.Context;
import android.os.Handler;
import android.widget.RelativeLayout;

import com.syvovio.indoornavi.datamanager.FloorMapSwitcher;
import com.syvovio.indoornavi.datamanager.MapDataLoader;
import com.syvovio.indoornavi.filemanager.MapFileManager;
import com.syvovio.indoornavi.interfaces.view.MapView;
import com.syvovio.indoornavi.location.LocationServiceManager;
import com.syvovio.indoornavi.pojo.FloorMapState;
import com.syvovio.indoornavi.pojo.PathPoint;
import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public final class MapPresenter implements com.syvovio.indoornavi.interfaces.presenter.MapPresenter {

    MapView view = null;
    MapFileManager fileManager = null;
    String currentMapName = null;
    // context
    Context context = null;

    /**
     * Set to true only by MapInitSubscriber after a successful init.
     */
    boolean mapInitSuccess = false;

    // 地图数据加载是否完成
    boolean mapLoadDone = false;

    // data loader instance
    MapDataLoader mapDataLoader = null;

    private FloorMapSwitcher floorMapRenderer = null;

    /**
     * Starts empty and is replaced, not merged, by MapInitFunc on each successful load.
     */
    Map<String, FloorMapState> indoorDataMap = new HashMap<String, FloorMapState>();
    List<String> floorsData = new ArrayList<String>();
    ArrayList<String> shopNames = new ArrayList<String>();

    // 地图文件夹 folderA
    File[] folderFilesA = null;
    File[] folderFilesB = null;

    // 定位服务实例
    LocationServiceManager locationService = null;
    // 定时器Ticks
    int timerTicks = 0;


    // 当前点
    PathPoint currentPoint = null;
    // 命中楼层连续相同的次数
    int hitFloorCount = 0;

    // Handler instance
    Handler handler = new Handler();

    // 新建一个Updater
    Runnable hitFloorUpdater = new HitFloorUpdater(this);


    /**
     * The field initializers run here, and new Handler() binds to the calling thread's Looper, so
     * construct on a thread that has one, such as the main thread. The context must be an
     * Activity, because LocationTimerTask and HitFloorUpdater cast it to call runOnUiThread.
     */
    public MapPresenter(Context context, MapView view, String mapName) {
        this.context = context;
        this.view = view;
        this.currentMapName = mapName;

        this.fileManager = new MapFileManager(context, mapName);

        this.mapDataLoader = new MapDataLoader(context);

        this.floorMapRenderer = new FloorMapSwitcher();

        this.locationService = new LocationServiceManager(context);
    }


    @Override
    public final void initMapData(String mapName) {

        MapInitSubscriber subscriber = new MapInitSubscriber(this);

        Observable.just(mapName)
                // .. on IO thread
                .subscribeOn(Schedulers.io())
                .map(new MapInitFunc(this, mapName))
                // .. result to UI thread
                .observeOn(AndroidSchedulers.mainThread())
                // .. start with subscriber with Observer interface
                .subscribe(subscriber);

        // The map step runs on the IO scheduler, so the value read here comes from an earlier
        // init, not from this one.
        new StringBuilder("isInitMapSuccess-> ").append(mapInitSuccess);
    }


    /**
     * Reads the loader's list, whereas initLocationMode uses the floorsData field copied during
     * init.
     */
    @Override
    public final List<String> getFloorsData() {
        return mapDataLoader.getFloorsData();
    }

    @Override
    public final SVGMapView getMapViewByFloor(String floor) {
        return mapDataLoader.getMapViewByFloor(floor);
    }

    @Override
    public final Map<String, PathPoint> getLocationPMapByFloor(String floor) {
        return mapDataLoader.getLocationPMapByFloor(floor);
    }

    @Override
    public final List<PathPoint> getPathPointsListByFloor(String floor) {
        return mapDataLoader.getPathPointsListByFloor(floor);
    }

    @Override
    public final RelativeLayout loadFloorMap(RelativeLayout rl, String floor) {
        // Renders from indoorDataMap, which stays empty until initMapData has succeeded.
        return floorMapRenderer.loadFloorMap(indoorDataMap, rl, floor);
    }

    // 返回 shopNames
    @Override
    public final ArrayList<String> getShopNameData() {
        return shopNames;
    }

    /**
     * Pairs with unRegisterPauseStatus; the first floor poll comes 10 seconds after resuming.
     */
    @Override
    public final void registerResumeStatus() {

        // 注册传感器
        locationService.registerSensorListener();
        // 开始定位
        locationService.startLocation();
        // 10秒延时，运行Updater
        handler.postDelayed(hitFloorUpdater, 1000 * 10);
    }

    @Override
    public final void unRegisterPauseStatus() {
        locationService.unRegisterSensorListener();
        locationService.stopLocation();

        // removeCallbacks drops every pending post of the updater, including ones queued by
        // startLocation.
        handler.removeCallbacks(hitFloorUpdater);
    }

    /**
     * @param svgMapViewByFloor The LocationServiceManager will get a mapView instance from this.
     * @return the result of the location service's initLocationMode
     */
    @Override
    public final String initLocationMode(SVGMapView svgMapViewByFloor) {
        locationService.setMapView(svgMapViewByFloor);

        // Location points come from the floor the view currently shows, and floorsData must
        // already be filled by a map init.
        Map<String, PathPoint> locationPMapByFloor = this.getLocationPMapByFloor(view.getCurrentFloor());
        return locationService.initLocationMode(floorsData, locationPMapByFloor);
    }

    // set callback for LocationServiceManager.
    @Override
    public final void setLocationListener() {
        locationService.setLocationListener();
    }


    @Override
    public final void startLocation() {
        locationService.startLocation();
        // Each call makes a new Timer with its own thread, and the task cancels it when it
        // finishes.
        Timer timer = new Timer();

        // begin from 0
        timerTicks = 0;

        // Updater delayed 10 seconds
        handler.postDelayed(hitFloorUpdater, 1000 * 10);

        // The first run comes after 1000 ms, then one every 500 ms until the task cancels the
        // timer.
        timer.schedule(new LocationTimerTask(this, timer), 1000, 500);
    }


    @Override
    public final PathPoint getCurrentPoint() {
        return locationService.getCurrentPoint();
    }

    @Override
    public final String getCurrentHitFloor() {
        return locationService.getCurrentHitFloor();
    }

    /**
     * Assigns the map view and location points of the current floor to the location service.
     *
     * @param mapView map view instance.
     */
    @Override
    public final void changeLocationFloor(SVGMapView mapView) {
        // The view must already show the new floor, since its current floor picks the location
        // points.
        Map<String, PathPoint> locationPointsMap = this.getLocationPMapByFloor(view.getCurrentFloor());
        locationService.setMapView(mapView);
        locationService.setLocationPointsMap(locationPointsMap);
    }
}
