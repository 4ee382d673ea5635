/*
 * Main login screen with remember-password and auto-login toggles. initViews binds the form and
 * then does one of two things: with the "modify" extra it prefills the username from the Intent
 * and clears the password, and without it it restores the saved name and password from the
 * "password" preferences and the auto-login flag from "isAutoLogin". The toggles keep their state
 * in rememberState and autoLoginState, 0 or 1. Turning auto-login on forces remember on, and
 * turning remember off forces auto-login off and saves "0". login checks the fields and the
 * phone-number format, then sends a JSON string to LoginTask. savePassword and saveAutoLogin are
 * package-private so other classes in the package can save results, and dialogBuilder holds the
 * latest dialog so onDestroy can dismiss it.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.content.Context;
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
import com.pelletia.smarthome.util.InputValidator;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_Logining_Activity extends BaseActivity implements View.OnClickListener {

	private final String tag = "PersonalCenter_Logining_Activity";

	SharedPreferences userPrefs;
	SharedPreferences.Editor userPrefsEditor;

	private TextView titleView;

	EditText usernameEdit;
	PassWordChangeEdittext passwordEdit;
	private Button loginButton;
	private TextView registerView;
	private TextView noLoginView;
	private TextView forgetPasswordView;
	private LinearLayout rememberPasswordLayout;
	private LinearLayout autoLoginLayout;
	private ImageView rememberPasswordIcon;
	private ImageView autoLoginIcon;
	String username;
	private String password;
	SoapSerializationEnvelope envelope;
	String text;
	Dialog dialog;
	private boolean isModify;

	NiftyDialogBuilder dialogBuilder;

	/**
	 * 初始化控件
	 */
	private void initViews() {

		titleView = (TextView) findViewById(R.id.basemessage_title);
		titleView.setText(R.string.personalcenter_login_appointment_title);

		usernameEdit = (EditText) findViewById(R.id.login_appointment_username_input);

		// Only the username box is watched, through LoginningUsernameTextWatcher, which is created
		// when the activity is constructed.
		usernameEdit.addTextChangedListener(textWatcher);

		passwordEdit = (PassWordChangeEdittext) findViewById(R.id.login_appointment_password_input);
		passwordEdit.setHint(getResources().getString(R.string.edit_password_hint));

		loginButton = (Button) findViewById(R.id.login_appointment_button);
		loginButton.setOnClickListener(this);
		registerView = (TextView) findViewById(R.id.login_appointment_register);
		registerView.setOnClickListener(this);
		noLoginView = (TextView) findViewById(R.id.personalcenter_nologin);
		noLoginView.setText(Html.fromHtml("<u>" + "暂不登录" + "</u>"));
		noLoginView.setOnClickListener(this);
		// This view is looked up by a raw numeric id, and onClick matches the same number, so the
		// two must change together.
		forgetPasswordView = (TextView) findViewById(2131428270);
		forgetPasswordView.setOnClickListener(this);
		rememberPasswordLayout = (LinearLayout) findViewById(R.id.personalcenter_remember_password);
		rememberPasswordLayout.setOnClickListener(this);
		autoLoginLayout = (LinearLayout) findViewById(R.id.personalcenter_auto_login);
		autoLoginLayout.setOnClickListener(this);
		rememberPasswordIcon = (ImageView) findViewById(R.id.personalcenter_remember_password_icon);
		autoLoginIcon = (ImageView) findViewById(R.id.personalcenter_auto_login_icon);


		// In modify mode the saved password and auto-login state are never loaded, so both toggles
		// keep their initial 0 state and unticked look.
		isModify = getIntent().getBooleanExtra("modify", false);
		if (isModify) {
			usernameEdit.setText(getIntent().getStringExtra("username"));
			passwordEdit.setText("");
		} else {
			loadSavedPassword();
			loadAutoLoginState();
		}
	}

	// 保存密码
	final void savePassword(String user, String pass) {
		Context context = getApplicationContext();
		SharedPreferences sp = context.getSharedPreferences("password", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("name", user);
		if (!"".equals(pass)) {
			editor.putString("password", pass);
		} else {
			editor.putString("password", "");
		}
		editor.commit();
	}

	// 读取已保存的密码
	private void loadSavedPassword() {
		Context context = getApplicationContext();
		SharedPreferences prefs = context.getSharedPreferences("password", Context.MODE_PRIVATE);
		String password = "";
		String name = "";
		if (prefs != null) {
			name = prefs.getString("name", "");
			password = prefs.getString("password", "");
			if (null != password) {
				passwordEdit.setText(password);
				usernameEdit.setText(name);
				if (password.length() > 0) {
					rememberState = 1;
					rememberPasswordIcon.setImageResource(R.drawable.selected);
				} else {
					rememberState = 0;
					rememberPasswordIcon.setImageResource(R.drawable.unselect);
				}
			} else {
				passwordEdit.setText("");
				usernameEdit.setText("");
			}
		} else {
			passwordEdit.setText("");
			usernameEdit.setText("");
		}
	}


	// 标记记住密码的状态
	int rememberState = 0;
	// 标记自动登录的状态
	int autoLoginState = 0;

	// 获取保存的自动登录的状态
	private void loadAutoLoginState() {
		SharedPreferences prefs = getApplication().getSharedPreferences("isAutoLogin", Context.MODE_PRIVATE);
		if (prefs != null) {
			String flag = prefs.getString("flag", "");
			if (flag.equals("1")) {
				autoLoginState = 1;
				autoLoginIcon.setImageResource(R.drawable.selected);
			} else {
				autoLoginState = 0;
				autoLoginIcon.setImageResource(R.drawable.unselect);
			}
		}
	}

	// 保存 是否自动登录
	final void saveAutoLogin(String flag) {
		Context context = getApplication();
		SharedPreferences sp = context.getSharedPreferences("isAutoLogin", Context.MODE_PRIVATE);
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("flag", flag);
		editor.putString("name", usernameEdit.getText().toString());
		editor.putString("pass", "1".equals(flag) ? passwordEdit.getText().toString() : "");
		editor.commit();
	}

	private TextWatcher textWatcher = new LoginningUsernameTextWatcher(this);

	/**
	 * Checks run in order: empty username, empty password, then InputValidator.isValidPhoneNumber.
	 * Only input that passes all three reaches LoginTask.
	 */
	private void login() {
		username = usernameEdit.getText().toString();
		password = passwordEdit.getText().toString();

		if (null == username || "".equals(username.toString())) {
			showErrorDialog(getResources().getString(R.string.edit_username_null));
		} else if (null == password || "".equals(password.toString())) {
			showErrorDialog(getResources().getString(R.string.edit_password_null));
		} else {
			if (!InputValidator.isValidPhoneNumber(username)) {
				showErrorDialog("请输入正确的手机号码");
			} else {
				JSONObject _json = new JSONObject();
				try {
					_json.put("username", username);
					_json.put("password", password);
					// The "systemVersion" key carries Build.MODEL here, and "deviceSuppler"
					// carries the manufacturer. The key names are sent exactly as written.
					_json.put("systemVersion", Build.MODEL);
					_json.put("deviceSuppler", Build.MANUFACTURER);
					_json.put("type", "Android");

				} catch (JSONException e) {
					// A failed put is only printed, and the task still runs with the partial JSON.
					e.printStackTrace();
				}
				LoginTask task = new LoginTask(this);
				task.execute(_json.toString());
			}
		}

	}

	// 错误显示
	public void showErrorDialog(String text) {
		// Each call replaces dialogBuilder, so onDestroy dismisses only the most recent dialog.
		dialogBuilder = new NiftyDialogBuilder(PersonalCenter_Logining_Activity.this, R.style.dialog_untran);
		dialogBuilder
				.withTitle(getResources().getString(R.string.dialog_title))
				.withTitleColor(getResources().getColor(2131230754))
				.withMessage(text)
				.withMessageColor(getResources().getColor(2131230754))
				.isCancelableOnTouchOutside(true)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getResources().getString(R.string.exit_sure_button))
				.setButton1Click(new LoginErrorDialogListener(this))
				.show();
	}

	// 业务处理成功的显示框
	public void showConfirmDialog(String text) {
		// Cannot be cancelled by touching outside, so the user has to press the button handled by
		// LoginConfirmDialogListener.
		dialogBuilder = new NiftyDialogBuilder(PersonalCenter_Logining_Activity.this, R.style.dialog_untran);
		dialogBuilder
				.withTitle(getResources().getString(R.string.dialog_title))
				.withTitleColor(getResources().getColor(2131230754))
				.withMessage(text)
				.withMessageColor(getResources().getColor(2131230754))
				.withIcon(getResources().getDrawable(R.drawable.ic_dialog_success))
				.isCancelableOnTouchOutside(false)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getResources().getString(R.string.return_main_button))
				.setButton1Click(new LoginConfirmDialogListener(this))
				.show();
	}

	public void backtopre(View view) {
		// 返回上一层
		onBackPressed();
	}

	// 监听手机回退
	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.login_appointment_register:
				Intent intent = new Intent(PersonalCenter_Logining_Activity.this, PersonalCenter_Regist_Activity.class);
				startActivity(intent);
				break;
			case R.id.personalcenter_remember_password:
				// Turning remember on changes only the in-memory state and icon. Turning it off
				// while auto-login is on also turns auto-login off and saves "0" at once. For
				// example, with remember=1 and auto=1, one tap leaves both at 0 and the
				// "isAutoLogin" flag at "0".
				if (rememberState == 0) {
					rememberState = 1;
					rememberPasswordIcon.setImageResource(R.drawable.selected);
				} else if (rememberState == 1) {
					// 取消记住密码时一并取消自动登录
					if (autoLoginState == 1) {
						rememberState = 0;
						autoLoginState = 0;
						rememberPasswordIcon.setImageResource(R.drawable.unselect);
						autoLoginIcon.setImageResource(R.drawable.unselect);
						saveAutoLogin("0");
					} else {
						rememberState = 0;
						rememberPasswordIcon.setImageResource(R.drawable.unselect);
					}
				}
				break;
			case R.id.personalcenter_auto_login:
				// Turning auto-login on also ticks remember, in memory only. Turning it off saves
				// "0" immediately and leaves remember as it was.
				if (autoLoginState == 0) {
					rememberState = 1;
					autoLoginState = 1;
					rememberPasswordIcon.setImageResource(R.drawable.selected);
					autoLoginIcon.setImageResource(R.drawable.selected);
				} else {
					autoLoginState = 0;
					autoLoginIcon.setImageResource(R.drawable.unselect);
					saveAutoLogin("0");
				}
				break;
			// Leaving without logging in goes through the normal back path.
			case R.id.personalcenter_nologin:// 不登录 直接退出
				onBackPressed();
				break;
			case 2131428270:
				Intent forgetPwd = new Intent(PersonalCenter_Logining_Activity.this, PersonalCenter_Forget_Password_Activity.class);
				startActivity(forgetPwd);
				break;
			case R.id.login_appointment_button:
				login();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The "userID" preferences and editor are opened before the layout and initViews, so they
		// are ready for anything the views trigger.
		userPrefs = getSharedPreferences("userID", MODE_PRIVATE);
		userPrefsEditor = userPrefs.edit();
		setContentView(R.layout.personalcenter_login_logining);
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses the last dialog so it is not left attached to a destroyed activity's window.
		if (dialogBuilder != null)
			dialogBuilder.dismiss();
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
		MobclickAgent.onPageStart(tag);
		MobclickAgent.onResume(this);
	}
}
