/*
 * Bank card payment task. It reports a failure as soon as it is asked to pay.
 */
package com.syvovio.health.pay;

import android.app.Activity;
import android.os.Handler;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.OrderDetail;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 银行卡支付任务类。The bank card payment control is not part of this build, so a card payment is
 * never made and is answered as failed.
 */
public final class PayResultFactory extends BasePayment {

	public static ChangeQuickRedirect changeQuickRedirect;

	public PayResultFactory(Activity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	final void pay(OrderDetail orderDetail, PaymentMethod paymentMethod) {
		// Neither the order nor the payment method is read; the result is always code -1 with the
		// order_pay_failed text.
		postResult(new PayResult(-1, activity.getString(R.string.order_pay_failed)));
	}
}
