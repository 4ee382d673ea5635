/*
 * Text watcher that empties the activity's patient adapter once the edited text stops matching the
 * activity's searchKeyword. Only afterTextChanged does any work.
 */
package com.syvovio.health.patient;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

public final class PatientSearchWatcher implements TextWatcher {

	final EditPatientActivity activity;

	PatientSearchWatcher(EditPatientActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Clear the shown results once the text differs from the searched keyword
		if (!TextUtils.isEmpty(s.toString())
				&& !TextUtils.isEmpty(activity.searchKeyword)
				&& !activity.searchKeyword.equals(s.toString())) {
			// Empty text or an unset keyword leaves the results alone. With keyword "li", the text
			// "lin" clears them and "li" keeps them. The count check skips resetting an adapter
			// that is already empty.
			if (activity.patientAdapter != null
					&& activity.patientAdapter.getCount() > 0) {
				activity.patientAdapter.setData(null);
			}
		}
	}
}
