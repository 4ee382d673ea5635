/*
 * Supplies the glucose-specific parts of the monitor model: the two fields sent when a reading is
 * uploaded, the data class used for records, and the request that downloads the user's glucose
 * history.
 */
package com.syvovio.health.monitor;

import android.content.Context;

import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.GLUData;
import com.syvovio.health.db.domain.MonitorType;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

public class GLUMonitorModel extends BaseMonitorModel<GLUData> {

    public GLUMonitorModel(Context context) {
        super(context, MonitorType.GLU);
    }

    @Override
    public void convertDataToRequestParams(GLUData data, RequestParams params) {
        // Both the value and the period status are sent as strings. The status is the state the
        // activity set on the reading before upload.
        params.put("retBloodglucose", String.valueOf(data.getRetBloodglucose()));
        params.put("retBloodglucoseStatus", String.valueOf(data.getRetBloodglucoseStatus()));
    }

    @Override
    public Class<GLUData> getDataClass() {
        return GLUData.class;
    }

    @Override
    public void download(int pageIndex) {
        // The request is registered under the download type before it runs, and the same type is
        // passed to execute so that httpListener can match the response.
        addRequest(RequestType.DOWNLOAD_MONITOR_DATA);
        HttpClientWrapper client = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        // A cached user is required, because getId is called on it without a null check.
        params.put("userId", Cache.getInstance().getUser().getId());
        String url = "https://download.monitor.example/api-service/rest/user/monitor/get_bloodglucose_index";
        client.execute(context, url, params, RequestType.DOWNLOAD_MONITOR_DATA);
    }
}
