/*
 * Sends the user to an installed map app for the hospital shown in HosptialNaviActivity. It needs
 * the activity's current location to be known. It prefers the first map package checked, falls
 * back to the second, and otherwise shows a toast saying no map app is present. Any exception
 * while building or starting the intent is only printed.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.view.View;

import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 导航按钮监听器
 */
public final class NavigationClickListener implements android.view.View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final HosptialNaviActivity activity;

    NavigationClickListener(HosptialNaviActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1880, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1880, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Without myLocation no app is tried at all, not even the second one, whose URI does not
        // use the user's position. A loading-failed toast is shown instead.
        if (activity.myLocation != null) {
            if (activity.isAppInstalled("com.baidu.BaiduMap")) {
                try {
                    // The first app gets a driving route URI that runs from the user's latitude
                    // and longitude to the hospital's, with both ends labelled by name.
                    Intent intent = Intent.getIntent("intent://map/direction?origin=latlng:"
                            + activity.myLocation.latitude
                            + ","
                            + activity.myLocation.longitude
                            + "|name:我的位置&destination=latlng:"
                            + activity.hospitalInfo.getLat()
                            + ","
                            + activity.hospitalInfo.getLng()
                            + "|name:"
                            + activity.hospitalInfo.getName()
                            + "&mode=driving&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    if (activity.isAppInstalled("com.baidu.BaiduMap")) {
                        activity.startActivity(intent);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else if (activity.isAppInstalled("com.autonavi.minimap")) {
                try {
                    // The result holds [0] = longitude, [1] = latitude.
                    double[] gcj02LngLat = activity.bd09ToGcj02(
                            activity.hospitalInfo.getLat(),
                            activity.hospitalInfo.getLng());
                    Intent intent = Intent.getIntent("androidamap://viewMap?sourceApplication=XX&poiname="
                            + activity.hospitalInfo.getName()
                            + "&lat="
                            + gcj02LngLat[1]
                            + "&lon="
                            + gcj02LngLat[0] + "&dev=0");
                    activity.startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                activity.showToast(activity.getString(R.string.no_other_map_app));
            }
        } else {
            activity.showToast(activity.getString(R.string.health_room_loading_failed));
        }
    }
}
