/*
 * Watches a LoginActivity text field and clears the password field once that field becomes empty.
 * Only onTextChanged has a body; the before and after hooks do nothing.
 */
package com.syvovio.health.user;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LoginTextWatcher implements TextWatcher {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	final LoginActivity activity;
	
	LoginTextWatcher(LoginActivity activity){
		this.activity = activity;
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}
	@SuppressWarnings("deprecation")
	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		// When the static redirect claims this call, it receives the boxed arguments and the body
		// below is skipped.
		if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 4617, new Class[]{CharSequence.class,int.class,int.class,int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 4617, new Class[]{CharSequence.class,int.class,int.class,int.class}, void.class);
			return;
		}
		// 输入框清空时同时清空密码
		if(TextUtils.isEmpty(s)){
            activity.loginPasswordEdit.setText("");
        }
	}

}
