/*
 * Receives geocoder callbacks for a BaiduCommonLocation and routes the reverse-geocode outcome
 * back to it. A null result or a network failure ends loading, shows a message and reports failure
 * with code 12. Any other result hands its address detail to addressResult. Forward geocode
 * results are ignored.
 */
package com.syvovio.health.util;

import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.geocode.GeoCodeResult;
import com.baidu.mapapi.search.geocode.OnGetGeoCoderResultListener;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LocationGeoListener implements OnGetGeoCoderResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final BaiduCommonLocation location;

    /**
     * Package-private, so only classes in this package can create the listener for a location.
     */
    LocationGeoListener(BaiduCommonLocation location) {
        this.location = location;
    }

    @Override
    public final void onGetGeoCodeResult(GeoCodeResult result) {

    }

    @Override
    public final void onGetReverseGeoCodeResult(ReverseGeoCodeResult result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 4695, new Class[]{ReverseGeoCodeResult.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 4695, new Class[]{ReverseGeoCodeResult.class}, Void.TYPE);
        } else {
            if (result == null) {
                location.dismissLoading();
                location.showMessage(location.context.getString(R.string.get_location_failed));
                location.notifyFailure("geo decode null", 12);
                return;
            }

            // Only the two network error values take this branch; every other error value, success
            // included, goes on to addressResult.
            if (result.error == SearchResult.ERRORNO.NETWORK_ERROR
                    || result.error == SearchResult.ERRORNO.NETWORK_TIME_OUT) {
                location.dismissLoading();
                location.notifyFailure("geo decode network unavailable", 12);
                location.showMessage(location.context.getString(R.string.network_unavailable));
            } else {
                ReverseGeoCodeResult.AddressComponent addressComponent = result.getAddressDetail();
                location.addressResult(addressComponent);
            }
        }
    }
}
