/*
 * Click handler for the uric acid result dialog that only dismisses the dialog given to its
 * constructor.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 尿酸：关闭结果框
 */
class UricAcidDialogConfirmListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	UricAcidDialogConfirmListener(Monitoring_BUA_Fragment fragment, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
