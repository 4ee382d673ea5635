/*
 * Shows one order taken from the intent's bundle and offers either a refund request or a refund
 * cancellation. bindViews reads a WaitingForGoodsBo, an OrderBo and a waiting id from the intent.
 * It sets the action button from the goods' distribution status and state, then fills the
 * shipping, package and receiver fields. onClick picks a path by the button's current label: the
 * refund label opens the refund form for a result, and any other label starts CancelRefund. A tap
 * on the express number opens the tracking list, and RESULT_OK from the refund form closes this
 * screen.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.OrderBo;
import com.pelletia.smarthome.personalcenter.PO.WaitingForGoodsBo;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_OrderDetail_Activity extends BaseActivity implements View.OnClickListener {

	private final String TAG = "PersonalCenter_OrderDetail_Activity";
	private TextView titleView, expressNumberView, expressCompanyView, packageNameView, quantityView, priceView, receiverView, phoneView, orderCodeView, effectiveDateView, statusView;
	private Button actionButton; // 申请退款按钮
	private TextView remarkView;
	Dialog progressDialog;
	String pendingText;
	SoapSerializationEnvelope envelope;
	private LinearLayout rowLayout;
	private OrderBo order;
	private WaitingForGoodsBo goods;
	private String waitingId;

	private void bindViews() {

		titleView = (TextView) findViewById(R.id.title);
		titleView.setText(getString(R.string.personalcenter_orderdetailtitle));
		remarkView = (TextView) findViewById(R.id.orderdetail_remark);
		actionButton = (Button) findViewById(R.id.orderdetail_button);
		statusView = (TextView) findViewById(R.id.state);
		// Both objects come from the same "bundle" extra under different keys. goods is used below
		// without a null check, so that entry is required; order may be null and is checked in
		// onClick.
		goods = (WaitingForGoodsBo) getIntent().getBundleExtra("bundle").getSerializable("orderdetail");
		order = (OrderBo) getIntent().getBundleExtra("bundle").getSerializable("orderdetail1");
		waitingId = getIntent().getStringExtra("waitingid");

		rowLayout = (LinearLayout) findViewById(R.id.orderdetail_row);
		
		// 状态为06时退款按钮不可点击，置灰。
		if ("01".equals(goods.getDistributionStatus())) {
			// Distribution status "01" is tested before state "06", so it wins: goods with status
			// "01" and state "06" still get an enabled button. This branch keeps the layout's
			// button text, and onClick compares that text with the refund label.
			actionButton.setOnClickListener(this);
			statusView.setText(goods.getDeviceName() + "已发货,请收到设备后确认收货。");
		} else if ("06".equals(goods.getState())) {
			// State "06" makes the button both unclickable and disabled, and gives it the cancel
			// background, so a tap never reaches onClick.
			actionButton.setClickable(false);
			actionButton.setBackgroundResource(R.drawable.app_cancel_btn);
			actionButton.setEnabled(false);
			actionButton.setText("申请退款");
			statusView.setText(goods.getDeviceName() + "未发货,请收到设备后确认收货。");
		} else {
			// Any other combination enables the button with the refund label, so a tap goes to the
			// refund form.
			actionButton.setOnClickListener(this);
			actionButton.setText("申请退款");
			statusView.setText(goods.getDeviceName() + "未发货,请收到设备后确认收货。");
		}

		expressNumberView = (TextView) findViewById(R.id.express_number);
		expressCompanyView = (TextView) findViewById(R.id.express_company);
		packageNameView = (TextView) findViewById(R.id.package_name);
		quantityView = (TextView) findViewById(R.id.package_number);
		priceView = (TextView) findViewById(R.id.price);
		receiverView = (TextView) findViewById(R.id.recipients);
		phoneView = (TextView) findViewById(R.id.contact_number);
		orderCodeView = (TextView) findViewById(R.id.order_code);
		effectiveDateView = (TextView) findViewById(R.id.effective_date);

		expressNumberView.setText(goods.getExpressNumber());
		// The underline marks the number as tappable; its click listener is attached further down.
		expressNumberView.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
		expressNumberView.getPaint().setAntiAlias(true);
		// The company name and colon are written only when the name is non-null and non-empty;
		// otherwise the layout's text stays.
		if (goods.getExpressCompany() != null && !"".equals(goods.getExpressCompany())) {
			expressCompanyView.setText(goods.getExpressCompany() + "：");
		}
		packageNameView.setText(goods.getPackageName());
		// The quantity always shows one portion; no count is read from the goods.
		quantityView.setText("1" + "份");
		priceView.setText(goods.getPrice() + " 元");
		receiverView.setText(goods.getReciever());
		phoneView.setText(goods.getRecieverPhone());
		orderCodeView.setText(goods.getOrderCode());
		effectiveDateView.setText(goods.getEffectiveDate());
		expressNumberView.setOnClickListener(this);
		// Created at the end of binding but shown only on the CancelRefund path in onClick.
		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.query_progress));
	}

	/**
	 * 提示消息
	 * */
	final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	/**
	 * 显示退款提示
	 * */
	public void showRefundDialog(String msg) {
		// Unlike the error dialogs on the other screens, this one can be dismissed by touching
		// outside it. The button handler receives this activity and the builder.
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_untran);
		dialogBuilder
				.withTitle(getString(R.string.calltestactivity_tip))
				.withTitleColor(getResources().getColor(R.color.dialog_graphicbos_detail_statusactivity_redbutton_press))
				.withDividerColor(getResources().getColor(R.color.dialog_graphicbos_detail_statusactivity_redbutton_press))
				.withMessage(msg)
				.withMessageColor(getResources().getColor(R.color.dialog_graphicbos_detail_statusactivity_redbutton_press))
				.isCancelableOnTouchOutside(true)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.personalcenter_sure))
				.setButton1Click(new RefundDialogClickListener(this, dialogBuilder)).show();
	}

	public void backtopre(View v) {
		finish();
	}

	/**
	 * 申请退款(申请退款，取消退款)
	 * */
	// 处理按钮响应事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.orderdetail_button:
			// The path depends on the visible label, so changing the text set in bindViews changes
			// which branch runs.
			if (actionButton.getText().equals("申请退款")) {
				if (order != null) {
					Intent intent = new Intent(this, PersonalCenter_ManageOrder_ApplyFor_Funed_Activity.class);
					Bundle bundle = new Bundle();
					// The order object is set to status "03" before it goes into the bundle, and
					// the same code is also sent as the orderState extra, along with the price and
					// the waiting id.
					order.setOrderStatus("03");
					bundle.putSerializable("orderdetail", order);
					intent.putExtra("bundle", bundle);
					intent.putExtra("price", goods.getPrice());
					intent.putExtra("orderid", waitingId);
					intent.putExtra("orderState", "03");
					// Request code 0 is not checked in onActivityResult; any RESULT_OK from a
					// started activity closes this screen.
					startActivityForResult(intent, 0);
				} else {
					showToast(getString(R.string.order_facilities_list_error));
				}
			} else {
				// The progress dialog is shown before the task starts; nothing in this class
				// dismisses it.
				progressDialog.show();
				new CancelRefund(this).execute(waitingId);
			}
			break;
		case R.id.express_number:
			Intent intent = new Intent(this, PersonalCenter_ExpressList_Activity.class);
			intent.putExtra("expressNumber", goods.getExpressNumber());
			intent.putExtra("expressCompanyCode", goods.getExpressCompanyCode());
			intent.putExtra("expressCompany", goods.getExpressCompany());
			startActivity(intent);
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_order_detail_activity);
		bindViews();
	}

	/** 退款申请提交成功后回到订单列表 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			finish();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("PersonalCenter_OrderDetail_Activity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PersonalCenter_OrderDetail_Activity");
		MobclickAgent.onResume(this);
	}
}
