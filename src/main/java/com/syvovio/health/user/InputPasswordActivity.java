/*
 * Last step of registration: the user picks a password twice, accepts the agreement, and its MD5
 * hash is sent with the phone through userModel.inputPassword. On success the new id is read from
 * the response's data object. When the response carries a positive score, a ScoreFragmentDialog is
 * shown and its dismissal callback continues the flow; otherwise openRegisterSuccess runs at once.
 * openRegisterSuccess starts LoginBackgroudService with the phone and password, opens
 * RegisterSuccessActivity, then finishes this screen.
 */
package com.syvovio.health.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.ScoreFragmentDialog;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;

public class InputPasswordActivity extends UserBaseActivity implements
		View.OnClickListener, ScoreFragmentDialog.OnScoreDialogDismissListener {

	private UserModel userModel;

	private EditText passwordInput;
	private EditText confirmPasswordInput;
	private TextView agreementCheckView;
	private ImageView togglePasswordButton;
	private ImageView toggleConfirmButton;
	private Button registerButton;
	private TextView agreementLink;

	private String phone;
	/**
	 * Agreement state; it starts unchecked, so registration is refused until the user taps the
	 * check view.
	 */
	private boolean agreed = false;
	private boolean passwordVisible = false;
	private boolean confirmVisible = false;
	/**
	 * Stays -1 until a successful response; it is kept in a field so onScoreDialogDismiss can pass
	 * it on after the dialog closes.
	 */
	private int registerId = -1;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_input_password);
		phone = getIntent().getStringExtra("INTENT_PHONE_REGISTER") == null ? ""
				: getIntent().getStringExtra("INTENT_PHONE_REGISTER");
		setTitle(R.string.tv_input_password_str);

		passwordInput = (EditText) findViewById(R.id.et_input_password);

		confirmPasswordInput = (EditText) findViewById(R.id.et_input_sure_password);

		agreementLink = (TextView) findViewById(R.id.tv_user_book);
		agreementLink.setOnClickListener(this);
		registerButton = (Button) findViewById(R.id.re_register_to_net);
		registerButton.setOnClickListener(this);
		agreementCheckView = (TextView) findViewById(R.id.tv_check_user_book);
		agreementCheckView.setOnClickListener(this);

		togglePasswordButton = (ImageView) findViewById(R.id.iv_password1);
		togglePasswordButton.setOnClickListener(this);
		toggleConfirmButton = (ImageView) findViewById(R.id.iv_password2);
		toggleConfirmButton.setOnClickListener(this);

		userModel = new UserModel(this);
		userModel.setHttpListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.iv_password1:
			// HideReturnsTransformationMethod shows the text in clear and
			// PasswordTransformationMethod masks it; the flag is flipped afterwards so it records
			// the state now shown.
			if (!passwordVisible) {
				passwordInput.setTransformationMethod(HideReturnsTransformationMethod
						.getInstance());
			} else {
				passwordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			passwordVisible = !passwordVisible;
			passwordInput.postInvalidate();
			break;
		case R.id.iv_password2:
			if (!confirmVisible) {
				confirmPasswordInput
						.setTransformationMethod(HideReturnsTransformationMethod
								.getInstance());
			} else {
				confirmPasswordInput
						.setTransformationMethod(PasswordTransformationMethod
								.getInstance());
			}
			confirmVisible = !confirmVisible;
			confirmPasswordInput.postInvalidate();
			break;
		case R.id.tv_check_user_book:
			agreed = !agreed;
			agreementCheckView.setSelected(agreed);
			// The background only changes the button's look; the register click checks agreed
			// itself.
			if (agreed) {
				registerButton.setBackgroundResource(R.drawable.btn_nor_color);
			} else {
				registerButton
						.setBackgroundResource(R.drawable.btn_nor_pressed_color);
			}
			break;
		case R.id.tv_user_book:
			Intent intent = new Intent(this, AgreementActivity.class);
			startActivity(intent);
			break;
		case R.id.re_register_to_net:
			String password = passwordInput.getText().toString().trim();
			String confirm = confirmPasswordInput.getText().toString().trim();
			// Checks run in order: both trimmed entries need at least 6 characters, then they must
			// match, then the agreement must be accepted. For example, "abc123" and "abc124" pass
			// the length check and stop at the mismatch toast.
			if (password.length() < 6 || confirm.length() < 6) {
				showToast(R.string.password_must_big_6);
				return;
			} else if (!password.equals(confirm)) {
				showToast(R.string.two_password_not_same);
				return;
			} else if (!agreed) {
				showToast(R.string.str_check_user_book);
				return;
			} else {
				showLoadingDialog(); // 正在注册到网络
				userModel.inputPassword(phone, CommonUtils.MD5(password));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onSuccess(RequestType type, int statusCode, String json,
			HttpClientWrapper httpClient) {
		super.onSuccess(type, statusCode, json, httpClient);
		dismissLoadingDialog();
		userModel.removeRequest(type);
		if (isRequestSuccess(statusCode, json)) {
			// The id sits inside the data field, which is parsed as its own JSON string, while
			// score is read from the top level.
			registerId = JsonUtils.parseIntValue(JsonUtils.parseStringValue(json, "data"), "id");
			int score = JsonUtils.parseIntValue(json, "score");
			// A score of 0 or less skips the dialog.
			if (score > 0) {
				ScoreFragmentDialog.show(this, score);
			} else {
				openRegisterSuccess(registerId);
			}
		} else {
			showOneButtonMessageDialog(JsonUtils.parseMessageValue(json));
		}
	}

	@Override
	public void onFailure(RequestType type, int statusCode, String json,
			HttpClientWrapper httpClient, Throwable throwable) {
		super.onFailure(type, statusCode, json, httpClient, throwable);
		// A failed request only closes the dialog and frees the request; no message is shown.
		dismissLoadingDialog();
		userModel.removeRequest(type);
	}

	@Override
	public void onScoreDialogDismiss() {
		openRegisterSuccess(registerId);
	}

	private void openRegisterSuccess(int registerId) {
		// The password field's text is read here, not the hash, and passed to both the login
		// service and the next screen.
		final String password = passwordInput.getText().toString();

		// 后台服务登录处于网络请求当中
		Intent loginBackgroudService = new Intent(this,
				LoginBackgroudService.class);
		loginBackgroudService.putExtra(
				"INTENT_PHONE_REGISTER", phone);
		loginBackgroudService.putExtra(
				"INTENT_USER_REGISTER_PWD", password);
		startService(loginBackgroudService);

		Intent intent = new Intent(this, RegisterSuccessActivity.class);// 注册成功,后台登录
		intent.putExtra("INTENT_REGISTER_ID",
				registerId);
		intent.putExtra("INTENT_PHONE_REGISTER", phone);
		intent.putExtra("INTENT_USER_REGISTER_PWD",
				password);
		startActivity(intent);
		// Finishing removes this screen, so going back from the success screen does not return to
		// the password form.
		finish();
	}
}
