/*
 * Dialog button listener that asks the patient model to delete the activity's current patient for
 * the cached user id, then shows a loading dialog.
 */
package com.syvovio.health.patient;

import android.content.DialogInterface;

import com.syvovio.health.cache.Cache;

public final class DeletePatientClickListener implements DialogInterface.OnClickListener {

	final EditPatientActivity activity;

	DeletePatientClickListener(EditPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// A false return means a delete request is already pending, so no request is sent and no
		// second loading dialog appears.
		if (activity.patientModel.deletePatient(Cache.getInstance()
				.getUserId(), activity.patient.getId())) {
			
			activity.showLoadingDialog();
		}
	}
}
