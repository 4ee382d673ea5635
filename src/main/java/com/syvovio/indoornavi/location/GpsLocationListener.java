/*
 * Receives AMap location callbacks and stores each successful fix's longitude, latitude and
 * accuracy as text on the owning GPSLocationManager, or shows a short toast when the fix failed.
 */
package com.syvovio.indoornavi.location;

import android.widget.Toast;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationListener;

public final class GpsLocationListener implements AMapLocationListener {
    final GPSLocationManager gpsManager;

    GpsLocationListener(GPSLocationManager manager) {
        gpsManager = manager;
    }

    @Override
    public final void onLocationChanged(AMapLocation location) {
        if (location != null) {
            String longitude = LocationUtils.getLongitude(location);
            // A nonzero error code makes LocationUtils return text starting with this marker, so a
            // failed fix leaves the stored values unchanged.
            if(longitude.contains("定位失败")){
                Toast.makeText(gpsManager.context, "网络异常。。。", Toast.LENGTH_SHORT).show();
            }else{
                    gpsManager.longitude=LocationUtils.getLongitude(location);
                    gpsManager.latitude=LocationUtils.getLatitude(location);
                    gpsManager.accuracy=LocationUtils.getAccuracy(location);
            }
        }
    }
}
