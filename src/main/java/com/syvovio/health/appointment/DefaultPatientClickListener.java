/*
 * Dialog button handler that opens the edit screen for the default patient. It walks the dialog's
 * patient list, takes the first entry whose isDefault equals 1, passes it and the whole list to
 * EditPatientActivity, and flags the dialog for reload.
 */
package com.syvovio.health.appointment;

import android.content.DialogInterface;

import com.syvovio.health.patient.EditPatientActivity;
import com.syvovio.health.patient.Patient;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class DefaultPatientClickListener implements DialogInterface.OnClickListener {
  final PatientCardSelectDialog dialog;

  DefaultPatientClickListener(PatientCardSelectDialog dialog) {
    this.dialog = dialog;
  }

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
    if (PatchProxy.isSupport(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 392, new Class[]{DialogInterface.class, int.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{dialogInterface, new Integer(which)}, this, changeQuickRedirect, false, 392, new Class[]{DialogInterface.class, int.class}, void.class);
    } else {
      List<Patient> list = dialog.patientModel.getPatients();
      for (int i = 0; i < list.size(); i++) {
        Patient patient = list.get(i);
        // Only the first match is used; with no default patient the click does nothing and
        // needReload stays unchanged.
        if (patient.getIsDefault() == 1) {
          EditPatientActivity.openIt(dialog.getActivity(), patient, dialog.patientModel.getPatients());
          dialog.needReload = true;
          return;
        }
      }
    }
  }
}
