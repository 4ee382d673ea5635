/*
 * Dialog button handler with an empty click method, so the button changes nothing here; it keeps
 * the given GoutBaseInformation.
 */
package com.syvovio.health.goutevaluation;

import android.content.DialogInterface;

public final class NoOpDialogListener implements DialogInterface.OnClickListener {

    final GoutBaseInformation information;

    NoOpDialogListener(GoutBaseInformation information) {
        this.information = information;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {

    }
}
