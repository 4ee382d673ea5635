/*
 * Click handler that makes PatientCardSelectDialog load its patients again through loadPatients,
 * unless a Robust patch set on this class's changeQuickRedirect takes the call.
 */
package com.syvovio.health.appointment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ReloadPatientsClickListener implements View.OnClickListener {
  /**
   * The dialog that built this listener; only its loadPatients is called.
   */
  final PatientCardSelectDialog dialog;

  ReloadPatientsClickListener(PatientCardSelectDialog dialog) {
    this.dialog = dialog;
  }

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public final void onClick(View unused) {
    // Patch index 391 routes this method to a Robust patch when one is installed.
    if (PatchProxy.isSupport(new Object[]{unused}, this, changeQuickRedirect, false, 391, new Class[]{View.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{unused}, this, changeQuickRedirect, false, 391, new Class[]{View.class}, void.class);
    } else {
      // A tap on the empty view reloads the patient list instead of closing the dialog.
      dialog.loadPatients();
    }
  }
}
