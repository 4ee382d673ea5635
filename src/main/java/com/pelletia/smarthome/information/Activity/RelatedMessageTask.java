/*
 * Fetches related messages for the detail screen in the background and fills up to two title
 * views, with the first message's photo beside the first title; a reply code of 0 means success.
 */
package com.pelletia.smarthome.information.Activity;

import android.os.AsyncTask;
import android.view.View;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.information.PO.QueryMessageInfoListBO;
import com.pelletia.smarthome.phone.CCPApplication;
import com.pelletia.smarthome.util.SoapClient;

/**
 * 资讯详情：读取相关资讯（至多两条），填入两个链接与配图
 */
class RelatedMessageTask extends AsyncTask<String, Void, JSONObject> {

	private final Information_Detail_Message_Activity activity;

	RelatedMessageTask(Information_Detail_Message_Activity activity) {
		this.activity = activity;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("relatedMessage", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// The progress dialog is dismissed on every path, before any early return.
		activity.progressDialog.dismiss();
		if (reply == null || reply.getIntValue("code") != 0) {
			activity.container.setVisibility(View.GONE);
			// A null reply means the call or the parsing threw, so a network-failure text is
			// shown; otherwise the server's own message is shown.
			activity.showToast(reply == null ? "网络连接失败" : reply.getString("message"));
			return;
		}
		activity.infoBOs = JSON.parseArray(reply.getString("data"), QueryMessageInfoListBO.class);
		int count = activity.infoBOs.size();
		// With one message the container shows but the second title is hidden; with none, the
		// whole block is hidden.
		activity.container.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
		if (count > 0) {
			activity.firstRelatedView.setText(activity.infoBOs.get(0).getTitle());
			CCPApplication.instance.imageLoader.displayImage(activity.infoBOs.get(0).getPhoto(),
					activity.relatedImageView, CCPApplication.instance.displayOptions);
		}
		activity.secondRelatedView.setVisibility(count > 1 ? View.VISIBLE : View.GONE);
		if (count > 1) {
			activity.secondRelatedView.setText(activity.infoBOs.get(1).getTitle());
		}
	}
}
