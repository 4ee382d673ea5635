/*
 * Loads the user's cover and portrait images in the background. It calls the userInfo service with
 * the first argument, loads both image URLs synchronously, and then sets whichever bitmaps arrived
 * on the views.
 */
package com.pelletia.smarthome;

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
 * 侧滑菜单：读取用户的封面图与头像
 */
class UserInfoTask extends AsyncTask<String, Void, Bitmap[]> {

	private final ImageView coverImage;
	private final ImageView portraitImage;

	UserInfoTask(MainActivity activity, ImageView coverImage, ImageView portraitImage) {
		this.coverImage = coverImage;
		this.portraitImage = portraitImage;
	}

	@Override
	protected Bitmap[] doInBackground(String... params) {
		try {
			JSONObject reply = JSON.parseObject(SoapClient.call("userInfo", params[0]));
			// A non-zero code, or any exception (including a missing data object), returns null
			// and leaves the views untouched.
			if (reply.getIntValue("code") != 0) {
				return null;
			}
			JSONObject data = reply.getJSONObject("data");
			return new Bitmap[] { load(data.getString("cover")), load(data.getString("photo")) };
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * An empty or null URL gives null without a request.
	 */
	private static Bitmap load(String url) {
		return TextUtils.isEmpty(url) ? null : CCPApplication.instance.imageLoader.loadImageSync(url);
	}

	@Override
	protected void onPostExecute(Bitmap[] images) {
		if (images == null) {
			return;
		}
		if (images[0] != null) {
			coverImage.setImageBitmap(images[0]);
		}
		if (images[1] != null) {
			// The portrait is also stored in AppState; logout clears it again.
			AppState.portraitBitmap = images[1];
			portraitImage.setImageBitmap(images[1]);
		}
	}
}
