/*
 * Forwards a click on whichever view it is attached to into the owning list activity's onRefresh.
 */
package com.syvovio.health.goutevaluation;

import android.view.View;

public final class AutherDoctorRefreshListener implements View.OnClickListener {

	final AutherDoctorListActivity activity;
	
	AutherDoctorRefreshListener(AutherDoctorListActivity activity) {
		this.activity = activity;
	}
	
	@Override
	public final void onClick(View v) {
		activity.onRefresh();
	}

}
