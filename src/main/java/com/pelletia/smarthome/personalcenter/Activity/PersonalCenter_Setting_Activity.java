/*
 * Builds the settings screen and routes taps to the about-us, feedback, Wi-Fi setup and firmware
 * or software update screens. Firmware update state comes from the shared
 * AppState.firmwareUpdateAvailable flag. initViews reads it once to show the update tip, and the
 * firmware entry reads it again when tapped. Feedback and Wi-Fi setup need AppState.isLogin;
 * without it, a two-button dialog is shown whose listeners receive this Activity and the dialog
 * builder. initViews also starts a silent software update check on the update icon and a
 * background thread running SettingBackgroundRunnable.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.firmwareupdate.FirmwareUpdate_Detail_Activity;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.example.zengliangupdatetest.ZengliangActivity;
import com.umeng.analytics.MobclickAgent;

/**
 *  设置主页面
 */
public class PersonalCenter_Setting_Activity extends BaseActivity implements OnClickListener {

	/**
	 * Activity名称
	 */
	private final String pageName = "PersonalCenter_Setting_Activity";

	/**
	 * title
	 */
	private TextView titleView;
	/**
	 * 关于我们
	 */
	private TextView aboutUsItem;
	/**
	 * 意见反馈
	 */
	private TextView feedbackItem;
	/**
	 * wifi连接
	 */
	private TextView wifiItem;
	/**
	 * 软件版本
	 */
	private TextView versionText;

	 TextView updateTipText;

	 ImageView updateTipIcon;

	 Handler handler;

