/*
 * Broadcast receiver that makes its HistoryTestFragment reload. When a patch is registered in
 * changeQuickRedirect and PatchProxy.isSupport accepts it, the patch runs through accessDispatch
 * in place of the normal body.
 */
package com.syvovio.health.healthtest;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

// 广播接收器
public class HistoryRefreshReceiver extends BroadcastReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Held strongly, so the receiver keeps the fragment reachable for as long as the receiver
     * itself is referenced.
     */
    final HistoryTestFragment fragment;

    HistoryRefreshReceiver(HistoryTestFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, 2796, new Class[]{Context.class, Intent.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, 2796, new Class[]{Context.class, Intent.class}, void.class);
        } else {
            // Any broadcast received reloads the history list from the start.
            fragment.onRefresh();
        }
    }
}
