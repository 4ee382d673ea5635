/*
 * Saves the question list's resting scroll point into the activity's scrollPosition and
 * scrollOffset fields whenever scrolling stops, so a reload can return to it.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;
import android.widget.AbsListView;

/**
 * 记下列表滚动到的位置，重新加载后回到原处
 */
class QuestionListScrollListener implements AbsListView.OnScrollListener {

	private final PersonalCenter_QuestionList_Activity activity;

	QuestionListScrollListener(PersonalCenter_QuestionList_Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		if (scrollState == SCROLL_STATE_IDLE) {
			activity.scrollPosition = view.getFirstVisiblePosition();
			View first = view.getChildAt(0);
			// An empty list has no child view, so the offset falls back to 0.
			activity.scrollOffset = first == null ? 0 : first.getTop();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
