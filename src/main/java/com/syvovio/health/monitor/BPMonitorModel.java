/*
 * Turns a BPData reading into upload request parameters for the BP monitor type, fixed in the
 * constructor, sending diastolic, systolic and pulse values as decimal strings.
 */
package com.syvovio.health.monitor;

import android.content.Context;

import com.syvovio.health.db.domain.BPData;
import com.syvovio.health.db.domain.MonitorType;
import com.loopj.android.http.RequestParams;

public class BPMonitorModel extends BaseMonitorModel<BPData> {
    public BPMonitorModel(Context context) {
        super(context, MonitorType.BP);
    }

    @Override
    public void convertDataToRequestParams(BPData data,RequestParams params) {

        params.put("retDiastolic", String.valueOf(data.getRetDiastolic()));
        params.add("retSystolic", String.valueOf(data.getRetSystolic()));
        params.add("retPulse", String.valueOf(data.getRetPulse()));

    }

    @Override
    public Class<BPData> getDataClass() {
        return BPData.class;
    }
}
