/*
 * Click handler that switches the alarm examination fragment between its normal and edit states
 * and then updates the activity to match.
 */
package com.syvovio.health.examination;

import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class AlarmEditClickListener implements View.OnClickListener {
	final AlamExaminationActivity activity;
	final AlarmExaminFragment fragment;

	public static ChangeQuickRedirect changeQuickRedirect;
	AlarmEditClickListener(AlamExaminationActivity activity, AlarmExaminFragment fragment) {
		this.activity = activity;
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 1430, new Class[] { View.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 1430, new Class[] { View.class }, Void.TYPE);
			return;
		}
		// The fragment toggles first because the adapter's isShowChecked is read afterwards. If it
		// is true after the toggle, setOK is called on the activity; if false, setEdit is called.
		this.fragment.fragmentStateNormalOrEditClick();
		if (this.fragment.getAlarmExaAdapter().isShowChecked()) {
			this.activity.setOK();
			return;
		}
		this.activity.setEdit();
	}
}
