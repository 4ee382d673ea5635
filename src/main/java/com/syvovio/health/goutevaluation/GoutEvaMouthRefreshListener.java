/*
 * Handles pull-to-refresh on GoutEvaMouthFragment by handing the reload to the host activity
 * through OnMainPageNetCallListener. The listener makes no request itself; it only forwards the
 * call, or it stops the spinner when the activity is finishing.
 */
package com.syvovio.health.goutevaluation;

import android.app.Activity;
import android.support.v4.widget.SwipeRefreshLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 回调事件
 */
public class GoutEvaMouthRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held so the listener can reach the fragment's activity and its package-visible refresh
     * layout.
     */
    final GoutEvaMouthFragment fragment;

    GoutEvaMouthRefreshListener(GoutEvaMouthFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * SwipeRefreshLayout calls this after it has already started its spinner, which is why the
     * finishing branch has to stop it.
     */
    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2453, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2453, new Class[0], Void.TYPE);
            return;
        }
        // The host activity must implement OnMainPageNetCallListener; otherwise the cast below
        // throws ClassCastException.
        Activity act = fragment.getActivity();
        // While the activity is finishing, no request is made and the spinner is stopped here,
        // since no reply will come to stop it.
        if (!act.isFinishing()) {
            ((GoutEvaMouthFragment.OnMainPageNetCallListener) act).OnMainPageNetCall();
        } else {
            fragment.refreshLayout.setRefreshing(false);
        }

    }
}
