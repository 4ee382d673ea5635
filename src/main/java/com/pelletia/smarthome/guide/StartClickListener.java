/*
 * Start button handler: it records that the first run is done, then closes the guide, in that
 * order.
 */
package com.pelletia.smarthome.guide;

import android.view.View;

/**
 * 引导页最后一页的“开始”按钮
 */
class StartClickListener implements View.OnClickListener {

	private final ViewPagerAdapter adapter;

	StartClickListener(ViewPagerAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public void onClick(View v) {
		adapter.markFirstRunDone();
		adapter.finishGuide();
	}
}
