/*
 * Dialog button listener that forwards any button press, whatever its index, to the owning
 * activity's confirmExit method.
 */
package com.syvovio.health.patient;

import android.content.DialogInterface;

public final class ConfirmExitClickListener implements DialogInterface.OnClickListener {

	final EditPatientActivity activity;

	ConfirmExitClickListener(EditPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		activity.confirmExit();
	}
}
