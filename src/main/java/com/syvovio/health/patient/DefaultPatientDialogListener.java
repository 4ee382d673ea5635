/*
 * Dialog click handler for the patient entry page: whichever button is pressed, it scans the
 * activity's patient list and opens the edit page for the default patient, passing the whole list
 * along.
 */
package com.syvovio.health.patient;

import android.content.DialogInterface;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 就诊人入口页面，缺失就诊人信息对话框点击监听器
 *
 */
public final class DefaultPatientDialogListener implements android.content.DialogInterface.OnClickListener {
    
    public static ChangeQuickRedirect changeQuickRedirect;
    final PatientActivity activity;

    DefaultPatientDialogListener(PatientActivity activity) {
        this.activity = activity;
    }
    
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // When PatchProxy reports a replacement for this method, the call is dispatched to it and
        // the normal body is skipped.
        if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3678,
                new Class[]{DialogInterface.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, 3678,
                    new Class[]{DialogInterface.class, int.class}, void.class);
            return;
        }
        List<Patient> patients = activity.patientModel.getPatients();
        // Only the first patient whose default flag equals 1 is opened; break stops the scan, and
        // with no such patient or an empty list nothing happens.
        for (int i = 0; i < patients.size(); i++) {
            Patient patient = patients.get(i);
            if (patient.getIsDefault() == 1) {
                EditPatientActivity.openIt(activity, patient, activity.patientModel.getPatients());
                break;
            }
        }
    }
}
