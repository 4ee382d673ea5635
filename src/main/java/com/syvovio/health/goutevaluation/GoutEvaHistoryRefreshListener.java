/*
 * Reloads the first page of the history list on a pull-to-refresh gesture. It marks the fragment
 * as reloading and then asks for offset 0. GoutEvaHistoryScrollListener loads the later pages into
 * the same fragment state.
 */
package com.syvovio.health.goutevaluation;

import android.support.v4.widget.SwipeRefreshLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 回调事件
 */
public class GoutEvaHistoryRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Used to reach the fragment's package-visible paging state.
     */
    final GoutEvaMouthHistoryFragment fragment;

    GoutEvaHistoryRefreshListener(GoutEvaMouthHistoryFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * Runs each time the swipe gesture fires; a Robust patch for index 2457 replaces the whole
     * body.
     */
    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2457, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2457, new Class[0], Void.TYPE);
            return;
        }
        // Setting the flag first makes the reply replace the list instead of appending to it.
        fragment.isReloading = true;
        // Offset 0 asks for the first page again.
        fragment.loadHistory(0);

    }
}
