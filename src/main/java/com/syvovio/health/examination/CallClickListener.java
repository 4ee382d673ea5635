/*
 * Click handler tied to an ExamPkgDetailPersonalActivity: it closes the activity's popup if one is
 * showing, then passes the consult phone number string from resources to CommonUtils.call.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CallClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final ExamPkgDetailPersonalActivity activity;

    CallClickListener(ExamPkgDetailPersonalActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When PatchProxy reports a redirect for method index 1728 on changeQuickRedirect, the
        // click is dispatched there and the body below does not run.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1728,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1728,
                    new Class[]{View.class}, void.class);
            return;
        }
        // The popup field is checked for null before isShowing, so a click works whether or not a
        // popup exists.
        if (null != activity.popup && activity.popup.isShowing()) {
            activity.popup.dismiss();
        }
        CommonUtils.call(activity, activity.getString(R.string.tty_consult_phone_num));
    }
}
