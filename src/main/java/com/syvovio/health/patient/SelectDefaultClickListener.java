/*
 * Dialog button listener that dismisses the dialog, then passes the activity's selected patient
 * and its position to selectedPatientDefault.
 */
package com.syvovio.health.patient;

import android.content.DialogInterface;

public final class SelectDefaultClickListener implements DialogInterface.OnClickListener {

	final EditPatientActivity activity;

	SelectDefaultClickListener(EditPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		dialog.dismiss();
		// selectedPosition is read at click time, so it must still point at the chosen row of the
		// adapter.
		activity.selectedPatientDefault(activity.patientAdapter.getItem(activity.selectedPosition), activity.selectedPosition);
	}
	
}
