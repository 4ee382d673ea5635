/*
 * Second step of changing the phone number. It shows the new number, passed in as newphone, with
 * its middle masked, and checks the verification code the user types. Resend asks
 * ModifyPhoneSendCodeTask for a new code and restarts a one-second countdown timer. Submit sends
 * the code to ModifyPhoneVerifyCodeTask; both actions show the progress dialog first. The timer
 * lives from onStart to onPause and is created in onStart only while countingDown is true. A
 * Handler bound to ModifyPhoneHandlerCallback is built with the activity.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_modify_ConsulationPersonLast_Activity extends BaseActivity implements OnClickListener {

	private final String tag = "PersonalCenter_modify_ConsulationPersonLast_Activity";
	
	/**
	 * 页面的标题栏文本显示
	 */
	private TextView titleView;
	
	String newPhone;

	private TextView maskedPhoneView;

	private EditText codeInput;
	
	Button resendButton;
	
	private Button submitButton;
	
	/**
	 * 进度对话框
	 */
	Dialog progressDialog;
	
	SoapSerializationEnvelope soapEnvelope;
	
	String sessionCode;

	/**
	 * A cancelled Timer cannot be scheduled again, so each start creates a new one.
	 */
	Timer countdownTimer;
		
	/**
	 * Starts true, so the first onStart, right after onCreate, begins the countdown.
	 */
	boolean countingDown = true;
	
	private void initViews() {
		titleView = (TextView) this.findViewById(R.id.headText);
		titleView.setText(getResources().getString(R.string.personalcenter_message_ConsulatPerson));
		
		newPhone = getIntent().getStringExtra("newphone");
		
		maskedPhoneView = (TextView) this.findViewById(R.id.modify_phone_new_masked);
		// Keeps the first three characters and everything from index 8, so 12345678901 becomes
		// 123*****901. A value shorter than 8 characters throws StringIndexOutOfBoundsException,
		// and a missing extra throws NullPointerException.
		maskedPhoneView.setText(newPhone.substring(0, 3)+"*****"+newPhone.substring(8));
		
		codeInput = (EditText) this.findViewById(R.id.modify_phone_code);
		codeInput.requestFocus();
		resendButton = (Button) this.findViewById(R.id.resend_button);
		resendButton.setOnClickListener(this);
		
		submitButton = (Button) this.findViewById(R.id.submit_code_button);
		submitButton.setOnClickListener(this);
		
		// Created once and shown by both Resend and Submit.
		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.loading_data));
	}

	/**
	 * 事件处理器
	 */
	final Handler handler = new Handler(new ModifyPhoneHandlerCallback(this));

	/**
	 * Blue notice with an icon that cannot be closed by an outside touch; its one button goes to
	 * ModifyPhoneConfirmDialogListener along with this builder. onClick uses it when the code
	 * field is blank.
	 */
	public void showConfirmDialog(String msg) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
				2131361802);
		dialogBuilder
				.withTitle(getString(2131296622))
				.withTitleColor(getResources().getColor(R.color.text_color_blue)).withMessage(msg)
				.withMessageColor(getResources().getColor(R.color.text_color_blue))
				.withIcon(this.getResources().getDrawable(2130837803))
				.isCancelableOnTouchOutside(false).withDuration(200).withEffect(DialogEffect.Flipv).withButton1Text(getString(2131296768))
				.setButton1Click(new ModifyPhoneConfirmDialogListener(this, dialogBuilder)).show();

	}

	/**
	 * Same blue style, but under the error title; its button goes to ErrorDialogListener.
	 */
	public void showErrorDialog(String msg) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
				2131361802);
		dialogBuilder
				.withTitle(getString(R.string.error))
				.withTitleColor(getResources().getColor(R.color.text_color_blue)).withMessage(msg)
				.withMessageColor(getResources().getColor(R.color.text_color_blue))
				.withIcon(this.getResources().getDrawable(2130837803))
				.isCancelableOnTouchOutside(false).withDuration(200).withEffect(DialogEffect.Flipv).withButton1Text(getString(2131296505))
				.setButton1Click(new ErrorDialogListener(this, dialogBuilder)).show();
	}

	@SuppressLint("ShowToast")
	final void showToast(String msg) {
		Toast.makeText(this, msg, Toast.LENGTH_LONG).show();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_modify_consulatperson_activity);
		initViews();
	}

	public void backtopre(View view) {
		finish();
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.resend_button:
			progressDialog.show();
			
			// Arguments in order: user id, new phone, "03", and the bound hospital's isDisplay
			// value. Both AppState entries must be set, or this line throws.
			new ModifyPhoneSendCodeTask(this).execute(AppState.currentUser.getId(),
					newPhone, "03", AppState.currentBoundHospital.getIsDisplay());

			// Ticks once per second immediately; a second tap cancels the first timer before
			// creating another.
			if (countdownTimer != null) {
				countdownTimer.cancel();
			}
			countdownTimer = new Timer();
			countdownTimer.scheduleAtFixedRate(new ModifyPhoneCountdownTask(this), 0, 1000);
			break;
		case R.id.submit_code_button:
			// trim() makes a blank or spaces-only entry count as empty; the untrimmed text is what
			// gets sent.
			if (codeInput.getText().toString().trim().length() < 1) {
				showConfirmDialog(getString(R.string.enter_code));
				break;
			}

			progressDialog.show();

			// Arguments in order: bound hospital id, user id, new phone, typed code.
			new ModifyPhoneVerifyCodeTask(this).execute(
					AppState.currentBoundHospital.getId(),
					AppState.currentUser.getId(), newPhone,
					codeInput.getText().toString());
			break;

		default:
			break;
		}
	}
	
	@Override
	protected void onResume() {
		super.onResume();
	    MobclickAgent.onPageStart("PersonalCenter_modify_ConsulationPersonLast_Activity"); //统计页面
	    MobclickAgent.onResume(this);          //统计时长
	}
	    
	@Override
	public void onPause() {
		super.onPause();
	    MobclickAgent.onPageEnd("PersonalCenter_modify_ConsulationPersonLast_Activity");
	    MobclickAgent.onPause(this);
	    
		// cancel stops further ticks, purge removes the cancelled task from the queue, and null
		// shows onStart and Resend that no timer is live.
		if (countdownTimer!=null) {
			countdownTimer.cancel();
			countdownTimer.purge();
			countdownTimer = null;
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		
		// No cancel is needed here: onPause always runs before onStop and has already nulled any
		// earlier timer, and on first start the field is still null.
		if (countingDown) {
			countdownTimer = new Timer();
			countdownTimer.scheduleAtFixedRate(new ModifyPhoneCountdownTask(this), 0, 1000);
		}
	}
}
