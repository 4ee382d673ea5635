/*
 * Pre-draw hook shared by the blood fat and blood sugar fragments. Whichever constructor is used
 * sets exactly one fragment. onPreDraw runs that fragment's expand check with its short and full
 * advice views. layoutPending works as a one-shot flag: later draws skip the check while it stays
 * true.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.view.ViewTreeObserver;

/**
 * 血脂、血糖：健康建议排版后，按行数决定是否显示“展开”
 */
class AdvicePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final Monitoring_BloodFat_Fragment fatFragment;
	private final Monitoring_BloodSugar_Fragment sugarFragment;

	AdvicePreDrawListener(Monitoring_BloodFat_Fragment fragment) {
		this.fatFragment = fragment;
		this.sugarFragment = null;
	}

	AdvicePreDrawListener(Monitoring_BloodSugar_Fragment fragment) {
		this.fatFragment = null;
		this.sugarFragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		if (sugarFragment != null) {
			if (!sugarFragment.layoutPending) {
				sugarFragment.layoutPending = true;
				sugarFragment.toggleExpand(sugarFragment.shortAdvice, sugarFragment.fullAdvice);
			}
			// Returning true lets every frame draw; the listener never cancels drawing.
			return true;
		}
		if (!fatFragment.layoutPending) {
			fatFragment.layoutPending = true;
			fatFragment.updateExpandState(fatFragment.adviceTextShort, fatFragment.adviceTextFull);
		}
		return true;
	}
}
