/*
 * Closes the popup held by ExamPkgDetailPersonalActivity when clicked, and does nothing if that
 * popup is null or not showing. Unlike CallClickListener, it starts no call.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class PersonalDismissClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ExamPkgDetailPersonalActivity activity;

    PersonalDismissClickListener(ExamPkgDetailPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1727,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1727,
                    new Class[]{View.class}, void.class);
            return;
        }
        // Checking isShowing first means dismiss is called only for a popup that is on screen.
        if (null != activity.popup && activity.popup.isShowing()) {
            activity.popup.dismiss();
        }
    }
}
