/*
 * Saves the order list's scroll position on the activity whenever scrolling stops. After a reload
 * the activity can then restore the first visible item and its pixel offset.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * 记下列表滚动到的位置，重新加载后回到原处
 */
class OrderListScrollListener implements AbsListView.OnScrollListener {

	private final PersonalCenter_ManageOrder_Activity activity;

	OrderListScrollListener(PersonalCenter_ManageOrder_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.firstPosition = view.getFirstVisiblePosition();
			View first = view.getChildAt(0);
			// With no child views (an empty list), the offset is saved as 0.
			activity.topOffset = first == null ? 0 : first.getTop();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
