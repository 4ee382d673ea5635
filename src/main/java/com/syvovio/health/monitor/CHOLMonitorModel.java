/*
 * Supplies the cholesterol-specific pieces to BaseMonitorModel: the monitor type passed to the
 * base constructor, the upload fields for one reading and the data class for the generic code.
 */
package com.syvovio.health.monitor;

import android.content.Context;

import com.syvovio.health.db.domain.CHOLData;
import com.syvovio.health.db.domain.MonitorType;
import com.loopj.android.http.RequestParams;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CHOLMonitorModel extends BaseMonitorModel<CHOLData> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public CHOLMonitorModel(Context context) {
        // MonitorType.CHOL gives the base model the type it needs for its requests.
        super(context, MonitorType.CHOL);
    }

    @Override
    public void convertDataToRequestParams(CHOLData data, RequestParams param) {
        if (PatchProxy.isSupport(new Object[]{data, param}, this, changeQuickRedirect, false, 3429, new Class[]{CHOLData.class, RequestParams.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data, param}, this, changeQuickRedirect, false, 3429, new Class[]{CHOLData.class, RequestParams.class}, Void.TYPE);
            return;
        }

        // The blood-fat value is the only field this model adds, sent as a decimal string.
        param.put("retBloodFat", String.valueOf(data.getRetBloodFat()));
    }

    @Override
    public Class<CHOLData> getDataClass() {
        return CHOLData.class;
    }
}
