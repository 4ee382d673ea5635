/*
 * Receives location results for HosptialNaviActivity and marks the user's position on its Baidu
 * map. A fix is turned into a LatLng, stored as the activity's myLocation and dropped onto the map
 * as a fixed marker, and then the location client is stopped. A null location or a missing mapView
 * closes the screen with a failure toast.
 */
package com.syvovio.health.examination;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class NaviLocationListener
    implements BDLocationListener
{

    final HosptialNaviActivity activity;

    NaviLocationListener(HosptialNaviActivity activity)
    {
        this.activity = activity;
    }

    public final void onReceiveLocation(BDLocation bdlocation)
    {
        if (PatchProxy.isSupport(new Object[] {
                bdlocation
            }, this, changeQuickRedirect, false, 1879, new Class[] {
                com.baidu.location.BDLocation.class
            }, Void.TYPE))
        {
            PatchProxy.accessDispatch(new Object[] {
                bdlocation
            }, this, changeQuickRedirect, false, 1879, new Class[] {
                com.baidu.location.BDLocation.class
            }, Void.TYPE);
        } else
        if (bdlocation == null || activity.mapView == null)
        {
            // The loading dialog is dismissed before finish, so it is not left on screen when the
            // activity closes.
            activity.dismissLoadingDialog();
            activity.showToast(activity.getString(R.string.health_room_loading_failed));
            activity.finish();
        } else
        {
            LatLng latlng = new LatLng(bdlocation.getLatitude(), bdlocation.getLongitude());
            // myLocation is stored before the marker is built, because the marker takes its
            // position from that field.
            activity.myLocation = latlng;
            MarkerOptions markeroptions = (new MarkerOptions()).position(activity.myLocation).icon(activity.myPositionMarker).draggable(false);
            // The drop animation shows the marker falling into place; draggable(false) keeps the
            // user from moving it.
            markeroptions.animateType(MarkerOptions.MarkerAnimateType.drop);
            activity.baiduMap.addOverlay(markeroptions);
            // Stopping here means one fix produces one marker; another marker appears only if the
            // client is started again.
            activity.locationClient.stop();
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
