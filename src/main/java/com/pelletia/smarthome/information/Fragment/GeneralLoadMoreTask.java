/*
 * Loads the next page and appends it to the fragment's messages, and always ends with
 * stopLoadMore.
 */
package com.pelletia.smarthome.information.Fragment;

import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.information.PO.QueryMessageInfoListBO;

import java.util.List;

/**
 * 资讯：上拉加载下一页
 */
class GeneralLoadMoreTask implements Runnable {

	private final Information_General_Fragment fragment;

	GeneralLoadMoreTask(Information_General_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.messages == null) {
			fragment.stopLoadMore();
			return;
		}
		// The next page number comes from how many items are held: with 2 × PAGE_SIZE items it
		// asks for page 3.
		JSONObject data = InformationPages.load("", fragment.messages.size() / InformationPages.PAGE_SIZE + 1);
		if (data == null) {
			fragment.showToast("更新失败");
		} else {
			List<QueryMessageInfoListBO> more = InformationPages.list(data, "list");
			fragment.messages.addAll(more);
			fragment.adapter.notifyDataSetChanged();
			// A page shorter than PAGE_SIZE means the server has no more, so the list shows its
			// end marker.
			if (more.size() < InformationPages.PAGE_SIZE) {
				fragment.listView.showNoMore();
			}
		}
		fragment.stopLoadMore();
	}
}
