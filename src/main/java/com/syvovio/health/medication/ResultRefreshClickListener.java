/*
 * Refreshes the drug advice list on MedicationGuideResult when the refresh view is tapped,
 * recording the tap time and showing a loading dialog if the request is accepted.
 */
package com.syvovio.health.medication;

import android.view.View;

import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.RequestType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ResultRefreshClickListener implements View.OnClickListener {

    final MedicationGuideResult result;

    ResultRefreshClickListener(MedicationGuideResult result) {
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3063, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3063, new Class[]{View.class}, Void.TYPE);
        } else {
            // The time is stored before the request, so lastRefreshTime changes even when
            // getDrugAdviceList returns false and no dialog is shown. The call passes 0 and 20
            // along with the refresh request type and the cached user id.
            result.lastRefreshTime = System.currentTimeMillis();
            if (result.model.getDrugAdviceList(RequestType.GET_DRAG_ADVICE_LIST_REFRESH,
                    Cache.getInstance().getUserId(), 0, 20)) {
                result.showLoadingDialog();
            }
        }
    }public static ChangeQuickRedirect changeQuickRedirect;
}
