/*
 * Choosing follow-up visit in the visit-type dialog closes the dialog, sets the confirm activity's
 * isFirstVisit to false and writes "复诊" into chooseTypeView, so the flag and the shown text change
 * together.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 就诊类型选“复诊”：填入并关闭对话框
 */
class RevisitClickListener implements View.OnClickListener {

	private final Consultation_QuickPatient_Order_Confirm_Activity activity;
	private final NiftyDialogBuilder dialog;

	RevisitClickListener(Consultation_QuickPatient_Order_Confirm_Activity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		activity.isFirstVisit = false;
		activity.chooseTypeView.setText("复诊");
	}
}
