/*
 * Requests the drug advice history again for the current user and the history screen's packet
 * summary when the refresh view is tapped.
 */
package com.syvovio.health.medication;

import android.view.View;

import com.syvovio.health.cache.Cache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HistoryRefreshClickListener implements View.OnClickListener {

    final MedicationGuideHistory history;
    
    HistoryRefreshClickListener(MedicationGuideHistory history) {
        this.history = history;
    }
    
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3055, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3055, new Class[]{View.class}, Void.TYPE);
        } else if (history.model.getDrugAdviceHistory(
                Cache.getInstance().getUserId(), history.packetSummary.getOrderId(), history.packetSummary.getId())) {
            // The loading dialog appears only when getDrugAdviceHistory returns true; on false the
            // tap leaves the screen unchanged. The user id comes from the Cache singleton, while
            // the order and summary ids come from packetSummary.
            history.showLoadingDialog();
        }
    }
public static ChangeQuickRedirect changeQuickRedirect;
}
