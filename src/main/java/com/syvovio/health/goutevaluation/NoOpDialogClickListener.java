/*
 * Dialog button listener whose onClick does nothing, so pressing the button has no effect beyond
 * the dialog's own handling.
 */
package com.syvovio.health.goutevaluation;

import android.content.DialogInterface;

public final class NoOpDialogClickListener implements DialogInterface.OnClickListener {
    final MainGoutEvaluate owner;

    NoOpDialogClickListener(MainGoutEvaluate owner) {
      this.owner = owner;
    }

    public void onClick(DialogInterface dialog, int which) {
    }
  }
