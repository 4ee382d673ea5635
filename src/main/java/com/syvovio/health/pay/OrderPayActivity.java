/*
 * Order payment screen: onCreate reads the order id and loads the order detail, showOrderInfo
 * displays it and enables the pay button, and pay either settles a zero-amount order on the server
 * or fetches the chosen method's account data, caches it and hands it to PaymentManager with this
 * activity's handler. Payment outcomes come back as PayResult objects, through that handler or
 * onActivityResult, and onPayResult shows them and may close the page. A timeout timer runs only
 * while paying is true, and finish always reports a status extra to the caller.
 */
package com.syvovio.health.pay;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.OrderDetail;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.DecimalMath;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XRadioGroup;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Timer;

/**
 * 订单支付页面
 *
 */
public class OrderPayActivity extends BaseActivity implements View.OnClickListener {

	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Issues the network requests; responses come back through onSuccess and onFailure, which
	 * remove the finished request from it.
	 */
	private OrderModel presenter;
	/**
	 * Cache of account data keyed by payment code 1, 2 or 3, so paying again with the same method
	 * fetches the account only once.
	 */
	private SparseArray<PaymentMethod> payInfos;
	private OrderDetail orderDetail;
	/** 标识当前是否处于支付过程中，如果是，则进行超时处理 */
	private boolean paying;

	/** 支付超时，默认10秒 */
	private final int payTimeoutMillis = 10000;
	/** 支付结果返回消息码 */
	private final int payResultCode = 9999;
	/** 支付超时计时器 */
	private Timer payTimer;
	/** 支付返回结果 */
	PayResult payResult;
	/** 支付结果消息处理器 */
	private Handler handler = new OrderPayHandler(this);

