/*
 * Shows health rooms and hospitals as markers on a Baidu map around the user's position, and plans
 * walking routes to them. init sets up the map and starts a periodic location client. Server
 * responses in onSuccess fill roomList and hospitals, and showRooms and showHospitals then add
 * markers whose extra-info bundle carries the item. onMarkerClick reads that bundle back to open a
 * detail dialog at the bottom of the screen. Route requests from the dialog buttons, the
 * nearest-room strip or incoming intents all end in a walking search; onGetWalkingRouteResult
 * draws the first route line, and nodeClick steps through its steps using stepIndex.
 */
package com.syvovio.health.room;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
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
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteLine;
import com.baidu.mapapi.search.route.WalkingRoutePlanOption;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.baidu.mapapi.utils.DistanceUtil;
import com.baidu.mapapi.utils.SpatialRelationUtil;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DisplayUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.RouteOverlayManager;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.DecimalFormat;
import java.util.LinkedList;
import java.util.List;

public class HealthRoomActivity extends BaseActivity implements View.OnClickListener,
        BaiduMap.OnMarkerClickListener, OnGetRoutePlanResultListener {
    /**
     * Static and shared by every instance; passed to each PatchProxy check. When PatchProxy
     * reports a dispatch for a method's numeric id, that method hands over its arguments and skips
     * its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    TextView tipView;
    /**
     * Set by showRooms to the room coordinate closest to myLocation; the near_layout click
     * recentres the map on it and looks up the matching room.
     */
    private LatLng nearestPoint;
    /**
     * Target of the most recent walking search; each route request overwrites it.
     */
    private LatLng destination;
    private TextView distanceText;
    LatLng myLocation;
    /**
     * The route currently drawn; each successful walking result removes the old one from the map
     * before creating a new one.
     */
    private RouteOverlayManager routeOverlay;
    // data shown in the baidu map
    private List<Room> roomList;
    private List<Hospital> hospitals;
    private BitmapDescriptor roomIcon;
    private BitmapDescriptor hospitalIcon;
    /**
     * Every room and hospital marker added by showRooms and showHospitals, in order of creation.
     */
    private LinkedList<Marker> markers = new LinkedList<>();
    /**
     * Room coordinates appended by showRooms and scanned for the nearest one; a repeated entry
     * cannot change which point is nearest.
     */
    private LinkedList<LatLng> roomPoints = new LinkedList<>();
    /**
     * Becomes true once the nearest-room text has been filled, so later showRooms calls leave that
     * text alone.
     */
    private boolean nearestShown = false;
    /**
     * One decimal place: 850 gives "850.0", and 1530 / 1000.0 = 1.53 gives "1.5".
     */
    private DecimalFormat decimalFormat = new DecimalFormat("0.0");
    /**
     * Format strings that each take one already formatted distance string; init fills them from
     * string resources.
     */
    private String nearestMeterFormat = "";
    private String nearestKmFormat = "";
    private String roomMeterFormat;
    private String roomKmFormat;
    private String serviceTimesFormat;
    private String scoreFormat;
    /**
     * Room from the last showRoomDetail call; go_there routes to it and the exchange buttons pass
     * it on.
     */
    private Room selectedRoom;
    // the hospital user clicked
    private double hospitalLat = -1.0;
    private double hospitalLng = -1.0;

    // route searching
    private WalkingRouteLine routeLine = null;
    private RoutePlanSearch routeSearch = null;

    Button preNodeButton = null;
    Button nextNodeButton = null;
    /**
     * -1 means no step of the current route has been shown yet; each successful walking result
     * resets it, and nodeClick moves it within 0..steps-1.
     */
    private int stepIndex = -1;
    private TextView instructionView = null;
    Handler handler = new Handler();

    HealthRoomModel model;
    HealthAlertDialog dialog;
    MapView mapView;

    BaiduMap baiduMap;
    LocationClient locationClient;
    GeoCoder geoCoder;
    String currentAddress;
    InfoWindow infoWindow;
    BitmapDescriptor myPositionIcon = BitmapDescriptorFactory.fromResource(R.drawable.my_position);

    /**
     * Geocoder results are delivered to this listener, which keeps a reference to the activity.
     */
    OnGetGeoCoderResultListener geoCoderListener = new HealthRoomGeoCodeListener(this);

    /**
     * Registered with locationClient in init and unregistered in onDestroy.
     */
    private BDLocationListener locationListener = new LocationReceiveListener(this);

    /**
     * Creates the GeoCoder on first call only and binds geoCoderListener to it; later calls reuse
     * the same instance, and onDestroy releases it if it exists.
     */
    static void initGeoCoder(HealthRoomActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, changeQuickRedirect, false, 4069, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], activity, changeQuickRedirect, false, 4069, new Class[0], Void.TYPE);
        } else if (activity.geoCoder == null) {
            activity.geoCoder = GeoCoder.newInstance();
            activity.geoCoder.setOnGetGeoCodeResultListener(activity.geoCoderListener);
        }
    }

    /**
     * Builds the detail dialog with bottom gravity and looks up the previous and next step
     * buttons. It must run before showDialog, showRoomDetail, showHospitalDetail or a successful
     * walking result, because those use dialog and the buttons without null checks.
     */
    static void initDialog(HealthRoomActivity activity) {
        if (PatchProxy.isSupport(new Object[0], activity, changeQuickRedirect, false, 4053, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], activity, changeQuickRedirect, false, 4053, new Class[0], Void.TYPE);
            return;
        }
        activity.dialog = new HealthAlertDialog.Builder(activity).create();
        activity.dialog.getWindow().setGravity(Gravity.BOTTOM);
        activity.preNodeButton = (Button) activity.findViewById(R.id.pre_node);
        activity.nextNodeButton = (Button) activity.findViewById(R.id.next_node);
    }

    /**
     * init runs before the model exists; the model then gets this activity as its HTTP listener,
     * so its replies arrive in onSuccess and onFailure.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4043, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4043, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.health_room_activity);
        init();
        model = new HealthRoomModel(this);
        model.setHttpListener(this);
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4052, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4052, new Class[0], Void.TYPE);
            return;
        }
        setTitle(R.string.health_room_title);
        // Distance labels are built with String.format from these resources; they must be loaded
        // before any showRooms or detail dialog call.
        nearestMeterFormat = getString(R.string.nearest_health_room_with_meter);
        nearestKmFormat = getString(R.string.nearest_health_room_with_kilometer);
        roomMeterFormat = getString(R.string.health_room_with_meter);
        roomKmFormat = getString(R.string.health_room_with_kilometer);
        serviceTimesFormat = getString(R.string.already_services_times);
        scoreFormat = getString(R.string.how_many_score);
        View rightView = getLayoutInflater().inflate(R.layout.white_circle_white_text_view, null);
        ((TextView) rightView.findViewById(R.id.tv_white_circle_text)).setText(R.string.health_room_list);
        // Clicks on the title-bar view arrive in onClick as titlebar_right_layout and open the
        // list screen.
        titleBarView.setRightView(rightView);
        titleBarView.setOnRightViewClickListener(this);
        mapView = (MapView) findViewById(R.id.bmapView);
        mapView.showScaleControl(false);
        mapView.showZoomControls(false);
        // remove an extra child view of the map
        if (mapView.getChildCount() > 2) {
            mapView.removeViewAt(1);
        }
        baiduMap = mapView.getMap();
        baiduMap.getUiSettings().setCompassEnabled(false);
        baiduMap.setOnMarkerClickListener(this);
        // The built-in location layer stays off; the user's position is tracked in myLocation
        // instead.
        baiduMap.setMyLocationEnabled(false);
        // Zoom level 16 is the starting scale; later moves only recentre the map, keeping whatever
        // zoom the user chose.
        baiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().zoom(16.0F).build()));
        locationClient = new LocationClient(this);
        // This loading dialog stays up until onSuccess or onFailure dismisses it.
        showLoadingDialog(R.string.health_room_loading);
        locationClient.registerLocationListener(locationListener);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // bd09ll coordinates match what the Baidu map and DistanceUtil expect, so fixes can be
        // used without conversion.
        option.setCoorType("bd09ll");
        // Requests a new fix every 1000 ms for as long as the client runs; onDestroy stops it.
        option.setScanSpan(1000);
        locationClient.setLocOption(option);
        distanceText = (TextView) findViewById(R.id.nearest_health_room);
        findViewById(R.id.near_layout).setOnClickListener(this);
        // Started only after the listener and options are in place, so the first fix uses these
        // settings.
        locationClient.start();
        // The task is posted to the decor view, so it runs on the main thread after the current
        // layout work has been queued.
        getWindow().getDecorView().post(new DecorViewReadyTask(this));
    }

    /**
     * Forwards the pause to the MapView, which needs the activity's lifecycle calls.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4044, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4044, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        mapView.onPause();
    }

    /**
     * Safe to call at any time: it does nothing when the dialog was never built or is already
     * hidden.
     */
    private void dismissDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4045, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4045, new Class[0], Void.TYPE);
        } else if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * Teardown order: the route listener is detached before the search is destroyed so no result
     * reaches this activity afterwards; location updates are stopped before the map view is
     * destroyed; marker icons are released last.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4046, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4046, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        if (routeSearch != null) {
            routeSearch.setOnGetRoutePlanResultListener(null);
            routeSearch.destroy();
        }
        baiduMap.setMyLocationEnabled(false);
        locationClient.unRegisterLocationListener(locationListener);
        locationClient.stop();
        mapView.onDestroy();
        recycleRoomIcon();
        recycleHospitalIcon();
        if (geoCoder != null) {
            geoCoder.destroy();
        }
        mapView = null;
    }

    /**
     * Recycles the shared room icon and clears the field, so the next showRooms call loads a fresh
     * descriptor.
     */
    private void recycleRoomIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4047, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4047, new Class[0], Void.TYPE);
        } else if (roomIcon != null) {
            roomIcon.recycle();
            roomIcon = null;
        }
    }

    /**
     * Same as recycleRoomIcon, for the icon shared by all hospital markers.
     */
    private void recycleHospitalIcon() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4048, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4048, new Class[0], Void.TYPE);
        } else if (hospitalIcon != null) {
            hospitalIcon.recycle();
            hospitalIcon = null;
        }
    }

    /**
     * Adds one marker per room, storing each room's distance to myLocation for its detail dialog.
     * On the first call with rooms and a known location, it also fills the nearest-room label.
     */
    private void showRooms() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4049, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4049, new Class[0], Void.TYPE);
        } else if (roomList != null) {
            // The old icon is released and a new one is loaded lazily inside the loop, so all
            // markers in one pass share one descriptor.
            recycleRoomIcon();
            int roomCount = roomList.size();
            for (int i = 0; i < roomCount; i++) {
                Room room = roomList.get(i);
                // Room coordinates arrive as strings and are parsed here; hospitals already carry
                // doubles.
                double latitude = Double.parseDouble(room.getLatitude());
                double longitude = Double.parseDouble(room.getLongitude());
                LatLng latLng = new LatLng(latitude, longitude);
                room.setDistance(DistanceUtil.getDistance(latLng, myLocation));
                roomPoints.add(latLng);
                if (roomIcon == null) {
                    roomIcon = BitmapDescriptorFactory.fromResource(R.drawable.health_room_icon);
                }
                // zIndex follows list order, so later rooms are drawn above earlier ones where
                // markers overlap.
                MarkerOptions options = new MarkerOptions().position(latLng).icon(roomIcon).zIndex(i).draggable(false);
                options.animateType(MarkerOptions.MarkerAnimateType.drop);
                Marker marker = (Marker) baiduMap.addOverlay(options);
                Bundle bundle = new Bundle();
                // onMarkerClick reads this key back to tell room markers from hospital and route
                // markers.
                bundle.putSerializable("marker_key", room);
                marker.setExtraInfo(bundle);
                markers.add(marker);
            }
            // Example: points 850 m and 1530 m away leave distance 850, which is not over 1000, so
            // the meter format gets "850.0". A single point 1530 m away would give the kilometer
            // format with "1.5". Exactly 1000 stays in meters as "1000.0".
            if (shouldShowNearestRoom()) {
                // The nearest point is the room point closest to the user.
                double distance = Double.MAX_VALUE;
                for (LatLng point : roomPoints) {
                    double pointDistance = DistanceUtil.getDistance(point, myLocation);
                    if (pointDistance < distance) {
                        distance = pointDistance;
                        nearestPoint = point;
                    }
                }
                if (distance > 1000) {
                    String kilometer = decimalFormat.format(distance/1000.0);
                    distanceText.setText(String.format(nearestKmFormat, kilometer));
                } else {
                    String meter = decimalFormat.format(distance);
                    distanceText.setText(String.format(nearestMeterFormat, meter));
                }
                nearestShown = true;
            }
        }
    }

    /**
     * True only when the label has not been filled yet, at least one room point exists and the
     * user's position is known.
     */
    private boolean shouldShowNearestRoom() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4051, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4051, new Class[0], Boolean.TYPE)).booleanValue();
        }
        return !nearestShown && roomPoints.size() > 0 && myLocation != null;
    }

    /**
     * Adds one marker per hospital with its distance to myLocation; there is no nearest-hospital
     * label.
     */
    private void showHospitals() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4050, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4050, new Class[0], Void.TYPE);
        } else if (hospitals != null) {
            recycleHospitalIcon();
            int hospitalCount = hospitals.size();
            for (int i = 0; i < hospitalCount; i++) {
                Hospital hospital = hospitals.get(i);
                double latitude = hospital.getLat();
                double longitude = hospital.getLng();
                LatLng latLng = new LatLng(latitude, longitude);
                hospital.setDistance(DistanceUtil.getDistance(latLng, myLocation));
                if (hospitalIcon == null) {
                    hospitalIcon = BitmapDescriptorFactory.fromResource(R.drawable.health_hospital_icon);
                }
                MarkerOptions options = new MarkerOptions().position(latLng).icon(hospitalIcon).zIndex(i).draggable(false);
                options.animateType(MarkerOptions.MarkerAnimateType.drop);
                Marker marker = (Marker) baiduMap.addOverlay(options);
                Bundle bundle = new Bundle();
                bundle.putSerializable("marker_key", hospital);
                marker.setExtraInfo(bundle);
                markers.add(marker);
            }
        }
    }

    /**
     * Removes the finished request from the model first, then parses the "data" list for the
     * request type. The loading dialog is dismissed on every path, including the error path.
     */
    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper client) {
        if (PatchProxy.isSupport(new Object[]{requestType, Integer.valueOf(statusCode), response, client}, this, changeQuickRedirect, false, 4055, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, Integer.valueOf(statusCode), response, client}, this, changeQuickRedirect, false, 4055, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, response, client);
        model.removeRequest(requestType);
        if (isRequestSuccess(statusCode, response)) {
            switch (requestType) {
                case GET_HEALTH_HOSPITAL_LOCATION:
                    hospitals = JsonUtils.toList(response, "data", Hospital.class);
                    if (hospitals != null && hospitals.size() > 0) {
                        showHospitals();
                    }
                    break;
                case GET_HEALTH_ROOM_LOCATION:
                    roomList = JsonUtils.toList(response, "data", Room.class);
                    if (roomList != null && roomList.size() > 0) {
                        showRooms();
                        // After the room markers are placed, a machine passed in the launch intent
                        // under "room_detail" gets a route at once; routeToMachine does nothing
                        // when that extra is absent.
                        Machine machine = (Machine) getIntent().getSerializableExtra("room_detail");
                        routeToMachine(machine);
                    } else {
                        // A successful reply with no rooms shows the no-room tip instead of
                        // markers.
                        showNoRoomTip();
                    }
                    break;
                default:
                    break;
            }
        } else {
            showOneButtonMessageDialog(getRequestFailedMessage(response));
        }
        dismissLoadingDialog();
    }

    /**
     * Writes the no-room message and shows a toast only while the label is still empty, so an
     * existing nearest-room text is never replaced.
     */
    private void showNoRoomTip() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4054, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4054, new Class[0], Void.TYPE);
            return;
        }
        if (TextUtils.isEmpty(distanceText.getText().toString())) {
            distanceText.setText(R.string.no_room_in_cur_city);
            showToast(getString(R.string.no_room_in_cur_city));
        }
    }

    /**
     * On a failed request the tracked request is removed, the loading dialog is closed and a
     * generic error toast is shown; no markers change.
     */
    @Override
    public void onFailure(RequestType requestType, int statusCode, String response, HttpClientWrapper client, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{requestType, Integer.valueOf(statusCode), response, client, throwable}, this, changeQuickRedirect, false, 4056, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, Integer.valueOf(statusCode), response, client, throwable}, this, changeQuickRedirect, false, 4056, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, response, client, throwable);
        model.removeRequest(requestType);
        dismissLoadingDialog();
        showToast(R.string.request_error);
    }

    /**
     * Shows the dialog only if it is hidden, so replacing the content of an open dialog does not
     * call show a second time.
     */
    private void showDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4057, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4057, new Class[0], Void.TYPE);
        } else if (!dialog.isShowing()) {
            dialog.show();
        }
    }

    /**
     * Fills the shared dialog with the room layout and rebinds the button listeners each time,
     * because setContentView replaces the previous views. Distances below 1000 use meters, so
     * 999.4 gives "999.4", while 1000 gives "1.0" in kilometers. A positive exchange score is
     * formatted; zero or below shows the zero-score text.
     */
    private void showRoomDetail(Room room) {
        if (PatchProxy.isSupport(new Object[]{room}, this, changeQuickRedirect, false, 4058, new Class[]{Room.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{room}, this, changeQuickRedirect, false, 4058, new Class[]{Room.class}, Void.TYPE);
            return;
        }
        // Stored before the dialog opens so the go_there and exchange clicks act on this room.
        selectedRoom = room;
        dialog.setContentView(R.layout.health_room_item);
        TextView name = (TextView) dialog.findViewById(R.id.health_room_name);
        TextView distance = (TextView) dialog.findViewById(R.id.distance);
        TextView serviceTimes = (TextView) dialog.findViewById(R.id.service_times);
        TextView address = (TextView) dialog.findViewById(R.id.health_room_address);
        dialog.findViewById(R.id.go_there).setOnClickListener(this);
        dialog.findViewById(R.id.exchange).setOnClickListener(this);
        dialog.findViewById(R.id.exchange_content).setOnClickListener(this);
        TextView exchangeCondition = (TextView) dialog.findViewById(R.id.exchange_condition);
        name.setText(room.getName());
        double distanceValue = room.getDistance();
        if (distanceValue < 1000) {
            String meter = decimalFormat.format(distanceValue);
            distance.setText(String.format(roomMeterFormat, meter));
        } else {
            String kilometer = decimalFormat.format(distanceValue / 1000.0);
            distance.setText(String.format(roomKmFormat, kilometer));
        }

        address.setText(room.getAddress());
        serviceTimes.setText(String.format(serviceTimesFormat, room.getTotalTimes()));
        if (room.getExchangeScore() > 0) {
            exchangeCondition.setText(String.format(scoreFormat, room.getExchangeScore()));
        } else {
            exchangeCondition.setText(R.string.zero_score);
        }
        showDialog();
    }

    /**
     * Route overlay that supplies the start and end marker icons; each call loads a new descriptor
     * from resources.
     */
    private static final class WalkingRouteOverlay extends RouteOverlayManager {
        public static ChangeQuickRedirect changeQuickRedirect;

        public WalkingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }

        @Override
        public final BitmapDescriptor getStartMarker() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4041, new Class[0], BitmapDescriptor.class)) {
                return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4041, new Class[0], BitmapDescriptor.class);
            }
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_st);
        }

        @Override
        public final BitmapDescriptor getTerminalMarker() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4042, new Class[0], BitmapDescriptor.class)) {
                return (BitmapDescriptor) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4042, new Class[0], BitmapDescriptor.class);
            }
            return BitmapDescriptorFactory.fromResource(R.drawable.icon_en);
        }
    }

    /**
     * Room and hospital markers open their detail dialog and count as handled. Any marker without
     * a known item is passed to the route overlay when one exists, and the overlay's answer is
     * returned.
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        if (PatchProxy.isSupport(new Object[]{marker}, this, changeQuickRedirect, false, 4060, new Class[]{Marker.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{marker}, this, changeQuickRedirect, false, 4060, new Class[]{Marker.class}, Boolean.TYPE)).booleanValue();
        }
        Bundle bundle = marker.getExtraInfo();
        if (bundle != null) {
            Object object = bundle.get("marker_key");
            if (object instanceof Room) {
                Room room = (Room) object;
                if (room != null) {
                    showRoomDetail(room);
                }
            } else if (object instanceof Hospital) {
                Hospital hospital = (Hospital) object;
                if (hospital != null) {
                    showHospitalDetail(hospital);
                }
            } else if (routeOverlay != null) {
                return routeOverlay.onMarkerClick(marker);
            }
        } else if (routeOverlay != null) {
            return routeOverlay.onMarkerClick(marker);
        }

        // Apart from route markers, every marker click is marked as handled, including markers
        // that have no extra info.
        return true;
    }

    /**
     * Stores the hospital's coordinates for hospital_go_there, then fills the dialog with the
     * hospital layout. It uses the room distance formats with the same 1000 m threshold as rooms.
     */
    private void showHospitalDetail(Hospital hospital) {
        if (PatchProxy.isSupport(new Object[]{hospital}, this, changeQuickRedirect, false, 4059, new Class[]{Hospital.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{hospital}, this, changeQuickRedirect, false, 4059, new Class[]{Hospital.class}, Void.TYPE);
            return;
        }
        hospitalLat = hospital.getLat();
        hospitalLng = hospital.getLng();
        dialog.setContentView(R.layout.health_hospital_item);
        TextView name = (TextView) dialog.findViewById(R.id.health_hospital_name);
        TextView level = (TextView) dialog.findViewById(R.id.hospital_level);
        TextView distance = (TextView) dialog.findViewById(R.id.hospital_distance);
        TextView address = (TextView) dialog.findViewById(R.id.health_hospital_address);
        name.setText(hospital.getName());
        level.setText(hospital.getLevel());
        double distanceValue = hospital.getDistance();
        if (distanceValue < 1000) {
            String meterValue = decimalFormat.format(distanceValue);
            distance.setText(String.format(roomMeterFormat, meterValue));
        } else {
            String kilometerValue = decimalFormat.format(distanceValue / 1000.0);
            distance.setText(String.format(roomKmFormat, kilometerValue));
        }
        address.setText(hospital.getAddress());
        // Rebound on every call because setContentView above has replaced the previous button
        // view.
        dialog.findViewById(R.id.hospital_go_there).setOnClickListener(this);
        showDialog();
    }

    /**
     * Moves through the steps of the current route, one per button press. Starting from -1, next
     * gives 0, 1, 2 on a three-step route; a fourth next returns early, and previous stops at 0.
     * Previous is ignored before any step has been shown. Each shown step centres the map on its
     * entrance and opens an info window with its instruction.
     */
    public void nodeClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4061, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4061, new Class[]{View.class}, Void.TYPE);
        } else if (routeLine != null && routeLine.getAllStep() != null
                && !(stepIndex == -1 && view.getId() == R.id.pre_node)) {
            LatLng latLng = null;
            String instruction = null;
            Object nodeStep = null;
            if (view.getId() == R.id.next_node) {
                if (stepIndex >= routeLine.getAllStep().size() - 1) {
                    return;
                }
                stepIndex += 1;
            } else if (view.getId() == R.id.pre_node) {
                if (stepIndex <= 0) {
                    return;
                }
                stepIndex -= 1;
            }
            nodeStep = routeLine.getAllStep().get(stepIndex);
            if (nodeStep instanceof WalkingRouteLine.WalkingStep) {
                latLng = ((WalkingRouteLine.WalkingStep) nodeStep).getEntrance().getLocation();
                instruction = ((WalkingRouteLine.WalkingStep) nodeStep).getInstructions();
            }
            // Only walking steps with both a location and an instruction move the map; the index
            // has already changed even when nothing is shown.
            if (latLng != null && instruction != null) {
                baiduMap.setMapStatus(MapStatusUpdateFactory.newLatLng(latLng));
                instructionView = new TextView(this);
                instructionView.setBackgroundResource(R.drawable.popup);
                instructionView.setTextColor(Color.BLACK);
                instructionView.setText(instruction);
                instructionView.setGravity(Gravity.CENTER);
                // 5 dp of padding on every side, converted to pixels for this screen.
                int padding = DisplayUtils.dip2px(5.0F);
                instructionView.setPadding(padding, padding, padding, padding);
                InfoWindow infoWindow = new InfoWindow(instructionView, latLng, 0);
                baiduMap.showInfoWindow(infoWindow);
            }
        }
    }

    /**
     * Resumes the MapView and closes any open detail dialog, so returning from another screen
     * shows the bare map.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4062, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4062, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        mapView.onResume();
        dismissDialog();
    }

    /**
     * A HEALTH_ROOM_DONE event closes this screen; other events are ignored.
     */
    @Override
    public void onEvent(BaseActivity.SystemEventType systemEventType) {
        if (PatchProxy.isSupport(new Object[]{systemEventType}, this, changeQuickRedirect, false, 4063, new Class[]{BaseActivity.SystemEventType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{systemEventType}, this, changeQuickRedirect, false, 4063, new Class[]{BaseActivity.SystemEventType.class}, Void.TYPE);
            return;
        }
        if (systemEventType == BaseActivity.SystemEventType.HEALTH_ROOM_DONE) {
            finish();
        }
    }

    /**
     * function_entry 1 carries destination coordinates as strings, 2 carries a machine under
     * "room_detail", and any other value (default -1) does nothing. Empty coordinate strings are
     * skipped silently; unparseable ones or an unknown position show the address-error toast.
     */
    @Override
    public void onNewIntent(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, 4064, new Class[]{Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, 4064, new Class[]{Intent.class}, Void.TYPE);
            return;
        }
        super.onNewIntent(intent);
        if (intent != null) {
            int functionId = intent.getIntExtra("function_entry", -1);
            if (functionId == 1) {
                String longitudeValue = intent.getStringExtra("longitude");
                String latitudeValue = intent.getStringExtra("latitude");
                if (!TextUtils.isEmpty(longitudeValue) && !TextUtils.isEmpty(latitudeValue)) {
                    try {
                        double latitude = Double.parseDouble(latitudeValue);
                        double longitude = Double.parseDouble(longitudeValue);
                        destination = new LatLng(latitude, longitude);
                        if (myLocation != null && destination != null) {
                            PlanNode startNode = PlanNode.withLocation(myLocation);
                            PlanNode endNode = PlanNode.withLocation(destination);
                            showLoadingDialog(R.string.acquiring_route_line);
                            // The search object is created on first use before walkingSearch,
                            // since walkingSearch needs an existing instance.
                            initRouteSearch();
                            routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(startNode)
                                    .to(endNode));
                        } else {
                            showToast(R.string.acquire_address_exception);
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                        showToast(R.string.acquire_address_exception);
                    }
                }
            } else if (functionId == 2) {
                Machine machine = (Machine) intent.getSerializableExtra("room_detail");
                routeToMachine(machine);
            }
        }
    }

    /**
     * Starts a walking route from myLocation to the machine's coordinates. A null machine does
     * nothing; an unparseable coordinate or an unknown position shows the address-error toast
     * instead of searching.
     */
    private void routeToMachine(Machine machine) {
        if (PatchProxy.isSupport(new Object[]{machine}, this, changeQuickRedirect, false, 4065, new Class[]{Machine.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{machine}, this, changeQuickRedirect, false, 4065, new Class[]{Machine.class}, Void.TYPE);
            return;
        }
        if (machine != null) {
            try {
                double latitude = Double.parseDouble(machine.getLatitude());
                double longitude = Double.parseDouble(machine.getLongitude());
                destination = new LatLng(latitude, longitude);
                if (myLocation != null && destination != null) {
                    PlanNode startNode = PlanNode.withLocation(myLocation);
                    PlanNode endNode = PlanNode.withLocation(destination);
                    showLoadingDialog(R.string.acquiring_route_line);
                    initRouteSearch();
                    routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(startNode)
                            .to(endNode));
                } else {
                    showToast(R.string.acquire_address_exception);
                }
            } catch (NumberFormatException e) {
                e.printStackTrace();
                showToast(R.string.acquire_address_exception);
            }
        }
    }

    /**
     * Starts a walking search from myLocation to the given point. It does not check myLocation
     * itself; both callers in onClick check it first.
     */
    private void routeToLocation(double latitude, double longitude) {
        if (PatchProxy.isSupport(new Object[]{Double.valueOf(latitude), Double.valueOf(longitude)}, this, changeQuickRedirect, false, 4066, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{Double.valueOf(latitude), Double.valueOf(longitude)}, this, changeQuickRedirect, false, 4066, new Class[]{Double.TYPE, Double.TYPE}, Void.TYPE);
            return;
        }
        PlanNode startNode = PlanNode.withLocation(myLocation);
        destination = new LatLng(latitude, longitude);
        PlanNode endNode = PlanNode.withLocation(destination);
        initRouteSearch();
        showLoadingDialog(R.string.acquiring_route_line);
        routeSearch.walkingSearch((new WalkingRoutePlanOption()).from(startNode)
                .to(endNode));
    }

    /**
     * Handles the title-bar list button, the nearest-room strip and the buttons inside the detail
     * dialog, dispatching on the clicked view's id.
     */
    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 4067, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 4067, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (view.getId()) {
            case R.id.titlebar_right_layout:
                Intent intent = new Intent(this, HealthRoomListActivity.class);
                // Rooms and hospitals travel together to the list screen in one wrapper extra.
                RoomWrapper roomWrapper = new RoomWrapper(roomList);
                roomWrapper.setHospitals(hospitals);
                intent.putExtra("health_list_data", roomWrapper);
                startActivity(intent);
                break;
            case R.id.near_layout:
                if (nearestPoint != null) {
                    MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(nearestPoint);
                    baiduMap.animateMapStatus(mapStatusUpdate);
                    // The nearest room is found by comparing its stored strings with
                    // String.valueOf of the parsed doubles, so a stored "39.9" matches 39.9; when
                    // no room matches, the map still moves but no dialog opens.
                    for (Room room : roomList) {
                        if (room.getLatitude().equals(String.valueOf(nearestPoint.latitude))
                                && room.getLongitude().equals(String.valueOf(nearestPoint.longitude))) {
                            showRoomDetail(room);
                            break;
                        }
                    }
                }
                break;
            case R.id.go_there:
                // Stays true when the position or room is missing or a coordinate fails to parse,
                // which leads to the address-error toast; the dialog closes in every case.
                boolean hasError = true;
                if (myLocation != null && selectedRoom != null) {
                    try {
                        double latitude = Double.parseDouble(selectedRoom.getLatitude());
                        double longitude = Double.parseDouble(selectedRoom.getLongitude());
                        routeToLocation(latitude, longitude);
                        hasError = false;
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                if (hasError) {
                    showToast(R.string.acquire_address_exception);
                }
                dismissDialog();
                break;
            case R.id.exchange:
            case R.id.exchange_content:
                Intent exchangeIntent = new Intent(this, ExchangeActivity.class);
                // Passes the room last shown in the detail dialog to the exchange screen.
                exchangeIntent.putExtra("room_detail", selectedRoom);
                startActivity(exchangeIntent);
                break;
            case R.id.hospital_go_there:
                // The -1 sentinels keep this from routing before a hospital detail has set real
                // coordinates.
                if (myLocation != null && hospitalLat > 0 && hospitalLng > 0) {
                    routeToLocation(hospitalLat, hospitalLng);
                }
                dismissDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Creates the route search once and makes this activity its result listener; onDestroy
     * detaches and destroys it.
     */
    private void initRouteSearch() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4068, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4068, new Class[0], Void.TYPE);
        } else if (routeSearch == null) {
            routeSearch = RoutePlanSearch.newInstance();
            routeSearch.setOnGetRoutePlanResultListener(this);
        }
    }

    /**
     * A null result, a network failure or an ambiguous address closes the loading dialog and shows
     * a message. NO_ERROR replaces the drawn route with the first returned line and resets step
     * navigation. Any other error code only closes the loading dialog.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4070, new Class[]{WalkingRouteResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4070, new Class[]{WalkingRouteResult.class}, Void.TYPE);
            return;
        }
        if (result == null) {
            dismissLoadingDialog();
            showOneButtonMessageDialog(getString(R.string.no_result));
        } else if (result.error == SearchResult.ERRORNO.NETWORK_ERROR || result.error == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
            dismissLoadingDialog();
            showOneButtonMessageDialog(getString(R.string.network_unavailable));
        } else if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            dismissLoadingDialog();
            showOneButtonMessageDialog(getString(R.string.route_addr_error));
        } else {
            if (result.error == SearchResult.ERRORNO.NO_ERROR) {
                if (routeOverlay != null) {
                    routeOverlay.removeFromMap();
                }
                // Reset so that the first press of next shows step 0 of the new route.
                stepIndex = -1;
                preNodeButton.setVisibility(View.VISIBLE);
                nextNodeButton.setVisibility(View.VISIBLE);
                routeOverlay = new WalkingRouteOverlay(baiduMap);
                // Marker clicks stay with this activity, which passes route markers on to the
                // overlay.
                baiduMap.setOnMarkerClickListener(this);
                // Only the first route line is drawn and stepped through by nodeClick.
                routeLine = result.getRouteLines().get(0);
                routeOverlay.setData(routeLine);
                routeOverlay.addToMap();
                // Fits the camera to the whole route after it has been added.
                routeOverlay.zoomToSpan();
            }
            dismissLoadingDialog();
        }
    }

    /**
     * Left empty because this screen only issues walking searches.
     */
    @Override
    public void onGetTransitRouteResult(TransitRouteResult result) {
    }

    /**
     * Left empty for the same reason: no driving search is started here.
     */
    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
    }
}
