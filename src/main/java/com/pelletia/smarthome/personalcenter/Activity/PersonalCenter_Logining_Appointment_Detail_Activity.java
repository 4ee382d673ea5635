/*
 * Login screen that sends its request through DetailLoginTask and watches the username with
 * DetailLoginUsernameWatcher. onCreate opens the "userID" preferences, then initViews routes the
 * clickable views to one onClick switch. initViews fills the form from intent extras in modify
 * mode, and from the "password" and "isAutoLogin" preference files otherwise. rememberState and
 * autoLoginState are 0/1 flags that the restore methods and checkbox clicks change together with
 * their icons. doLogin validates the fields, builds a JSON request and starts the task. The public
 * dialog methods report errors, and the retry dialog runs doLogin again.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.PassWordChangeEdittext;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 登录
 * 
 */
public class PersonalCenter_Logining_Appointment_Detail_Activity extends BaseActivity
		implements View.OnClickListener {

	private TextView login;
	// 用户名输入编辑栏
	EditText usernameInput;
	// 密码输入编辑栏
	PassWordChangeEdittext passwordInput;
	// 登录按钮
	private Button loginButton;
	// 快速注册
	private TextView registerView;
	// 暂不登陆
	private TextView skipLoginView;
	// 忘记密码
	private TextView forgetPasswordView;
	// 记住用户名和密码
	private LinearLayout rememberLayout;
	// 自动登录
	private LinearLayout autoLoginLayout;
	// 是否记住密码复选框
	private ImageView rememberCheckImage;
	// 是否自动登录复选框
	private ImageView autoLoginCheckImage;
	// 用户名
	String username;
	// 密码
	private String password;
	// 登录返回结果集
	SoapSerializationEnvelope envelope;
	String pendingText;
	// 登录dialog
	Dialog dialog;

	/**
	 * The "userID" preferences file and an editor on it, both created in onCreate before
	 * initViews.
	 */
	SharedPreferences prefs;
	SharedPreferences.Editor prefsEditor;

	/**
	 * Set from the "modify" intent extra; when true, stored settings are not loaded into the form.
	 */
	private boolean modifyMode;

	private final String tag = "PersonalCenter_Logining_Appointment_Detail_Activity";

	/**
	 * 记住用户名和密码标志位（0：不记住用户名和密码，1：记住用户名和密码）
	 */
	int rememberState = 0;
	/**
	 * 自动登录标志位（0：不自动登录，1：自动登录）
	 */
	int autoLoginState = 0;

	/**
	 * 初始化控件
	 */
	private void initViews() {
		login = (TextView) findViewById(R.id.title_text);
		login.setText(R.string.personal_center_login);
		// 用户名输入编辑栏
		usernameInput = (EditText) findViewById(R.id.login_username);
		// The watcher field is initialized when the activity object is built, so it is ready by
		// the time onCreate calls this method.
		usernameInput.addTextChangedListener(textWatcher);
		// 密码输入编辑栏
		passwordInput = (PassWordChangeEdittext) findViewById(R.id.login_password);
		passwordInput.setHint(getResources().getString(
				R.string.personal_center_login_password));
		// 登录按钮
		loginButton = (Button) findViewById(R.id.login_button);
		loginButton.setOnClickListener(this);
		// 快速注册
		registerView = (TextView) findViewById(R.id.login_register);
		registerView.setOnClickListener(this);
		// 暂不登陆
		skipLoginView = (TextView) findViewById(R.id.login_skip);
		// The skip label is shown underlined through HTML markup.
		skipLoginView.setText(Html.fromHtml("<u>暂不登录</u>"));
		skipLoginView.setOnClickListener(this);
		// 忘记密码
		forgetPasswordView = (TextView) findViewById(R.id.login_forget_password);
		forgetPasswordView.setOnClickListener(this);
		// 记住用户名和密码
		rememberLayout = (LinearLayout) findViewById(R.id.login_remember_auto_layout);
		rememberLayout.setOnClickListener(this);
		// 自动登录
		autoLoginLayout = (LinearLayout) findViewById(R.id.login_auto_layout);
		autoLoginLayout.setOnClickListener(this);
		// 是否记住密码复选框
		rememberCheckImage = (ImageView) findViewById(R.id.login_remember_auto);
		// 是否自动登录复选框
		autoLoginCheckImage = (ImageView) findViewById(R.id.login_auto);

		// 如果为修改登录模式
		modifyMode = getIntent().getBooleanExtra("modify", false);
		// Modify mode takes the username from the "username" extra and blanks the password.
		// Neither restore method runs, so both flags keep their initial 0.
		if (modifyMode) {
			usernameInput.setText(getIntent().getStringExtra("username"));
			passwordInput.setText("");
		}
		// 不为修改登录模式
		else {
			restoreAccount();
			restoreAutoLogin();
		}
	}

	/**
	 * 存储账户，密码
	 * 
	 * @param username
	 * @param password
	 */
	final void saveAccount(String username, String password) {
		// Stores the account in the "password" file that restoreAccount reads back, under "name"
		// and "password"; commit blocks until the write finishes.
		SharedPreferences share = getApplicationContext()
				.getSharedPreferences("password", MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString("name", username);
		if (!"".equals(password)) {
			edit.putString("password", password);
		} else {
			edit.putString("password", "");
		}
		edit.commit();
	}

	/**
	 * 恢复账户
	 */
	private void restoreAccount() {
		SharedPreferences share = getApplicationContext()
				.getSharedPreferences("password", MODE_PRIVATE);
		// A non-empty saved password sets rememberState to 1 and the ticked icon; an empty one
		// sets 0 and the unticked icon. The saved name is put in the form in both cases.
		if (share != null) {
			String name = share.getString("name", "");
			String password = share.getString("password", "");
			if (password != null) {
				passwordInput.setText(password);
				usernameInput.setText(name);
				if (password.length() > 0) {
					rememberState = 1;
					rememberCheckImage.setImageResource(R.drawable.ic_checkbox);
				} else {
					rememberState = 0;
					rememberCheckImage.setImageResource(R.drawable.ic_checkbox_no);
				}
			} else {
				passwordInput.setText("");
				usernameInput.setText("");
			}
		} else {
			passwordInput.setText("");
			usernameInput.setText("");
		}
	}

	/**
	 * 恢复自动登录设置
	 */
	private void restoreAutoLogin() {
		// Auto-login is on only when "flag" holds exactly "1"; an absent key reads as "", which
		// gives state 0.
		SharedPreferences share = getApplication().getSharedPreferences(
				"isAutoLogin", MODE_PRIVATE);
		if (share != null) {
			String flag = share.getString("flag", "");
			if (flag.equals("1")) {
				autoLoginState = 1;
				autoLoginCheckImage.setImageResource(R.drawable.ic_checkbox);
			} else {
				autoLoginState = 0;
				autoLoginCheckImage.setImageResource(R.drawable.ic_checkbox_no);
			}
		}
	}

	/**
	 * 存储自动登录标志位
	 * 
	 * @param flag
	 */
	final void saveAutoLogin(String flag) {
		// Uses the same "isAutoLogin" file as restoreAutoLogin, and takes name and password from
		// the input views as they are when called.
		SharedPreferences share = getApplication().getSharedPreferences(
				"isAutoLogin", MODE_PRIVATE);
		SharedPreferences.Editor edit = share.edit();
		edit.putString("flag", flag);
		edit.putString("name", usernameInput.getText().toString());
		// Example: with flag "1" the typed password is written under "pass"; with "0" an empty
		// string is written instead.
		edit.putString("pass", "1".equals(flag) ? passwordInput.getText().toString() : "");
		edit.commit();
	}

	/**
	 * 执行登录
	 */
	private void doLogin() {
		// Fresh values are read on each call, which is what lets the retry button resend the
		// current input.
		username = usernameInput.getText().toString();
		password = passwordInput.getText().toString();
		// 判断用户名,密码输入框是否为空
		if (username == null || "".equals(username.toString())) {
			showErrorDialog(getResources().getString(
					R.string.personal_center_login_no_username));
		} else if (password == null || "".equals(password.toString())) {
			showErrorDialog(getResources().getString(
					R.string.personal_center_login_no_password));
		} else {
			JSONObject userInputJson = new JSONObject();
			try {
				userInputJson.put("username", username);
				userInputJson.put("password", password);
				// Model and manufacturer go under the keys "systemVersion" and "deviceSuppler",
				// spelled exactly as here.
				userInputJson.put("systemVersion", Build.MODEL);
				userInputJson.put("deviceSuppler", Build.MANUFACTURER);
				userInputJson.put("type", "Android");
			} catch (JSONException e) {
				// The exception is only printed, and the task still starts with the keys added so
				// far.
				e.printStackTrace();
			}
			// DetailLoginTask receives this activity, and the JSON text is its single argument.
			DetailLoginTask loginTask = new DetailLoginTask(this);
			loginTask.execute(userInputJson.toString());
		}

	}

	/**
	 * 显示登录错误dialog
	 * 
	 * @param errorMsg
	 */
	public void showErrorDialog(String errorMsg) {
		// This dialog closes on an outside touch, and its single button just dismisses it.
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
		dialogBuilder
				.withTitle(getResources().getString(
						R.string.personal_center_login_error_hint))
				.withTitleColor(getResources().getColor(R.color.default_green_theme_color))
				.withMessage(errorMsg)
				.withMessageColor(getResources().getColor(R.color.default_green_theme_color))
				.isCancelableOnTouchOutside(true)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getResources()
						.getString(
								R.string.personal_center_login_i_know_the_title))
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						dialogBuilder.dismiss();
					}
				}).show();
	}

	/**
	 * 显示重试dialog
	 * 
	 * @param errorMsg
	 */
	public void showRetryDialog(String errorMsg) {
		// Outside touches are ignored here. The button calls doLogin before dismissing, so
		// validation and sending repeat with the present input.
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
		dialogBuilder
				.withTitle(getResources().getString(
						R.string.personal_center_login_error_hint))
				.withTitleColor(getResources().getColor(R.color.default_green_theme_color))
				.withMessage(errorMsg)
				.withMessageColor(getResources().getColor(R.color.default_green_theme_color))
				.withIcon(getResources().getDrawable(R.drawable.dialog_icon))
				.isCancelableOnTouchOutside(false)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getResources().getString(R.string.retry_and_love_title))
				.setButton1Click(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						doLogin();
						dialogBuilder.dismiss();
					}
				}).show();
	}

	// 用户名输入监听
	private TextWatcher textWatcher = new DetailLoginUsernameWatcher(this);

	/**
	 * Back handler for the title bar; it delegates to onBackPressed.
	 */
	public void backtopre(View v) {

		onBackPressed();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		Intent intent = null;
		// The checkboxes keep auto-login tied to remember. Example: with remember 1 and auto 0, a
		// tap on remember gives 0 and 0; a tap on auto then sets both to 1; another tap on
		// remember clears both.
		switch (v.getId()) {
		// 关闭
		case R.id.title_bar_button_close:
			// The close control ends this activity directly.
			finish();
			break;
		// 登录
		case R.id.login_button:
			doLogin();
			break;
		// 忘记密码
		case R.id.login_forget_password:
			intent = new Intent(this,
					PersonalCenter_Forget_Password_Activity.class);
			startActivity(intent);
			break;
		// 快速注册
		case R.id.login_register:
			intent = new Intent(this, PersonalCenter_Regist_Activity.class);
			startActivity(intent);
			break;
		// 暂不登陆
		case R.id.login_skip:
			// Skip behaves like back and stores nothing.
			onBackPressed();
			break;
		// 点击同时记住密码和自动登录(Layout)
		case R.id.login_remember_auto_layout:
			// 当前的状态为不记住密码时 改为记住密码
			if (rememberState == 0) {
				rememberState = 1;
				rememberCheckImage.setImageResource(R.drawable.ic_checkbox);
			}
			// 当前状态为记住密码且自动登录时，则同时取消记住密码和自动登录
			else if (rememberState == 1 && autoLoginState == 1) {
				rememberState = 0;
				autoLoginState = 0;
				rememberCheckImage.setImageResource(R.drawable.ic_checkbox_no);
				autoLoginCheckImage.setImageResource(R.drawable.ic_checkbox_no);
			}
			// 当前状态为记住密码但是不自动登录时，则取消记住用户名
			else {
				rememberState = 0;
				rememberCheckImage.setImageResource(R.drawable.ic_checkbox_no);
			}
			break;
		// 点击自动登录(Layout)
		case R.id.login_auto_layout:
			// 自动登录
			if (autoLoginState == 0) {
				// Turning auto-login on also turns remember on; turning it off leaves remember
				// unchanged.
				rememberState = 1;
				autoLoginState = 1;
				rememberCheckImage.setImageResource(R.drawable.ic_checkbox);
				autoLoginCheckImage.setImageResource(R.drawable.ic_checkbox);
			} else {
				autoLoginState = 0;
				autoLoginCheckImage.setImageResource(R.drawable.ic_checkbox_no);
			}
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.logining_activity);

		// The preferences handles are opened before initViews, so they exist by the time any click
		// handler runs.
		prefs = getSharedPreferences("userID", MODE_PRIVATE);
		prefsEditor = prefs.edit();

		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// Closes the MobclickAgent page and session opened in onResume under the same page name.
		MobclickAgent.onPageEnd("PersonalCenter_Logining_Appointment_Detail_Activity");
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart("PersonalCenter_Logining_Appointment_Detail_Activity");
		MobclickAgent.onResume(this);
	}
}
