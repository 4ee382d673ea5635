/*
 * Forwards a pull-down on the SwipeRefreshLayout to the fragment's upDownRefreshListener with
 * true, while the scroll-based load-more path passes false.
 */
package com.syvovio.health.medication;

import android.support.v4.widget.SwipeRefreshLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ListRefreshListener implements SwipeRefreshLayout.OnRefreshListener {
    final MedicationListFragement fragment;

    ListRefreshListener(MedicationListFragement list) {
        fragment = list;
    }

    @Override
    public void onRefresh() {
        // If PatchProxy reports a redirect for this method, accessDispatch runs in place of the
        // forwarding below.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3075, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3075, new Class[0], Void.TYPE);
        } else {
            // upDownRefreshListener is read without a null check, so setUpDownRefreshListener must
            // have run before the first swipe.
            fragment.upDownRefreshListener.onRefresh(true);
        }
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
