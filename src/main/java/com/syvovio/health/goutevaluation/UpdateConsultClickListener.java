/*
 * Save handler for the loaded record: it sends the edit screen's fields to saveRevisitRemind with
 * that record's id, trimming only the hospital name.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class UpdateConsultClickListener implements View.OnClickListener {

    final FutherConsultEditActivity activity;

    UpdateConsultClickListener(FutherConsultEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2336, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2336, new Class[]{View.class}, Void.TYPE);
        } else {
            // consultEntity must be non-null here, since its id is read without a check. The save
            // listener passes 0 instead of an id.
            FutherConsultEditActivity.saveRevisitRemind(activity, activity.hospitalEdit.getText().toString().trim(), activity.doctorNameEdit.getText().toString(), activity.offDateView.getText().toString(), activity.consultEntity.getId());
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
