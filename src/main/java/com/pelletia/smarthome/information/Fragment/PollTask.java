/*
 * Runs on the poll thread and, while autoScroll is set, sends message 0 to the fragment's
 * uiHandler, which advances the banner.
 */
package com.pelletia.smarthome.information.Fragment;

/**
 * 资讯（用户）：每 4 秒通知界面翻到下一张轮播
 */
class PollTask implements Runnable {

	private final Information_Main_Fragment fragment;

	PollTask(Information_Main_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.autoScroll) {
			fragment.uiHandler.sendEmptyMessage(0);
		}
	}
}
