package com.pelletia.smarthome.information.Fragment;

import com.alibaba.fastjson.JSONObject;

/**
 * 资讯：下拉刷新，重新读取第一页
 */
class Information1RefreshTask implements Runnable {

	private final Information1_Main_Fragment fragment;

	Information1RefreshTask(Information1_Main_Fragment fragment) {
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
