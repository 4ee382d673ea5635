/*
 * Click handler that dismisses the blood sugar fragment's current dialogBuilder.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.view.View;

/**
 * 血糖：关闭提示框
 */
class ConfirmDialogListener implements View.OnClickListener {

	private final Monitoring_BloodSugar_Fragment fragment;

	ConfirmDialogListener(Monitoring_BloodSugar_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialogBuilder.dismiss();
	}
}
