// Stand-in for the Baidu location SDK's BDLocation (no registry serves the SDK): one fix made by the LocationClient stand-in.
package com.baidu.location;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class BDLocation {
    private final int locType;
    private final double latitude;
    private final double longitude;
    private final String time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date());
    private final Address address;

    BDLocation(int locType, double latitude, double longitude, Address address) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    /** 61 satellite fix, 161 network fix, 62 no fix. */
    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getTime() {
        return time;
    }

    public float getRadius() {
        return locType == 62 ? 0f : 30f;
    }

    /**
     * Always 0 in this stub, while the real SDK reports a measured speed on satellite fixes.
     */
    public float getSpeed() {
        return 0f;
    }

    public int getSatelliteNumber() {
        return locType == 61 ? 8 : 0;
    }

    public double getAltitude() {
        return 0;
    }

    public float getDirection() {
        return 0f;
    }

    public Address getAddress() {
        return address;
    }

    public String getAddrStr() {
        return address.address;
    }

    /** 0: the operator is unknown. */
    public int getOperators() {
        return 0;
    }

    public String getLocationDescribe() {
        return address.street == null ? null : "在" + address.street + "附近";
    }

    /**
     * Always null in this stub, whereas the real SDK can return the places near a fix.
     */
    public List<Poi> getPoiList() {
        return null;
    }

    @Override
    public String toString() {
        return "BDLocation[" + locType + ", " + latitude + ", " + longitude + "]";
    }
}
