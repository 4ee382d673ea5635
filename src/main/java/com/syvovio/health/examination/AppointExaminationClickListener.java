/*
 * Opens either the personal or the company examination-appointment screen when the attached view
 * is clicked. It holds the owning AppointExaminationActivity and reads its selection index at
 * click time, so the choice follows whatever is selected at that moment.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AppointExaminationClickListener implements View.OnClickListener{
    final AppointExaminationActivity activity;
    AppointExaminationClickListener(AppointExaminationActivity activity){
        super();
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        // When PatchProxy reports a redirect for method id 1507, the call is handed to
        // accessDispatch and the branching below is skipped.
        if (PatchProxy.isSupport(new Object[]{v}, this,
                changeQuickRedirect, false, 1507,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this,
                    changeQuickRedirect, false, 1507,
                    new Class[]{View.class}, void.class);
            return;
        }

        // Index 0 opens the personal screen; any other value, including a negative one, opens the
        // company screen.
        if(activity.getSelindex() == 0){
            activity.openActivity(activity, AppointPersonalExaActivity.class);
        }else{
            activity.openActivity(activity, AppointCompanyExaActivity.class);
        }
    }

    /**
     * Not assigned in this class; while it stays null, isSupport lets onClick run its own body.
     */
    public static com.meituan.robust.ChangeQuickRedirect changeQuickRedirect;
}
