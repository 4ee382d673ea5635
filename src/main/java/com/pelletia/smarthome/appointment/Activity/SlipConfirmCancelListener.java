/*
 * Runs when the user confirms cancelling a slip. It dismisses the dialog, then sends cancelSlip
 * with the current user's id and the slip id on a background thread. Afterwards it toasts the
 * server's message, or a network-failure text, and reloads the whole slip list.
 */
package com.pelletia.smarthome.appointment.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;

/**
 * 取消预约确认框右边的“确定”：关闭对话框，取消这条预约，再重新读取预约单
 */
class SlipConfirmCancelListener implements View.OnClickListener {

	private final Appointment_Managementslip_Activity activity;
	private final NiftyDialogBuilder dialog;
	private final String id;

	SlipConfirmCancelListener(Appointment_Managementslip_Activity activity, NiftyDialogBuilder dialog, String id) {
		this.activity = activity;
		this.dialog = dialog;
		this.id = id;
	}

	@Override
	public void onClick(View view) {
		dialog.dismiss();
		new AsyncTask<String, Void, JSONObject>() {
			@Override
			protected JSONObject doInBackground(String... params) {
				try {
					// Any failure, whether the call throws or its reply is not valid JSON, becomes
					// null, which onPostExecute reports as a network failure.
					return JSON.parseObject(SoapClient.call("cancelSlip", params));
				} catch (Exception e) {
					e.printStackTrace();
					return null;
				}
			}

			@Override
			protected void onPostExecute(JSONObject reply) {
				activity.showToast(reply == null ? "网络连接失败" : reply.getString("message"));
				// The list is reloaded whether or not the cancel succeeded, so the rows always
				// reflect the server's current state.
				new LoadSlipListTask(activity).execute(AppState.currentUser.getId());
			}
		}.execute(AppState.currentUser.getId(), id);
	}
}
