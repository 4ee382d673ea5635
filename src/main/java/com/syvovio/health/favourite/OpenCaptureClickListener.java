/*
 * Title-bar click handler for MyDoctorListActivity that opens CaptureActivity with a plain
 * explicit intent. If a Robust patch is registered in changeQuickRedirect, the patch handles the
 * click instead.
 */
package com.syvovio.health.favourite;

import android.content.Intent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OpenCaptureClickListener implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    final MyDoctorListActivity activity;

    OpenCaptureClickListener(MyDoctorListActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2222, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2222, new Class[]{View.class}, Void.TYPE);
            return;
        }

        // No extras are sent, and startActivity means no result comes back to the doctor list.
        Intent intent = new Intent(activity, CaptureActivity.class);
        activity.startActivity(intent);
    }

}
