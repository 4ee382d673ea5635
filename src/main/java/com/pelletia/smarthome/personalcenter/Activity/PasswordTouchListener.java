/*
 * Shows the Wi-Fi password as plain text while the button is held down. It masks the password
 * again on release, or when the gesture is cancelled (for example, when the finger slides off).
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;

/**
 * 按住“显示密码”时显示 Wi-Fi 密码，松开后隐藏
 */
class PasswordTouchListener implements View.OnTouchListener {

	private final PersonalCenter_Wifidialog_Activity activity;

	PasswordTouchListener(PersonalCenter_Wifidialog_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
		} else if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
			activity.passwordInput.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		}
		// Changing the input type can move the cursor, so the cursor is put back at the end of the
		// text after every touch event.
		activity.passwordInput.setSelection(activity.passwordInput.getText().length());
		// Returning false leaves the event unconsumed, so the view's normal touch handling still
		// runs.
		return false;
	}
}
