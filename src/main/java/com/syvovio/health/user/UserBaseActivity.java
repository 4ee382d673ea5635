/*
 * Base for the user-flow screens that finishes any of them when the REGISTER_SUCCESS_LOGIN event
 * arrives, after the base class has handled the event.
 */
package com.syvovio.health.user;

import com.syvovio.health.BaseActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserBaseActivity extends BaseActivity {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * RegisterSuccessActivity sends this event from onDestroy, so user screens still open beneath
	 * it finish as well.
	 */
	public void onEvent(SystemEventType systemEventType) {
		if (PatchProxy.isSupport(new Object[]{systemEventType}, this, changeQuickRedirect, false, 4661, new Class[]{SystemEventType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{systemEventType}, this, changeQuickRedirect, false, 4661, new Class[]{SystemEventType.class}, Void.TYPE);
            return;
        }
		super.onEvent(systemEventType);
		switch (systemEventType) {
		case REGISTER_SUCCESS_LOGIN:
			finish();
			break;
		default:
			break;
		}
	};
}
