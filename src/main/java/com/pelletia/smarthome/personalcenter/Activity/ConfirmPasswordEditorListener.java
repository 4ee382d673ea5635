/*
 * Treats the keyboard's Done action on the confirm field as a submit. Returning true consumes that
 * action, while any other action returns false and keeps its default handling.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * 确认密码框按“完成”即提交
 */
class ConfirmPasswordEditorListener implements TextView.OnEditorActionListener {

	private final PersonalCenter_ModifyPassword_Activity activity;

	ConfirmPasswordEditorListener(PersonalCenter_ModifyPassword_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_DONE) {
			activity.submit();
			return true;
		}
		return false;
	}
}
