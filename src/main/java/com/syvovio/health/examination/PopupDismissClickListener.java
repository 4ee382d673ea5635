/*
 * Closes ExPkgTableFragment's popupWindow on click, and skips it when the window is null or not
 * showing. No other fragment state is touched.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PopupDismissClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ExPkgTableFragment fragment;

    PopupDismissClickListener(ExPkgTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1813,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1813,
                    new Class[]{View.class}, void.class);
            return;
        }
        // The null check means a click made while the fragment has no popupWindow does nothing.
        if (null != fragment.popupWindow && fragment.popupWindow.isShowing()) {
            fragment.popupWindow.dismiss();
        }
    }
}
