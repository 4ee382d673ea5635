/*
 * Handles the first-visit choice. After dismissing the dialog it sets the activity's isFirstVisit
 * flag to true and writes the matching label into chooseTypeView, so the flag and the shown text
 * stay in agreement.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 就诊类型选“初诊”：填入并关闭对话框
 */
class FirstVisitClickListener implements View.OnClickListener {

	private final Consultation_QuickPatient_Order_Confirm_Activity activity;
	private final NiftyDialogBuilder dialog;

	FirstVisitClickListener(Consultation_QuickPatient_Order_Confirm_Activity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.isFirstVisit = true;
		activity.chooseTypeView.setText("初诊");
	}
}
