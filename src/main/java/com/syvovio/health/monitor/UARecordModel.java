/*
 * Pages uric acid history from the server and collects it for the chart. Each request asks for 40
 * records starting at the current offset. dealResult stores the reported total, advances the
 * offset by the number of records received and appends chart points, so the chart list grows
 * across pages rather than being replaced.
 */
package com.syvovio.health.monitor;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.ChartData;
import com.syvovio.health.db.domain.MonitorType;
import com.syvovio.health.db.domain.UAData;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class UARecordModel extends BaseModel {
    private List<UAData> allData;
    private int offset = 0;
    /**
     * Stays at -1 until the first response; while the offset is 0, hasMoreData is true whatever
     * the total is.
     */
    private int totalCount = -1;
    private List<ChartData> chartDataList = new ArrayList<ChartData>();
    private Context context;

    public UARecordModel(Context context){
        this.context=context;
    }

    public boolean getUaHistoryData() {
        // Only one history request may be pending at a time; a caller gets false and skips its
        // loading dialog.
        if (isRequestPending(RequestType.UA_HISTORY_DATA))
            return false;
        addRequest(RequestType.UA_HISTORY_DATA);
        HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        params.put("userId", Cache.getInstance().getUserId());
        params.add("monitorType", String.valueOf(MonitorType.UA.getRequestParam()));
        params.add("offset", String.valueOf(offset));
        params.add("size", "40");
        httpClient.execute(context, "https://download.health.example/service/rest/user/monitor/get_report_info", params, RequestType.UA_HISTORY_DATA);
        return true;
    }

    //处理结果
    public void dealResult(String data){
        //处理数据
        totalCount = JsonUtils.fromJson(data, "total", Integer.class);
        // Each record becomes a chart point with its value, detect time and state band; a null or
        // empty list leaves the offset and both lists unchanged.
        List<UAData> uaDataList = JsonUtils.parseDataArrayValue(data, UAData.class);
        if (uaDataList != null && uaDataList.size() > 0) {
            offset += uaDataList.size();
            if (allData == null) {
                allData = new ArrayList<>();
            }
            allData.addAll(uaDataList);
            for (UAData d : uaDataList) {
                Date cd = new Date(d.getDetectTime());
                float ua = d.getRetBlooduricacid();
                ChartData cda = new ChartData(
                        ua,
                        cd,
                        UAData.getState(ua)
                );
                chartDataList.add(cda);
            }
        }
    }

    public boolean hasMoreData(){
        // True before any record arrives, and afterwards while fewer records than the total are
        // loaded; for example, offset 80 with a total of 95 allows one more request.
        return offset == 0 || offset < totalCount;
    }

    public int getTotalCount(){
        return totalCount;
    }

    public void setTotalCount(int totalCount){
        this.totalCount=totalCount;
    }

    /**
     * Returns the accumulated list itself, which the record screen passes to the chart after each
     * page.
     */
    public List<ChartData> getUa(){
        return chartDataList;
    }
}
