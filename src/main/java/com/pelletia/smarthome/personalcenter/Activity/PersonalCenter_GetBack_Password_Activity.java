package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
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

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_GetBack_Password_Activity extends BaseActivity implements OnClickListener {

	private TextView titleText;
	private TextView errorText;
	Dialog dialog;
	private EditText newPasswordInput;
	private String phoneNumber;
	private EditText confirmPasswordInput;
	private Button submitButton;
	String tempResult;
	SoapSerializationEnvelope envelope;
	private String password;
	private String confirmPassword;
	private final String pageName = "PersonalCenter_GetBack_Password_Activity";

	private void initViews() {
		titleText = (TextView) findViewById(R.id.mobilename);
		titleText.setText(R.string.getback_password_title);
		// If the extra is missing this stays null and is still passed to ResetPasswordTask.
		phoneNumber = this.getIntent().getStringExtra("phonenum");
		newPasswordInput = (EditText) findViewById(R.id.getback_password_new_password);
		confirmPasswordInput = (EditText) findViewById(R.id.getback_password_confirm_password);
		submitButton = (Button) findViewById(R.id.username_information_login);
		errorText = (TextView) findViewById(R.id.base_body_bellow_text);
		// The error line starts hidden; failures on this screen are reported through dialogs.
		errorText.setVisibility(View.GONE);
		submitButton.setOnClickListener(this);
	}

	/**
	 * Red-styled dialog with a retry button; its listener gets both the message and the builder.
	 */
	public void showRetryDialog(String message) {
		final NiftyDialogBuilder dialog = new NiftyDialogBuilder(this, R.style.dialog_untran_alert_red);
		dialog.withTitle(getString(R.string.warm_prompt))
				.withTitleColor(getResources().getColor(R.color.dialog_content_color))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.dialog_content_color))
				.isCancelableOnTouchOutside(true)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.retry_btn))
				.setButton1Click(new RetryDialogListener(this, message, dialog)).show();
	}

	/**
	 * Neutral-styled dialog with a confirm button, used on this screen only for a confirmation
	 * mismatch.
	 */
	public void showAlertDialog(String message) {
		final NiftyDialogBuilder dialog = new NiftyDialogBuilder(this, R.style.dialog_untran_alert);
		dialog.withTitle(getString(R.string.tips_message))
				.withTitleColor(getResources().getColor(R.color.base_color_text_black))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.base_color_text_black))
				.isCancelableOnTouchOutside(true)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.confirm__btn_text))
				.setButton1Click(new AlertDialogListener(this, dialog)).show();
	}
	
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
		case R.id.username_information_login:
			// Both values are read on each tap, so edits made after an earlier failure are picked
			// up.
			password = newPasswordInput.getText().toString();
			confirmPassword = confirmPasswordInput.getText().toString();
			// Checks run in this order: empty password, then InputValidator.isValidPassword, then
			// empty confirmation, then equality. For example, an empty new password reports
			// change_password_null even if the confirmation is filled. A valid password with a
			// differing confirmation reaches the last check and shows the plain alert rather than
			// the retry dialog.
			if (password.equals("")) {
				showRetryDialog(getString(R.string.change_password_null));
			} else if (!InputValidator.isValidPassword(password)) {
				showRetryDialog(getString(R.string.invalid_password));
			} else if (confirmPassword.equals("")) {
				showRetryDialog(getString(R.string.confirm_password_null));
			} else if (!password.equals(confirmPassword)) {
				showAlertDialog(getString(R.string.register_password_not_equal));
			} else {
				ResetPasswordTask resetPasswordTask = new ResetPasswordTask(this);
				// The field is read again here; it holds the same text as password, since both
				// reads happen in this one click.
				resetPasswordTask.execute(phoneNumber, newPasswordInput.getText().toString());
			}
			break;

		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_password_retrive_reset);
		initViews();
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
}
