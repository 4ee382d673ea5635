/*
 * Dialog button listener that dismisses its dialog when any of its buttons is pressed, whichever
 * button it was.
 */
package com.syvovio.health.patient;

import android.content.DialogInterface;

public final class CancelDialogClickListener implements DialogInterface.OnClickListener {

	final EditPatientActivity activity;

	CancelDialogClickListener(EditPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {

		dialog.dismiss();
	}
}
