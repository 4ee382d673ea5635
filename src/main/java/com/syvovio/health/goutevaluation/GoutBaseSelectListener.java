/*
 * Records the clicked view as selectedCountView in GoutBaseInformation, then shows its symptom
 * year picker; the clicked view must be a TextView.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;
import android.widget.TextView;

public final class GoutBaseSelectListener implements View.OnClickListener {

	final GoutBaseInformation information;
	
	GoutBaseSelectListener(GoutBaseInformation information) {
		this.information = information;
	}

	@Override
	public final void onClick(View v) {
		information.selectedCountView = (TextView)v;
		information.symptomYearPicker.show();
	}

}
