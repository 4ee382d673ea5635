/*
 * When the Timer fires, reports a PayResult with status 0 and no description straight to the
 * activity's postPayResult. It does so on the Timer's own thread rather than through
 * OrderPayHandler.
 */
package com.syvovio.health.pay;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.TimerTask;

public final class OrderPayTimerTask extends TimerTask {
	public static ChangeQuickRedirect changeQuickRedirect;
	final OrderPayActivity activity;

	OrderPayTimerTask(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3723, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3723, new Class[0], Void.TYPE);
			return;
		}

		PayResult result = new PayResult(0, null);
		activity.postPayResult(result);
	}
}
