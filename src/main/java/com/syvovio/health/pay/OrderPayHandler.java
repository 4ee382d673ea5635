/*
 * Routes payment messages to OrderPayActivity on the handler's thread, casting msg.obj to
 * PayResult. what 1, which BasePayment.postResult sends, goes to postPayResult; -1 goes to
 * onPayFailed and 9999 to onPayResult. Any other code is ignored.
 */
package com.syvovio.health.pay;

import android.os.Handler;
import android.os.Message;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class OrderPayHandler extends Handler {
	public static ChangeQuickRedirect changeQuickRedirect;
	final OrderPayActivity activity;

	OrderPayHandler(OrderPayActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 3722, new Class[]{Message.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 3722, new Class[]{Message.class}, Void.TYPE);
			return;
		}

		switch (msg.what) {
			case 1: {
				activity.postPayResult((PayResult) msg.obj);
				break;
			}
			case -1: {
				OrderPayActivity.onPayFailed(activity);
				break;
			}
			case 9999: {
				OrderPayActivity.onPayResult(activity, (PayResult) msg.obj);
				break;
			}
		}
	}
}
