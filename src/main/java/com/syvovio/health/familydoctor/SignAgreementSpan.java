/*
 * Clickable text span for the sign-up agreement on the sign-doctor screen. Tapping it asks the
 * activity to open SignAgreementActivity. The clicked view is not used.
 */
package com.syvovio.health.familydoctor;

import android.text.style.ClickableSpan;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 签约协议点击事件
 * 
 */
public final class SignAgreementSpan extends ClickableSpan {
	public static ChangeQuickRedirect changeQuickRedirect;
	final SignDoctorActivity activity;

	SignAgreementSpan(SignDoctorActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect,
				false, 2160, new Class[] { View.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect,
					false, 2160, new Class[] { View.class }, Void.TYPE);
		} else {
			activity.openActivity(activity, SignAgreementActivity.class);
		}
	}
}
