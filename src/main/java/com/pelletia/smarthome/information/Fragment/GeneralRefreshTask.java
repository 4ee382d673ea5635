/*
 * Reloads page 1 for pull-to-refresh and replaces the whole messages list on success, or shows a
 * toast on failure. It then always ends the refresh animation.
 */
package com.pelletia.smarthome.information.Fragment;

import com.alibaba.fastjson.JSONObject;

/**
 * 资讯：下拉刷新，重新读取第一页
 */
class GeneralRefreshTask implements Runnable {

	private final Information_General_Fragment fragment;

	GeneralRefreshTask(Information_General_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		JSONObject data = InformationPages.load("", 1);
		if (data == null) {
			fragment.showToast("更新失败");
		} else {
			fragment.messages = InformationPages.list(data, "list");
			fragment.showMessages();
		}
		fragment.finishRefresh();
	}
}
