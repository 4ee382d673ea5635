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
    public final void onClick(View paramView) {
        // When a hot-fix patch is installed for this method, it runs instead and the body below is
        // skipped.
        if (PatchProxy.isSupport(new Object[]{paramView}, this, changeQuickRedirect, false, 1880, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{paramView}, this, changeQuickRedirect, false, 1880, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Both map branches need the current location, so without it only a loading-failure toast
        // is shown.
        if (activity.myLocation != null) {
            // Baidu Map is preferred; AMap is tried only when Baidu Map is absent.
            if (HosptialNaviActivity.isAppInstalled(activity, "com.baidu.BaiduMap")) {
                try {
                    // The hospital name goes into the URI unencoded, so a name holding '&', '|' or
                    // '#' changes how the URI is parsed.
                    Intent localIntent = Intent.getIntent("intent://map/direction?origin=latlng:"
                            + activity.myLocation.latitude
                            + ","
                            + activity.myLocation.longitude
                            + "|name:我的位置&destination=latlng:"
                            + activity.hospital.getLat()
                            + ","
                            + activity.hospital.getLng()
                            + "|name:"
                            + activity.hospital.getName()
                            + "&mode=driving&referer=Autohome|GasStation#Intent;scheme=bdapp;package=com.baidu.BaiduMap;end");
                    // The install check is repeated here just before launching.
                    if (HosptialNaviActivity.isAppInstalled(activity, "com.baidu.BaiduMap")) {
                        activity.startActivity(localIntent);
                    }
                } catch (Exception localException1) {
                    // A URI parse failure or a failed launch is only logged; the user gets no
                    // feedback.
                    localException1.printStackTrace();
                }
            } else if (HosptialNaviActivity.isAppInstalled(activity, "com.autonavi.minimap")) {
                try {
                    // The result is read as [0] = latitude, [1] = longitude, though the arguments
                    // are passed as lng then lat.
                    double[] arrayOfDouble = HosptialNaviActivity.convertCoordinates(activity,
                            activity.hospital.getLng(),
                            activity.hospital.getLat());
                    Intent localIntent = Intent.getIntent("androidamap://viewMap?sourceApplication=XX&poiname="
                            + activity.hospital.getName()
                            + "&lat="
                            + arrayOfDouble[0]
                            + "&lon="
                            + arrayOfDouble[1] + "&dev=0");
                    activity.startActivity(localIntent);
                } catch (Exception localException2) {
                    localException2.printStackTrace();
                }
            } else {
                // Neither supported map app is installed.
                activity.showToast(activity.getString(R.string.no_other_map_app));
            }
        } else {
            activity.showToast(activity.getString(R.string.health_room_loading_failed));
        }
    }
}
