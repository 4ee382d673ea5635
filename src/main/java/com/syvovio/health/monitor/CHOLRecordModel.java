/*
 * Loads a user's blood-fat history from a remote report service one page at a time and keeps both
 * the raw records and chart points built from them. getCholHistoryData asks for the next page at
 * the current offset, while dealResult, given the response text, stores the server's total,
 * advances the offset and appends records and chart entries; hasMoreData compares offset and total
 * to decide whether another page is due.
 */
package com.syvovio.health.monitor;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.CHOLData;
import com.syvovio.health.db.domain.ChartData;
import com.syvovio.health.db.domain.MonitorType;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.loopj.android.http.RequestParams;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class CHOLRecordModel extends BaseModel {
    private Context context;
    /**
     * Count of records received so far; it is sent as the next request's offset, so each page
     * starts where the last one ended.
     */
    private int offset = 0;
    /**
     * Stays negative until a response supplies the server's total.
     */
    private int totalCount = -1;
    private List<CHOLData> records;
    private List<ChartData> chartData = new ArrayList<ChartData>();

    public CHOLRecordModel(Context context) {
        this.context = context;
    }

    public boolean getCholHistoryData(){
        // Only one history request may be in flight; a call while one is pending returns false and
        // sends nothing.
        if(isRequestPending(RequestType.CHOL_HISTORY_DATA)){
            return false;
        }
        addRequest(RequestType.CHOL_HISTORY_DATA);
        final HttpClientWrapper httpClient = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        params.put("userId", Cache.getInstance().getUserId());
        params.add("monitorType", String.valueOf(MonitorType.CHOL.getRequestParam()));
        params.add("offset", String.valueOf(offset));
        params.add("size", "40");
        httpClient.execute(context, "https://download.health-service.example/api-service/rest/user/monitor/get_report_info",
                params, RequestType.CHOL_HISTORY_DATA);
        return true;
    }

    public void dealResult(String response){
        totalCount = JsonUtils.fromJson(response, "total", Integer.class);
        List<CHOLData> currentRecords = JsonUtils.parseDataArrayValue(response, CHOLData.class);
        if (currentRecords != null && currentRecords.size() > 0) {
            // With pages of 40 and a total of 95, offset goes 40, 80, 95; an empty page leaves it
            // unchanged.
            offset += currentRecords.size();

            if (records == null) {
                records = new ArrayList<CHOLData>();
            }
            records.addAll(currentRecords);

            for (CHOLData cholData : currentRecords) {
                Date chartTime = new Date(cholData.getDetectTime());
                float curChol = cholData.getRetBloodFat();
                chartData.add(new ChartData(curChol, chartTime, CHOLData.getState(curChol)));
            }
        }
    }

    public boolean hasMoreData() {
        // True before any record has arrived, then only while fewer than the total have been read;
        // at offset 95 of a total of 95 it returns false.
        return ( offset == 0 || offset < totalCount );
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public List<ChartData> getChol() {
        return chartData;
    }
}
