/*
 * Reloads the alarm list by calling AlarmExaminFragment.initData when the attached view is tapped.
 * The fragment is fixed at construction, so the listener always acts on the fragment that created
 * it.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 刷新页面
 */
public final class RefreshDataClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final AlarmExaminFragment fragment;

    RefreshDataClickListener(AlarmExaminFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1448, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1448, new Class[]{View.class}, Void.TYPE);
            return;
        }
        fragment.initData();
    }
}
