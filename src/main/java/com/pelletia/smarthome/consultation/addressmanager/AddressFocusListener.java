/*
 * When an address input box loses focus, its trimmed text goes into the BuyAddress model and onto
 * the matching display row, so the row shows what was typed once editing moves on.
 */
package com.pelletia.smarthome.consultation.addressmanager;

import android.view.View;

/**
 * 填写地址：输入框失去焦点时把内容记入地址，并抄到该行的文字上
 */
class AddressFocusListener implements View.OnFocusChangeListener {

	private final BuyAddress activity;

	AddressFocusListener(BuyAddress activity) {
		this.activity = activity;
	}

	@Override
	public void onFocusChange(View view, boolean hasFocus) {
		if (hasFocus) {
			// Gaining focus needs no work; only leaving a box commits its text.
			return;
		}
		if (view == activity.nameEdit) {
			activity.addressModel.setName(activity.nameEdit.getText().toString().trim());
			activity.nameText.setText(activity.addressModel.getName());
		} else if (view == activity.phoneEdit) {
			activity.addressModel.setPhone(activity.phoneEdit.getText().toString().trim());
			activity.phoneText.setText(activity.addressModel.getPhone());
		} else if (view == activity.detailEdit) {
			activity.addressModel.setDetail(activity.detailEdit.getText().toString().trim());
			activity.detailText.setText(activity.addressModel.getDetail());
		}
	}
}
