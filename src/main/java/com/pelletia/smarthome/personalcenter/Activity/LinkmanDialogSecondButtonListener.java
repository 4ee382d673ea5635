/*
 * Handles the confirm choice for one contact: it closes the dialog, records the contact's id in
 * pendingId, shows progress and runs DeleteLinkmanTask with that id and the current user id.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * “确定”：删除所选联系人，删除后重新加载列表
 */
class LinkmanDialogSecondButtonListener implements View.OnClickListener {

	private final PersonalCenter_Urgency_Linkman_Activity activity;
	private final NiftyDialogBuilder dialogBuilder;
	private final int index;

	LinkmanDialogSecondButtonListener(PersonalCenter_Urgency_Linkman_Activity activity, NiftyDialogBuilder dialogBuilder, int index) {
		this.activity = activity;
		this.dialogBuilder = dialogBuilder;
		this.index = index;
	}

	@Override
	public void onClick(View v) {
		dialogBuilder.dismiss();
		// The id is read through the index captured when the dialog opened, so the list must not
		// change in between.
		activity.pendingId = String.valueOf(activity.linkmen.get(index).get("id"));
		activity.progressDialog.show();
		new DeleteLinkmanTask(activity).execute(activity.pendingId, AppState.currentUser.getId());
	}
}
