/*
 * Single shared entry point that starts a payment. pay picks a BasePayment subtype by the code in
 * PaymentMethod, builds it with the given activity and handler, and calls its pay with the order
 * and method.
 */
package com.syvovio.health.pay;

import android.app.Activity;
import android.os.Handler;

import com.syvovio.health.db.domain.OrderDetail;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PaymentManager {
	public static ChangeQuickRedirect changeQuickRedirect;
	private static PaymentManager instance;

	private PaymentManager() {
		// empty private constructor
	}

	/**
	 * synchronized makes concurrent first calls create only one instance. That instance is created
	 * lazily and never replaced.
	 */
	public synchronized static PaymentManager getInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 3740, new Class[0], PaymentManager.class)) {
			return (PaymentManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 3740, new Class[0], PaymentManager.class);
		}

		if (instance == null) {
			instance = new PaymentManager();
		}
		return instance;
	}

	public void pay(Activity activity, OrderDetail orderDetail, PaymentMethod paymentMethod, Handler handler) {
		if (PatchProxy.isSupport(new Object[]{activity, orderDetail, paymentMethod, handler}, this, changeQuickRedirect, false, 3741, new Class[]{Activity.class, OrderDetail.class, PaymentMethod.class, Handler.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{activity, orderDetail, paymentMethod, handler}, this, changeQuickRedirect, false, 3741, new Class[]{Activity.class, OrderDetail.class, PaymentMethod.class, Handler.class}, Void.TYPE);
			return;
		}

		BasePayment task = null;
		// Codes 1, 2 and 3 select AlipayPayTask, WechatPayTask and PayResultFactory. Any other
		// code leaves task null, so nothing runs and nothing is sent to the handler. A new task is
		// built on every call, and a null paymentMethod throws here.
		switch (paymentMethod.getPayment()) {
			case 1: {
				task = new AlipayPayTask(activity, handler);
				break;
			}
			case 2: {
				task = new WechatPayTask(activity, handler);
				break;
			}
			case 3: {
				task = new PayResultFactory(activity, handler);
				break;
			}
		}
		if (task != null) {
			task.pay(orderDetail, paymentMethod);
		}
	}
}
