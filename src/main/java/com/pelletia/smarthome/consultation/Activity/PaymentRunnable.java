/*
 * Runs the Alipay PayTask for the prepared payInfo and then handles the outcome on the UI thread.
 * A result beginning with "resultStatus={9000}" opens the pay-end screen with the pack name, order
 * id, order code and device name. Any other result, including null, shows "支付未完成".
 */
package com.pelletia.smarthome.consultation.Activity;

import android.content.Intent;

import com.alipay.sdk.app.PayTask;

/**
 * 确认订单“去支付”：用支付宝付款；付款成功（resultStatus 9000）打开购买完成页，否则提示未完成
 */
class PaymentRunnable implements Runnable {

	private final Consultation_ServicePack_BuyNow_Order_Confirm_Activity activity;
	private final String payInfo;

	PaymentRunnable(Consultation_ServicePack_BuyNow_Order_Confirm_Activity activity, String payInfo) {
		this.activity = activity;
		this.payInfo = payInfo;
	}

	@Override
	public void run() {
		final String result = new PayTask(activity).pay(payInfo);
		// The result is handed back through runOnUiThread before any dialog is shown or activity
		// started.
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (result != null && result.startsWith("resultStatus={9000}")) {
					Intent intent = new Intent(activity, Consultation_ServicePack_BuyNow_Order_PayEnd_Activity.class);
					intent.putExtra("ServicePack_Name", activity.servicePackName);
					intent.putExtra("OrderId", activity.orderId);
					intent.putExtra("orderCode", activity.orderCode);
					intent.putExtra("Device_Name", activity.deviceName);
					activity.startActivity(intent);
				} else {
					activity.showMessageDialog("支付未完成");
				}
			}
		});
	}
}
