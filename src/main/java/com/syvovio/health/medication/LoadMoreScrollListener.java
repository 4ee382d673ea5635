/*
 * Turns scrolling of the fragment's RecyclerView into load-more requests. onScrolled caches the
 * last visible position in the fragment, and onScrollStateChanged compares it with the adapter's
 * item count once scrolling stops. Both methods read and write the fragment's package-private
 * fields directly.
 */
package com.syvovio.health.medication;

import android.support.v7.widget.RecyclerView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoadMoreScrollListener extends RecyclerView.OnScrollListener {
    final MedicationListFragement fragment;

    LoadMoreScrollListener(MedicationListFragement list) {
        fragment = list;
    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        // A PatchProxy redirect replaces the whole method, including the super call.
        if (PatchProxy.isSupport(new Object[]{recyclerView, Integer.valueOf(newState)}, this, changeQuickRedirect, false, 3076, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, Integer.valueOf(newState)}, this, changeQuickRedirect, false, 3076, new Class[]{RecyclerView.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onScrollStateChanged(recyclerView, newState);
        // 0 is RecyclerView.SCROLL_STATE_IDLE. With 10 items the check passes only when
        // lastVisiblePosition is 9, the final item.
        if (newState == 0 && (fragment.lastVisiblePosition + 1) == fragment.adapter.getItemCount()) {
            if (fragment.hasMoreData) {
                // The spinner is shown before the request, and false asks the listener to load
                // more rather than refresh.
                fragment.turnfresh(true);
                fragment.upDownRefreshListener.onRefresh(false);
            }
            // Reset on every idle stop at the end. If hasMoreData was false, this stop skips
            // loading and the next stop at the end loads again.
            fragment.hasMoreData = true;
        }
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        if (PatchProxy.isSupport(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this, changeQuickRedirect, false, 3077, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{recyclerView, Integer.valueOf(dx), Integer.valueOf(dy)}, this, changeQuickRedirect, false, 3077, new Class[]{RecyclerView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        // Updated on every scroll step so that the idle check sees the position where scrolling
        // ended.
        fragment.lastVisiblePosition = fragment.layoutManager.findLastVisibleItemPosition();
    }

    public static ChangeQuickRedirect changeQuickRedirect;
}
