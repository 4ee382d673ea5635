/*
 * Runnable that LoginCallback.onSuccess posts to the UI thread after requesting the group list. It
 * passes the callback's stored user to finishLogin, which works with the activity's dialogs and so
 * runs here rather than on the callback thread.
 */
package com.syvovio.health.user;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginSuccessTask implements Runnable {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	final LoginCallback loginCallback;
	
	LoginSuccessTask(LoginCallback loginCallback){
		this.loginCallback = loginCallback;
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void run() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4618, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4618, new Class[0], void.class);
			return;
		}
		loginCallback.finishLogin(loginCallback.user);
	}

}
