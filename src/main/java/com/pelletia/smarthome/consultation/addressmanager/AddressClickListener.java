/*
 * Handles taps on the BuyAddress form. Tapping a text row swaps it for its input box, and tapping
 * the region row leaves for AddressChoose. Save copies the inputs into the activity's
 * addressModel, checks them in order and writes the model to AddressDB before closing. The first
 * check that fails shows its toast and stops the save.
 */
package com.pelletia.smarthome.consultation.addressmanager;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.addressmanager.db.AddressDB;
import com.pelletia.smarthome.util.InputValidator;

/**
 * 填写地址：点某一行改为输入框再编辑，点地区重新选择；“保存”检查各项后存入（编辑时更新）并返回
 */
class AddressClickListener implements View.OnClickListener {

	private final BuyAddress activity;

	AddressClickListener(BuyAddress activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		if (id == R.id.row_region) {
			activity.startActivity(new Intent(activity, AddressChoose.class));
			// The form is finished here; the region picker later starts a fresh BuyAddress to come
			// back to it.
			activity.finish();
		} else if (id == R.id.row_name) {
			edit(view, activity.nameEdit);
		} else if (id == R.id.row_phone) {
			edit(view, activity.phoneEdit);
		} else if (id == R.id.row_detail) {
			edit(view, activity.detailEdit);
		} else if (id == R.id.save_btn) {
			save();
		}
	}

	private static void edit(View row, EditText edit) {
		row.setVisibility(View.GONE);
		edit.setVisibility(View.VISIBLE);
		edit.requestFocus();
	}

	private void save() {
		// All fields are trimmed and copied before validation, so the model holds the typed values
		// even when a check fails.
		activity.addressModel.setName(activity.nameEdit.getText().toString().trim());
		activity.addressModel.setPhone(activity.phoneEdit.getText().toString().trim());
		activity.addressModel.setDetail(activity.detailEdit.getText().toString().trim());
		activity.addressModel.setDefault(activity.defaultCheckBox.isChecked());
		if (TextUtils.isEmpty(activity.addressModel.getRegion())) {
			toast(R.string.address_region_empty);
		} else if (!InputValidator.isValidName(activity.addressModel.getName())) {
			toast(R.string.incorrect_name);
		} else if (!InputValidator.isValidPhoneNumber(activity.addressModel.getPhone())) {
			toast(R.string.incorrect_tel_number);
		} else if (TextUtils.isEmpty(activity.addressModel.getDetail())) {
			toast(R.string.address_detail_empty);
		} else {
			AddressDB db = AddressDB.getInstance(activity);
			// A set editingAddress means an existing row is being changed, so its id is updated
			// rather than a new row inserted.
			if (activity.editingAddress != null) {
				db.update(activity.addressModel);
			} else {
				db.insert(activity.addressModel);
			}
			activity.finish();
		}
	}

	private void toast(int message) {
		Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
	}
}
