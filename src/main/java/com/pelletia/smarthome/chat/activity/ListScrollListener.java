/*
 * When scrolling stops at the top of a list longer than the screen, it hides the progress bar and
 * shows a no-more-messages toast.
 */
package com.pelletia.smarthome.chat.activity;

import android.widget.AbsListView;
import android.widget.Toast;

/**
 * 滑到顶部：会话中的消息都已显示，提示没有更早的消息
 */
class ListScrollListener implements AbsListView.OnScrollListener {

	private final ChatActivity activity;

	ListScrollListener(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Example: 30 messages with rows 0 to 9 visible pass the check. 5 messages that all fit do
		// not, because the last visible row 4 equals count minus 1, so a short conversation never
		// shows the toast.
		if (scrollState == SCROLL_STATE_IDLE && view.getFirstVisiblePosition() == 0 && view.getCount() > 0
				&& view.getLastVisiblePosition() < view.getCount() - 1) {
			activity.progressBar.setVisibility(android.view.View.GONE);
			Toast.makeText(activity, "没有更多的消息了", Toast.LENGTH_SHORT).show();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
	}
}