	StringBuffer infoBuffer;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_setting_main_layout);
		initViews();
	}

	/******************************* 初始化试图 **********************************/
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_content);
		titleView.setText(getString(R.string.titlebar_setting));
		aboutUsItem = (TextView) findViewById(R.id.personalcenter_setting_aboutus_text);
		aboutUsItem.setOnClickListener(this);
		feedbackItem = (TextView) findViewById(R.id.personalcenter_setting_feedback_text);
		feedbackItem.setOnClickListener(this);
		wifiItem = (TextView) findViewById(R.id.personalcenter_setting_wifi_text);
		wifiItem.setOnClickListener(this);
		versionText = (TextView) findViewById(R.id.personalcenter_setting_software_version);
		updateTipText = (TextView) findViewById(R.id.personalcenter_setting_software_tip);
		updateTipIcon = (ImageView) findViewById(R.id.personalcenter_setting_software_update_tip);
		updateIcon = (ImageView) findViewById(R.id.personalcenter_setting_software);
		// updateIcon must be looked up before this call, because the silent check receives that
		// view.
		software_update_silently(updateIcon);
		Log.e("初始化", AppState.firmwareUpdateAvailable + "");
		// The tip text and icon are only made visible here; when the flag is false they keep the
		// visibility set in the layout.
		if (AppState.firmwareUpdateAvailable == true) {
			updateTipText.setVisibility(View.VISIBLE);
			updateTipIcon.setVisibility(View.VISIBLE);
		}
		try {
			// The version is read from the package manager for this package name. If the lookup
			// throws, the stack trace is printed and the version text keeps its layout value.
			PackageInfo packageInfo = getPackageManager().getPackageInfo("com.pelletia.smarthome", 0);
			String versionName = packageInfo.versionName;
			// versionName is appended after the fixed prefix ending in V; for example, versionName
			// "2.1" ends the label with "V2.1".
			versionText.setText("妥妥医V" + versionName);
		} catch (PackageManager.NameNotFoundException e1) {
			e1.printStackTrace();
		}
		// Started last, once all view fields above have been assigned.
		startBackgroundThread();
	}

	/******************************** 后台线程 ***********************/
	private void startBackgroundThread() {
		new Thread(new SettingBackgroundRunnable(this)).start();
	}

	/*********************************** 固件升级相关事件 **************************/
	final void loadFirmwareUpdate() {
		FirmwareUpdateTask task = new FirmwareUpdateTask(this);
		// Requires AppState.currentUser to be set, since its id and firmware MAC are read
		// directly.
		task.execute(AppState.currentUser.getId(), AppState.currentUser.getFirmwareMAC());
	}

	/***************************************** 返回上一页 ****************************/
	public void backtopre(View v) {
		onBackPressed();
	}
	/**
	 * Declared here but assigned in initViews before software_update_silently uses it.
	 */
	private ImageView updateIcon ;
	public void gatway_firmware_update(View view){
			// With an update available, the detail page opens and this settings page finishes;
			// otherwise a toast says the app is already current.
			if(AppState.firmwareUpdateAvailable){
				startActivity(new Intent(PersonalCenter_Setting_Activity.this,FirmwareUpdate_Detail_Activity.class));
				PersonalCenter_Setting_Activity.this.finish();
			}else{
				Toast.makeText(this, "已是最新版本", Toast.LENGTH_SHORT).show();
			}
		}

	 
	/******************************** 重写onClick事件 **********************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personalcenter_setting_aboutus_text: {// 关于我们
			startActivity(new Intent(this, PersonalCenter_About_Us_Activity.class));
			break;
		}
		case R.id.personalcenter_setting_feedback_text: {// 意见反馈
			// Logged-in users go straight to feedback. Others get a non-cancelable dialog with a
			// custom view, whose two buttons are handled by the feedback listener classes.
			if (AppState.isLogin) {
				// 已登录
				this.startActivity(new Intent(this, PersonalCenter_Feedback_Activity.class));
			} else {
				// 未登录：弹出提示框
				final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
						2131361801);
				dialogBuilder.withTitle(null).withTitleColor(getResources().getColor(R.color.base_blue))
						.withMessage(null).withMessageColor(getResources().getColor(R.color.base_blue))
						.withIcon(getResources().getDrawable(R.drawable.chart_circle)).withCancelable(false).withDuration(300)
						.withEffect(DialogEffect.Flipv).withButton1Text(getString(2131296315)).withButton2Text(getString(R.string.dialog_cancle))
						.setCustomView(R.layout.customtoast, this)
						.setButton1Click(new FeedbackDialogFirstButtonListener(this, dialogBuilder))
						.setButton2Click(new FeedbackDialogSecondButtonListener(this, dialogBuilder)).show();
			}
			break;
		}
		case R.id.personalcenter_setting_wifi_text: {// wifi连接
			if (AppState.isLogin) {
				// Wi-Fi setup opens only when the active network is Wi-Fi. No active network gives
				// a toast asking to connect, and any other network type gives a toast asking to
				// use Wi-Fi.
				ConnectivityManager connMgr = (ConnectivityManager)getSystemService(Context.CONNECTIVITY_SERVICE);
				 
				NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
				if (networkInfo == null) {
					Toast.makeText(this, "请链接网络", Toast.LENGTH_LONG).show();
				}else{
					if(networkInfo.getType() == ConnectivityManager.TYPE_WIFI){
						startActivity(new Intent(PersonalCenter_Setting_Activity.this,
								PersonalCenter_WifiList_Activity.class));
					}else{
						Toast.makeText(this, "请使用wifi联网", Toast.LENGTH_LONG).show();
					}
				}
			} else {
				final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
						2131361801);
				dialogBuilder.withTitle(null).withTitleColor(getResources().getColor(R.color.base_blue))
						.withMessage(null).withMessageColor(getResources().getColor(R.color.base_blue))
						.withIcon(getResources().getDrawable(R.drawable.chart_circle)).withCancelable(false).withDuration(300)
						.withEffect(DialogEffect.Flipv).withButton1Text(getString(2131296315)).withButton2Text(getString(R.string.dialog_cancle))
						.setCustomView(R.layout.customtoast, this)
						.setButton1Click(new WifiDialogFirstButtonListener(this, dialogBuilder))
						.setButton2Click(new WifiDialogSecondButtonListener(this, dialogBuilder)).show();

			}
		}
		default:
			break;
		}
	}

	/****************************** 页面生命周期 ***************************************/
	@Override
	protected void onPause() {
		super.onPause();
		// Page end and pause are reported under pageName, pairing with onResume.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
	public void software_update(View view) {
		new ZengliangActivity(this).checkOut();
	}
	/**
	 * Checks for a software update quietly by handing the given view to
	 * ZengliangActivity.checkOutSilently; software_update above runs the non-silent checkOut
	 * instead.
	 */
	public void software_update_silently(View view) {
		new ZengliangActivity(this).checkOutSilently(view);
	}
}
