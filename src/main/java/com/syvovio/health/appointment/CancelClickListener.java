package com.syvovio.health.appointment;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class CancelClickListener implements View.OnClickListener {
  final PatientCardSelectDialog dialog;

  CancelClickListener(PatientCardSelectDialog dialog) {
    this.dialog = dialog;
  }

  public static ChangeQuickRedirect changeQuickRedirect;

  @Override
  public final void onClick(View unused) {
    // Patch index 391 routes this method to a Robust patch when one is installed.
    if (PatchProxy.isSupport(new Object[]{unused}, this, changeQuickRedirect, false, 391, new Class[]{View.class}, void.class)) {
      PatchProxy.accessDispatch(new Object[]{unused}, this, changeQuickRedirect, false, 391, new Class[]{View.class}, void.class);
    } else {
      // Cancelling reloads the patient list instead of closing the dialog.
      dialog.loadPatients();
    }
  }
}
