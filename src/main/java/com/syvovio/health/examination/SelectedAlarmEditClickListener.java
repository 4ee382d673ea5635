/*
 * Click listener for the alarm activity's edit button. Each click works on whichever fragment
 * getSelindex points at, so switching tabs changes the target without a new listener.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Switches the current alarm fragment between normal and edit mode, then updates the activity's
 * button to match.
 */
public final class SelectedAlarmEditClickListener implements View.OnClickListener {
    /**
     * Set by Robust, not by this code; both PatchProxy calls read it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    final AlamExaminationActivity activity;

    SelectedAlarmEditClickListener(AlamExaminationActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // When Robust has a replacement for onClick it runs with the same argument; void.class
        // here is the same class as Void.TYPE.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 1431,
                new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 1431,
                    new Class[]{View.class}, void.class);
            return;
        }
        // The fragment at the selected index must be an AlarmExaminFragment, or the cast throws.
        int index = activity.getSelindex();
        // activity.fragments must hold an entry at that index, or get throws before any state
        // changes.
        AlarmExaminFragment fragment = (AlarmExaminFragment) activity.fragments.get(index);

        fragment.fragmentStateNormalOrEditClick();

        // The state is read after the toggle, so a fragment now in edit mode gets the OK button.
        boolean isEdit = fragment.getAlarmExaAdapter().isShowChecked();
        if (isEdit) {
            activity.setOK();
        } else {
            activity.setEdit();
        }
    }
}
