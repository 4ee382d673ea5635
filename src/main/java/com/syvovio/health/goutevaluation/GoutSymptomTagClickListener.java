/*
 * Opens the delete dialog of GoutBaseInformation for the symptom entity stored in the clicked
 * view's tag.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;
import android.widget.TextView;

import com.syvovio.health.goutevaluation.db.GoutMultiplySymptomEntity;

public final class GoutSymptomTagClickListener implements View.OnClickListener {

	final GoutBaseInformation information;
	final TextView view;
	
	GoutSymptomTagClickListener(GoutBaseInformation information, TextView view) {
		this.information = information;
		this.view = view;
	}
	
	@Override
	public final void onClick(View v) {
		// The entity comes from the clicked view, while the dialog receives the TextView given at
		// construction.
		GoutMultiplySymptomEntity sub = (GoutMultiplySymptomEntity) v.getTag();
		information.showDeleteSymptomDialog(view, sub);
	}

}
