/*
 * Supplies the generic monitor model with uric acid specifics: the UA monitor type, the data
 * class, and the single retBlooduricacid request parameter sent as a string.
 */
package com.syvovio.health.monitor;

import android.content.Context;

import com.syvovio.health.db.domain.MonitorType;
import com.syvovio.health.db.domain.UAData;
import com.loopj.android.http.RequestParams;

public class UAMonitorModel extends BaseMonitorModel<UAData> {
    public UAMonitorModel(Context context) {
        super(context, MonitorType.UA);
    }

    @Override
    public void convertDataToRequestParams(UAData data, RequestParams params) {
        params.put("retBlooduricacid", String.valueOf(data.getRetBlooduricacid()));
    }

    @Override
    public Class<UAData> getDataClass() {
        return UAData.class;
    }
}
