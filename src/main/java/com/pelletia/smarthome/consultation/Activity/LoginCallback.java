/*
 * Handles the result of the chat login that runs before an online consultation. On success it
 * marks chat as logged in and enabled in AppState, then starts a ConsultOrderTask on the UI thread
 * with the current user and the activity's doctor, pack, call status and order ids. On error it
 * dismisses the progress dialog and shows the login error message.
 */
package com.pelletia.smarthome.consultation.Activity;

import com.easemob.EMCallBack;
import com.pelletia.smarthome.util.AppState;

/**
 * 私人医生页“在线咨询”前的聊天登录：成功后记下已登录并建立咨询单，失败时提示
 */
class LoginCallback implements EMCallBack {

	private final Consultation_Vip_Doctor_Activity activity;

	LoginCallback(Consultation_Vip_Doctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onSuccess() {
		AppState.isChatLogin = true;
		AppState.isEmChatEnabled = true;
		// The task is started through runOnUiThread because AsyncTask.execute must be called from
		// the main thread.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				new ConsultOrderTask(activity).execute(AppState.currentUser.getId(), activity.doctorId, activity.packageId,
						activity.callStatus, activity.orderId);
			}
		});
	}

	@Override
	public void onError(int code, final String message) {
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				activity.progressDialog.dismiss();
				activity.showMessageDialog("聊天登录失败：" + message);
			}
		});
	}

	@Override
	public void onProgress(int progress, String status) {
	}
}
