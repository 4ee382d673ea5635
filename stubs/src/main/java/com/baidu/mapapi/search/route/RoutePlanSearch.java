// Stand-in for the Baidu search SDK's RoutePlanSearch (no registry serves the SDK): a walk goes along the meridian, then along the parallel, answered on the main looper.
package com.baidu.mapapi.search.route;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.utils.DistanceUtil;

public class RoutePlanSearch {
    // heading in degrees, the word for it
    private static final Object[][] HEADINGS = {{0, "北"}, {90, "东"}, {180, "南"}, {270, "西"}};

    private OnGetRoutePlanResultListener listener;
    private boolean destroyed;

    public static RoutePlanSearch newInstance() {
        return new RoutePlanSearch();
    }

    public void setOnGetRoutePlanResultListener(OnGetRoutePlanResultListener listener) {
        this.listener = listener;
    }

    /** False when destroyed or an end is missing; else the result goes to the listener later. */
    public boolean walkingSearch(WalkingRoutePlanOption option) {
        if (destroyed || option == null || option.from == null || option.to == null
                || option.from.location == null || option.to.location == null) {
            return false;
        }
        LatLng start = option.from.location;
        LatLng end = option.to.location;
        final WalkingRouteResult result = new WalkingRouteResult();
        if (DistanceUtil.getDistance(start, end) < 1) {
            result.error = SearchResult.ERRORNO.RESULT_NOT_FOUND;
        } else {
            LatLng corner = new LatLng(end.latitude, start.longitude);
            WalkingRouteLine line = new WalkingRouteLine(start, end);
            boolean eastOrWest = Math.round(DistanceUtil.getDistance(corner, end)) > 0;
            addStep(line, start, corner, end.latitude >= start.latitude ? 0 : 2, !eastOrWest);
            addStep(line, corner, end, end.longitude >= start.longitude ? 1 : 3, true);
            result.getRouteLines().add(line);
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!destroyed && listener != null) {
                    listener.onGetWalkingRouteResult(result);
                }
            }
        });
        return true;
    }

    private static void addStep(WalkingRouteLine line, LatLng from, LatLng to, int heading, boolean last) {
        long metres = Math.round(DistanceUtil.getDistance(from, to));
        if (metres == 0) {
            return;
        }
        String text = "向" + HEADINGS[heading][1] + "步行" + metres + "米" + (last ? "，到达终点" : "");
        line.addStep(new WalkingRouteLine.WalkingStep(from, to, (Integer) HEADINGS[heading][0], text));
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
