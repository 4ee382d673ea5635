// Stand-in for the Baidu location SDK's LocationClient (no registry serves the SDK): fixes at the point set by -Dstub.location=lat,lng ("none": no fix), delivered on the main looper.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.search.geocode.PlaceTable;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    /** Where the stand-in is when -Dstub.location is not set: the centre of Mianyang. */
    static final String DEFAULT_POSITION = "31.4680,104.6790";

    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private LocationClientOption option = new LocationClientOption();
    private BDLocation lastLocation;
    private boolean started;

    private final Runnable fix = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            lastLocation = locate();
            for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                listener.onReceiveLocation(lastLocation);
            }
            if (started && option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        if (!started) {
            started = true;
            handler.post(fix);
        }
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(fix);
    }

    public boolean isStarted() {
        return started;
    }

    public BDLocation getLastKnownLocation() {
        return lastLocation;
    }

    private BDLocation locate() {
        String setting = System.getProperty("stub.location", DEFAULT_POSITION).trim();
        String[] parts = setting.split(",");
        if (parts.length < 2) {
            return new BDLocation(62, 0, 0, new Address(null, null, null, null, null));
        }
        double latitude = Double.parseDouble(parts[0].trim());
        double longitude = Double.parseDouble(parts[1].trim());
        String[] place = option.needAddress ? PlaceTable.lookUp(latitude, longitude) : null;
        Address address = place == null ? new Address(null, null, null, null, null)
                : new Address("中国", place[0], place[1], place[2], place[3]);
        // The coordinate type set in the options is never read, so the point comes back exactly as
        // given in stub.location, while the real client converts fixes to the requested type.
        return new BDLocation(option.openGps ? 61 : 161, latitude, longitude, address);
    }
}
