/*
 * Collects a phone number, password and confirmation, checks them in a fixed order, and starts
 * RegistrationSubmitTask with the phone number once every check passes. Tapping the agreement link
 * shows a progress dialog and starts AgreementLoadTask. The agreement checkbox and the focus
 * changes of both password fields are handled by separate listener classes that receive this
 * Activity. Most failures appear in the dialog built by showErrorDialog, while a malformed phone
 * number uses a plain AlertDialog and a mismatched confirmation marks the confirm field instead.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.InputValidator;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 通过手机号码注册页面
 */
public class PersonalCenter_Registration_Activity extends BaseActivity implements OnClickListener {
	/**
	 * 注册提交按钮
	 */
	Button registerButton;
	/**
	 * 手机号码输入框
	 */
	private EditText phoneInput;
	/**
	 * 密码输入框
	 */
	EditText passwordInput;
	/**
	 * 密码确认输入框
	 */
	EditText confirmInput;
	/**
	 * 确认密码提示
	 */
	TextView confirmErrorView;
	/**
	 * 协议显示按钮
	 */
	private TextView agreementView;

	/**
	 * 同意协议复选框
	 */
	CheckBox agreeCheckBox;
	/**
	 * Looked up in initViews and kept package-private, like the input fields, so code holding this
	 * Activity can reach them.
	 */
	LinearLayout layout1;
	LinearLayout layout2;
	TextView label1;
	TextView label2;
	TextView label3;
	TextView label4;
	/**
	 * Activity名称
	 */
	private final String pageName = "PersonalCenter_Registration_Activity";
	/**
	 * Snapshot of the three inputs, taken on each register tap; they keep the values from the last
	 * tap.
	 */
	String phoneNumber;
	String password;
	String passwordConfirm;
	SoapSerializationEnvelope soapEnvelope;
	String reserved1;
	Dialog progressDialog;
	LayoutInflater inflater;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The window feature request has to come before setContentView, which is why it heads
		// onCreate.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.personalcenter_registration_layout);
		// initViews() must run before addListeners(), since addListeners() attaches listeners to views
		// that initViews() looks up.
		initViews();
		addListeners();

	}

	/*************************** 添加驱动事件 ****************************************/
	private void addListeners() {
		/************ 协议复选框 ************/
		agreeCheckBox.setOnCheckedChangeListener(new AgreementCheckedChangeListener(this));

		/************ 密码输入框获取焦点 ************/
		passwordInput.setOnFocusChangeListener(new PasswordFocusChangeListener(this));
		/************ 确认框获取焦点 ************/
		confirmInput.setOnFocusChangeListener(new ConfirmPasswordFocusChangeListener(this));

	}

	/*************************** 初始化试图 *****************************************/
	private void initViews() {
		TextView titleView = (TextView) findViewById(2131428438);
		titleView.setText(getString(R.string.personalcenter_regist_title));
		((ImageView) findViewById(2131428436)).setVisibility(View.GONE);
		registerButton = (Button) findViewById(R.id.register_button);
		phoneInput = (EditText) findViewById(R.id.register_phone_number_input);
		passwordInput = (EditText) findViewById(R.id.regist_password_input);
		confirmInput = (EditText) findViewById(R.id.register_confirm_password_input);
		confirmErrorView = (TextView) findViewById(R.id.base_confirm_error);
		agreementView = (TextView) findViewById(R.id.personalcenter_regist_agreement_text);
		agreeCheckBox = (CheckBox) findViewById(R.id.regist_agree_checkbox);
		// Html.fromHtml with a <u> tag underlines the agreement title so it reads as a link; its
		// click is wired to this Activity below.
		agreementView.setText(Html.fromHtml("<u>" + "《智慧家庭用户协议》" + "</u>"));
		layout1 = (LinearLayout) findViewById(R.id.register_text_layout);
		layout2 = (LinearLayout) findViewById(R.id.register_bg_layout);
		label1 = (TextView) findViewById(R.id.tv1);
		label2 = (TextView) findViewById(R.id.tv2);
		label3 = (TextView) findViewById(R.id.tv3);
		label4 = (TextView) findViewById(R.id.tv4);
		agreementView.setOnClickListener(this);
		registerButton.setOnClickListener(this);
		// The progress dialog is built once here and reused; loadAgreement only shows it.
		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.progressbar_submit));
		inflater = (LayoutInflater) getApplicationContext().getSystemService(LAYOUT_INFLATER_SERVICE);
	}

	/************************* 请求协议内容 ***********************************/
	private void loadAgreement() {
		// Shown before the request starts so the user sees progress while the agreement loads;
		// "01" is passed to the task as given.
		progressDialog.show();
		new AgreementLoadTask(this).execute("01");
	}

	/****************** 定义错误提示框 ****************************************/
	public void showErrorDialog(String message) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(
				PersonalCenter_Registration_Activity.this, R.style.dialog_untran);
		dialogBuilder.withTitle(getString(R.string.base_dialog_message)).withTitleColor(getResources().getColor(R.color.base_blue))
				.withDividerColor(getResources().getColor(R.color.base_blue)).withMessage(message)
				.withMessageColor(getResources().getColor(R.color.base_blue)).withCancelable(true).withDuration(200).withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.dialog_ok)).setButton1Click(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();

					}
				}).show();

	}

	/********************* 返回上一页 *********************************/
	public void backtopre(View v) {
		onBackPressed();
	}

	/**************************** 重写onClick ****************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 协议页面
		case R.id.personalcenter_regist_agreement_text:
			loadAgreement();
			break;
		// 注册提交按钮
		case R.id.register_button: {
			phoneNumber = phoneInput.getText().toString();
			password = passwordInput.getText().toString();
			passwordConfirm = confirmInput.getText().toString();
			// Checks stop at the first failure through break: empty phone, phone format, empty
			// password, password rules, empty confirmation, then equality. For example, a filled
			// phone and a valid password with a confirmation differing by one character reach only
			// the last check, which paints the confirm field with the error background and reveals
			// confirmErrorView without any dialog.
			if (phoneNumber == null || "".equals(phoneNumber)) {
				showErrorDialog(getString(R.string.base_input_phonenumber));
				break;
			} else if (!InputValidator.isValidPhoneNumber(phoneNumber)) {
				// Unlike the other failures, this one uses a stock AlertDialog with an empty
				// title, an info icon and an OK button that only closes it.
				new AlertDialog.Builder(this)
						.setTitle("")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage(getString(R.string.base_input_phonenumber_format)).setPositiveButton(getString(R.string.dialog_ok), null)
						.show();
				break;
			}

			else if (password == null || "".equals(password)) {
				showErrorDialog(getString(R.string.base_password_below));
				break;
			} else if (!InputValidator.isValidPassword(password)) {
				// 密码格式错误

				showErrorDialog(getString(R.string.base_password_composition));
				break;
			} else if (passwordConfirm == null || "".equals(passwordConfirm)) {
				showErrorDialog(getString(R.string.base_password_comfirm));
				break;
			} else if (!password.equals(passwordConfirm)) {
				// The error background and message stay on the field; nothing in this class resets
				// them when a later attempt passes.
				confirmInput.setBackgroundResource(R.drawable.setting_edittext_error);
				confirmErrorView.setVisibility(View.VISIBLE);
				break;
			}

			// Only the phone number is passed to the task; password and passwordConfirm remain in
			// fields of this Activity.
			new RegistrationSubmitTask(this).execute(phoneNumber);

		}
			break;
		}

	}

	/************************* 页面生命周期函数 ***************************/
	@Override
	protected void onPause() {

		super.onPause();
		// Page end and pause are reported to MobclickAgent under pageName, pairing with the start
		// calls in onResume.
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {

		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

}
