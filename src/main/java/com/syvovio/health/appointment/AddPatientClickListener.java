/*
 * Click handler that opens PatientCardSelectDialog's patient editor for adding a patient, by
 * calling openEditPatient with null unless a Robust patch takes the call.
 */
package com.syvovio.health.appointment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AddPatientClickListener implements View.OnClickListener {
  /**
   * The dialog that created this listener; the unpatched path only calls its openEditPatient.
   */
  final PatientCardSelectDialog dialog;

  AddPatientClickListener(PatientCardSelectDialog dialog) {
    this.dialog = dialog;
  }

  /**
   * Static, so one patch covers every instance of this listener.
   */
  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public final void onClick(View unused) {
    // Patch index 390 routes this method to a Robust patch when one is installed.
    if (PatchProxy.isSupport(new Object[]{unused}, this, changeQuickRedirect, false, 390, new Class[]{View.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{unused}, this, changeQuickRedirect, false, 390, new Class[]{View.class}, void.class);
    } else {
      // Passing null asks the dialog to open the patient editor with no patient chosen.
      dialog.openEditPatient(null);
    }
  }
}
