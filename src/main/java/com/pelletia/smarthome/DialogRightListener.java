/*
 * Handles the cancel button of the logout dialog by closing it, which leaves the user signed in.
 */
package com.pelletia.smarthome;

import android.view.View;

import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 注销取消
 */
class DialogRightListener implements View.OnClickListener {

	private final NiftyDialogBuilder dialog;

	DialogRightListener(MainActivity activity, NiftyDialogBuilder dialog) {
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
	}
}
