/*
 * Scroll listener for the message list. On every scroll callback it copies the index of the first
 * visible row into pageIndex and the number of visible rows into pageSize; scroll-state changes
 * are ignored.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.widget.AbsListView;

/**
 * 消息列表滚动：记下看到的第几条
 */
class MessageScrollListener implements AbsListView.OnScrollListener {

	private final PersonalCenter_message_center_Activity activity;

	MessageScrollListener(PersonalCenter_message_center_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// For example, with rows 10 to 17 on screen, pageIndex becomes 10 and pageSize becomes 8.
		activity.pageIndex = firstVisibleItem;
		activity.pageSize = visibleItemCount;
	}
}
