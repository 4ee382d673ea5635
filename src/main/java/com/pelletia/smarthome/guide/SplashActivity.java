/*
 * Splash screen that decides where the app goes at launch and prepares shared services. onCreate
 * ends a duplicate launcher instance early, resumes chat if a chat login is active, configures the
 * analytics SDK and builds device info. Each onStart hands a StartupRunnable to a new background
 * thread. checkVersionAndStart reads the saved auto-login settings, may send an AutoLoginTask,
 * compares the stored and installed version codes, and posts a delayed message to the handler. The
 * handler then opens either MainActivity or GuideActivity on the thread that created it. Both
 * targets finish this activity.
 */
package com.pelletia.smarthome.guide;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.widget.Toast;

import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.addressmanager.service.landDivideServeice;
import com.pelletia.smarthome.phone.CCPApplication;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.easemob.chat.EMChatManager;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 程序启动初始化界面
 */
public class SplashActivity extends BaseActivity {

	/**
	 * Used as the page name in the analytics page start and end calls.
	 */
	private final String TAG = SplashActivity.class.getSimpleName();
	/**
	 * 延迟3秒
	 */
	private static final int SPLASH_DELAY_MILLIS = 3000;
	/**
	 * 是否第一次进入该应用
	 */
	boolean isFirstIn = false;
	// 跳转页面
	private static final int GO_HOME = 1000;
	/**
	 * Message codes that the handler switches on to pick the next screen.
	 */
	private static final int GO_GUIDE = 1001;
	// xml
	String xml;
	SoapSerializationEnvelope envelop;
	/**
	 * Filled from the "isAutoLogin" preferences by loadAutoLoginInfo, which must run before they
	 * are put in the auto-login JSON.
	 */
	String username = "";
	private String password = "";

