/*
 * Shows one examination hospital on a Baidu map and plans a walking route to it from the user's
 * current position. onCreate reads the hospital from the intent, starts a location client that
 * polls once per second, and pins an info window at the hospital. Tapping that window opens a
 * bottom dialog with the hospital's name, level, distance and address, and its go-there button
 * starts a walking search. The result arrives in onGetWalkingRouteResult, which draws the route as
 * an overlay; the previous and next buttons then step through the route via nodeClick. Each method
 * first lets PatchProxy hand the call to a hot patch when one is registered.
 */
package com.syvovio.health.examination;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.examination.db.ExOrganazationData;
import com.syvovio.health.util.DisplayUtils;
import com.syvovio.health.util.RouteOverlayManager;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.text.DecimalFormat;
import java.util.List;

/**
 * Title: 导航<br>
 */
public class HosptialNaviActivity extends BaseActivity implements View.OnClickListener, InfoWindow.OnInfoWindowClickListener, OnGetRoutePlanResultListener {
    /**
     * The map view's pause, resume and destroy are forwarded from this activity's matching
     * lifecycle methods.
     */
    MapView mapView;
    BaiduMap baiduMap;

    /**
     * Set once in onCreate from the intent; if it is missing, the activity finishes before any map
     * or location setup runs.
     */
    ExOrganazationData hospitalInfo;

    /**
     * Created in initViews and reused for every info-window tap; its content view is reset on each
     * tap.
     */
    HealthAlertDialog hospitalDialog;

