/*
 * Uploads the chosen avatar over SOAP ("uploadAvatar") and shows the result in a message dialog
 * whether or not it worked. Only on code 0 does the account activity's static avatarBitmap become
 * AppState.portraitBitmap and appear in avatarView, so that static field must hold the new image
 * before the task runs.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 上传头像：用户 id、头像（Base64 JPEG）；成功后头像成为当前用户的头像
 */
class UploadAvatarTask extends AsyncTask<String, Void, String> {

	private final PersonalCenter_Account_Message_Activity activity;

	UploadAvatarTask(PersonalCenter_Account_Message_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected String doInBackground(String... params) {
		try {
			return SoapClient.call("uploadAvatar", params);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(String result) {
		activity.progressDialog.dismiss();
		JSONObject reply = result == null ? null : JSON.parseObject(result);
		if (reply != null && reply.getIntValue("code") == 0) {
			AppState.portraitBitmap = PersonalCenter_Account_Message_Activity.avatarBitmap;
			activity.avatarView.setImageBitmap(AppState.portraitBitmap);
		}
		activity.showMessageDialog(reply == null ? activity.getString(R.string.network_unavailable) : reply.getString("message"));
	}
}
