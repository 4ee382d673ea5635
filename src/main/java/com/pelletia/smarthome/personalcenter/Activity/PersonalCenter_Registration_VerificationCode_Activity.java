/*
 * Shows the registration verification step for the username and password passed in the launching
 * Intent. It sends codes and submits the typed code, with both credentials, to
 * RegistrationVerifyCodeTask. The resend button is driven by a Timer that runs
 * RegistrationCountdownTask once a second, and by a Handler that turns each message's what value
 * into a countdown label. The timer starts in onStart while autoStart holds and is cancelled and
 * nulled in onPause. Back handling depends on flowType, where only "1" sends the user to
 * MainActivity instead of closing the page.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelletia.smarthome.MainActivity;
import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.Timer;

import org.ksoap2.serialization.SoapSerializationEnvelope;

/**
 * 注册验证码页面
 */
public class PersonalCenter_Registration_VerificationCode_Activity extends Activity implements OnClickListener {
	private TextView usernameView;
	private EditText codeInput;
	private Button submitButton;
	Button sendCodeButton;
	SoapSerializationEnvelope soapEnvelope;
	String reserved1;
	String reserved2;
	private final String pageName = "PersonalCenter_Registration_VerificationCode_Activity";
	private long endTime;
	long startTime;
	String username,password;
	Dialog messageDialog;
	// 为"1"时返回键跳转到首页
	private String flowType="0";
	

	Timer timer;
	boolean autoStart = true;
	final @SuppressLint("HandlerLeak")
	Handler handler = new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// what is the number of seconds left. For example, 10 gives "10s后重新获取" and a locked
			// button, while 0 or below unlocks the button, restores the label and cancels and
			// drops the timer.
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
		// Requesting the window feature has to happen before setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		setContentView(R.layout.personalcenter_registration_verification_code_layout);
		initViews();

	}

	/************************* 界面初始化 *****************************************/
	private void initViews() {
		TextView titleView = (TextView) findViewById(2131428438);
		ImageView backTitleButton = (ImageView) findViewById(2131428436);
		usernameView = (TextView) findViewById(R.id.personalcenter_admin_regist_forg_verification_code_username);
		codeInput = (EditText) findViewById(R.id.personalcenter_regist_to_password_input);
		sendCodeButton = (Button)findViewById(2131427525);
		submitButton = (Button) findViewById(R.id.personalcenter_regist_to_password_btn);
		startTime = System.currentTimeMillis();
		// Both credentials come from Intent extras set by the caller; password is held only to be
		// sent along with the code.
		username = getIntent().getStringExtra("username");
		password = getIntent().getStringExtra("password");
		// The back arrow in the title is hidden, leaving the system back key and backtopre as the
		// ways out.
		backTitleButton.setVisibility(View.GONE);
		titleView.setText(getString(2131296649));
		usernameView.setText(username);
		submitButton.setOnClickListener(this);
		sendCodeButton.setOnClickListener(this);
		
	}

	/************************** 错误提示 ********************************/
	public void showErrorDialog(String message) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
				R.style.dialog_untran);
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

	/********************* 返回上一页 ********************************************/
	public void backtopre(View v) {
		// Calls finish directly, so this route skips the flowType check in onBackPressed.
		finish();
	}

	/*****************************************************************
	 * onBackPressed方法控制页面退出逻辑;flowType为1时 回退会跳转到首页
	 **************************************************************************/
	@Override
	public void onBackPressed() {
		if("1".equals(flowType)){
			 // MainActivity is started without calling finish, so this page is not closed here.
			 this.startActivity(new Intent(PersonalCenter_Registration_VerificationCode_Activity.this, MainActivity.class));
		}else{
			super.onBackPressed();
		}
	}

	/**********************************  重写onClick  **********************************/
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.personalcenter_regist_to_password_btn:
			endTime = System.currentTimeMillis();
			// An empty code stops here with a dialog and sends no request.
			if (codeInput.getText().toString().equals("")) {
				showErrorDialog(getString(R.string.base_blank2));
			}else{
				// 校验验证码
				new RegistrationVerifyCodeTask(this).execute(username, password, codeInput.getText().toString());
			}
			
			break;
		case 2131427525:
			// The send request goes out first, then any running timer is replaced by a new one
			// that fires at once.
			new RegistrationSendCodeTask(this).execute(username);
			// A timer still running is cancelled before another one is started.
			if (timer != null) {
				timer.cancel();
			}
			timer = new Timer();
			timer.scheduleAtFixedRate(new RegistrationCountdownTask(this), 0, 1000);
			break;
		}
	}
	/***************************** 页面生命周期变化 **********************************/
	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		// Paired with onStart, which makes a new timer whenever the page returns to the front.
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
			timer.scheduleAtFixedRate(new RegistrationCountdownTask(this), 0, 1000);
		}
	}

}
