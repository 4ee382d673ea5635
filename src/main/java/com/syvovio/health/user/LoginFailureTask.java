/*
 * Runnable that LoginCallback.onError posts to the UI thread. It runs the same finishLogin path as
 * a success, with the callback's stored user, so a failed login also dismisses the loading dialog
 * and may show the score dialog.
 */
package com.syvovio.health.user;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginFailureTask implements Runnable {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	final LoginCallback loginCallback;
	
	LoginFailureTask(LoginCallback loginCallback){
		this.loginCallback = loginCallback;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void run() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4619, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4619, new Class[0], void.class);
			return;
		}
		loginCallback.finishLogin(loginCallback.user);
	}

}
