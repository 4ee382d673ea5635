/*
 * Click handler that dismisses the dialog it was given, closing a blood pressure prompt.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 血压：关闭提示框
 */
class DialogConfirmListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	DialogConfirmListener(Monitoring_BloodPressure_Fragment fragment, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
