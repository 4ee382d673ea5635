/*
 * Handles the action button of MedicineReminderActivity. It shows a loading dialog and then, based
 * on the screen's title resource, either reports the current record through setDragUse or deletes
 * it through delDragRecord.
 */
package com.syvovio.health.medication;

import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class MedicineReminderClickListener implements
        View.OnClickListener {

    final MedicineReminderActivity activity;
    
    MedicineReminderClickListener(MedicineReminderActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3180,  new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3180,new Class[]{View.class}, Void.TYPE);
        } else {
            activity.showLoadingDialog();
            // titleResId picks the action: the today's-reminder title sends setDragUse with the
            // cached user id and record id, and the use-record title sends delDragRecord with only
            // the record id. Any other title leaves just the dialog shown.
            switch (activity.titleResId){
            case R.string.str_medication_remind_today:
                activity.useModel.setDragUse(Cache.getInstance().getUserId(), activity.medicationRecord.getId());
                break;
            case R.string.str_medication_use_record:
                activity.useModel.delDragRecord(activity.medicationRecord.getId());
                break;
            default:
                break;
            }
        }
    }
public static ChangeQuickRedirect changeQuickRedirect;
}
