/*
 * Fuses BLE beacon matching with pedestrian dead reckoning to keep one anchor point on the current
 * floor's SVG map. initLocationMode registers the PDRManager listeners, creates a BleScanner and
 * reports which radio the user must turn on. setLocationListener then turns that radio on, and
 * startLocation and stopLocation run the scanners. decideWhereToGo moves the anchor onto a BLE
 * match or by PDR displacement, and moveStep draws it as a spark. setMapView must come before
 * both, since they read mapView, and it resets the anchor for a new floor.
 */
package com.syvovio.indoornavi.location;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.os.Handler;

import com.syvovio.indoornavi.R;
import com.syvovio.indoornavi.filemanager.ConfigManager;
import com.syvovio.indoornavi.pojo.PathPoint;
import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 位置服务管理器
 */
public class LocationServiceManager {


    /**
     * The no-argument Handler binds to the Looper of the thread that loads this class, so the
     * class must first be used on a thread with a Looper, such as the main thread.
     */
    private static Handler mainHandler = new Handler();


    ConfigManager.LocationServiceConfig configuration = null;


    /**
     * 定位锚点
     */
    private        PathPoint                      anchorPoint      = null;
    /**
     * 最近一次解算P点
     */
    private        PathPoint                      currentPoint     = null;
    /**
     * 当前楼层地图
     */
    SVGMapView     mapView          = null;
    /**
     * 递加值：当前P点与锚点相同
     */
    private        int                            samePointCount   = 0;
    /**
     * 当前上下文环境
     */
    private        Context context          = null;
    /**
     * 蓝牙可用性
     */
    boolean bleEnabled       = true;
    /**
     * GPS可用性
     */
    private        boolean                        gpsEnabled      = false;
    /**
     * WIFI可用性
     */
    private        boolean                        wifiEnabled      = false;

    /**
     * 是否确认打开的前提
     */
    private String openConfirmation = "是否打开";

    /**
     * BLE位置解算器
     */
    BleScanner        bleScanner    = null;
    /**
     * Wi-Fi位置解算器
     */
    private WifiLocationManager wifiLocationManager    = null;
    /**
     * GPS位置解算器
     */
    private GPSLocationManager  gpsLocationManager = null;


    /**
     * 位置点集
     */
    private Map<String, PathPoint> locationPointsMap;
    /**
     * 超出匹配半径的P点命中次数
     */
    private Map<Integer,Integer> beaconHitCounts = new HashMap<>();

    /**
     * 当前命中的楼层
     */
    String currentHitFloor = "";
    /**
     * Both handlers bind to the constructing thread's Looper; registerSensorListener posts the
     * direction and navigation tasks to them.
     */
    protected final Handler uiHandler = new Handler();
    final Handler  navigationHandler = new Handler();
    /**
     * 步行航位推算器
     */
    PDRManager pdrManager = null;
    /**
     * Counts consecutive non-zero PDR readings seen by updateNavigationTarget.
     */
    int navigationCounter = 0;
    PointF targetPoint = new PointF(0,0);


    /**
     * 根据PDR位移更新导航目标点，连续多次有位移后才更新
     */
    static void updateNavigationTarget(LocationServiceManager manager) {
        // getPointF returns PDRManager's own position object, so zeroing it below also resets the
        // PDR displacement.
        PointF tempPointF = manager.pdrManager.getPointF();
        new StringBuilder("mNavigationUpdater->tempPointF=").append(tempPointF.toString());
        // Needs three non-zero readings in a row: the first two only raise the counter from 0 to
        // 2, and the third copies the point into targetPoint. The counter is not reset after
        // copying, so the next non-zero reading is taken at once unless a zero reading comes
        // between.
        if (0 == tempPointF.x && 0 == tempPointF.y) {
            manager.navigationCounter = 0;
        } else if (manager.navigationCounter >= 2) {
            manager.targetPoint = new PointF(tempPointF.x, tempPointF.y);
            tempPointF.set(0, 0);
        } else {
            manager.navigationCounter++;
        }
    }

    /**
     * 获取蓝牙匹配到的最近点，并更新当前命中楼层
     */
    static PathPoint getBleMatchPoint(LocationServiceManager manager) {
        PathPoint bleMatchPoint;
        // With BLE off no match is reported, and currentHitFloor keeps its old value.
        if (!manager.bleEnabled) {
            bleMatchPoint = null;
        } else {
            bleMatchPoint = manager.bleScanner.getBleClosetMatchP();
            // Copies the scanner's voted floor, so getCurrentHitFloor reflects the latest scan.
            manager.currentHitFloor = manager.bleScanner.getCurrentHitFloor();
            if (bleMatchPoint != null) {
                new StringBuilder("getBleData->pathPoint=").append(bleMatchPoint.toString());
            }
            manager.bleScanner.getBleData();
        }
        return bleMatchPoint;
    }

