/*
 * Receives reverse-geocode results for HealthRoomActivity and turns them into the next step. If a
 * city name comes back, it asks the activity's model for health room and hospital locations in
 * that city. Otherwise it hides the loading dialog and shows a toast or a one-button message.
 * Forward geocode results are ignored.
 */
package com.syvovio.health.room;

import android.text.TextUtils;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HealthRoomGeoCodeListener implements OnGetGeoCoderResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final HealthRoomActivity activity;

    HealthRoomGeoCodeListener(HealthRoomActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onGetReverseGeoCodeResult(ReverseGeoCodeResult res) {
        if (PatchProxy.isSupport(new Object[]{res}, this, changeQuickRedirect, false, 4037,
                new Class[]{ReverseGeoCodeResult.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{res}, this, changeQuickRedirect, false, 4037,
                    new Class[]{ReverseGeoCodeResult.class}, void.class);
            return;
        }
        // A null result is reported as a location failure, not a network one.
        if (res == null) {
            activity.dismissLoadingDialog();
            activity.showToast(activity.getString(R.string.get_location_failed));
        } else if ((res.error != SearchResult.ERRORNO.NETWORK_ERROR) && (res.error != SearchResult.ERRORNO.NETWORK_TIME_OUT)) {
            activity.currentAddress = res.getAddressDetail().city;
            // When a city name is found, both queries use the city returned.
            if (!TextUtils.isEmpty(activity.currentAddress)) {
                activity.model.getHeathRoomLocations(res.getAddressDetail().city);
                activity.model.getHealthHospitalLocations(res.getAddressDetail().city);
                // Set again after the queries are sent, so the found city is kept.
                activity.currentAddress = res.getAddressDetail().city;
            } else {
                // An empty or null city means the position could not be named. The dialog's button
                // then finishes the activity through GeoFailureDialogListener.
                activity.dismissLoadingDialog();
                activity.showOneButtonMessageDialog(activity.getString(R.string.acquire_address_exception),
                        activity.getString(R.string.location_permission_check), new GeoFailureDialogListener(this));
            }
        } else {
            // Network errors and timeouts only show a toast and leave the activity open.
            activity.dismissLoadingDialog();
            activity.showToast(activity.getString(R.string.network_unavailable));
        }
    }

    @Override
    public final void onGetGeoCodeResult(GeoCodeResult res) {
    }
}
