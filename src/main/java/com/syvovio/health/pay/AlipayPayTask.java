/*
 * Alipay payment for one order: pay starts a worker thread that runs doPay, which builds a quoted
 * key-value order string, signs it with the RSA private key, URL-encodes the signature, calls the
 * SDK's PayTask.pay and passes the reply to parseResult. parseResult turns the semicolon-separated
 * reply into a PayResult and posts it. An encoding failure is instead sent as a message with code
 * -1 to the handler the task was built with.
 */
package com.syvovio.health.pay;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.alipay.sdk.app.PayTask;
import com.syvovio.health.db.domain.OrderDetail;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.URLEncoder;

/**
 * 支付宝支付任务类
 *
 */
public final class AlipayPayTask extends BasePayment {

	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * 生成订单信息，签名后调用支付宝支付并解析结果
	 */
	static void doPay(AlipayPayTask task, OrderDetail orderDetail, PaymentMethod payInfo) {
		// doPay is static so AlipayPayRunnable can call it with a task, and these PatchProxy
		// checks use that task as the receiver.
		if (PatchProxy.isSupport(new Object[] { orderDetail, payInfo }, task, changeQuickRedirect, false, 3704,
				new Class[] { OrderDetail.class, PaymentMethod.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { orderDetail, payInfo }, task, changeQuickRedirect, false, 3704,
					new Class[] { OrderDetail.class, PaymentMethod.class }, void.class);
			return;
		}
		// The cast requires an AlipayPayInfo; any other PaymentMethod throws ClassCastException on
		// the worker thread.
		AlipayPayInfo alipayInfo = (AlipayPayInfo) payInfo;
		String orderInfo;
		if (PatchProxy.isSupport(new Object[] { orderDetail, alipayInfo }, task, changeQuickRedirect, false, 3707,
				new Class[] { OrderDetail.class, AlipayPayInfo.class }, String.class)) {
			orderInfo = (String) PatchProxy.accessDispatch(new Object[] { orderDetail, alipayInfo }, task, changeQuickRedirect, false, 3707,
					new Class[] { OrderDetail.class, AlipayPayInfo.class }, String.class);
		} else {
			// Each value is wrapped in double quotes and pairs are joined by &, e.g.
			// partner="P1"&seller_id="A1"&out_trade_no="N1"; values are inserted as they are, so a
			// null getter result appears as the text null.
			orderInfo = "partner=\"" + alipayInfo.getPartnerId() + "\"";
			orderInfo += "&seller_id=\"" + alipayInfo.getAccount() + "\"";
			orderInfo += "&out_trade_no=\"" + orderDetail.getOrderNumber() + "\"";
			orderInfo += "&subject=\"" + orderDetail.getWareName() + "\"";
			orderInfo += "&body=\"" + orderDetail.getWareInfo() + "\"";
			orderInfo += "&total_fee=\"" + orderDetail.getAmount() + "\"";
			orderInfo += "&notify_url=\"" + alipayInfo.getCallbackUrl() + "\"";
			orderInfo += "&service=\"mobile.securitypay.pay\"";
			orderInfo += "&payment_type=\"1\"";
			orderInfo += "&_input_charset=\"utf-8\"";
			orderInfo += "&it_b_pay=\"30m\"";
			orderInfo += "&return_url=\"m.alipay.com\"";
		}
		/** 支付宝公开参数与私有参数连接后，将整个字符串使用私钥签名并转码 */
		String sign = RsaSigner.sign(orderInfo, alipayInfo.getPrivateKey());
		String encodedSign;
		try {
			encodedSign = URLEncoder.encode(sign, "UTF-8");
		} catch (Exception e) {
			String errorMessage = e.getMessage();
			if (PatchProxy.isSupport(new Object[] { errorMessage }, task, BasePayment.changeQuickRedirect, false, 3712,
					new Class[] { String.class }, void.class)) {
				PatchProxy.accessDispatch(new Object[] { errorMessage }, task, BasePayment.changeQuickRedirect, false, 3712,
						new Class[] { String.class }, void.class);
				return;
			}
			new StringBuilder("Pay failed: ").append(errorMessage);
			// what -1 marks the failure and obj carries the exception message for the handler.
			Message msg = task.handler.obtainMessage(-1, errorMessage);
			task.handler.sendMessage(msg);
			return;
		}
		// The signature covers only orderInfo, so sign and sign_type are appended after signing
		// and are not part of the signed text.
		String payString = orderInfo + "&sign=\"" + encodedSign + "\"&sign_type=\"RSA\"";
		// The SDK's reply string goes straight to parseResult on this worker thread.
		task.parseResult(new PayTask(task.activity).pay(payString));
	}

	public AlipayPayTask(Activity activity, Handler handler) {
		super(activity, handler);
	}

	@Override
	public final void pay(OrderDetail orderDetail, PaymentMethod payInfo) {
		if (PatchProxy.isSupport(new Object[] { orderDetail, payInfo }, this, changeQuickRedirect, false, 3703,
				new Class[] { OrderDetail.class, PaymentMethod.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { orderDetail, payInfo }, this, changeQuickRedirect, false, 3703,
					new Class[] { OrderDetail.class, PaymentMethod.class }, void.class);
			return;
		}
		// A new thread is started per call, so pay returns at once and the outcome arrives later
		// through parseResult.
		new Thread(new AlipayPayRunnable(this, orderDetail, payInfo)).start();
	}

	/**
	 * 解析支付宝返回的支付结果
	 * 
	 * @param result
	 *            支付宝返回的支付结果
	 */
	private void parseResult(String result) {
		if (PatchProxy.isSupport(new Object[] { result }, this, changeQuickRedirect, false, 3705,
				new Class[] { String.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { result }, this, changeQuickRedirect, false, 3705,
					new Class[] { String.class }, void.class);
			return;
		}
		PayResult payResult = new PayResult();
		if (!TextUtils.isEmpty(result)) {
			// Segments are handled in order, so when a field appears twice the later segment wins.
			String[] splits = result.split(";");
			for (String s : splits) {
				if (s.startsWith("resultStatus")) {
					String resultStatus = parseResultField(s, "resultStatus");
					// resultStatus 9000 maps to status 2 and 8000 to status 1, which
					// OrderPayActivity shows as success and waiting; every other code becomes -1,
					// and status 0 is never produced here.
					if (TextUtils.equals(resultStatus, "9000")) {
						payResult.setStatus(2);
					} else {
						if (TextUtils.equals(resultStatus, "8000")) {
							payResult.setStatus(1);
						} else {
							payResult.setStatus(-1);
						}
					}
				}
				if (s.startsWith("result")) {
					payResult.setDescription(parseResultField(s, "result"));
				}
				if (s.startsWith("memo")) {
					payResult.setMemo(parseResultField(s, "memo"));
				}
			}
		} else {
			// A null or empty reply is treated as a failed payment.
			payResult.setStatus(-1);
		}
		postResult(payResult);
	}

	/**
	 * 从支付结果中解析指定字段值
	 * 
	 * @param content
	 *            支付返回的结果信息
	 * @param fieldName
	 *            字段名称
	 * @return 字段值
	 */
	private String parseResultField(String content, String fieldName) {
		if (PatchProxy.isSupport(new Object[] { content, fieldName }, this, changeQuickRedirect, false, 3706,
				new Class[] { String.class, String.class }, String.class)) {
			return (String) PatchProxy.accessDispatch(new Object[] { content, fieldName }, this, changeQuickRedirect, false, 3706,
					new Class[] { String.class, String.class }, String.class);
		}
		String result = null;
		// Example: content memo={abc} with fieldName memo gives the key memo={ of length 6 found
		// at 0, so start is 6; the last } is at 9, giving abc. For memo={} start and end are both
		// 6, so null is returned.
		String fieldKey = fieldName + "={";
		int startIndex = content.indexOf(fieldKey) + fieldKey.length();
		int endIndex = content.lastIndexOf("}");
		if (startIndex < endIndex) {
			result = content.substring(startIndex, endIndex);
		}
		return result;
	}
}
