/*
 * Dialog button handler whose click does nothing, leaving the button's effect to the dialog
 * itself; it keeps the given edit activity.
 */
package com.syvovio.health.goutevaluation;

import android.content.DialogInterface;

public final class CancelDialogListener implements DialogInterface.OnClickListener {

    final FutherConsultEditActivity activity;

    CancelDialogListener(FutherConsultEditActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
