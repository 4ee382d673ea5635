/*
 * Shows the verification-code step for a username passed in the launching Intent, lets the user
 * request a code and submit it, and runs a resend countdown on the send button. Tapping submit
 * hands the username and the typed code to RegistVerifyCodeTask. Tapping send starts
 * RegistSendCodeTask together with a fresh Timer that runs RegistCountdownTask once a second. The
 * Handler turns each message's what value into button text, and at zero it re-enables the button
 * and drops the timer. The timer is started on every onStart while autoStart holds and is
 * cancelled in onPause, so it runs only while the page is visible.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannedString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.InputValidator;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 忘记密码页面
 */
public class PersonalCenter_Regist_VerificationCode_Activity extends BaseActivity implements OnClickListener {

	/**
	 * title
	 */
	private TextView titleView;
	/**
	 * 跳转到密码页面按钮
	 */
	private Button submitButton;
	/**
	 * 用户名
	 */
	private TextView usernameView;
	/**
	 * 验证码输入框
	 */
	private EditText codeInput;
	/**
	 * Activity名称
	 */
	private final String pageName = "PersonalCenter_Regist_VerificationCode_Activity";
	/**
	 * Set to the current time each time submit is tapped, while startTime is set once when the
	 * views are built.
	 */
	private long endTime;
	/**
	 * 开始时间
	 */
	long startTime;
	/**
	 * 用户名
	 */
	String username;
	/**
	 * 发送验证码按钮
	 */
	Button sendCodeButton;
	Dialog messageDialog;
	SoapSerializationEnvelope soapEnvelope;
	String reserved1;
	String reserved2;
	Timer timer;
	/**
	 * Left true, so every onStart begins a countdown without the user pressing send.
	 */
	boolean autoStart = true;

	final @SuppressLint("HandlerLeak")
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// what is read as seconds left. For example, 45 shows "45s后重新获取" and keeps the button
			// unclickable, while 0 or below restores the "send verification code" label, makes the
			// button clickable again and cancels and nulls the timer so a later send starts a new
			// one.
			if (msg.what <= 0) {
				sendCodeButton.setText("发送验证码");
				sendCodeButton.setClickable(true);
				timer.cancel();
				timer.purge();
				timer=null;
			} else {
				sendCodeButton.setText(msg.what + "s后重新获取");
				sendCodeButton.setClickable(false);
			}
			return false;
		}
	});

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_regist_verification_code_layout);
		initViews();

	}

	/************************* 初始化试图 *************************/
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_content);
		titleView.setText(2131296643);
		submitButton = (Button) findViewById(R.id.personalcenter_regist_forgportpwd_to_password_btn);
		submitButton.setOnClickListener(this);
		startTime = System.currentTimeMillis();
		// The username arrives as an Intent extra, and InputValidator.formatPhoneNumber shapes it
		// for display in usernameView.
		username = getIntent().getStringExtra("username");
		usernameView = (TextView) findViewById(R.id.personalcenter_admin_regist_verification_code_username);
		usernameView.setText(InputValidator.formatPhoneNumber(username));
		codeInput = (EditText) findViewById(R.id.personalcenter_verigication_code_to_password_input);
		// The hint is wrapped in an AbsoluteSizeSpan of 15 with dip set to true, so its size is
		// density-independent rather than taken from the field's own text size.
		SpannableString ss = new SpannableString("请输入验证码");
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
		ss.setSpan(ass, 0, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		codeInput.setHint(new SpannedString(ss));
		sendCodeButton = (Button) findViewById(2131427525);

		sendCodeButton.setOnClickListener(this);

	}

	/********************* 初始化提示框样式定义 *******************/
	public void showMessageDialog(String message) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(PersonalCenter_Regist_VerificationCode_Activity.this,
				R.style.dialog_untran);
		dialogBuilder.withTitle(getString(R.string.base_dialog_message)).withTitleColor(getResources().getColor(R.color.base_blue)).withMessage(message)
				.withMessageColor(getResources().getColor(R.color.base_blue)).withCancelable(true).withDuration(200).withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.dialog_ok))
				.setButton1Click(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						dialogBuilder.dismiss();
					}
				}).show();
	}

	/************************ 返回上一页 *************************/
	public void backtopre(View v) {
		onBackPressed();
	}

	/********************** 重写onClick 方法 *********************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		/************ 跳转到设置密码页面 ************/
		case R.id.personalcenter_regist_forgportpwd_to_password_btn: {
			endTime = System.currentTimeMillis();
			// An empty code is refused here with a dialog and never reaches the verify task.
			if (codeInput.getText().toString().equals("")) {
				showMessageDialog(getString(R.string.base_blank2));
			} else {
				// 校验验证码
				new RegistVerifyCodeTask(this).execute(username,codeInput.getText().toString());
			}

			break;
		}

		/************ 发送验证码 ************/
		case 2131427525: {
			// The send request and the new countdown start together, so the button locks as soon
			// as the request goes out.
			new RegistSendCodeTask(this).execute(username);
			// Any timer still running is cancelled before it is replaced.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.scheduleAtFixedRate(new RegistCountdownTask(this), 0, 1000);
			break;
		}
		}

	}

	/**************** 页面生命周期 *******************/
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		// Cancelling and nulling here pairs with onStart, which builds a new timer when the page
		// comes back.
		if (timer != null) {
			timer.cancel();
			timer.purge();
			timer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	public void onStart() {
		super.onStart();
		if (autoStart) {
			timer = new Timer();
			timer.scheduleAtFixedRate(new RegistCountdownTask(this), 0, 1000);
		}

	}

}
