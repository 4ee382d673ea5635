/*
 * Forwards a successful EMCallBack result for ResetPasswordActivity to goToMainActivity on the UI
 * thread. Progress and error reports are ignored, so the activity gets no call when the request
 * fails.
 */
package com.syvovio.health.user;

import com.easemob.EMCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ResetPasswordCallback implements EMCallBack {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	final ResetPasswordActivity activity;
	
	ResetPasswordCallback(ResetPasswordActivity activity){
		this.activity = activity;
	}

	@SuppressWarnings("deprecation")
	@Override
	public final void onSuccess() {
		// The redirect check comes before the UI post, so a claimed call never reaches
		// goToMainActivity.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4654, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4654, new Class[0], void.class);
			return;
		}
		// The SDK calls back on its own thread; the screen change runs on the UI thread.
		activity.runOnUiThread(activity::goToMainActivity);
	}

	@Override
	public final void onProgress(int progress, String status) {
	}

	@Override
	public final void onError(int code, String message) {
	}

}
