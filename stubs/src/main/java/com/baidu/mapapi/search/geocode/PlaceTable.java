// Part of the Baidu search/location stand-ins (no registry serves the SDK): the small place table that reverse geocoding reads.
package com.baidu.mapapi.search.geocode;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.utils.DistanceUtil;

public final class PlaceTable {
    /** Farthest a point may lie from a place's centre and still belong to it, in metres. */
    static final double REACH = 60000;

    // province, city, district, street, latitude, longitude (bd09ll)
    private static final Object[][] PLACES = {
        {"北京市", "北京市", "东城区", "东长安街", 39.9150, 116.4040},
        {"上海市", "上海市", "黄浦区", "南京东路", 31.2360, 121.4800},
        {"广东省", "广州市", "越秀区", "中山五路", 23.1290, 113.2700},
        {"广东省", "深圳市", "福田区", "深南大道", 22.5470, 114.0660},
        {"四川省", "成都市", "锦江区", "红星路", 30.6570, 104.0810},
        {"四川省", "绵阳市", "涪城区", "临园路", 31.4740, 104.6860},
    };

    private PlaceTable() {
    }

    /** {province, city, district, street} of the nearest place within reach of the point, or null. */
    public static String[] lookUp(double latitude, double longitude) {
        LatLng point = new LatLng(latitude, longitude);
        Object[] best = null;
        double bestDistance = REACH;
        for (Object[] place : PLACES) {
            double distance = DistanceUtil.getDistance(point, new LatLng((Double) place[4], (Double) place[5]));
            if (distance <= bestDistance) {
                best = place;
                bestDistance = distance;
            }
        }
        return best == null ? null : new String[] {(String) best[0], (String) best[1], (String) best[2], (String) best[3]};
    }
}
