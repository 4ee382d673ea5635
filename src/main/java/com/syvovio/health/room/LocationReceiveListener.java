/*
 * Handles location fixes for the map in HealthRoomActivity. A fix starts a reverse geocode of the
 * position, then centers the map there and drops a fixed marker. It also shows a my-position tip
 * above the marker and stops the location client. Without a fix or a map view, it hides the
 * loading dialog and shows a failure toast.
 */
package com.syvovio.health.room;

import android.graphics.Color;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.InfoWindow;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeOption;
import com.syvovio.health.R;
import com.syvovio.health.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 【健康小屋】-定位事件监听
 */
public final class LocationReceiveListener implements BDLocationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HealthRoomActivity activity;

    LocationReceiveListener(HealthRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onReceiveLocation(BDLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, 4038,
                new Class[]{BDLocation.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, 4038,
                    new Class[]{BDLocation.class}, void.class);
            return;
        }
        // A fix and a non-null mapView are both required, because the steps below draw on the map.
        if ((location != null) && (this.activity.mapView != null)) {
            LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
            // Runs before the activity's geoCoder field is read on the next line.
            HealthRoomActivity.initGeoCoder(this.activity);
            GeoCoder geoCoder = this.activity.geoCoder;
            ReverseGeoCodeOption reverseGeoCodeOption = new ReverseGeoCodeOption().location(latLng);
            // The map SDK delivers reverse geocode results to a listener later, so the map updates
            // below go ahead without waiting for the city.
            geoCoder.reverseGeoCode(reverseGeoCodeOption);
            MapStatusUpdate mapStatusUpdate = MapStatusUpdateFactory.newLatLng(latLng);
            // Saved on the activity so the fix lasts beyond this callback.
            this.activity.myLocation = latLng;
            this.activity.baiduMap.animateMapStatus(mapStatusUpdate);
            MarkerOptions markerOptions = new MarkerOptions().position(latLng)
                    .icon(this.activity.myPositionIcon)
                    .draggable(false);
            // The drop animation makes the marker fall into place when it is added.
            markerOptions.animateType(MarkerOptions.MarkerAnimateType.drop);
            this.activity.baiduMap.addOverlay(markerOptions);
            // The tip view is built once and reused on later fixes; its text is the my_position
            // string.
            if (this.activity.tipView == null) {
                this.activity.tipView = new TextView(this.activity);
                this.activity.tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13.0F);
                this.activity.tipView.setTextColor(Color.WHITE);
                this.activity.tipView.setGravity(Gravity.CENTER);
                this.activity.tipView.setBackgroundResource(R.drawable.my_location_shape);
                this.activity.tipView.setText(R.string.my_position);
                // The width is 68 dp; DisplayUtils.dip2px converts it to pixels for the current
                // screen.
                this.activity.tipView.setWidth(DisplayUtils.dip2px(68.0F));
            }
            BitmapDescriptor tipDescriptor = BitmapDescriptorFactory.fromView(this.activity.tipView);
            // The negative offset lifts the window 34 dp above the marker's position.
            int yOffset = -DisplayUtils.dip2px(34.0F);
            // Replaces any earlier window reference; the null listener leaves the tip without
            // click handling.
            this.activity.infoWindow = new InfoWindow(tipDescriptor, latLng, yOffset, null);
            this.activity.baiduMap.showInfoWindow(this.activity.infoWindow);
            // Stopping the client after the first usable fix keeps later fixes from adding more
            // markers.
            this.activity.locationClient.stop();
        } else {
            // Closes the loading dialog so a failed fix does not leave the screen waiting.
            this.activity.dismissLoadingDialog();
            this.activity.showToast(this.activity.getString(R.string.health_room_loading_failed));
        }
    }
}
