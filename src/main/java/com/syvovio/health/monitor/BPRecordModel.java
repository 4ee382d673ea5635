/*
 * Pages blood-pressure history from the server and turns it into three chart series.
 * getBpHistoryData sends one page request, at most one at a time, starting at offset. The response
 * is then handed to dealResult, which advances offset, stores the raw records and appends one
 * diastolic, one systolic and one pulse point per record. hasMoreData compares offset with the
 * server's total to decide whether another page is worth asking for. The getters return the live
 * lists, so a caller holding one sees later pages appended to it.
 */
package com.syvovio.health.monitor;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.BPData;
import com.syvovio.health.db.domain.ChartData;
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

public class BPRecordModel extends BaseModel {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Stays null until the first response that carries at least one record.
     */
    private List<BPData> bpDataList;
    /**
     * Number of records received so far; it is sent as the start index of the next page.
     */
    private int offset = 0;
    private Context context;
    /**
     * Holds -1 until the first response; each parsed response overwrites it with the server's
     * "total".
     */
    private int totalCount = -1;// 当前记录总数
    /**
     * The three series below grow in step, so index i in each one comes from the same record.
     */
    private List<ChartData> diastolicData = new ArrayList<ChartData>();// 舒张压数据
    private List<ChartData> systolicData = new ArrayList<ChartData>();// 收缩压数据
    private List<ChartData> pulseData = new ArrayList<ChartData>();// 脉搏数据

    public BPRecordModel(Context ctx) {
        this.context = ctx;
    }

    /**
     * 请求血压历史数据
     */
    public boolean getBpHistoryData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3411, new Class[0], Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3411, new Class[0], Boolean.TYPE);
        }

        // A new request is sent only when isRequestPending reports none of this type is pending;
        // addRequest then marks it pending until the caller removes it.
        if (!isRequestPending(RequestType.BP_HISTORY_DATA)) {
            addRequest(RequestType.BP_HISTORY_DATA);
            HttpClientWrapper httpClient = new HttpClientWrapper(
                    httpListener);
            RequestParams param = new RequestParams();
            param.put("userId", Cache.getInstance().getUserId());
            param.add("monitorType", String.valueOf(MonitorType.BP.getRequestParam()));
            param.add("offset", String.valueOf(offset));
            // Page size; the next offset still advances by the number of records actually
            // returned, not by this value.
            param.add("size", "40");
            httpClient.execute(context, "https://download.health.example/app-service/rest/user/monitor/get_report_info", param,
                    RequestType.BP_HISTORY_DATA);
            // Returning true tells the caller a request went out, for example so it can show a
            // loading indicator; false means one was already pending.
            return true;
        } else {
            return false;
        }
    }

    /**
     * 解析请求回来的数据
     */
    public void dealResult(String result) {
        if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3412, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 3412, new Class[]{String.class}, Void.TYPE);
            return;
        }

        totalCount = JsonUtils.fromJson(result, "total", Integer.class);
        List<BPData> list = JsonUtils.parseDataArrayValue(result,
                BPData.class);
        if (list != null && list.size() > 0) {
            // Example: if the first page returns 40 records and the second returns 15, offset goes
            // 0 → 40 → 55.
            offset += list.size();
            if (bpDataList == null) {
                bpDataList = new ArrayList<BPData>();
            }
            bpDataList.addAll(list);

            // 构建历史数据组
            for (BPData data : list) {
                // 舒张压
                Date date = new Date(data.getDetectTime());
                int diastolic = data.getRetDiastolic();
                diastolicData.add(new ChartData(diastolic, date, BPData
                        .getDiastolicState(diastolic)));
                // 收缩压
                int systolic = data.getRetSystolic();
                systolicData.add(new ChartData(systolic, date, BPData
                        .getSystolicState(systolic)));
                // 脉搏
                int pulse = data.getRetPulse();
                pulseData.add(new ChartData(pulse, date, BPData.getPulseState(pulse)));
            }
        }
    }

    /**
     * 是否还有更多历史数据
     */
    public boolean hasMoreData() {
        // True before any record has arrived, including when totalCount is still -1 or a page came
        // back empty. Example: with total 95, offsets 40 and 80 give true and 95 gives false.
        return offset == 0 || offset < totalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    /**
     * 返回舒张压数据
     */
    public List<ChartData> getDiastolic() {
        return diastolicData;
    }

    /**
     * 返回收缩压数据
     */
    public List<ChartData> getSystolic() {
        return systolicData;
    }

    /**
     * 返回脉搏数据
     */
    public List<ChartData> getPulse() {
        return pulseData;
    }
}
