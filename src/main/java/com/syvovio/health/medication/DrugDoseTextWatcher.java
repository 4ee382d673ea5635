/*
 * Keeps the drug dose typed into one EditText in step with the schedule activity's details list.
 * The EditText's tag holds the MedicationPlan.Details entry for its row, and after each edit the
 * new text is written both to that tagged entry and to the list element found equal to it. The
 * before-change and on-change callbacks do no work beyond reading the activity's TAG.
 */
package com.syvovio.health.medication;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

import com.syvovio.health.db.domain.MedicationPlan;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class DrugDoseTextWatcher implements TextWatcher {

    final EditText text;
    final AddMedicationScheduleActivity activity;

    DrugDoseTextWatcher(AddMedicationScheduleActivity activity, EditText text) {
        this.activity = activity;
        this.text = text;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // When a Robust patch is loaded for this method, PatchProxy runs the patched body instead
        // of the one below; the same check opens each of the three callbacks here.
        if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, 2985, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(count), new Integer(after)}, this, changeQuickRedirect, false, 2985, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            String tag = activity.TAG;
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 2986, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 2986, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            String tag = activity.TAG;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, 2987, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, 2987, new Class[]{Editable.class}, Void.TYPE);
        } else {
            String tag = activity.TAG;
            new StringBuilder("afterTextChanged : ").append(s.toString());
            MedicationPlan.Details details = (MedicationPlan.Details) text.getTag();
            // indexOf matches by equals, so the list element updated below may be a different
            // object from the tag; writing to both keeps them aligned. Example: typing "2" sets
            // drugDose "2" on the tag and on the list entry at that index.
            int index = activity.details.indexOf(details);
            details.setDrugDose(s.toString());
            activity.details.get(index).setDrugDose(s.toString());
        }
    }public static ChangeQuickRedirect changeQuickRedirect;
}