    /**
     * 位置服务管理器构造器
     */
    @SuppressWarnings("ResourceType")
    public LocationServiceManager(Context context) {
        super();
        this.context = context;
        configuration = ConfigManager.getConfigInstance().getLocationServiceConfig();
        pdrManager = new PDRManager(context);
    }


    /**
     * 计算两点之间的距离
     *
     * @param m  第1点
     * @param m1 第2点
     * @return 返回两点间距离
     */
    private static float getDistance(PathPoint m, PathPoint m1) {
        // Plain Euclidean distance in map coordinates, e.g. (0,0) and (3,4) give 5.
        float temp = (float) Math.sqrt((m1.getCoord().x - m.getCoord().x) * (m1.getCoord().x - m.getCoord().x)
                + (m1.getCoord().y - m.getCoord().y) * (m1.getCoord().y - m.getCoord().y));
        new StringBuilder("getDistance::distance=").append(temp);
        return temp;
    }


    /**
     * 决策下一个合适P点
     *
     * @param pdrRelativeMovement PDR相对位移
     * @param mostMatchPoint           B点匹配的原型点
     */
    public void decideWhereToGo(PointF pdrRelativeMovement, PathPoint mostMatchPoint) {
        // Stays true unless the anchor is placed on a BLE match; only then is the PDR step skipped
        // for this call.
        boolean needMoveAnchor = true;

        if (mostMatchPoint != null) {
            new StringBuilder("decideWhereToGo ").append(mostMatchPoint.getId());
            if (anchorPoint == null) {
                // The anchor gets a new PointF copied from the match, so later PDR moves of the
                // anchor never change the match point's coordinates.
                anchorPoint = new PathPoint(mostMatchPoint.getId(), new PointF(mostMatchPoint.getCoord().x, mostMatchPoint.getCoord().y));
                currentPoint = mostMatchPoint;
                new StringBuilder("First P ID = ").append(mostMatchPoint.getId());
                needMoveAnchor = false;
            } else {
                //如果命中的ID点距离锚点小于等于最小匹配半径
                if (getDistance(anchorPoint, mostMatchPoint) <= configuration.getLimitedRadius()) {
                    new StringBuilder().append(samePointCount).append("Radius hit from").append(anchorPoint.getId())
                            .append("to ").append(mostMatchPoint.getId())
                            .append("distance = ").append(getDistance(anchorPoint, mostMatchPoint));
                    if (anchorPoint.getId() != mostMatchPoint.getId()) {
                        anchorPoint = new PathPoint(mostMatchPoint.getId(), new PointF(mostMatchPoint.getCoord().x, mostMatchPoint.getCoord().y));
                        currentPoint=mostMatchPoint;
                        samePointCount = 0;
                        beaconHitCounts.clear();
                        needMoveAnchor = false;
                    } else {
                        // A repeat of the same point only counts up; after limitedSamePointTime
                        // repeats the anchor snaps back to the point's exact coordinates, removing
                        // PDR drift. E.g. with a limit of 3, the third repeat snaps.
                        samePointCount++;
                        if (samePointCount >= configuration.getLimitedSamePointTime()) {
                            anchorPoint = new PathPoint(mostMatchPoint.getId(), new PointF(mostMatchPoint.getCoord().x, mostMatchPoint.getCoord().y));
                            currentPoint=mostMatchPoint;
                            samePointCount = 0;
                            beaconHitCounts.clear();
                            needMoveAnchor = false;
                        }
                    }

                } else {
                    // A far match clears the scanner's match, so the next call needs a fresh one,
                    // and the anchor jumps only after the same point is reported three times in a
                    // row.
                    int mostMatchPointId = mostMatchPoint.getId();
                    bleScanner.clearBleClosetMatchP();
                    if (beaconHitCounts.containsKey(mostMatchPointId)){
                        int hitCount = beaconHitCounts.get(mostMatchPointId).intValue();
                        beaconHitCounts.put(mostMatchPointId,hitCount+1);
                        // hitCount is the value before this increment, so 2 means the third hit:
                        // the first call stores 1, the second stores 2 and the third jumps.
                        if (hitCount == 2){
                            anchorPoint = new PathPoint(mostMatchPoint.getId(), new PointF(mostMatchPoint.getCoord().x, mostMatchPoint.getCoord().y));
                            currentPoint=mostMatchPoint;
                            samePointCount = 0;
                            beaconHitCounts.clear();
                            needMoveAnchor = false;
                            new StringBuilder().append(anchorPoint.getId()).append("hit 2 times");
                        }else{
                            needMoveAnchor = true;
                        }
                    }else{
                        // A new far point discards counts for all other points, so hits add up
                        // only when consecutive far matches share an id.
                        beaconHitCounts.clear();
                        beaconHitCounts.put(mostMatchPointId,1);
                        needMoveAnchor = true;
                    }
                }
            }
        }

        // Needs mapView to be set. When there was no match, or the match did not move the anchor,
        // the anchor is advanced by the PDR displacement.
        if (needMoveAnchor && pdrRelativeMovement != null && anchorPoint != null && mapView.getRegion() != null) {
            float resultX = anchorPoint.getCoord().x + pdrRelativeMovement.x;
            float resultY = anchorPoint.getCoord().y + pdrRelativeMovement.y;
            // The step is applied only if it lands inside the map region and within
            // pdrLimitedRadius of currentPoint, the last accepted BLE point, which keeps PDR drift
            // bounded.
            if (mapView.getRegion().contains((int) resultX, (int) resultY)) {
                PathPoint resultPoint = new PathPoint(-1, new PointF(resultX, resultY));
                if (getDistance(resultPoint, currentPoint) <= configuration.getPdrLimitedRadius()) {
                    anchorPoint.getCoord().set(resultX, resultY);
                }
            }
            // The displacement is consumed even when rejected, so it is never added twice.
            pdrRelativeMovement.set(0, 0);
        }

    }

