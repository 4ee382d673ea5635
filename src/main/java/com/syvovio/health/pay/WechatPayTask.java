/*
 * Starts a WeChat payment from a WechatPayInfo. pay registers the task's own receiver on the local
 * broadcast manager and sends a PayReq through the WeChat API. The answer then arrives through
 * WechatPayResultReceiver, which calls handlePayResult; that method unregisters the receiver and
 * posts the PayResult.
 */
package com.syvovio.health.pay;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.LocalBroadcastManager;

import com.syvovio.health.db.domain.OrderDetail;
import com.meituan.robust.ChangeQuickRedirect;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * 微信支付任务类：调起微信支付，结果由微信回调页面以本地广播返回
 */
public final class WechatPayTask extends BasePayment {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * One receiver per task, made with this task, so handlePayResult can unregister exactly the
	 * instance that pay registered.
	 */
	private final BroadcastReceiver resultReceiver = new WechatPayResultReceiver(this);

	public WechatPayTask(Activity activity, Handler handler) {
		super(activity, handler);
	}

	/**
	 * 处理微信支付结果：EXTRA_PAY_RESULT 为 2 成功，0 取消，-1 失败
	 */
	static void handlePayResult(WechatPayTask task, Bundle extras) {
		// The receiver is removed before the result is posted, so a second broadcast for the same
		// payment is not handled.
		LocalBroadcastManager.getInstance(task.activity).unregisterReceiver(task.resultReceiver);
		// Missing extras or a missing key both give -1.
		task.postResult(new PayResult(extras == null ? -1 : extras.getInt("EXTRA_PAY_RESULT", -1)));
	}

	@Override
	final void pay(OrderDetail orderDetail, PaymentMethod paymentMethod) {
		WechatPayInfo payInfo = (WechatPayInfo) paymentMethod;
		// Registration comes before sendReq, so a result broadcast sent quickly after WeChat
		// returns is not missed.
		LocalBroadcastManager.getInstance(activity).registerReceiver(resultReceiver,
				new IntentFilter("com.syvovio.health.pay.ACTION_PAY_RESULT_RETURNED"));
		IWXAPI api = WXAPIFactory.createWXAPI(activity, payInfo.getAppId());
		api.registerApp(payInfo.getAppId());
		PayReq request = new PayReq();
		request.appId = payInfo.getAppId();
		request.partnerId = payInfo.getPartnerId();
		request.prepayId = payInfo.getPrepayId();
		request.nonceStr = payInfo.getNonceStr();
		request.timeStamp = payInfo.getTimeStamp();
		request.packageValue = payInfo.getPackageValue();
		request.sign = payInfo.getSign();
		// WeChat could not be started: no result will come back
		if (!api.sendReq(request)) {
			// Without the unregister, the receiver would stay registered with no broadcast ever
			// arriving to remove it.
			LocalBroadcastManager.getInstance(activity).unregisterReceiver(resultReceiver);
			postResult(new PayResult(-1));
		}
	}
}
