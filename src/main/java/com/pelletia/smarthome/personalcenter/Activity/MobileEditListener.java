/*
 * Click handler for the mobile number in edit mode: it records the person being edited in
 * AppState, then opens the password screen of the modify flow.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.view.View;

import com.pelletia.smarthome.util.AppState;

/**
 * 编辑模式下点手机号：先验证登录密码，再换绑新手机号
 */
class MobileEditListener implements View.OnClickListener {

	private final PersonalCenter_modify_ConsulationPerson_Activity activity;

	MobileEditListener(PersonalCenter_modify_ConsulationPerson_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set before the screen starts so the following screens act on this same person.
		AppState.currentMedicalCard = AppState.shpUser;
		activity.startActivity(new Intent(activity, PersonalCenter_modify_ConsulationPersonPassword_Activity.class));
	}
}
