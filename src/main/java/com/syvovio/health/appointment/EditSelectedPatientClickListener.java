/*
 * Click handler that reopens PatientCardSelectDialog's patient editor on the dialog's
 * selectedPatient. The field is read at click time, not when the listener was made.
 */
package com.syvovio.health.appointment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class EditSelectedPatientClickListener implements View.OnClickListener {
  /**
   * The owning dialog; both its selectedPatient field and its openEditPatient method are used.
   */
  final PatientCardSelectDialog dialog;

  EditSelectedPatientClickListener(PatientCardSelectDialog dialog) {
    this.dialog = dialog;
  }

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public final void onClick(View unused) {
    // Patch index 393 routes this method to a Robust patch when one is installed.
    if (PatchProxy.isSupport(new Object[]{unused}, this, changeQuickRedirect, false, 393, new Class[]{View.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{unused}, this, changeQuickRedirect, false, 393, new Class[]{View.class}, void.class);
    } else {
      // Opens the editor with the currently selected patient, which may be null if nothing was
      // picked.
      dialog.openEditPatient(dialog.selectedPatient);
    }
  }
}
