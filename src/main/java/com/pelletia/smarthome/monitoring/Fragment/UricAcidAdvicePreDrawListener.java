/*
 * Before the uric acid page draws, lays out the advice text to decide whether the expand control
 * appears.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.view.ViewTreeObserver;

/**
 * 尿酸：健康建议排版后，按行数决定是否显示“展开”
 */
class UricAcidAdvicePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final Monitoring_BUA_Fragment fragment;

	UricAcidAdvicePreDrawListener(Monitoring_BUA_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		// layoutPending makes the check run once until it is reset, and returning true never
		// cancels the draw.
		if (!fragment.layoutPending) {
			fragment.layoutPending = true;
			fragment.adjustExpandVisibility(fragment.adviceShort, fragment.adviceFull);
		}
		return true;
	}
}
