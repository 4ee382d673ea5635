/*
 * Runs on the poll executor's thread and, while autoScroll is set, sends message 0 so the banner
 * advances on the main thread.
 */
package com.pelletia.smarthome.information.Fragment;

/**
 * 资讯：每 4 秒通知界面翻到下一张轮播
 */
class GeneralPollTask implements Runnable {

	private final Information_General_Fragment fragment;

	GeneralPollTask(Information_General_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.autoScroll) {
			fragment.handler.sendEmptyMessage(0);
		}
	}
}
