/*
 * Confirms a medication name typed into MedicationChooseActivity. A non-empty name is wrapped in a
 * new MedicationChooseThreeData and stored in the MedicationChooseHolder singleton for other
 * screens to read; then the soft keyboard is hidden and the activity finishes. An empty name keeps
 * the activity open and shows a toast.
 */
package com.syvovio.health.medication;

import android.content.Context;
import android.content.DialogInterface;
import android.view.inputmethod.InputMethodManager;

import com.syvovio.health.db.domain.MedicationChooseThreeData;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class SaveMedicineNameClickListener implements
        DialogInterface.OnClickListener {
    
    final MedicationChooseActivity activity;
    
    SaveMedicineNameClickListener(MedicationChooseActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3036, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3036, new Class[]{DialogInterface.class, Integer.TYPE}, Void.TYPE);
        } else {
        // Only the exact empty string is rejected, so a name of spaces such as " " passes and is
        // saved as typed. The toast text says the drug name cannot be empty.
        if (activity.medicationEdit.getText().toString() != null
                && !activity.medicationEdit.getText().toString()
                .equals("")) {
            MedicationChooseThreeData data = new MedicationChooseThreeData();
            data.setName(activity.medicationEdit.getText()
                    .toString());
            MedicationChooseHolder.getInstance()
            .setMedicationChooseThreeData(data);
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            // The keyboard is hidden using the edit field's window token before finish is called.
            imm.hideSoftInputFromWindow(
                    activity.medicationEdit.getWindowToken(), 0);
            activity.finish();
        } else
            activity.showToast("药品名称不能为空");
        }
    }
public static ChangeQuickRedirect changeQuickRedirect;
}
