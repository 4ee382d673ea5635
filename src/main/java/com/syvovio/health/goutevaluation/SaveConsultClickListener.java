package com.syvovio.health.goutevaluation;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Submits a new follow-up record from the edit screen's current field values.
 */
public final class SaveConsultClickListener implements View.OnClickListener {

    final FutherConsultEditActivity activity;

    SaveConsultClickListener(FutherConsultEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2335, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2335, new Class[]{View.class}, Void.TYPE);
        } else {
            // Only the hospital name is trimmed, and the doctor name and date are sent as typed.
            // An id of 0 tells saveRevisitRemind this is a new record.
            FutherConsultEditActivity.saveRevisitRemind(activity, activity.hospitalEdit.getText().toString().trim(), activity.doctorNameEdit.getText().toString(), activity.offDateView.getText().toString(), 0);
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
