/*
 * Base type for payment tasks, where each subclass implements pay. postResult wraps a PayResult in
 * a message with what = 1 and sends it to the shared handler, so the result is handled on that
 * handler's thread. A null handler makes postResult throw.
 */
package com.syvovio.health.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.syvovio.health.db.domain.OrderDetail;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BasePayment {
	public static ChangeQuickRedirect changeQuickRedirect;
	Activity activity;
	Handler handler;

	final void postResult(PayResult result) {
		if (PatchProxy.isSupport(new Object[]{result}, this, changeQuickRedirect, false, 3711, new Class[]{PayResult.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{result}, this, changeQuickRedirect, false, 3711, new Class[]{PayResult.class}, Void.TYPE);
			return;
		}

		Message msg = handler.obtainMessage(1, result);
		handler.sendMessage(msg);
	}

	public BasePayment(Activity activity, Handler handler) {
		this.activity = activity;
		this.handler = handler;
	}

	abstract void pay(OrderDetail orderDetail, PaymentMethod paymentMethod);
}
