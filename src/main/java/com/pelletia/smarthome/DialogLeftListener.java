/*
 * Handles the confirm button of the logout dialog: it clears the signed-in user state, turns off
 * auto-login, logs out of chat if needed, and leaves the main screen.
 */
package com.pelletia.smarthome;

import android.content.Context;
import android.view.View;

import com.easemob.chat.EMChatManager;
import com.pelletia.smarthome.personalcenter.PO.UserModel;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 注销确认：退出当前账号并以未登录状态重新打开首页
 */
class DialogLeftListener implements View.OnClickListener {

	private final MainActivity activity;
	private final NiftyDialogBuilder dialog;

	DialogLeftListener(MainActivity activity, NiftyDialogBuilder dialog) {
		this.activity = activity;
		this.dialog = dialog;
	}

	@Override
	public void onClick(View v) {
		dialog.dismiss();
		AppState.currentUser = new UserModel();
		AppState.portraitBitmap = null;
		AppState.firmwareUpdateAvailable = false;
		AppState.appointPerson.clear();
		AppState.ownedServicePackIds.clear();
		// commit writes synchronously, so the "0" flag is stored before the activity finishes.
		activity.getSharedPreferences("isAutoLogin", Context.MODE_PRIVATE).edit().putString("flag", "0").commit();
		// Chat logout runs only after a chat login, and the flag is reset so it isn't repeated.
		if (AppState.isChatLogin) {
			EMChatManager.getInstance().logout();
			AppState.isChatLogin = false;
		}
		activity.back(v);
		activity.finish();
	}
}
