package com.pelletia.smarthome.information.Fragment;

/**
 * 资讯：每 4 秒通知界面翻到下一张轮播
 */
class Information1PollTask implements Runnable {

	private final Information1_Main_Fragment fragment;

	Information1PollTask(Information1_Main_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void run() {
		if (fragment.autoScroll) {
			fragment.handler.sendEmptyMessage(0);
		}
	}
}
