/*
 * Opens AppointPersonalExaActivity from AlarmDetailActivity when the attached view is tapped,
 * using the activity's own openActivity helper with itself as the starting context. When
 * PatchProxy has a patch for method 1441, that patch runs in place of the navigation.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OpenAppointClickListener implements View.OnClickListener {

    public static ChangeQuickRedirect changeQuickRedirect;
    final AlarmDetailActivity activity;

    OpenAppointClickListener(AlarmDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1441, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1441, new Class[]{View.class}, Void.TYPE);
        } else {
            activity.openActivity(activity, AppointPersonalExaActivity.class);
        }
    }
}
