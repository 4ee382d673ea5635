/*
 * Shows the masked phone number, takes the code sent to it, and asks the server to check that
 * code. A daemon Timer runs a task once per second, and that task works with this activity through
 * CountdownHandler. A resend is accepted only when secondsLeft is 0; it then resets the count to
 * 60 and starts a new timer. flowType, read from the intent, chooses the flag sent with each
 * request and the next screen. Resend and check requests go through separate UserModel instances,
 * and the callbacks tell them apart by RequestType.
 */
package com.syvovio.health.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;

import java.util.Timer;
import java.util.TimerTask;

/**
 * 输入验证码界面
 * 
 * INTENT_PHONE_GET_IDENTIFY_CODE (String) : 传电话号码
 */

public class InputIdentifyCodeActivity extends UserBaseActivity implements
		View.OnClickListener {
	private EditText identifyCodeInput;
    private UserModel verifyModel;
	private UserModel sendCodeModel;
	private String phone;
	private TextView phoneText; // 填写验证码的电话号码UI

	/**
	 * 1 sends flag "1" and leads to ResetPasswordActivity; 2 sends "0" and leads to
	 * InputPasswordActivity; any other value sends no request.
	 */
	private int flowType; // 用户验证方法流程

	TextView resendTimerText; // 显示重发按钮以及时间
	int secondsLeft = 60; // 重获验证码的时间
	Handler handler = new CountdownHandler(this);
	Timer timer; // 倒计时线程

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inputidentifycode);
		// A missing phone extra becomes an empty string, so hidePhoneNo and the requests never get
		// null.
		phone = getIntent().getStringExtra("INTENT_PHONE_GET_IDENTIFY_CODE") == null ? ""
				: getIntent().getStringExtra("INTENT_PHONE_GET_IDENTIFY_CODE");
		// Defaults to 0 when the extra is absent, which matches neither flow.
		flowType = getIntent().getIntExtra(
				"INTENT_LOGIN_TO_GETCODE_FLAG", 0);

		setTitle(R.string.tv_input_identifycode_title);

		phoneText = (TextView) findViewById(R.id.tv_already_send_identifycode_phone);
		phoneText.setText(CommonUtils.hidePhoneNo(phone));

		resendTimerText = (TextView) findViewById(R.id.tv_resend_timer);
		resendTimerText.setOnClickListener(this);

		resendTimerText.setText(String.format(
				getString(R.string.tv_s_resend), secondsLeft));

		findViewById(R.id.re_next_step).setOnClickListener(this);

		identifyCodeInput = (EditText) findViewById(R.id.et_identify_code);

		verifyModel = new UserModel(this);
		verifyModel.setHttpListener(this);

		sendCodeModel = new UserModel(this);
		sendCodeModel.setHttpListener(this);

		timer = new Timer(true);
		TimerTask timerTask = new CountdownTask(this);
		// Delay 0 and period 1000 ms: the first tick runs at once, then every second.
		timer.schedule(timerTask, 0, 1000);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_resend_timer: // 重获验证码
			// Clicks during the countdown are ignored.
			if (secondsLeft != 0)
				break;
			secondsLeft = 60;
			resendTimerText.setText(String.format(getString(R.string.tv_s_resend), secondsLeft));
			if (flowType == 1) {
				sendCodeModel.register(phone, "1");
			} else if (flowType == 2) {
				sendCodeModel.register(phone, "0");
			}
			timer = new Timer(true);
			TimerTask timerTask = new CountdownTickTask(
					InputIdentifyCodeActivity.this);
			timer.schedule(timerTask, 0, 1000);

			break;
		case R.id.re_next_step:
			String identifyCode = identifyCodeInput.getText().toString().trim();
			if (identifyCode.length() == 0) {
				showToast(R.string.str_input_identify_code);
			} else {
				showLoadingDialog();
				if (flowType == 1) {
					verifyModel.inputCode(phone, "1", identifyCode);
				} else if (flowType == 2) {
					verifyModel.inputCode(phone, "0", identifyCode);
				}

			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(RequestType type, int statusCode, String json,
			HttpClientWrapper httpClient) {
		if (type == RequestType.GET_VALIDATE_TYPE) {
			sendCodeModel.removeRequest(type);
		} else if (type == RequestType.CHECK_VALIDATE_CODE) {
			dismissLoadingDialog();
			verifyModel.removeRequest(type);

			JSONObject jsonObject = JSON.parseObject(json);
			String messageValue = jsonObject.getString("message");
			int code = jsonObject.getIntValue("code");

			// A code of 0 means the server accepted the code; otherwise the server's message, when
			// present, is shown in a dialog.
			if (code == 0) {
				// 输入密码
				openActivity();
			} else {
				if (messageValue != null) {
					showOneButtonMessageDialog(messageValue);
				}
			}
		}
	}

	@Override
	public void onFailure(RequestType type, int statusCode, String json,
			HttpClientWrapper httpClient, Throwable throwable) {
		// A failed check only closes the loading dialog; no message is shown.
		if (type == RequestType.GET_VALIDATE_TYPE) {
			sendCodeModel.removeRequest(type);
		} else if (type == RequestType.CHECK_VALIDATE_CODE) {
			dismissLoadingDialog();
			verifyModel.removeRequest(type);
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling stops the periodic task so it does not keep running after the activity is
		// gone.
		if (timer != null) {
			timer.cancel();
			timer = null;
		}
	}

	private void openActivity() {
		Intent intent = new Intent();
		if (flowType == 1) {
			intent.setClass(this, ResetPasswordActivity.class);
		} else if (flowType == 2) {
			intent.setClass(this, InputPasswordActivity.class);
		}
		intent.putExtra("INTENT_PHONE_REGISTER", phone);
		// The code is read again from the field, trimmed as it was when sent.
		intent.putExtra("INTENT_VALIDATE_CODE", identifyCodeInput.getText().toString().trim());
		startActivity(intent);
		finish();
	}

}