    public void moveStep() {
        // Draws the anchor by moving the existing spark, or on first use creates it with
        // limitedRadius, blue and the arrow drawable; then it posts moveStepRunnable to the main
        // handler.
        if(anchorPoint != null) {
            PointF moveToPointF = new PointF(anchorPoint.getCoord().x, anchorPoint.getCoord().y);
            if (mapView.getController().isSparkOverlayCreated()) {
                mapView.getController().moveSparkTo(moveToPointF);
            } else {
                mapView.getController().sparkAtPoint(moveToPointF,configuration.getLimitedRadius(), Color.BLUE, 1, R.drawable.indicator_arrow);
            }
            if (mapView != null) {
                mainHandler.post(moveStepRunnable);
            }
        }
    }

    private Runnable moveStepRunnable = new LocationRefreshTask(this);

    /**
     * 设置当前楼层地图
     *
     * @param mapView 当前楼层地图
     */
    public void setMapView(SVGMapView mapView) {
        this.mapView = mapView;
        // Clearing the anchor and the BLE match makes the next decideWhereToGo start from the
        // first match on the new map, not from old-floor coordinates.
        anchorPoint = null;
        if (bleScanner != null) {
            bleScanner.clearBleClosetMatchP();
        }
    }



    public void setLocationPointsMap(Map<String, PathPoint> locationPointsMap) {
        this.locationPointsMap = locationPointsMap;
        // The scanner exists only when BLE is enabled, so the map is forwarded only then.
        if (bleScanner != null && bleEnabled){
            bleScanner.setLocationPointsMap(locationPointsMap);
        }
    }

    public void registerSensorListener(){
           pdrManager.registerSensorListener();
        // The direction and navigation tasks start after their configured delays, and
        // unRegisterSensorListener removes both again.
        uiHandler.postDelayed(directionUpdater, configuration.getDirectionUpdateDelay());
        navigationHandler.postDelayed(navigationUpdater, configuration.getNavigationUpdateDelay());
    }

    public void unRegisterSensorListener(){
        pdrManager.unregisterSensorListener();
        uiHandler.removeCallbacks(directionUpdater);
        navigationHandler.removeCallbacks(navigationUpdater);
    }

    public void startLocation(){
        // Each source starts only if enabled and created; BleScanner.startScan itself does nothing
        // until initBLEScanner has run.
        if (bleEnabled && bleScanner!=null
                && BleScanner.isBleSupported()){
            bleScanner.startScan();
        }
        if (wifiEnabled && wifiLocationManager!=null ){
            wifiLocationManager.startScan();
        }
        if (gpsEnabled && gpsLocationManager!=null ){
            gpsLocationManager.startLocation();
        }
    }

