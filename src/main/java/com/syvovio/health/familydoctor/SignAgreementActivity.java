/*
 * Shows the signing agreement: onCreate fills the screen from the agreement layout and sets its
 * title, unless a Robust redirect is installed for this method.
 */
package com.syvovio.health.familydoctor;

import android.os.Bundle;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 签约协议
 */
public class SignAgreementActivity extends BaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// When changeQuickRedirect holds a redirect for this method, PatchProxy runs that code in
		// its place and the normal setup is skipped.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2158, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2158, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sign_agreement);
		setTitle(R.string.title_sign_pact);
	}
}