	/**
	 * 支付失败处理
	 */
	static void onPayFailed(OrderPayActivity activity) {
		if (PatchProxy.isSupport(new Object[0], activity, changeQuickRedirect, false, 3733, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], activity, changeQuickRedirect, false, 3733, new Class[0], void.class);
			return;
		}
		// Cancelling the timer also clears paying, so onResume will not start another timeout.
		activity.dismissLoadingDialog();
		activity.cancelPayTimer();
		activity.showToast(R.string.order_pay_failed);
	}

	/**
	 * 处理支付返回结果
	 */
	static void onPayResult(OrderPayActivity activity, PayResult result) {
		if (PatchProxy.isSupport(new Object[] { result }, activity, changeQuickRedirect, false, 3735, new Class[] { PayResult.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { result }, activity, changeQuickRedirect, false, 3735, new Class[] { PayResult.class }, void.class);
			return;
		}
		// The timer is cancelled first so the timeout task cannot fire after a result has arrived;
		// storing the result lets finish report its status.
		activity.cancelPayTimer();
		activity.dismissLoadingDialog();
		activity.payResult = result;
		// Failed (-1) and cancelled (0) leave the page open for another try; waiting (1) and
		// success (2) close it; any other value is only stored.
		switch (result.getStatus()) {
		case -1:
			// A failed result shows the description parsed from the payment reply when there is
			// one, otherwise the generic failure text.
			if (TextUtils.isEmpty(result.getDescription())) {
				activity.showToast(R.string.order_pay_failed);
			} else {
				activity.showToast(result.getDescription());
			}
			break;
		case 0:
			activity.showToast(R.string.order_pay_cancel);
			break;
		case 1:
			activity.showToast(R.string.order_pay_waiting);
			activity.finish();
			break;
		case 2:
			activity.showToast(R.string.order_pay_success);
			activity.finish();
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Every method here starts with this PatchProxy check: when a replacement is reported the
		// call is dispatched to it and the body is skipped.
		if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3724, new Class[] { Bundle.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 3724, new Class[] { Bundle.class }, void.class);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_pay);
		setTitle(R.string.order_pay);
		// Without an order id the page closes at once; since payResult is still null, finish
		// reports status 0 and shows the cancel toast.
		int orderId = getIntent().getIntExtra("EXTRA_ORDER_ID", -1);
		if (orderId == -1) {
			finish();
			return;
		}
		// The pay button stays disabled until showOrderInfo has an order to pay.
		findViewById(R.id.pay).setEnabled(false);
		presenter = new OrderModel(this, this);
		payInfos = new SparseArray<PaymentMethod>();
		showLoadingDialog(R.string.str_loading_data, false);
		presenter.getOrderDetail(orderId);
	}

	private void showOrderInfo() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3725, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3725, new Class[0], void.class);
			return;
		}
		((TextView) findViewById(R.id.order_number)).setText(orderDetail.getOrderNumber());
		((TextView) findViewById(R.id.order_time)).setText(DateTimeUtils.msecToFullDateTime(orderDetail.getCreateTime()));
		((TextView) findViewById(R.id.goods_name)).setText(orderDetail.getWareName());
		// The amount is turned into a string before being formatted for the money label.
		String orderAmount = "" + orderDetail.getAmount();
		((TextView) findViewById(R.id.order_money)).setText(getString(R.string.order_money, DecimalMath.backFloatOrInt(orderAmount)));
		// Enabling the button only here ensures orderDetail is set before pay can run.
		findViewById(R.id.pay).setEnabled(true);
	}

	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect, false, 3726, new Class[] { View.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect, false, 3726, new Class[] { View.class }, void.class);
			return;
		}
		// Tapping a method's row checks its radio button, so the whole row acts as the choice.
		switch (v.getId()) {
		case R.id.alipay_check_layout:
			((RadioButton) findViewById(R.id.alipay_check)).setChecked(true);
			break;
		case R.id.wechat_check_layout:
			((RadioButton) findViewById(R.id.wechat_check)).setChecked(true);
			break;
		case R.id.bankcard_check_layout:
			((RadioButton) findViewById(R.id.bankcard_check)).setChecked(true);
			break;
		case R.id.pay:
			pay();
			break;
		}
	}

	/**
	 * 支付该订单
	 */
	private void pay() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3728, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3728, new Class[0], void.class);
			return;
		}
		showLoadingDialog(R.string.order_pay_ongoing, false);
		// Orders with an amount of zero or less skip the payment providers and are settled by a
		// server request instead.
		if (orderDetail.getAmount() > 0) {
			// Example: the first Alipay tap finds no key 1, requests the account, and onSuccess
			// caches it and calls startPay; a later Alipay tap goes straight to startPay.
			if (payInfos.indexOfKey(getPayment()) < 0) {
				presenter.getPayAccountInfo(getPayment(), orderDetail.getId());
			} else {
				startPay();
			}
		} else {
			presenter.paymentOrder0(orderDetail.getId());
		}
	}

	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3727, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3727, new Class[0], void.class);
			return;
		}
		super.onResume();
		// While a payment is in progress, each return to the foreground restarts the timeout; the
		// old timer is cancelled so only one OrderPayTimerTask is pending.
		if (paying) {
			if (payTimer != null) {
				payTimer.cancel();
			}
			payTimer = new Timer();
			payTimer.schedule(new OrderPayTimerTask(this), payTimeoutMillis);
		}
	}

	/**
	 * 获取当前选择的支付方式
	 * 
	 * @return 1 支付宝，2 微信，3 银行卡
	 */
	public final int getPayment() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3729, new Class[0], int.class)) {
			return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3729, new Class[0], int.class);
		}
		// Any id not listed, including no selection, falls back to 1.
		switch (((XRadioGroup) findViewById(R.id.payway_group)).getCheckedRadioButtonId()) {
		case R.id.alipay_check:
			return 1;
		case R.id.bankcard_check:
			return 3;
		case R.id.wechat_check:
			return 2;
		}
		return 1;
	}

	/**
	 * 开始支付
	 */
	private void startPay() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3730, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3730, new Class[0], void.class);
			return;
		}
		// paying is set before the hand-off so onResume can start the timeout when the activity
		// comes back.
		paying = true;
		PaymentManager.getInstance().pay(this, orderDetail, payInfos.get(getPayment()), handler);
	}

	@Override
	public void onSuccess(RequestType type, int code, String response, HttpClientWrapper client) {
		if (PatchProxy.isSupport(new Object[] { type, new Integer(code), response, client }, this, changeQuickRedirect, false, 3731,
				new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { type, new Integer(code), response, client }, this, changeQuickRedirect, false, 3731,
					new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class }, void.class);
			return;
		}
		super.onSuccess(type, code, response, client);
		presenter.removeRequest(type);
		// A response whose code or body is judged unsuccessful is routed to onFailure with a null
		// throwable.
		if (isRequestSuccess(code, response)) {
			PaymentMethod paymentMethod;
			switch (type) {
			case GET_ORDER_DETAIL:
				dismissLoadingDialog();
				orderDetail = JsonUtils.parseDataObjectValue(response, OrderDetail.class);
				showOrderInfo();
				break;
			case GET_PAY_ACCOUNT:
				Class<?> payInfoClass = null;
				// The class follows the method selected when the response arrives, and the same
				// code becomes the cache key.
				switch (getPayment()) {
				case 1:
					payInfoClass = AlipayPayInfo.class;
					break;
				case 2:
					payInfoClass = WechatPayInfo.class;
					break;
				case 3:
					payInfoClass = BankcardPayInfo.class;
					break;
				}
				paymentMethod = (PaymentMethod) JsonUtils.parseDataObjectValue(response, payInfoClass);
				// A null parse result is treated as a failed account request.
				if (paymentMethod != null) {
					payInfos.put(getPayment(), paymentMethod);
					startPay();
				} else {
					onFailure(type, code, response, client, null);
				}
				break;
			case PAY_ORDER_ZERO:
				dismissLoadingDialog();
				showToast(R.string.order_pay_success);
				// super.finish is called because the overridden finish would replace status 2 with
				// the cancel status, payResult still being null.
				setResult(RESULT_OK, new Intent().putExtra("EXTRA_ORDER_PAY_STATUS", 2));
				super.finish();
				break;
			}
		} else {
			onFailure(type, code, response, client, null);
		}
	}

	@Override
	public void onFailure(RequestType type, int code, String response, HttpClientWrapper client, Throwable throwable) {
		if (PatchProxy.isSupport(new Object[] { type, new Integer(code), response, client, throwable }, this, changeQuickRedirect, false, 3732,
				new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { type, new Integer(code), response, client, throwable }, this, changeQuickRedirect, false, 3732,
					new Class[] { RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class }, void.class);
			return;
		}
		super.onFailure(type, code, response, client, throwable);
		// The loading dialog is dismissed for every failed request, whatever its type.
		dismissLoadingDialog();
		presenter.removeRequest(type);
		switch (type) {
		case GET_ORDER_DETAIL:
			dismissLoadingDialog();
			showToast(R.string.load_order_failed);
			// Without an order there is nothing to pay, so the page closes and reports status 0.
			finish();
			break;
		case GET_PAY_ACCOUNT:
			// paying has not been set at this point, so no timeout is running.
			showToast(R.string.order_pay_failed);
			break;
		case PAY_ORDER_ZERO:
			dismissLoadingDialog();
			showToast(getRequestFailedMessage(response));
			break;
		}
	}

	final void postPayResult(PayResult result) {
		if (PatchProxy.isSupport(new Object[] { result }, this, changeQuickRedirect, false, 3734, new Class[] { PayResult.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { result }, this, changeQuickRedirect, false, 3734, new Class[] { PayResult.class }, void.class);
			return;
		}
		// The result goes to the handler with what set to payResultCode and is delivered one
		// second later.
		handler.sendMessageDelayed(handler.obtainMessage(payResultCode, result), 1000);
	}

	final void cancelPayTimer() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3736, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3736, new Class[0], void.class);
			return;
		}
		// Clearing paying also stops onResume from rescheduling; the field is nulled so the next
		// schedule creates a fresh Timer.
		paying = false;
		if (payTimer != null) {
			payTimer.cancel();
		}
		payTimer = null;
	}

	@Override
	public void finish() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3737, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3737, new Class[0], void.class);
			return;
		}
		// The caller always gets RESULT_OK; the pay status extra carries the outcome, 0 when no
		// result was recorded.
		if (payResult == null) {
			showToast(R.string.order_pay_cancel);
			setResult(RESULT_OK, new Intent().putExtra("EXTRA_ORDER_PAY_STATUS", 0));
		} else {
			setResult(RESULT_OK, new Intent().putExtra("EXTRA_ORDER_PAY_STATUS", payResult.getStatus()));
		}
		super.finish();
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3738, new Class[0], void.class)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3738, new Class[0], void.class);
			return;
		}
		// The timer is stopped so its task cannot run against a destroyed activity.
		cancelPayTimer();
		super.onDestroy();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[] { new Integer(requestCode), new Integer(resultCode), data }, this, changeQuickRedirect, false, 3739,
				new Class[] { int.class, int.class, Intent.class }, void.class)) {
			PatchProxy.accessDispatch(new Object[] { new Integer(requestCode), new Integer(resultCode), data }, this, changeQuickRedirect, false, 3739,
					new Class[] { int.class, int.class, Intent.class }, void.class);
			return;
		}
		// Results for any request code are handled; a null Intent is ignored.
		if (data != null) {
			Bundle extras = data.getExtras();
			PayResult result;
			// 根据返回的 pay_result 字段生成支付结果
			if (PatchProxy.isSupport(new Object[] { extras }, null, PayResultFactory.changeQuickRedirect, true, 3744,
					new Class[] { Bundle.class }, PayResult.class)) {
				result = (PayResult) PatchProxy.accessDispatch(new Object[] { extras }, null, PayResultFactory.changeQuickRedirect, true, 3744,
						new Class[] { Bundle.class }, PayResult.class);
			} else {
				// The extras must carry a pay_result string: success gives 2, fail -1 and cancel
				// 0, while any other text leaves the result as constructed with -1.
				result = new PayResult(-1);
				String payResultValue = extras.getString("pay_result");
				if (payResultValue.equalsIgnoreCase("success")) {
					result.setStatus(2);
				} else if (payResultValue.equalsIgnoreCase("fail")) {
					result.setStatus(-1);
				} else if (payResultValue.equalsIgnoreCase("cancel")) {
					result.setStatus(0);
				}
			}
			// The mapped result goes through postPayResult's delayed handler message rather than
			// being shown directly.
			postPayResult(result);
		}
	}
}
