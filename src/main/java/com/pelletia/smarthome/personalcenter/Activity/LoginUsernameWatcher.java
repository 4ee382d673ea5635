/*
 * Watches the username field on the appointment login screen. After each edit it clears the
 * password field unless the text equals the name saved in the "password" preferences, so a
 * remembered password is never shown under another account.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;

/**
 * 改了用户名：记住的密码只属于保存的账户，清空密码框
 */
class LoginUsernameWatcher implements TextWatcher {

	private final PersonalCenter_Logining_Appointment_Activity activity;

	LoginUsernameWatcher(PersonalCenter_Logining_Appointment_Activity activity) {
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
		// Read again on every edit. With no saved name the default is the empty string, so any
		// non-empty username clears the field.
		String savedName = activity.getSharedPreferences("password", Context.MODE_PRIVATE).getString("name", "");
		// For example, saved name "abc" and typed "ab" clears the password; typing back to "abc"
		// does not refill it.
		if (activity.passwordInput != null && !s.toString().equals(savedName)) {
			activity.passwordInput.setText("");
		}
	}
}
