package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_Forget_Password_Activity extends BaseActivity implements OnClickListener {
	Dialog dialog;
	EditText accountInput;
	private EditText passwordInput;
	Button getCodeButton;
	private Button submitButton;
	private TextView titleText;
	private String password;
	private String account;
	long openTime;
	String tempAccount;
	private long submitTime;
	SoapSerializationEnvelope envelope;
	Timer countdownTimer;
	private final String pageName = "PersonalCenter_Forget_Password_Activity";

	private void initViews() {
		titleText = (TextView) findViewById(R.id.mobilename);
		titleText.setText(R.string.username_change_password);

		accountInput = (EditText) findViewById(R.id.username_information_editText);
		passwordInput = (EditText) findViewById(R.id.username_information_editText2);

		getCodeButton = (Button) findViewById(R.id.submit_btn);
		submitButton = (Button) findViewById(R.id.submit_btn2);
		getCodeButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Reads both fields on each tap and checks the account first, so when both are empty only the
	 * empty-phone message appears.
	 */
	private void submitForm() {

		account = accountInput.getText().toString();

			password = passwordInput.getText().toString();
			// Epoch milliseconds of the latest submit attempt, recorded before validation.
			submitTime = System.currentTimeMillis();
			if ("".equals(accountInput.getText().toString())) {
				showMessageDialog(getString(R.string.forget_password_phonenumber_null));
			} else if ("".equals(passwordInput.getText().toString())) {
				showMessageDialog(getString(R.string.forget_password_code_null));
			} else if ((password != null) && (password.equals(passwordInput.getText().toString()))) {
				SubmitPasswordTask submitPasswordTask = new SubmitPasswordTask(this);
				submitPasswordTask.execute(account, password);
			} else {
				showMessageDialog(getString(R.string.forget_password_error));
			}
	}

	final Handler handler = new Handler(new ForgetPasswordHandlerCallback(this));
	/**
	 * Starts true, so onStart schedules no countdown until this is set to false.
	 */
	boolean timerEnabled = true;

	public void requestVerificationCode() {
		account = accountInput.getText().toString();
		// The account is read again at tap time rather than reused from submitForm.
		new RequestCodeTask(this).execute(account,"01");

	}


	public void showMessageDialog(String content) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_untran_alert_red);
		dialogBuilder.withTitle(getString(R.string.warm_prompt))
				.withTitleColor(getResources().getColor(R.color.dialog_content_color)).withMessage(content)
				.withMessageColor(getResources().getColor(R.color.dialog_content_color)).isCancelableOnTouchOutside(true).withDuration(200).withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.retry_btn))
				.setButton1Click(new ForgetDialogListener(this, dialogBuilder)).show();
	}

	/**
	* 点击返回按钮，返回上一页面
	* @param view
	*/
	public void backtopre(View view){
		this.onBackPressed();
	}
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			// Only a non-empty account starts a request; an empty one gets the same message
			// submitForm uses for it.
			if (!"".equals(accountInput.getText().toString()) && null != accountInput.getText().toString()) {
				requestVerificationCode();
			}else{
				showMessageDialog(getString(R.string.forget_password_phonenumber_null));
			}
			break;

		case R.id.submit_btn2:
			submitForm();
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Orientation is fixed to portrait before the layout is inflated.
		this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.personal_center_password_retrive);
		initViews();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// cancel stops further ticks and purge drops cancelled tasks from the queue; setting the
		// field to null lets a later check see that no timer exists.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer.purge();
			countdownTimer = null;
		}
	}

	/**
	 * 友盟统计相关
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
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
	// Runs only when timerEnabled is false. An existing timer is cancelled before a new one
	// replaces it, so only one ForgetCountdownTask ticks, first at once and then every 1000 ms.
	if (!timerEnabled) {
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			countdownTimer = new Timer();
			countdownTimer.scheduleAtFixedRate(new ForgetCountdownTask(this), 0, 1 * 1000);
		}
	}

}
