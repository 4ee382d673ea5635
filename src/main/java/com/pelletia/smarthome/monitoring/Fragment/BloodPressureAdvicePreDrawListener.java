/*
 * Pre-draw hook that runs the blood pressure fragment's expand check once, using layoutPending as
 * a one-shot flag. It returns true so drawing always goes ahead.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.view.ViewTreeObserver;

/**
 * 血压：健康建议排版后，按行数决定是否显示“展开”
 */
class BloodPressureAdvicePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

	private final Monitoring_BloodPressure_Fragment fragment;

	BloodPressureAdvicePreDrawListener(Monitoring_BloodPressure_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public boolean onPreDraw() {
		if (!fragment.layoutPending) {
			fragment.layoutPending = true;
			fragment.updateExpandVisibility(fragment.collapsedText, fragment.expandedText);
		}
		return true;
	}
}