    /**
     * Guarded so it is harmless when the dialog was never created or is already hidden; onResume
     * and the go-there click both rely on this.
     */
    void dismissDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1887, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1887, new Class[0], Void.TYPE);
        } else if (hospitalDialog != null && hospitalDialog.isShowing()) {
            hospitalDialog.dismiss();
        }
    }

    /**
     * Reports true only when a directory named after the package exists under /data/data; this is
     * a plain File.exists check with no package-manager query.
     */
    boolean isAppInstalled(String packageName) {
        if (PatchProxy.isSupport(new Object[]{packageName}, this, changeQuickRedirect, false, 1891, new Class[]{String.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{packageName}, this, changeQuickRedirect, false, 1891, new Class[]{String.class}, Boolean.TYPE)).booleanValue();
        }
        return new File("/data/data/" + packageName).exists();
    }

    /**
     * 百度坐标(BD-09)转火星坐标(GCJ-02)，返回 {经度, 纬度}
     */
    double[] bd09ToGcj02(double lat, double lng) {
        if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lng)}, this, changeQuickRedirect, false, 1892, new Class[]{Double.TYPE, Double.TYPE}, double[].class)) {
            return (double[]) PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lng)}, this, changeQuickRedirect, false, 1892, new Class[]{Double.TYPE, Double.TYPE}, double[].class);
        }
        // Fills index 0 with longitude and index 1 with latitude, matching the order the doc
        // comment promises, which is the reverse of the argument order.
        double[] result = new double[2];
        // The input is first shifted by fixed offsets, and the rest works in polar form on the
        // shifted point.
        double x = lng - 0.0065;
        double y = lat - 0.006;
        // Radius of the shifted point, reduced by a small sine term that depends on latitude.
        double z = Math.sqrt(x * x + y * y) - 2e-05 * Math.sin(52.35987755982988 * y);
        // Angle of the shifted point, reduced by a small cosine term that depends on longitude;
        // together with the radius this gives the converted point.
        double theta = Math.atan2(y, x) - Math.cos(x * 52.35987755982988) * 3e-06;
        result[0] = Math.cos(theta) * z;
        result[1] = Math.sin(theta) * z;
        return result;
    }

    /**
     * Must run after setContentView, because the node buttons are looked up in the inflated
     * layout; the dialog is anchored to the bottom of the screen.
     */
    void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1896, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1896, new Class[0], Void.TYPE);
        } else {
            hospitalDialog = new HealthAlertDialog.Builder(this).create();
            hospitalDialog.getWindow().setGravity(Gravity.BOTTOM);
            preNodeButton = (Button) findViewById(R.id.pre_node);
            nextNodeButton = (Button) findViewById(R.id.next_node);
        }
    }

    /**
     * Order matters here: the layout and views come first, then the hospital check, then the map,
     * the location client and the hospital's info window, which all read hospitalInfo.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1885, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1885, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hosptial_navi);
        initViews();
        // A separate patch point covers everything after view setup, so that part can be replaced
        // without touching the layout inflation.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1889, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1889, new Class[0], Void.TYPE);
        } else {
            this.setTitle(R.string.examination_hosptial_navi);
            hospitalInfo = (ExOrganazationData) getIntent().getSerializableExtra("TAG_HOSPITAL_INFO");
            // Without a hospital there is nothing to centre on or to route to, so the screen
            // closes at once.
            if (hospitalInfo == null) {
                finish();
                return;
            }
            // The title bar may be absent; the right-hand action that opens another map app is
            // only added when it exists.
            if (titleBarView != null) {
                titleBarView.setRightViewText(R.string.goto_other_map_app);
                titleBarView.setOnRightViewClickListener(new NavigationClickListener(this));
            }
            // Format strings with one placeholder, filled by onInfoWindowClick with the distance
            // already formatted to one decimal.
            distanceMeterFormat = getString(R.string.health_room_with_meter);
            distanceKmFormat = getString(R.string.health_room_with_kilometer);

            mapView = (MapView) findViewById(R.id.bmapView);
            // 去掉地图的缩放控件
            mapView.showScaleControl(false);
            mapView.showZoomControls(false);
            // When the map view holds more than two children, its second child is removed.
            if (mapView.getChildCount() > 2) {
                mapView.removeViewAt(1);
            }
            baiduMap = mapView.getMap();
            // 禁用指南针
            baiduMap.getUiSettings().setCompassEnabled(false);
            // 关闭我的位置图层
            baiduMap.setMyLocationEnabled(false);
            // Sets the zoom before the location client starts and before the animated move to the
            // hospital, so that move keeps zoom 16.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16f).build()));
            locationClient = new LocationClient(this);
            locationClient.registerLocationListener(locationListener);

            LocationClientOption option = new LocationClientOption();
            option.setOpenGps(true);
            // Locations are requested in bd09ll, the same coordinate type the map and DistanceUtil
            // use here, so positions can be compared directly.
            option.setCoorType("bd09ll");
            option.setScanSpan(1000);// 设置请求位置的间隔时间为1000毫秒(每秒请求一次位置)

            locationClient.setLocOption(option);
            locationClient.start();

            // The hospital's stored latitude and longitude are used directly as the map centre and
            // as the info-window anchor.
            LatLng center = new LatLng(hospitalInfo.getLat(), hospitalInfo.getLng());
            MapStatusUpdate update = MapStatusUpdateFactory.newLatLng(center);
            baiduMap.animateMapStatus(update);
            View view = View.inflate(this, R.layout.overlay_pop, null);
            TextView title = (TextView) view.findViewById(R.id.map_bubbleTitle);
            title.setText(hospitalInfo.getName());
            TextView text = (TextView) view.findViewById(R.id.map_bubbleText);
            text.setText(hospitalInfo.getAddress());
            // The negative y offset of 34 dp, converted to pixels, places the bubble above the
            // anchor point; this activity is passed as the click listener, so a tap reaches
            // onInfoWindowClick.
            infoWindow = new InfoWindow(BitmapDescriptorFactory.fromView(view), center, -DisplayUtils.dip2px(34), HosptialNaviActivity.this);
            // 显示InfoWindow
            baiduMap.showInfoWindow(infoWindow);
            // Posted to the decor view, so NaviPostRunnable runs only after the current layout
            // pass has been queued.
            getWindow().getDecorView().post(new NaviPostRunnable(this));
        }
    }

    /*
     * 定位监听器
     */
    private BDLocationListener locationListener = new NaviLocationListener(this);

    /*
     * 定位客户端
     */
    LocationClient locationClient;

    /**
     * Read by onInfoWindowClick and onClick; while it is null, the distance text is left unset and
     * no route search is started.
     */
    LatLng myLocation;
    private InfoWindow infoWindow;

    /**
     * mapView is always set once onCreate gets past the hospital check, so it is non-null here in
     * that case.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1886, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1886, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        mapView.onPause();
    }

    /**
     * Location updates are stopped first and the route search is destroyed next, so no callback
     * reaches a destroyed map; super.onDestroy runs last.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1888, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1888, new Class[0], Void.TYPE);
        } else {
            if (locationClient != null) {
                locationClient.unRegisterLocationListener(locationListener);
                locationClient.stop();
            }
            if (routePlanSearch != null) {
                routePlanSearch.destroy();
            }
            if (mapView != null) {
                mapView.onDestroy();
            }
            super.onDestroy();
        }
    }

    // 定位图标
    BitmapDescriptor myPositionMarker = BitmapDescriptorFactory.fromResource(R.drawable.my_position);

    /**
     * Draws the view at its current size into an ARGB_8888 bitmap, so the view must already be
     * laid out; Bitmap.createBitmap rejects a width or height of zero.
     */
    public Bitmap convertViewToBitmap(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1890, new Class[]{View.class}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1890, new Class[]{View.class}, Bitmap.class);
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        return bitmap;
    }

    /**
     * Each step has its own patch point: building the dialog content and showing the dialog can
     * each be replaced separately.
     */
    @Override
    public void onInfoWindowClick() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1894, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1894, new Class[0], Void.TYPE);
        } else if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1895, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1895, new Class[0], Void.TYPE);
        } else {
            hospitalDialog.setContentView(R.layout.health_hospital_item);
            TextView hospitalName = (TextView) hospitalDialog.findViewById(R.id.health_hospital_name);
            TextView hospitalLevel = (TextView) hospitalDialog.findViewById(R.id.hospital_level);
            TextView hospitalDistance = (TextView) hospitalDialog.findViewById(R.id.hospital_distance);
            TextView hospitalAddress = (TextView) hospitalDialog.findViewById(R.id.health_hospital_address);
            hospitalName.setText(hospitalInfo.getName());
            hospitalLevel.setText(hospitalInfo.getLevel());
            // Distance is computed only once a location fix exists. For example, 850.26 m is under
            // 1000 and shows as "850.3" in the meter format, while 2345 m becomes 2.345 and shows
            // as "2.3" in the kilometer format.
            if (myLocation != null) {
            double distance = DistanceUtil.getDistance(new LatLng(hospitalInfo.getLat(), hospitalInfo.getLng()), myLocation);
            if (distance < 1000) {
                String distanceStr = distanceFormat.format(distance);
                hospitalDistance.setText(String.format(distanceMeterFormat, distanceStr));
            } else {
                String distanceStr = distanceFormat.format(distance / 1000);
                hospitalDistance.setText(String.format(distanceKmFormat, distanceStr));
            }
            }
            hospitalAddress.setText(hospitalInfo.getAddress());
            // The go-there button is bound to this activity, so its press is handled in onClick
            // under hospital_go_there.
            hospitalDialog.findViewById(R.id.hospital_go_there).setOnClickListener(this);
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1897, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1897, new Class[0], Void.TYPE);
            } else if (!hospitalDialog.isShowing()) {
                hospitalDialog.show();
            }
        }
    }

    /**
     * Both are loaded in onCreate before any info-window tap can read them.
     */
    private String distanceMeterFormat;
    private String distanceKmFormat;

    /**
     * 供外部调用
     */
    public void nodeClick(View v) {
        // Steps through the walking route one step at a time. currentStepIndex starts at -1, so
        // the first next press moves to step 0; previous at 0 or -1 does nothing. With three
        // steps, next goes -1, 0, 1, 2 and then stops.
        LatLng nodeLocation = null;
        String nodeTitle = null;
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1898, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1898, new Class[]{View.class}, Void.TYPE);
        } else {
            Object navigateNodeObject = null;
            // Nothing to browse until a walking search has succeeded and stored a route.
            if (walkingRouteLine == null || walkingRouteLine.getAllStep() == null) {
                return;
            }
            if (currentStepIndex == -1 && v.getId() == R.id.pre_node) {
                return;
            }
            // 设置节点索引
            if (v.getId() == R.id.next_node) {
                if (currentStepIndex < walkingRouteLine.getAllStep().size() - 1) {
                    currentStepIndex++;
                } else {
                    return;
                }
            } else if (v.getId() == R.id.pre_node) {
                if (currentStepIndex > 0) {
                    currentStepIndex--;
                } else {
                    return;
                }
            }
            // 获取节结果信息
            navigateNodeObject = walkingRouteLine.getAllStep().get(currentStepIndex);
            if (navigateNodeObject instanceof WalkingRouteLine.WalkingStep) {
                nodeLocation = ((WalkingRouteLine.WalkingStep) navigateNodeObject).getEntrance().getLocation();
                nodeTitle = ((WalkingRouteLine.WalkingStep) navigateNodeObject).getInstructions();
            }

            if (nodeLocation == null || nodeTitle == null) {
                return;
            }
            // The map is centred on the step's entrance without animation, and then the
            // instruction bubble is anchored at that same point.
            baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(nodeLocation));
            // 移动节点至中心
            // 显示popup
            stepPopupView = new TextView(this);
            stepPopupView.setBackgroundResource(R.drawable.popup);
            stepPopupView.setTextColor(Color.BLACK);
            stepPopupView.setText(nodeTitle);
            stepPopupView.setGravity(Gravity.CENTER);
            int distance = DisplayUtils.dip2px(5);
            stepPopupView.setPadding(distance, distance, distance, distance);
            InfoWindow infoWindow = new InfoWindow(stepPopupView, nodeLocation, 0);
            baiduMap.showInfoWindow(infoWindow);
        }
    }

    /**
     * Draws the walking route through RouteOverlayManager and supplies only the start and end
     * icons; everything else comes from the base class.
     */
    private static final class WalkingRouteOverlay extends RouteOverlayManager {
        public static ChangeQuickRedirect changeQuickRedirect;

        public WalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        /**
         * Called by the base class for the route's start marker.
         */
        @Override
        public final BitmapDescriptor getStartMarker() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1883, new Class[0], BitmapDescriptor.class)) {
                return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1883, new Class[0], BitmapDescriptor.class);
            }
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        }

        /**
         * Called by the base class for the route's end marker.
         */
        @Override
        public final BitmapDescriptor getTerminalMarker() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1884, new Class[0], BitmapDescriptor.class)) {
                return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1884, new Class[0], BitmapDescriptor.class);
            }
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1899, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1899, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            mapView.onResume();
            // Closes the hospital dialog when the screen comes back, for example after the user
            // returns from another app.
            dismissDialog();
        }
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 1903, new Class[]{WalkingRouteResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 1903, new Class[]{WalkingRouteResult.class}, Void.TYPE);
            return;
        }
        // A null result, a network failure or an ambiguous address each close the loading dialog
        // and show a one-button message.
        if (result == null) {
            dismissLoadingDialog();
            showOneButtonMessageDialog(getString(R.string.no_result));
        } else if (result.error == SearchResult.ERRORNO.NETWORK_ERROR || result.error == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
            dismissLoadingDialog();
            showOneButtonMessageDialog(getString(R.string.network_unavailable));
        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            dismissLoadingDialog();
            // 起终点或途经点地址有岐义
            showOneButtonMessageDialog(getString(R.string.route_addr_error));
        } else {
            // Any other error code only closes the loading dialog, without a message and without
            // changing the route already shown.
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                // 路线规划成功，画出路线
                if (routeOverlay != null) {
                    // The old overlay is removed first, so repeated searches do not stack routes
                    // on the map.
                    routeOverlay.removeFromMap();
                }
                // Resetting to -1 makes the next press of the next button start from the new
                // route's first step.
                currentStepIndex = -1;
                preNodeButton.setVisibility(View.VISIBLE);
                nextNodeButton.setVisibility(View.VISIBLE);
                routeOverlay = new WalkingRouteOverlay(baiduMap);
                // The overlay also receives marker clicks from the map.
                baiduMap.setOnMarkerClickListener(routeOverlay);
                List<WalkingRouteLine> routeList = result.getRouteLines();
                // Only the first route line is drawn and browsed, even when the search returns
                // several.
                walkingRouteLine = routeList.get(0);
                routeOverlay.setData(walkingRouteLine);
                routeOverlay.addToMap();
                routeOverlay.zoomToSpan();
            }
            // Reached on success and on unhandled error codes alike, so the loading dialog always
            // closes here.
            dismissLoadingDialog();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1901, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1901, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.hospital_go_there:
                // A search starts only with a location fix and positive hospital coordinates;
                // otherwise the tap only closes the dialog.
                if (myLocation != null && hospitalInfo.getLat() > 0 && hospitalInfo.getLng() > 0) {
                    double lat = hospitalInfo.getLat();
                    double lng = hospitalInfo.getLng();
                    if (PatchProxy.isSupport(new Object[]{new Double(lat), new Double(lng)}, this, changeQuickRedirect, false, 1900, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Double(lat), new Double(lng)}, this, changeQuickRedirect, false, 1900, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE);
                    } else {
                        // The start is the last known position and the end is the hospital, so the
                        // route reflects where the user stood at the moment of the tap.
                        PlanNode stNode = PlanNode.withLocation(myLocation);
                        destination = new LatLng(lat, lng);
                        PlanNode enNode = PlanNode.withLocation(destination);
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1902, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1902, new Class[0], Void.TYPE);
                        } else if (routePlanSearch == null) {
                            routePlanSearch = RoutePlanSearch.newInstance();
                            routePlanSearch.setOnGetRoutePlanResultListener(this);
                        }
                        // The loading dialog stays up until onGetWalkingRouteResult closes it.
                        showLoadingDialog(R.string.acquiring_route_line);
                        routePlanSearch.walkingSearch(new WalkingRoutePlanOption().from(stNode).to(enNode));
                    }
                }
                // Runs whether or not a search started, so the bottom dialog always closes after a
                // go-there press.
                dismissDialog();
                break;
        }
    }

    /**
     * Only walking searches are issued here, so driving and transit results are ignored.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult drivingRouteResult) {
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    /**
     * Found in initViews and made visible only after a walking route has been drawn.
     */
    Button preNodeButton = null;
    Button nextNodeButton = null;
    private RoutePlanSearch routePlanSearch = null;// 路线搜索相关
    /**
     * Holds the route stored by the last successful search; nodeClick reads its steps.
     */
    private WalkingRouteLine walkingRouteLine = null;// 步行路线结果
    private LatLng destination;
    private RouteOverlayManager routeOverlay;
    /**
     * -1 means no step chosen yet; otherwise it is an index in 0 to steps minus one.
     */
    private int currentStepIndex = -1;// 当前浏览的路线节点索引
    private TextView stepPopupView = null;
    Handler handler = new Handler();
    /**
     * Keeps exactly one decimal place for both meters and kilometers.
     */
    private DecimalFormat distanceFormat = new DecimalFormat("0.0");

    /**
     * Static patch slot that every PatchProxy check in this activity passes, each with its own
     * method index.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
