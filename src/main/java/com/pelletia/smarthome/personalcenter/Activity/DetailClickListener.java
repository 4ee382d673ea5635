/*
 * Scrolls the detail page's static chat list back to its first item. The constructor keeps no
 * reference to the activity.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;

/**
 * 点图文详情的标题：回到对话开头
 */
class DetailClickListener implements View.OnClickListener {

	DetailClickListener(PersonalCenter_GranDetail_Activity activity) {
	}

	@Override
	public void onClick(View v) {
		PersonalCenter_GranDetail_Activity.chatListView.setSelection(0);
	}
}
