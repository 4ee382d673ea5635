// Stand-in for the Baidu map SDK's SpatialRelationUtil (no registry serves the SDK): nearest point of a polyline.
package com.baidu.mapapi.utils;

import com.baidu.mapapi.model.LatLng;

import java.util.List;

public class SpatialRelationUtil {
    /** The point of the line through the given points that lies nearest to point; null for no line or point. */
    public static LatLng getNearestPointFromLine(List<LatLng> line, LatLng point) {
        if (line == null || line.isEmpty() || point == null) {
            return null;
        }
        LatLng best = line.get(0);
        double bestDistance = DistanceUtil.getDistance(best, point);
        for (int i = 1; i < line.size(); i++) {
            LatLng candidate = nearestOnSegment(line.get(i - 1), line.get(i), point);
            double distance = DistanceUtil.getDistance(candidate, point);
            if (distance < bestDistance) {
                best = candidate;
                bestDistance = distance;
            }
        }
        return best;
    }

    // Projects onto the segment in a plane where a degree of longitude is shrunk by the cosine of the latitude.
    private static LatLng nearestOnSegment(LatLng a, LatLng b, LatLng p) {
        double k = Math.cos(Math.toRadians(p.latitude));
        double ax = a.longitude * k, ay = a.latitude, bx = b.longitude * k, by = b.latitude;
        double dx = bx - ax, dy = by - ay, length = dx * dx + dy * dy;
        if (length == 0) {
            return a;
        }
        double t = ((p.longitude * k - ax) * dx + (p.latitude - ay) * dy) / length;
        if (t <= 0) {
            return a;
        }
        if (t >= 1) {
            return b;
        }
        return new LatLng(a.latitude + t * (b.latitude - a.latitude), a.longitude + t * (b.longitude - a.longitude));
    }
}
