/*
 * Handles the modify choice for one contact: it closes the dialog, copies that contact's fields
 * into the shared AppState.linkmanInfo, then opens the modify page.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.view.View;

import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

import java.util.Map;

/**
 * “修改”：记下所选联系人，打开修改页
 */
class LinkmanDialogFirstButtonListener implements View.OnClickListener {

	private final PersonalCenter_Urgency_Linkman_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;
	private final int index;

	LinkmanDialogFirstButtonListener(PersonalCenter_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder, int index) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		// The shared map is cleared first so no keys remain from an earlier contact; each value is
		// stored as a string, a null becoming "null".
		AppState.linkmanInfo.clear();
		for (Map.Entry<String, Object> e : activity.linkmen.get(index).entrySet()) {
			AppState.linkmanInfo.put(e.getKey(), String.valueOf(e.getValue()));
		}
		activity.startActivity(new Intent(activity, PersonalCenter_modify_Urgency_Linkman_Activity.class));
	}
}