	/**
	 * Handler:跳转到不同界面
	 */
	@SuppressLint("HandlerLeak")
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			// Unknown message codes are ignored, so only GO_HOME and GO_GUIDE cause navigation.
			switch (msg.what) {
			case GO_HOME:
				startMainActivity();
				break;
			case GO_GUIDE:
				startGuideActivity();
				break;
			}
		}
	};

	/**
	 * 生成设备信息（mac 与设备标识）的 JSON 字符串
	 */
	public static String buildDeviceInfo(final Context context) {
		// Stays null if anything in the try block throws, so callers must handle a null return.
		String deviceinfo = null;
		try {
			JSONObject deviceObj = new JSONObject();

			// 手机上唯一标示
			TelephonyManager tm = (TelephonyManager) context
					.getSystemService(Context.TELEPHONY_SERVICE);
			String deviceId = tm.getDeviceId();

			// 获取wifi管理器
			WifiManager wifiMng = (WifiManager) context
					.getSystemService(Context.WIFI_SERVICE);
			WifiInfo wifiInfo = wifiMng.getConnectionInfo();
			String mac = wifiInfo.getMacAddress();

			deviceObj.put("mac", mac);

			// 设备标识依次取 deviceId、mac、ANDROID_ID
			if (!TextUtils.isEmpty(deviceId)) {
				deviceObj.put("device_id", deviceId);
			} else if (!TextUtils.isEmpty(mac)) {
				deviceObj.put("device_id", mac);
			} else {

				deviceId = Settings.Secure
						.getString(context.getContentResolver(),
								Settings.Secure.ANDROID_ID);
				deviceObj.put("device_id", deviceId);
			}
			deviceinfo = deviceObj.toString();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return deviceinfo;
	}

	/**
	 * 检查版本和首次启动
	 */
	final void checkVersionAndStart() {
		String result = loadAutoLoginInfo();
		// Auto-login is attempted only when the stored flag is exactly "1".
		if ("1".equals(result)) {
			String jsonBody = null;
			JSONObject jsonObject = new JSONObject();

			try {
				jsonObject.put("username", username);
				jsonObject.put("password", password);
				// The "systemVersion" key carries the device model, not the OS version.
				jsonObject.put("systemVersion", android.os.Build.MODEL);
				jsonObject.put("deviceSuppler", android.os.Build.MANUFACTURER);// 设备生产商
				jsonObject.put("type", "Android");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			jsonBody = jsonObject.toString();
			// A JSONException only skips the remaining keys, so a partly filled body is still
			// sent.
			new AutoLoginTask(this).execute(jsonBody);
		}

		// 获取现在版本
		int versionCode = 0;
		int lastcode = 0;
		try {
			PackageInfo pi = getPackageManager().getPackageInfo(
					"com.pelletia.smarthome", 0);
			versionCode = pi.versionCode;
			SharedPreferences lastver = getSharedPreferences(
					"first_pref", MODE_PRIVATE);
			// Defaults to 1 when no version code has been stored yet.
			lastcode = lastver.getInt("versionCode", 1);
			SharedPreferences.Editor editor = lastver.edit();
			editor.putInt("versionCode", versionCode);
			editor.commit();// 提交
			// Re-reading after the commit yields the code just written, so versionCode equals the
			// installed code again.
			versionCode = lastver.getInt("versionCode", 1);
			// 获取上次
			isFirstIn = lastver.getBoolean("isFirstIn", true);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		// Example: stored 3 with installed 4 goes to the guide, and the next launch (4 equals 4)
		// goes home; if the package lookup fails, both stay 0 and the app goes home.
		if (lastcode == versionCode) {
			// 非首次启动
			handler.sendEmptyMessageDelayed(GO_HOME, SPLASH_DELAY_MILLIS);
		} else {
			// 首次启动
			handler.sendEmptyMessageDelayed(GO_GUIDE, SPLASH_DELAY_MILLIS);
		}
		// The service is started whichever screen follows.
		startService(new Intent(SplashActivity.this, landDivideServeice.class));
	}


	private void showToast(String text) {
		Toast.makeText(SplashActivity.this, text, Toast.LENGTH_SHORT).show();
	}


	final void startMainActivity() {
		String type = "0";
		Intent mainIntent = new Intent(SplashActivity.this, MainActivity.class);
		mainIntent.putExtra("type", type);
		// CLEAR_TOP removes activities above an existing MainActivity instead of stacking a second
		// one.
		mainIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(mainIntent);
		// Finishing keeps Back from returning to the splash screen.
		SplashActivity.this.finish();
	}


	final void startGuideActivity() {
		// No "flag" extra is passed, so GuideActivity reads false and its adapter will open
		// MainActivity when the guide ends.
		Intent mainIntent = new Intent(SplashActivity.this, GuideActivity.class);
		startActivity(mainIntent);
		SplashActivity.this.finish();
	}

	
	private String loadAutoLoginInfo() {
		SharedPreferences preferen = getApplication().getSharedPreferences(
				"isAutoLogin", MODE_PRIVATE);
		if (null != preferen) {
			String values = preferen.getString("flag", "");// 取出键为"flag"的值，如果不存在，则返回空字符串
			username = preferen.getString("name", "");// 获取上次登录的用户名，密码，有需要则获取
			password = preferen.getString("pass", "");// 同上
			// Anything other than exactly "1", including a missing key, is reported as "0".
			return values.equals("1") ? "1" : "0";
		} else {
			return "0";
		}
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// If the task already has activities below this one and the launch came from the launcher,
		// this instance closes instead of restarting the app flow.
		if (!isTaskRoot()) {
			Intent intent = getIntent();
			String action = intent.getAction();
			if (intent.hasCategory(Intent.CATEGORY_LAUNCHER)
					&& action.equals(Intent.ACTION_MAIN)) {
				finish();
				return;
			}
		}
		if (AppState.isChatLogin) {
			// Chat activity callbacks are resumed only while a chat session is logged in.
			EMChatManager.getInstance().activityResumed();
			CCPApplication.instance.getChatHelper().onActivityResumed();
		}
		setContentView(R.layout.activity_splash);
		// SDK初始化
		MobclickAgent.updateOnlineConfig(this);
		MobclickAgent.setDebugMode(true);
		// Automatic activity tracking is turned off, so page tracking relies on the manual
		// onPageStart and onPageEnd calls in onResume and onPause.
		MobclickAgent.openActivityDurationTrack(false);
		// The returned JSON is discarded here.
		buildDeviceInfo(this);

	}


	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(TAG);
		MobclickAgent.onPause(this);
	}


	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(TAG);
		MobclickAgent.onResume(this);
	}


	@Override
	protected void onStart() {
		super.onStart();
		// A new thread is started on every onStart, including each return to this activity.
		new Thread(new StartupRunnable(this)).start();
	}

}
