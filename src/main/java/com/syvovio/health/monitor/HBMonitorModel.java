/*
 * Provides the HTTP side of HBData monitoring, registered with the base model as MonitorType.HB
 * and requiring the Bluetooth feature. uploadFile posts a file tagged with its reading, and
 * downloadFH asks for one page of stored reports. Each request is recorded with addRequest before
 * it runs, and the result goes to httpListener.
 */
package com.syvovio.health.monitor;

import android.content.Context;
import android.content.pm.PackageManager;

import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.HBData;
import com.syvovio.health.db.domain.MonitorType;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.io.FileNotFoundException;

public class HBMonitorModel extends BaseMonitorModel<HBData> {

    public HBMonitorModel(Context context) {
        super(context, MonitorType.HB);
    }

    @Override
    public Class<HBData> getDataClass() {
        return HBData.class;
    }

    @Override
    public void convertDataToRequestParams(HBData data, RequestParams params) {

    }

    /**
     * Names the system feature the device must have before monitoring can run.
     */
    @Override
    public String getMonitorDeviceFeature() {
        return PackageManager.FEATURE_BLUETOOTH;
    }

    /**
     * A null file is reported to the listener as a 400 and returns false without registering a
     * request. Otherwise UPLOAD is registered and the reading is attached so callbacks can recover
     * it. A FileNotFoundException while adding the file unregisters UPLOAD and reports a 400, yet
     * still returns true.
     */
    public boolean uploadFile(File file, HBData data) {
        if (file == null) {
            if (httpListener != null) {
                httpListener.onFailure(RequestType.UPLOAD, 400, "upload file is null", null, null);
            }
            return false;
        }

        try {
            addRequest(RequestType.UPLOAD);
            HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
            wrapper.setRequestData(data);
            RequestParams params = new RequestParams();
            params.put("file", file);
            wrapper.execute(context, "https://download.healthapp.example/app-service/rest/user/upload/fetalvoice", params, RequestType.UPLOAD);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            removeRequest(RequestType.UPLOAD);
            if (httpListener != null) {
                httpListener.onFailure(RequestType.UPLOAD, 400, "upload file FileNotFoundException", null, null);
            }
        }
        return true;
    }
    /**
     * Expects a cached user; skip is sent as the offset, and the page size is fixed at 10 records.
     */
    public void downloadFH(int skip){
        addRequest(RequestType.DOWNLOAD_MONITOR_DATA);
        HttpClientWrapper wrapper = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        params.put("userId", Cache.getInstance().getUser().getId());
        params.add("monitorType", "4");
        params.add("offset", String.valueOf(skip));
        params.add("size", 10+"");//每页多少条记录
        wrapper.execute(context, "https://download.healthapp.example/app-service/rest/user/monitor/get_report_info", params, RequestType.DOWNLOAD_MONITOR_DATA);
    }
}
