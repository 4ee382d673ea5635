/*
 * Dialog click listener whose onClick ignores its arguments and does nothing, whichever button
 * triggered it.
 */
package com.syvovio.health.appointment;

import android.content.DialogInterface;

public final class EmptyDialogClickListener implements DialogInterface.OnClickListener {
  final PatientCardSelectDialog dialog;

  EmptyDialogClickListener(PatientCardSelectDialog dialog) {
    this.dialog = dialog;
  }

  @Override
  public final void onClick(DialogInterface dialogInterface, int which) {
  }
}
