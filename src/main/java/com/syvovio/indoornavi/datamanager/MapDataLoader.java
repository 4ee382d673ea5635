/*
 * Loads every floor of a venue from its folders and keeps each floor's map view, path points and
 * location points, plus a list of shop names. loadMapData reads each folder's points.xml, then has
 * the main thread create the floor's map view and start parsing map.svg. When a plan is parsed,
 * MapLoaderViewListener has addFloorOverlays build that floor's overlays on an io thread and lower
 * loadLatch. The loading thread blocks twice: once per floor until its view exists, and once at
 * the end until every floor has reported or eight seconds pass. cleanData empties the loaded state
 * so that loading can run again.
 */
package com.syvovio.indoornavi.datamanager;

import android.content.Context;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;

import com.syvovio.indoornavi.R;
import com.syvovio.indoornavi.filemanager.utils.FileUtils;
import com.syvovio.indoornavi.pojo.FloorMapState;
import com.syvovio.indoornavi.pojo.PathPoint;
import com.syvovio.indoornavi.pojo.ResultMessage;
import com.syvovio.indoornavi.utils.ScreenUtils;
import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;
import com.syvovio.indoornavi.widget.svgmapview.core.helper.PointsXmlParser;
import com.syvovio.indoornavi.widget.svgmapview.core.helper.map.MapElement;
import com.syvovio.indoornavi.widget.svgmapview.overlay.MapOverlay;
import com.syvovio.indoornavi.widget.svgmapview.overlay.ParkingOverlay;
import com.syvovio.indoornavi.widget.svgmapview.overlay.PoiOverlay;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Map.Entry;
import java.util.Set;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MapDataLoader
        implements Serializable
{
    /**
     * Keyed by floor folder name. The getters hand out this map and the two lists below directly,
     * not copies.
     */
    Map<String, FloorMapState> floorDataMap = new HashMap();

    private List<String> floorNames = new ArrayList();

    /**
     * Filled by every floor's overlay building and emptied only by cleanData.
     */
    ArrayList<String> shopNames = new ArrayList();

    /**
     * Set true when a load attempt ends, even a timed-out one, so later loadMapData calls return
     * at once until cleanData resets it.
     */
    private boolean mapLoaded = false;

    Context context = null;

    /**
     * Holds one count per folder; each floor lowers it once its overlays are built.
     */
    CountDownLatch loadLatch = null;

    /**
     * The last map view made by FloorMapLoadAction; createFloorMapView returns it once the view
     * latch opens.
     */
    SVGMapView mapView = null;

    int screenWidth;
    int screenHeight;

    /**
     * Runs once a floor's SVG has been parsed; areas and parking become ParkingOverlay, bg sets
     * the region, anything else becomes a PoiOverlay. Floors finish on io threads of their own, so
     * they take turns: they add to the one shopNames list.
     */
    static synchronized void addFloorOverlays(MapDataLoader loader, Map mapData, String floorName)
    {
        // The floor's state and map view must already exist, since the floor name comes from a
        // view that FloorMapLoadAction stored there.
        SVGMapView floorMapView = loader.floorDataMap
                .get(floorName).svgMapView;
        floorMapView.getController().setRotationGestureEnabled(false);
        floorMapView.getController().setZoomWithTouchEventCenterEnabled(true);
        for (Entry entry : (Set<Entry>)mapData.entrySet())
        {
            // "area" and "parking" become tappable parking overlays; every other type except bg
            // becomes a point of interest.
            if ((!((MapElement)entry.getValue()).type.equals("area")) &&
                    (!((MapElement)entry.getValue()).type.equals("parking")))
            {
                if (((MapElement)entry.getValue()).type.equals("bg"))
                {
                    // The background shape gives the map view its region.
                    Path bgPath = ((MapElement)entry.getValue()).path;
                    RectF bounds = new RectF();
                    bgPath.computeBounds(bounds, false);
                    Region region = new Region();
                    // setPath keeps the part of the shape that lies inside a clip made from its
                    // bounds truncated to whole numbers; for example, left 10.7 and right 200.9
                    // give 10 and 200.
                    region.setPath(bgPath, new Region((int) bounds.left, (int) bounds.top, (int) bounds.right, (int) bounds.bottom));
                    floorMapView.setRegion(region);
                }
                else
                {
                    // A type not in the chain below keeps -1 for both icons.
                    int iconRes = -1;
                    int pressedIconRes = -1;
                    if (((MapElement)entry.getValue()).type.equals("wc"))
                    {
                        iconRes = R.drawable.ic_wc;
                        pressedIconRes = R.drawable.ic_pressed_wc;
                    }
                    else if (((MapElement)entry.getValue()).type.equals("lift"))
                    {
                        iconRes = R.drawable.ic_lift;
                        pressedIconRes = R.drawable.ic_pressed_lift;
                    }
                    else if (((MapElement)entry.getValue()).type.equals("stairs"))
                    {
                        iconRes = R.drawable.ic_stair;
                        pressedIconRes = R.drawable.ic_pressed_stair;
                    }
                    else if (((MapElement)entry.getValue()).type.equals("passageway"))
                    {
                        iconRes = R.drawable.ic_passageway;
                        pressedIconRes = R.drawable.ic_pressed_passageway;
                    }
                    else if (((MapElement)entry.getValue()).type.equals("escalator"))
                    {
                        iconRes = R.drawable.ic_escalator;
                        pressedIconRes = R.drawable.ic_pressed_escalator;
                    }
                    else if (((MapElement)entry.getValue()).type.equals("atm"))
                    {
                        iconRes = R.drawable.ic_atm;
                        pressedIconRes = R.drawable.ic_pressed_atm;
                    }
                    else if (((MapElement)entry.getValue()).type.equals("card"))
                    {
                        iconRes = R.drawable.ic_card;
                        pressedIconRes = R.drawable.ic_pressed_card;
                    }
                    else if (((MapElement)entry.getValue()).type.equals("information"))
                    {
                        iconRes = R.drawable.ic_information;
                        pressedIconRes = R.drawable.ic_pressed_information;
                    }
                    PoiOverlay poiOverlay = new PoiOverlay(floorMapView, ((MapElement)entry.getValue()).path, ((MapElement)entry.getValue()).id, ((MapElement)entry.getValue()).name, ((MapElement)entry.getValue()).type, iconRes, pressedIconRes, R.drawable.station_red, R.drawable.ic_bitmapview_bg, ((MapElement)entry.getValue()).center, loader.screenWidth, loader.screenHeight);

                    floorMapView.getOverLays().add(poiOverlay);
                }
            }
            else
            {
                ParkingOverlay parkingOverlay = new ParkingOverlay(floorMapView, ((MapElement)entry.getValue()).id, ((MapElement)entry.getValue()).path, R.drawable.station_red, R.drawable.ic_park_marking, ((MapElement)entry.getValue()).center, loader.screenWidth, loader.screenHeight);

                parkingOverlay.isShop = ((MapElement)entry.getValue()).isShop;
                parkingOverlay.setName(((MapElement)entry.getValue()).name);
                parkingOverlay.setUrl(((MapElement)entry.getValue()).url);
                parkingOverlay.info = ((MapElement)entry.getValue()).type;
                // index holds the adId, which markOverlayByAdId matches on.
                parkingOverlay.index = ((MapElement)entry.getValue()).adId;
                floorMapView.getOverLays().add(parkingOverlay);
                // Only named shop areas go into the shop list; for example, shop "Cafe" on floor
                // "2" adds "Cafe/L2".
                if ((!parkingOverlay.name.isEmpty()) && (parkingOverlay.isShop))
                {
                    loader.shopNames.add(parkingOverlay.name + "/L" + floorMapView.getFloor());
                }
            }
        }
        floorMapView.refresh();
        // Looks the floor up again to attach its path points to the shop overlays just added.
        FloorMapState floorMapState = loader.floorDataMap.get(floorMapView.getFloor());
        if (floorMapState != null) {
            bindPathPoints(floorMapState.svgMapView, floorMapState.pathPoints);
        }
    }

    /**
     * Attaches each path point to every shop overlay whose shape contains the point's coordinate;
     * when several points fall in one shop, the last one in the list stays attached. Non-shop
     * overlays get none. Every overlay is checked against every point.
     */
    private static void bindPathPoints(SVGMapView mapView, List<PathPoint> pathPoints)
    {
        if (mapView != null)
        {
            List overLays = mapView.getOverLays();
            int i = 0;
            while (true)
            {
                if (i >= overLays.size())
                {
                    break;
                }
                int k = 0;
                while (true)
                {
                    if (k >= pathPoints.size())
                    {
                        break;
                    }
                    if (((MapOverlay)overLays.get(i)).contains(pathPoints.get(k)
                            .getCoord()))
                    {
                        boolean isShop = ((MapOverlay)overLays.get(i)).isShop;
                        if (isShop) {
                            ((MapOverlay)overLays.get(i)).setPathPoint(pathPoints.get(k));
                        }
                    }
                    k += 1;
                }
                i += 1;
            }
        }
    }

    /**
     * Reads the screen size once; every overlay built later is given these values.
     */
    public MapDataLoader(Context context)
    {
        this.context = context;
        this.screenWidth = ScreenUtils.getScreenWidth(context);
        this.screenHeight = ScreenUtils.getScreenHeight(context);
    }

    public Map<String, FloorMapState> getIndoorDataMap()
    {
        return this.floorDataMap;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public boolean isMapLoadDone()
    {
        return this.mapLoaded;
    }

    /**
     * Returns null for a floor that was never loaded.
     */
    public SVGMapView getMapViewByFloor(String floorName)
    {
        SVGMapView floorMapView = null;
        if (this.floorDataMap.containsKey(floorName)) {
            floorMapView = this.floorDataMap.get(floorName).svgMapView;
        }
        return floorMapView;
    }

    public ArrayList<String> getShopNameData()
    {
        return this.shopNames;
    }

    /**
     * Returns success unless there are no folders or the wait times out; an interrupted wait
     * leaves the result at success. Once loaded, later calls load nothing and return a success
     * message until cleanData runs.
     */
    public  ResultMessage loadMapData(String mallId, File[] folders){
        ResultMessage resultMessage = new ResultMessage("MAP_DATA_LOAD_MSG",mallId, "success", "");
        if (!this.mapLoaded) {
            // With no folders, the message says fail and mapLoaded stays false.
            if ((folders == null) || (folders.length == 0))
            {
                resultMessage.setResult("fail");
                new StringBuilder("Load map data failed ").append(resultMessage.details);
            }else  {
                    // Made before the floors start loading: a floor may report its load before the loop ends.
                    this.loadLatch = new CountDownLatch(folders.length);
                    for (int i = 0; i < folders.length; i++)
                    {
                        String folderName = folders[i].getAbsolutePath();
                        String floorName = folders[i].getName();
                        // A folder whose name is already a loaded floor is skipped, and its
                        // existing state is kept.
                        if (!this.floorDataMap.containsKey(floorName))
                        {
                            new StringBuilder("folderName:").append(folderName).append("/ floorName:").append(floorName);
                            this.floorNames.add(floorName);
                            FloorMapState floorMapState = new FloorMapState();
                            File pointsFile = FileUtils.getAllFilesList(new File(folderName)).get("points.xml");
                            PointsXmlParser pointsParser = new PointsXmlParser();
                            // Without a points.xml the parser does not run, and the floor gets
                            // whatever lists a fresh parser returns.
                            if ((pointsFile != null) && (pointsFile.exists())) {
                                pointsParser.parserXml(pointsFile.getAbsolutePath());
                            }
                            floorMapState.pathPoints = pointsParser.getPathPointList();
                            floorMapState.locationPointsByFloor = pointsParser.getBleToPointMap();

                            // Kept before the map view loads: its overlays are added (from the
                            // floor's state) as soon as the plan is read, which may be before
                            // createFloorMapView returns.
                            this.floorDataMap.put(floorName, floorMapState);
                            floorMapState.svgMapView = createFloorMapView(folderName, floorName);
                        }
                    }
                    // Wait until every floor map has reported that it finished loading.
                    new StringBuilder("indoorDataMap.size()= ").append(this.floorDataMap.size());
                    try
                    {
                        // A floor that never reports, such as one without map.svg, keeps the count
                        // above zero, so the result becomes fail after eight seconds.
                        if (!this.loadLatch.await(8L, TimeUnit.SECONDS))
                        {
                            resultMessage.setResult("fail");
                            resultMessage.setDetails("Loading map is time out!");
                        }
                    }catch (InterruptedException e){
                        e.printStackTrace();
                    }
                    this.mapLoaded = true;
                }

        }
        return resultMessage;
    }

    private SVGMapView createFloorMapView(String folderPath, String floorName){
        // The map view is created on the main thread; block until it exists.
        CountDownLatch viewCreatedLatch = new CountDownLatch(1);
        // The work is scheduled on an io thread and then handed to the main thread, where
        // FloorMapLoadAction builds the view.
        Observable.just(Integer.valueOf(1)).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new FloorMapLoadAction(this, floorName, folderPath,
                        viewCreatedLatch));
        try
        {
            viewCreatedLatch.await();
        }catch (InterruptedException e){
            e.printStackTrace();
        }
        // Read only after the latch opens, when FloorMapLoadAction has finished.
        return this.mapView;
    }

    /**
     * Each map view gets its own listener tied back to this loader, which builds overlays once
     * that view's plan is parsed.
     */
    final synchronized void registerListener(SVGMapView mapView){
        mapView.registerMapViewListener(new MapLoaderViewListener(this, mapView));
    }

    /**
     * Returns an empty map for an unknown floor; otherwise it returns the floor's stored map
     * itself.
     */
    public Map<String, PathPoint> getLocationPMapByFloor(String floorName){
        Map pointMap = new HashMap();
        if (this.floorDataMap.containsKey(floorName)) {
            pointMap = this.floorDataMap.get(floorName).locationPointsByFloor;
        }
        return pointMap;
    }

    public List<PathPoint> getPathPointsListByFloor(String floorName)
    {
        List pointList = new ArrayList();
        if (this.floorDataMap.containsKey(floorName)) {
            pointList = this.floorDataMap.get(floorName).pathPoints;
        }
        return pointList;
    }

    public List<String> getFloorsData()
    {
        return this.floorNames;
    }

    public void cleanData()
    {
        if (this.floorDataMap != null)
        {
            Entry entry;
            // The update step destroys the entry fetched in the body, so every floor's state is
            // destroyed before the map is cleared.
            for (Iterator iterator = this.floorDataMap.entrySet().iterator(); iterator.hasNext(); ((FloorMapState)entry.getValue()).destroy()) {
                entry = (Entry)iterator.next();
            }
            this.floorDataMap.clear();
        }
        if (this.floorNames != null) {
            this.floorNames.clear();
        }
        if (this.shopNames != null) {
            this.shopNames.clear();
        }
        this.mapLoaded = false;
    }

    /**
     * Stops each floor's spark effect and unmarks all its overlays, then drops the context; the
     * floor data stays until cleanData. Each stored floor must have a map view.
     */
    public void destroy()
    {
        Iterator iterator = this.floorDataMap.entrySet().iterator();
        while (iterator.hasNext())
        {
            Entry entry = (Entry)iterator.next();
            ((FloorMapState)entry.getValue()).svgMapView.getController().stopSpark();
            int i = 0;
            while (i < ((FloorMapState)entry.getValue()).svgMapView.getOverLays().size())
            {
                ((FloorMapState)entry.getValue()).svgMapView
                        .getOverLays().get(i).markOverlay(false);
                i += 1;
            }
        }
        this.context = null;
    }
}
