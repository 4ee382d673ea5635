/*
 * Click handler that dismisses the dialog it was built with, closing the blood fat advice box.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 血脂：关闭建议框
 */
class AdviceDialogClickListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	AdviceDialogClickListener(Monitoring_BloodFat_Fragment fragment, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
