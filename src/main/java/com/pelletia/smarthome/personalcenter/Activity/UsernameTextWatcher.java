/*
 * Clears the password field whenever the login name no longer matches the name saved in the
 * "password" preferences.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 改了用户名：记住的密码只属于保存的账户，清空密码框
 */
class UsernameTextWatcher implements TextWatcher {

	private final PersonalCenter_Login_Appointment_Activity activity;

	UsernameTextWatcher(PersonalCenter_Login_Appointment_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		// Because the default is "", any non-empty text clears the password when no name is saved,
		// while an empty field leaves it alone. A null passwordEdit is skipped.
		String savedName = activity.getSharedPreferences("password", Context.MODE_PRIVATE).getString("name", "");
		if (activity.passwordEdit != null && !s.toString().equals(savedName)) {
			activity.passwordEdit.setText("");
		}
	}
}
