/*
 * Shows the purchase agreement for a service pack and passes the chosen pack to the order edit
 * screen. initViews reads nine extras covering doctor, pack, price, unit, device and package type.
 * It then disables the buy button and starts LoadAgreementTask with the pack ID and the current
 * user's ID. The buy button copies the same nine values, under the same keys, into an Intent for
 * Consultation_ServicePack_BuyNow_Order_Edit_Activity. onPause cancels and drops any timer, and
 * the handler sends messages to AgreementHandlerCallback built with this activity.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.syvovio.health.view.ExtendedWebView;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

/*
 * 服务包-立即购买协议
 */

public class Consultation_ServicePack_BuyNow_Agreement_Activity extends BaseActivity implements View.OnClickListener{

	private final String tag = "Consultation_ServicePack_BuyNow_Agreement_Activity";
	ExtendedWebView agreementWebView;
	Button nextButton;
	String agreementContent; // 协议原始内容

	Dialog loadingDialog;// 加载提示框
	TextView titleView; // 服务包名称
	
	/**
	 * onPause cancels, purges and clears this timer when it is set.
	 */
	Timer timer;
	private String doctorId; // 医生ID
	private String packId;// 服务包ID
	private String packName; // 服务包名称
	private String price; // 服务包价格
	private String deviceId; // 设备ID
	private String deviceName; // 设备名称
	private String packageType; // 服务包类型
	private String unit;// 服务包单位
	private String doctorName; // 医生姓名
	
	boolean autoRefresh = true;

	private void initViews() {
		((TextView) findViewById(R.id.tv_header_title))
				.setText(getResources().getString(R.string.authorizing));// 设置标题名称
		agreementWebView = (ExtendedWebView) findViewById(R.id.agreement_web_view);
		nextButton = (Button) findViewById(R.id.servicepack_buynow);
		titleView = (TextView) findViewById(2131427683); // 服务包名称

		// 上一页面提供的参数
		doctorId = getIntent().getStringExtra("selected_doctor_Id");
		packId = getIntent().getStringExtra("ServicePack_Id");
		deviceId = getIntent().getStringExtra("Device_Id");
		deviceName = getIntent().getStringExtra("Device_Name");
		price = getIntent().getStringExtra("ServicePack_Price");
		packName = getIntent().getStringExtra("ServicePack_Name");
		doctorName = getIntent().getStringExtra("selected_doctor_Name");
		packageType = getIntent().getStringExtra("servicepack_Packagetype");
		unit = getIntent().getStringExtra("ServicePack_Unit");
		

		// 默认不可购买
		nextButton.setEnabled(false);
		// The listener is registered while the button is disabled, so clicks reach onClick only
		// after something enables it.
		nextButton.setOnClickListener(this);

		// AppState.currentUser must be set before this screen opens, because its ID is read here.
		new LoadAgreementTask(this).execute(packId, AppState.currentUser.getId()); // 服务包ID,用户ID

	}
	public void backtopre(View view)
	{
		this.onBackPressed();
	}
	@Override
	public void onClick(View v) {
		// Only the buy button is handled, and it forwards every extra this screen received,
		// unchanged.
		switch (v.getId()) {
		case R.id.servicepack_buynow:

			Intent intent = new Intent(
					Consultation_ServicePack_BuyNow_Agreement_Activity.this,
					Consultation_ServicePack_BuyNow_Order_Edit_Activity.class);
			//传下一页面的必需参数
			intent.putExtra("selected_doctor_Id", doctorId);
			intent.putExtra("selected_doctor_Name", doctorName);
			intent.putExtra("ServicePack_Id", packId);
			intent.putExtra("ServicePack_Price", price);
			intent.putExtra("ServicePack_Name", packName);
			intent.putExtra("ServicePack_Unit", unit);
			intent.putExtra("Device_Id", deviceId);
			intent.putExtra("Device_Name", deviceName);
			intent.putExtra("servicepack_Packagetype", packageType);
			startActivity(intent);
			break;

		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultation_servicepack_agreement);
		initViews();
	}


	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(tag);
		MobclickAgent.onPause(this);
		// cancel stops any scheduled tasks, purge removes them from the queue, and setting null
		// lets a later null check see no active timer.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}
 
	
	// 处理发给本界面的消息
	final Handler handler = new Handler(new AgreementHandlerCallback(this));

}
