/*
 * Closes the blood sugar type dialog and then branches. With no type chosen it asks for one; with
 * pending type 00 it checks Bluetooth and scans; otherwise it starts a rescan.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.view.View;

/**
 * 血糖：确认测量类别后开始测量（空腹按钮）或重新测量，未选类别时提示
 */
class TypeDialogListener implements View.OnClickListener {

	private final Monitoring_BloodSugar_Fragment fragment;

	TypeDialogListener(Monitoring_BloodSugar_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onClick(View v) {
		fragment.dialogBuilder.dismiss();
		if ("".equals(fragment.currentType)) {
			fragment.showConfirmDialog("请选择测量类别");
		} else if ("00".equals(fragment.pendingType)) {
			fragment.checkBluetoothAndScan();
		} else {
			fragment.onRescanClick();
		}
	}
}
