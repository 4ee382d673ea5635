/*
 * Keeps RegisterActivity's goButton enabled only while the watched field holds text, and rechecks
 * on every change. The before and after hooks are empty.
 */
package com.syvovio.health.user;

import android.text.Editable;
import android.text.TextWatcher;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RegisterTextWatcher implements TextWatcher {
	
	public static ChangeQuickRedirect changeQuickRedirect;
	
	final RegisterActivity activity;
	
	RegisterTextWatcher(RegisterActivity activity){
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
		// When the static redirect claims the call, it takes over and this body is skipped.
		if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 4646, new Class[]{CharSequence.class,int.class,int.class,int.class}, void.class)) {
			PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, 4646, new Class[]{CharSequence.class,int.class,int.class,int.class}, void.class);
			return;
		}
		// Typing "a" gives length 1 and enables the button, and deleting it back to length 0
		// disables it. Both branches set the state explicitly, so the button always matches
		// whether the field is empty.
		if(s.length()>0){
            activity.goButton.setEnabled(true);
        }else{
        	activity.goButton.setEnabled(false);
        }
	}

}
