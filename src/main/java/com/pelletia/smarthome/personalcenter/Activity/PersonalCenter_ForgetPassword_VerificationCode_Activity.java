/*
 * Lets the user confirm a verification code for the account given in the "username" intent extra,
 * which is shown formatted as a phone number. A verify tap sends that username and the typed code
 * to VerifyCodeTask. A resend tap sends the username to ForgetSendCodeTask and restarts a
 * CountdownTask that ticks once per second on countdownTimer. The timer is also started in onStart
 * while timerEnabled is true and is torn down in onPause. Messages to handler go to a
 * VerificationCodeHandlerCallback that holds this activity.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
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

public class PersonalCenter_ForgetPassword_VerificationCode_Activity extends BaseActivity implements OnClickListener {
	private Button verifyButton;
	private TextView phoneNumberText;
	private EditText codeInput;
	private TextView titleText;
	/**
	 * Epoch milliseconds of the most recent verify tap, recorded before the input is checked.
	 */
	private long verifyTime;
	Dialog dialog;
	Button resendButton;
	long openTime;
	String tempResult;
	SoapSerializationEnvelope envelope;
	/**
	 * Holds at most one running countdown: onPause cancels it and sets it to null, and onStart or
	 * a resend tap installs a fresh one.
	 */
	Timer countdownTimer;
	private final String pageName = "PersonalCenter_ForgetPassword_VerificationCode_Activity";
	String tempMessage;
	String username;

	/**
	 * Must run after setContentView, because every findViewById here looks up views in that
	 * layout.
	 */
	private void initViews() {
		titleText = (TextView) findViewById(R.id.mobilename);
		titleText.setText(R.string.forget_password_title);

		verifyButton = (Button) findViewById(R.id.getback_password_btn);
		verifyButton.setOnClickListener(this);
		openTime = System.currentTimeMillis();
		username = this.getIntent().getStringExtra("username");

		phoneNumberText = (TextView) findViewById(R.id.personal_center_forget_password_phonenumber);
		phoneNumberText.setText(InputValidator.formatPhoneNumber(username));
		codeInput = (EditText) findViewById(R.id.personal_center_forget_password_code);
		SpannableString s = new SpannableString("请输入验证码");
		// The true flag makes 15 a size in dip, and the span covers the whole hint text, so the
		// hint shows at 15dip whatever the field's own text size is.
		AbsoluteSizeSpan ass = new AbsoluteSizeSpan(15, true);
		s.setSpan(ass, 0, s.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		codeInput.setHint(new SpannedString(s));
		resendButton = (Button) findViewById(R.id.username_information_number_modify);
		resendButton.setOnClickListener(this);
	}
	
	
	public void showMessageDialog(String content) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_untran_alert);
		dialogBuilder.withTitle(getString(R.string.tips_message)).withTitleColor(getResources().getColor(R.color.base_color_text_black)).withDividerColor(getResources().getColor(R.color.base_color_text_black)).withMessage(content)
				.withMessageColor(getResources().getColor(R.color.base_color_text_black)).isCancelableOnTouchOutside(true).withDuration(200).withEffect(DialogEffect.Flipv).withButton1Text(getString(R.string.confirm__btn_text))
				.setButton1Click(new VerificationDialogListener(this, dialogBuilder)).show();
	}

	/**
	 * Created when the activity is constructed, so it is bound to that thread's looper; each
	 * message goes to VerificationCodeHandlerCallback, which is given this activity.
	 */
	final Handler handler = new Handler(new VerificationCodeHandlerCallback(this));
	boolean timerEnabled = true;
	/**
	* 点击返回按钮，返回上一页
	* @param view
	*/
	public void backtopre(View view){
		this.onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.getback_password_btn:
			verifyTime = System.currentTimeMillis();
			// Only an exactly empty string is rejected; a code made of spaces still goes to the
			// task.
			if (!codeInput.getText().toString().equals("")) {
				VerifyCodeTask verifyCodeTask = new VerifyCodeTask(this);
				verifyCodeTask.execute(username, codeInput.getText().toString());
			} else {
				showMessageDialog(getString(2131296666));
			}
			break;

		case R.id.username_information_number_modify:
			// Resending starts a new timer; a timer already running is cancelled first so only
			// one keeps ticking.
			new ForgetSendCodeTask(this).execute(username);
			if (countdownTimer != null) {
				countdownTimer.cancel();
				countdownTimer.purge();
			}
			countdownTimer = new Timer();
			// Delay 0 and period 1000 ms: the first tick runs at once and then one runs each
			// second, with fixed-rate scheduling catching up if ticks are delayed.
			countdownTimer.scheduleAtFixedRate(new CountdownTask(this), 0, 1 * 1000);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_password_retrive_phone_number);
		initViews();

	}

	/**
	 * 友盟统计相关
	 */
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer.purge();
			countdownTimer = null;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); // 统计页面
		MobclickAgent.onResume(this);
	}
	
	@Override
	public void onStart() {
		super.onStart();
		// onStart follows onCreate and each restart but not a plain resume, so a pause followed
		// straight by a resume leaves the timer cancelled until a resend tap.
		if (timerEnabled) {
			countdownTimer = new Timer();
			countdownTimer.scheduleAtFixedRate(new CountdownTask(this), 0, 1 * 1000);
		}
	}

}
