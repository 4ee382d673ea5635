/*
 * Handles the confirm button of the year-entry dialog for a chronic disease. The typed text is
 * checked with the fragment's isValidYear and, if accepted, rounded with roundYear. It is then
 * saved through saveChronicDisease with the record and disease ids given at construction, but only
 * when it differs from the year the dialog opened with.
 */
package com.syvovio.health.healthsickhistory;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvovio.health.R;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class YearInputConfirmListener implements View.OnClickListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final int diseaseId;
	final HealthAlertDialog dialog;
	final ChronicInfoFragment fragment;
	final float originalYear;
	final int recordId;
	final EditText yearInput;

	YearInputConfirmListener(
			ChronicInfoFragment fragment,
			EditText yearInput, int diseaseId, float originalYear,
			int recordId, HealthAlertDialog dialog) {
		this.fragment = fragment;
		this.yearInput = yearInput;
		this.diseaseId = diseaseId;
		this.originalYear = originalYear;
		this.recordId = recordId;
		this.dialog = dialog;
	}

	public final void onClick(View view) {
		if (PatchProxy.isSupport(new Object[] { view }, this,
				changeQuickRedirect, false, 2582, new Class[] { View.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { view }, this,
					changeQuickRedirect, false, 2582, new Class[] { View.class },
					Void.TYPE);
		} else {
			String yearText = this.yearInput.getText().toString();
			String str2 = this.fragment.className;
			StringBuilder localStringBuilder = new StringBuilder(
					"complete record : recordId=").append(-1)
					.append(" diseaseId=").append(this.diseaseId)
					.append(" year=").append(yearText);
			// Empty text is tested first, so isValidYear never sees it; on rejection a toast
			// appears and the dialog stays open for correction.
			if ((TextUtils.isEmpty(yearText))
					|| (!this.fragment.isValidYear(yearText))) {
				this.fragment.showToast(R.string.chronic_info_year_null_tip);
			} else {
				float year = this.fragment.roundYear(yearText);
				String str3 = this.fragment.className;
				StringBuilder localStringBuilder1 = new StringBuilder(
						"final year:").append(year)
						.append(" / original year:").append(this.originalYear);
				// The comparison is an exact float match: with originalYear 3.0 and input rounding
				// to 3.0, nothing is saved, yet the dialog still closes.
				if (year != this.originalYear)
					this.fragment.saveChronicDisease(this.recordId, this.diseaseId, year);
				this.dialog.dismiss();
			}
		}
	}

}
