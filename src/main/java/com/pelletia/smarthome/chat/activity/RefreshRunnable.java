/*
 * Posted to the UI thread to reread the conversation and select the last row, which scrolls to the
 * newest message.
 */
package com.pelletia.smarthome.chat.activity;

/**
 * 在界面线程刷新会话并滚到最新的消息
 */
class RefreshRunnable implements Runnable {

	private final ChatActivity activity;

	RefreshRunnable(ChatActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.adapter.refresh();
		activity.messageList.setSelection(activity.messageList.getCount() - 1);
	}
}
