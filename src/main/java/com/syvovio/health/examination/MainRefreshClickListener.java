/*
 * Starts a refresh of MainExamination when its refresh button is tapped.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 刷新按钮点击监听器
 */
public final class MainRefreshClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final MainExamination examination;

    MainRefreshClickListener(MainExamination examination) {
        this.examination = examination;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1904, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1904, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The spinner is switched on before refreshData(true) is called, so the swipe layout shows
        // progress for a button tap just as it would for a pull.
        examination.swipeRefreshLayout.setRefreshing(true);
        examination.refreshData(true);
    }
}
