// Stand-in for the Baidu search SDK's GeoCoder (no registry serves the SDK): reverse geocoding from the stand-in's place table, answered on the main looper.
package com.baidu.mapapi.search.geocode;

import android.os.Handler;
import android.os.Looper;

public class GeoCoder {
    private OnGetGeoCoderResultListener listener;
    private boolean destroyed;

    public static GeoCoder newInstance() {
        return new GeoCoder();
    }

    public void setOnGetGeoCodeResultListener(OnGetGeoCoderResultListener listener) {
        this.listener = listener;
    }

    /** False when destroyed or given no point; else the result goes to the listener later. */
    public boolean reverseGeoCode(final ReverseGeoCodeOption option) {
        if (destroyed || option == null || option.location == null) {
            return false;
        }
        String[] place = PlaceTable.lookUp(option.location.latitude, option.location.longitude);
        ReverseGeoCodeResult.AddressComponent component = null;
        if (place != null) {
            component = new ReverseGeoCodeResult.AddressComponent();
            component.province = place[0];
            component.city = place[1];
            component.district = place[2];
            component.street = place[3];
        }
        final ReverseGeoCodeResult result = new ReverseGeoCodeResult(option.location, component);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetReverseGeoCodeResult(result);
                }
            }
        });
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
