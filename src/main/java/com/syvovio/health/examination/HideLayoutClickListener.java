/*
 * Tells AlarmExaminFragment's adapter to hide its layout by calling showLyaout(false). This undoes
 * the showLyaout(true) that ExamItemLongClickListener makes on a long press.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 隐藏控件
 */
public final class HideLayoutClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final AlarmExaminFragment fragment;

    HideLayoutClickListener(AlarmExaminFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1447, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1447, new Class[]{View.class}, Void.TYPE);
            return;
        }
        fragment.adapter.showLyaout(false);
    }
}
