/*
 * Shows that a service-pack purchase succeeded, with the pack name and order code from the
 * launching intent, and lets the user finish. The home button calls confirmOrder, which shows a
 * progress dialog and runs DevicePayTask or NoDevicePayTask on the order id, depending on whether
 * the intent named a device. The orders button and the back key both bring MainActivity forward
 * with FLAG_ACTIVITY_CLEAR_TOP and a "type" extra of "1". onResume checks returnMode first and,
 * when it is 1, repeats that back navigation instead of starting analytics.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.OrderBo;
import com.pelletia.smarthome.personalcenter.PO.WaitingForGoodsBo;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/*
 * 服务包购买页面--支付完成
 * 显示购买成功提示，并提供确认订单或返回首页的操作
 */
public class Consultation_ServicePack_BuyNow_Order_PayEnd_Activity extends BaseActivity implements OnClickListener {
	private final String tag = "Consultation_ServicePack_BuyNow_Order_PayEnd_Activity";
	Dialog progressDialog;
	SoapSerializationEnvelope envelope;
	String responseText;
	private Button homeButton, ordersButton;
	private String servicePackName, deviceName;
	String orderId;
	private TextView titleText, orderText;
	private String orderCode;
	boolean isPaid = false;
	
	OrderBo order;
	WaitingForGoodsBo waitingGoods;
	int returnMode = 0;/*为1时返回首页；0代表正常状态*/

	final void showToast(String message) {
		Toast toast = Toast.makeText(this, message, Toast.LENGTH_LONG);
		
		toast.show();
	}
	
	private void initViews() {
		String labelText = getResources().getString(R.string.consultation_servicepack_buynow_paydone);
		
		((TextView) findViewById(R.id.titletext)).setText(labelText);
		
		LinearLayout penddingPayDialog = (LinearLayout) findViewById(R.id.IMEI_ll);
		
		this.titleText = (TextView) findViewById(R.id.title);
		this.orderText = (TextView) findViewById(R.id.order);
		this.homeButton = (Button) findViewById(R.id.homebutton);
		this.ordersButton = (Button) findViewById(R.id.ordersbutton);
		
		// 获取服务包名称、订单ID和设备名
		this.servicePackName = this.getIntent().getStringExtra("ServicePack_Name");
		this.orderId = this.getIntent().getStringExtra("OrderId");
		this.orderCode = this.getIntent().getStringExtra("orderCode");
		this.deviceName = this.getIntent().getStringExtra("Device_Name");
		
		// Created once here so that confirmOrder can show the same instance before either task
		// starts.
		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.toast_msg_loading));
		
		this.homeButton.setOnClickListener(this);
		this.ordersButton.setOnClickListener(this);
		
		// 相应的label赋值=服务包名＋“购买成功”
		this.titleText.setText(servicePackName + "购买成功");
		// A missing "orderCode" extra is shown as the text null.
		this.orderText.setText("订单号：" + orderCode);
		
	}

	public void showDialog(String message, boolean unbindState) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_untran);
		dialogBuilder.withTitle(getString(R.string.app_name))
				.withTitleColor(getResources().getColor(R.color.app_color))
				.withDividerColor(getResources().getColor(R.color.app_color))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.app_color))
				.isCancelableOnTouchOutside(true)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.positive))
				.setButton1Click(new PayEndDialogListener(this, dialogBuilder));
		
		dialogBuilder.show();
	}
	
	/**
	 * 返回上一页.
	 * 
	 * @param view
	 *            视图
	 */
	public void backtopre(View view) {
		onBackPressed();
	}
	
	@Override
	public void onBackPressed() {
		Intent intent = new Intent(Consultation_ServicePack_BuyNow_Order_PayEnd_Activity.this, MainActivity.class);
		
		intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
		intent.putExtra("type", "1");
		startActivity(intent);
	}
	
	private void confirmOrder() {
		// 根据服务包是否包含设备，分别确认订单
		if (!"".equals(this.deviceName)) {
			progressDialog.show();
			DevicePayTask devicePay = new DevicePayTask(this);
			devicePay.execute(orderId,"0");
			
		} else {
			progressDialog.show();
			NoDevicePayTask noDevicePay = new NoDevicePayTask(this);
			noDevicePay.execute(orderId,"1");
		}
	}
	
	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {
		case R.id.homebutton:
			// The button labelled for going home confirms the order here rather than navigating
			// directly.
			confirmOrder();
			break;
		case R.id.ordersbutton:
			// Uses the same destination, flag and extra as onBackPressed.
			intent = new Intent(this, MainActivity.class);
			intent.setFlags(intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("type", "1");
			startActivity(intent);
			
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.consultation_servicepack_buynow_paydone);
		initViews();
		
	}


	
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only onResume reads returnMode; when it is 1, the screen leaves at once and skips the
		// analytics start calls.
		if (returnMode == 1) {
			onBackPressed();
		} else{
			MobclickAgent.onPageStart(tag);
			MobclickAgent.onResume(this);
		}
	}

}
