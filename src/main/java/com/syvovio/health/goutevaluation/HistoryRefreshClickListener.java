/*
 * Click handler that makes GoutEvaMouthHistoryFragment load its monthly assessment history again,
 * starting at offset 0.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class HistoryRefreshClickListener implements android.view.View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final GoutEvaMouthHistoryFragment historyFragment;
    
    HistoryRefreshClickListener(GoutEvaMouthHistoryFragment fragment) {
        historyFragment = fragment;
    }
    
    @Override
    public final void onClick(View view) {
        // If a Robust patch exists for id 2458, the patch runs instead and no reload starts here.
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2458, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2458, new Class[]{View.class}, void.class);
            return;
        }
        String className = historyFragment.className;
        // The offset is always 0 and does not depend on what was loaded before, so every tap asks
        // for the list from its start.
        historyFragment.loadHistory(0);
    }
}
