/*
 * Holds the paging state and accumulated records for the three blood glucose series and builds
 * their history requests. getGluHistoryData sends one page starting at the count already loaded,
 * dealResult folds the reply into the matching lists and counters, and hasMoreData uses those
 * counters to decide whether another page is worth asking for. Index 0, 1 and 2 names a series
 * everywhere and is also the status value sent to the server. A caller must call removeRequest
 * after each reply, as GLURecordActivity does, or later sends of that type are refused.
 */
package com.syvovio.health.monitor;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.ChartData;
import com.syvovio.health.db.domain.GLUData;
import com.syvovio.health.db.domain.MonitorType;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class GLURecordModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;

    /**
     * Rows received so far per series; also the offset of that series' next request.
     */
    private int[] loadedCounts = {0, 0, 0};
    /**
     * Total reported by the server per series, -1 until a reply for that series has been handled.
     */
    private int[] totalCounts = {-1, -1, -1};
    /**
     * Raw records per series, created on the first non-empty page and only appended to afterwards.
     */
    private List<GLUData> nothingList, beforeList, afterList;
    /**
     * Chart points per series, created up front so the getters never return null; they grow in the
     * same order as the raw lists.
     */
    private List<ChartData> nothingChartData = new ArrayList<ChartData>(),
        beforeChartData = new ArrayList<ChartData>(),
        afterChartData = new ArrayList<ChartData>();

    public GLURecordModel(Context context) {
        this.context = context;
    }

    /**
     * Returns true only when a request was sent. When isRequestPending(type) is true, nothing is
     * sent and false is returned.
     */
    public boolean getGluHistoryData(int bloodglucoseStatus, RequestType type) {
        if (PatchProxy.isSupport(new Object[]{new Integer(bloodglucoseStatus), type}, this, changeQuickRedirect, false, 3526, new Class[]{Integer.TYPE, RequestType.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(bloodglucoseStatus), type}, this, changeQuickRedirect, false, 3526, new Class[]{Integer.TYPE, RequestType.class}, Boolean.TYPE);
        }
        // The pending check and addRequest keep at most one request in flight per type; the flag
        // is cleared by the listener's callbacks.
        if (isRequestPending(type)) {
            return false;
        }
        addRequest(type);

        HttpClientWrapper client = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();

        params.put("userId", Cache.getInstance().getUserId());
        params.add("monitorType", String.valueOf(MonitorType.GLU.getRequestParam()));
        params.add("bloodglucoseStatus", String.valueOf(bloodglucoseStatus));
        // bloodglucoseStatus indexes loadedCounts, so it must be 0, 1 or 2. With 40 rows already
        // loaded the request asks for rows from offset 40, 40 at a time.
        params.add("offset", String.valueOf(loadedCounts[bloodglucoseStatus]));
        params.add("size", String.valueOf(40));
        client.execute(context, "https://download.health.example/app-service/rest/user/monitor/get_report_info", params, type);
        return true;

    }

    public void dealResult(String content, int index) {
        if (PatchProxy.isSupport(new Object[]{content, new Integer(index)}, this, changeQuickRedirect, false, 3527, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content, new Integer(index)}, this, changeQuickRedirect, false, 3527, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        new StringBuilder().append(index).append("CCCCC:").append(content);

        // Each case repeats the same steps for its series with its own lists and state function:
        // store the total, parse the data array, and if it is non-empty advance the loaded count
        // by its size, append the records, and add one chart point per record. An empty or missing
        // array changes only the total; an index outside 0 to 2 changes nothing.
        switch (index) {
            case 0:
                totalCounts[0] = JsonUtils.fromJson(content, "total", Integer.class);
                List<GLUData> retData = JsonUtils.parseDataArrayValue(content, GLUData.class);
                if (retData != null && retData.size() > 0) {
                    loadedCounts[0] += retData.size();
                    if (nothingList == null) {
                        nothingList = new ArrayList<GLUData>();
                    }
                    nothingList.addAll(retData);

                    for (GLUData glu : retData) {
                        // getDetectTime is used as milliseconds since the epoch, the meaning
                        // Date(long) gives it.
                        Date date = new Date(glu.getDetectTime());
                        // The value is narrowed to float for the chart, and the point's state
                        // comes from GLUData's classifier for this series; getBeforeState and
                        // getAfterState serve the other two.
                        nothingChartData.add(new ChartData((float) glu.getRetBloodglucose(), date, GLUData.getNullState(glu.getRetBloodglucose())));
                    }
                }
                break;

            case 1:
                totalCounts[1] = JsonUtils.fromJson(content, "total", Integer.class);
                List<GLUData> retData1 = JsonUtils.parseDataArrayValue(content, GLUData.class);
                if (retData1 != null && retData1.size() > 0) {
                    loadedCounts[1] += retData1.size();
                    if (beforeList == null) {
                        beforeList = new ArrayList<GLUData>();
                    }
                    beforeList.addAll(retData1);
                    for (GLUData glu : retData1) {
                        Date date = new Date(glu.getDetectTime());
                        beforeChartData.add(new ChartData((float) glu.getRetBloodglucose(), date, GLUData.getBeforeState(glu.getRetBloodglucose())));
                    }
                }
                break;

            case 2:
                totalCounts[2] = JsonUtils.fromJson(content, "total", Integer.class);
                List<GLUData> retData2 = JsonUtils.parseDataArrayValue(content, GLUData.class);
                if (retData2 != null && retData2.size() > 0) {
                    loadedCounts[2] += retData2.size();
                    if (afterList == null) {
                        afterList = new ArrayList<GLUData>();
                    }
                    afterList.addAll(retData2);
                    for (GLUData glu : retData2) {
                        Date date = new Date(glu.getDetectTime());
                        afterChartData.add(new ChartData((float) glu.getRetBloodglucose(), date, GLUData.getAfterState(glu.getRetBloodglucose())));
                    }
                }
                break;

            default:
                break;
        }
    }

    public boolean hasMoreData(int index) {
        // A series with nothing loaded always counts as having more, so a failed or empty first
        // page can be asked for again. Otherwise more remains while loaded is below total: with
        // total 95 and pages of 40, the counts go 40, 80, 95 and the third page is the last.
        return (loadedCounts[index] == 0 || (loadedCounts[index] < totalCounts[index]));
    }

    public int getTotalCount(int index) {
        // Returns -1 for a series whose reply has not been handled yet.
        return totalCounts[index];
    }

    /**
     * Returns the same list instance each time, so points appended by later dealResult calls show
     * up in it.
     */
    public List<ChartData> getGluNothing() {
        return nothingChartData;
    }

    public List<ChartData> getGluBefore() {
        return beforeChartData;
    }

    public List<ChartData> getGluAfter() {
        return afterChartData;
    }

}
