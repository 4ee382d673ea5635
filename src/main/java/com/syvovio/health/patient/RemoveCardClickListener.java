/*
 * Dialog button listener that removes the adapter's item at its stored position and refreshes the
 * list.
 */
package com.syvovio.health.patient;

import android.content.DialogInterface;

public final class RemoveCardClickListener implements DialogInterface.OnClickListener {

	final EditPatientActivity.PatientAdapter adapter;

	RemoveCardClickListener(EditPatientActivity.PatientAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		
		// position must be set before the dialog is shown. An index outside items makes
		// List.remove throw.
		adapter.items.remove(adapter.position);
		adapter.notifyDataSetChanged();
	}
}
