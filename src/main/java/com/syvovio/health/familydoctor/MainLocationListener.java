/*
 * Location callback for the family doctor main screen: a missing fix ends the loading dialog with
 * a failure toast, while a fix requests signed communities near it and records its coordinates and
 * city in a new NearbyCommunity on the activity.
 */
package com.syvovio.health.familydoctor;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MainLocationListener implements BDLocationListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final FamilyDoctorMainActivity activity;

    MainLocationListener(FamilyDoctorMainActivity activity) {
        super();
        this.activity = activity;
    }


    @Override
    public void onReceiveLocation(BDLocation location) {
        if (PatchProxy.isSupport(new Object[]{location}, this, changeQuickRedirect, false, 2082, new Class[]{BDLocation.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{location}, this, changeQuickRedirect, false, 2082, new Class[]{BDLocation.class}, Void.TYPE);
            return;
        }

        if (location == null) {
            activity.dismissLoadingDialog();
            activity.showToast(activity.getString(R.string.health_room_loading_failed));
        } else {
            activity.requestHelper.getSignCommunity(location.getLongitude(), location.getLatitude());
            // A fresh object per fix, so values from an earlier fix, such as its city, never carry
            // over.
            activity.nearbyCommunity = new NearbyCommunity();
            activity.nearbyCommunity.setLng(location.getLongitude());
            activity.nearbyCommunity.setLat(location.getLatitude());
            // Without an address the city is left unset rather than read from a null object.
            if (location.getAddress() != null) {
                activity.nearbyCommunity.setAddress(location.getAddress().city);
            }

            // The client is stopped only in this branch, once a fix has been used.
            if (activity.locationClient != null && activity.locationClient.isStarted()) {
                activity.locationClient.stop();
            }
        }
    }
}
