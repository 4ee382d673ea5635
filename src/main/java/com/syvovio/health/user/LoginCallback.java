/*
 * Handles a login result for LoginActivity. Success and error both move to the UI thread, through
 * LoginSuccessTask or LoginFailureTask. Each task calls finishLogin with the user given at
 * construction. So both outcomes close the loading dialog and then either show the login-score
 * dialog or move on.
 */
package com.syvovio.health.user;

import com.syvovio.health.LoginScoreFragmentDialog;
import com.syvovio.health.db.domain.User;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginCallback implements EMCallBack {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	final LoginActivity activity;
	
	final User user;
	
	LoginCallback(LoginActivity activity, User user){
		this.activity = activity;
		this.user = user;
	}

	@Override
	public final void onSuccess() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4620, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4620, new Class[0], void.class);
			return;
		}
		String TAG = activity.TAG;
		// The group list is requested here on the callback's own thread, before the UI work is
		// posted.
		EMChatManager.getInstance().getAllGroups();
		activity.runOnUiThread(new LoginSuccessTask(this));
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onProgress(int progress, String status) {
		
	}
	
	@SuppressWarnings("deprecation")
	@Override
	public final void onError(int code, String message) {
		if (PatchProxy.isSupport(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 4621, new Class[]{int.class,String.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(code), message}, this, changeQuickRedirect, false, 4621, new Class[]{int.class,String.class}, void.class);
			return;
		}
		activity.runOnUiThread(new LoginFailureTask(this));
	}
	
	// 关闭加载框；有登录积分时弹出积分对话框，否则进入下一步
	void finishLogin(User user) {
		if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, 4622, new Class[]{User.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, 4622, new Class[]{User.class}, void.class);
			return;
		}
		activity.dismissLoadingDialog();
		// A null bonus, a null score list or an empty list all lead to navigateAfterLogin. For
		// example, a list holding two entries shows the dialog with user.getScore().
		if(activity.bonus != null && activity.bonus.getLoginScore() != null && activity.bonus.getLoginScore().size() > 0){
			LoginScoreFragmentDialog.show(activity, activity.bonus, user.getScore());
		}else{
			activity.navigateAfterLogin();
		}
	}

}
