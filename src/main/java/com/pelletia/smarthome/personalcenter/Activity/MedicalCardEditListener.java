/*
 * Click handler for the medical-card number in edit mode: it opens the bind-phone modify screen in
 * medical-card mode and passes it the card number currently in the field.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.view.View;

import com.pelletia.smarthome.util.AppState;

/**
 * 编辑模式下点就诊卡号：修改就诊卡
 */
class MedicalCardEditListener implements View.OnClickListener {

	private final PersonalCenter_modify_ConsulationPerson_Activity activity;

	MedicalCardEditListener(PersonalCenter_modify_ConsulationPerson_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		// Set before startActivity so the opened screen can read the person being edited from
		// AppState.
		AppState.currentMedicalCard = AppState.shpUser;
		Intent intent = new Intent(activity, PersonalCenter_ModifyBindPhone_Activity.class);
		// "isconcard" = "1" selects card mode, and "concardno" carries the text of the field as it
		// is now.
		intent.putExtra("isconcard", "1");
		intent.putExtra("concardno", activity.medicalCardEdit.getText().toString());
		activity.startActivity(intent);
	}
}
