/*
 * The second step of changing the bound phone. It shows AppState.bindPhoneNumber masked and lets
 * the user restart a one-second countdown. Pressing resend replaces any running Timer with a new
 * one that runs CountdownTimerTask at once and then every second. onPause cancels and drops the
 * timer, and onStart starts a new one whenever firstStart is false. handler is built with a
 * CheckCodeHandlerCallback bound to this activity.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

public class PersonalCenter_ModifyBindPhone_Check_Activity extends
		BaseActivity implements OnClickListener {
	private final String pageName = "PersonalCenter_ModifyBindPhone_Check_Activity";
	private TextView titleView;
	private TextView phoneView;
	private EditText codeEdit; // 验证码编辑区
	Button resendButton; // 重新发送
	private Button submitButton;
	boolean firstStart = true;
	Timer countdownTimer;
	
	/**
	 * Keeps the first three characters and everything from index 7 on, replacing indexes 3 to 6
	 * with four asterisks: "01234567890" becomes "012****7890". A null number, or one shorter than
	 * 7 characters, makes this throw.
	 */
	private String maskPhone(String phoneClear) {
		String phonePrefix = phoneClear.substring(0, 3);
		String phoneSuffix = phoneClear.substring(7);
		return phonePrefix + "****" + phoneSuffix;
	}

	private void initView() {
		titleView = (TextView) findViewById(R.id.ApointmentManageNav);
		titleView.setText(getString(R.string.title_activity_checkvalid));
		phoneView = (TextView) findViewById(R.id.ModifyBindPhonePhone);
		phoneView.setText(maskPhone(AppState.bindPhoneNumber));
		codeEdit = (EditText) findViewById(R.id.OTPCheckprod);
		resendButton = (Button) findViewById(R.id.sendagain);
		submitButton = (Button) findViewById(R.id.buttonConfirm);
		resendButton.setOnClickListener(this);
		submitButton.setOnClickListener(this);
	}

	// 返回事件
	public void backtopre(View viewsource) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.sendagain:
			// 倒计时
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			countdownTimer = new Timer();
			countdownTimer.scheduleAtFixedRate(
					new CountdownTimerTask(this),
					0, // 立即触发
					1000); // 随后每周期触发一次，周期时间1秒
			
			break;
		case R.id.buttonConfirm:
			String codeInput = codeEdit.getText().toString().trim();
			
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_modifybindphone_check);
		initView();
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		// cancel stops future runs and purge drops the cancelled tasks. Setting the field to null
		// tells the resend branch and onStart that no timer is running.
		if (countdownTimer != null) {
			countdownTimer.cancel();
			countdownTimer.purge();
			countdownTimer = null;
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
		// Unlike the resend branch, this does not cancel an existing timer. onPause has already
		// cleared it, since onPause always runs before the activity stops and starts again.
		if (!firstStart) {
			countdownTimer = new Timer();
			countdownTimer.scheduleAtFixedRate(
					new CountdownTimerTask(this),
					0, // 立即触发
					1000); // 随后每周期触发一次，周期时间1秒
		}

	}
	final Handler handler = new Handler(new CheckCodeHandlerCallback(
			PersonalCenter_ModifyBindPhone_Check_Activity.this));

}
