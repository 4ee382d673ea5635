/*
 * Returns true to mark every long press as handled.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

/**
 * 长按“显示密码”：消费长按，密码只在按住时（PasswordTouchListener）显示
 */
class PasswordLongClickListener implements View.OnLongClickListener {

	PasswordLongClickListener(PersonalCenter_Wifidialog_Activity activity) {
	}

	@Override
	public boolean onLongClick(View v) {
		return true;
	}
}
