/*
 * Stays registered and always returns true so drawing proceeds. The done flag makes the toggle run
 * exactly once, on the first pre-draw after isReady becomes true.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.view.ViewTreeObserver;

/**
 * 私人医生页的简介：第一次绘制前按高度决定显示收起的简介还是全文，之后不再处理
 */
class DoctorLayoutListener implements ViewTreeObserver.OnPreDrawListener {

	private final Consultation_Vip_Doctor_Activity activity;
	private boolean done;

	DoctorLayoutListener(Consultation_Vip_Doctor_Activity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onPreDraw() {
		if (!done && activity.isReady) {
			done = true;
			activity.toggleOverflowVisibility(activity.summaryText, activity.expandText);
		}
		return true;
	}
}