    public void stopLocation(){
        // Expects initLocationMode to have created bleScanner whenever bleEnabled is true.
        if (bleEnabled){
            bleScanner.stopScan();
        }
        if (wifiEnabled){
            wifiLocationManager.stopScan();
        }
        if (gpsEnabled){
            gpsLocationManager.stopLocation();
        }
    }
    /**
     * 初始化启用定位模式，根据配置返回需要手动开启的定位模式
     */
    public String initLocationMode(List<String> beaconMacAddresses,Map<String, PathPoint> locationPointsMap) {
        this.locationPointsMap = locationPointsMap;
        String result=null;
        boolean needBle = false;
        /**
         * 开启陀螺仪和加速度感应器
         */
            pdrManager.initSensors();
            // Sensors are re-fetched and listeners registered before any radio check, so PDR runs
            // even when "no" is returned.
            registerSensorListener();

        /**
         * 如果需要蓝牙，初始化蓝牙并根据需要初始化蓝牙扫描仪
         */
            bleEnabled = configuration.isNeedBLE();
        // The scanner is built whenever BLE is configured, but its inner BLE scanner is made only
        // if Bluetooth is already on; otherwise "蓝牙" (Bluetooth) is added to the prompt once.
        if (bleEnabled){
            bleScanner = new BleScanner(context, beaconMacAddresses,this.locationPointsMap);
            if (BleScanner.isBleSupported()){
                /**
                 * 初始化扫描仪
                 */
                if (bleScanner.isBluetoothEnabled()) {
                    bleScanner.initBLEScanner();
                }else{
                    if (openConfirmation.equals("是否打开")){
                        openConfirmation += "蓝牙";
                    }else if (!openConfirmation.contains("蓝牙")){
                        openConfirmation +="、蓝牙";
                    }
                }
                needBle = true;}
        }

        /**
         * 当不需要任何定位手段时，退出
         */
        if (!needBle){
            // "no" means no location source applies: BLE is not configured or the device is below
            // API 18.
            return "no";
        }
        // A changed prompt is returned with a question mark and the field is reset, so the next
        // call builds it from scratch; null means everything needed is already on.
        if (!openConfirmation.equals("是否打开")){
            String  tempOpenConfirmation=openConfirmation;
            openConfirmation = "是否打开";
            new StringBuilder("initLocationMode::tempOpenConfirmation=").append(tempOpenConfirmation)
                    .append("|openConfirmation=").append(openConfirmation);
            return tempOpenConfirmation+"？";
        }else{
            return result;
        }

    }




    public void setLocationListener(){
        if(bleEnabled) {
            // When Bluetooth is off, tries to turn it on and, if the request is accepted,
            // initializes and starts the BLE scanner right away, reusing the adapter that
            // isBluetoothEnabled stored.
            if (BleScanner.isBleSupported() && !bleScanner.isBluetoothEnabled()){
                    if (bleScanner.enableBluetooth()) {
                        bleScanner.initBLEScanner();
                        bleScanner.startScan();
                    }
            }
        }

        if (wifiEnabled){
            if(!wifiLocationManager.wifiStatus()) {
                if (wifiLocationManager.openWifi()){
                    wifiLocationManager.startScan();}
            }
        }

        if (gpsEnabled){
            if(!gpsLocationManager.gpsStatus()){
                boolean openGpsResult = gpsLocationManager.openGPS();
                new StringBuilder("gpsClickListener:openGpsResult=").append(openGpsResult);
                if(openGpsResult){
                    gpsLocationManager.initLocation();
                    gpsLocationManager.startLocation();}
            }


        }

    }


    public PathPoint getCurrentPoint() {
        return currentPoint;
    }

    public String getCurrentHitFloor() {
        return currentHitFloor;
    }

    public boolean isLocationAvailable() {
        // The BLE check calls isBluetoothEnabled, which also refreshes the scanner's stored
        // adapter.
        return (bleEnabled
                && BleScanner.isBleSupported()
                && bleScanner.isBluetoothEnabled())
                || (gpsEnabled && gpsLocationManager.gpsStatus())
                || (wifiEnabled && wifiLocationManager.wifiStatus());
    }

    /**
     * Both tasks are built with this manager and posted by registerSensorListener.
     */
    Runnable directionUpdater = new SparkDirectionTask(this);

    Runnable navigationUpdater = new NavigationUpdateTask(this);

}
