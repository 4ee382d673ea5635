/*
 * Fetches the user's profile through "userInfo" with the id in params[0]. It then loads the
 * profile's "photo" URL synchronously through the application's image loader and shows the bitmap
 * in the header ImageView. The bitmap is also stored in AppState.portraitBitmap. An empty id, an
 * empty photo, a non-zero code or any exception leaves the view as it was.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.widget.ImageView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.phone.CCPApplication;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 免费咨询：页头显示用户头像
 */
class NotVipAvatarLoadTask extends AsyncTask<String, Void, Bitmap> {

	private final ImageView avatar;

	NotVipAvatarLoadTask(Consultation_NotVip_Main_Fragment fragment, ImageView avatar) {
		this.avatar = avatar;
	}

	@Override
	protected Bitmap doInBackground(String... params) {
		// An empty id skips the network call and returns null.
		if (TextUtils.isEmpty(params[0])) {
			return null;
		}
		try {
			JSONObject reply = JSON.parseObject(SoapClient.call("userInfo", params[0]));
			String photo = reply.getIntValue("code") == 0 ? reply.getJSONObject("data").getString("photo") : null;
			// loadImageSync blocks; it is called here because doInBackground runs off the UI
			// thread.
			return TextUtils.isEmpty(photo) ? null : CCPApplication.instance.imageLoader.loadImageSync(photo);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(Bitmap photo) {
		if (photo != null) {
			AppState.portraitBitmap = photo;
			avatar.setImageBitmap(photo);
		}
	}
}
