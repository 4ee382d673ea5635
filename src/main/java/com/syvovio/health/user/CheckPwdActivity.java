/*
 * Asks for the current password and verifies it with the server before a phone number change. A
 * click checks that at least 6 characters were typed and sends their MD5 hash through userModel,
 * which reports back to this activity's onSuccess and onFailure. Both callbacks close the loading
 * dialog and remove the request from the model. A successful check opens ChangePhoneActivity, and
 * the CHANGE_PHONE_NUMBER_SUCCESS event later closes this screen.
 */
package com.syvovio.health.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.EditText;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;

/**
 * @Description：校验密码界面
 */
public class CheckPwdActivity extends BaseActivity implements OnClickListener {
	private EditText passwordInput;
	private UserModel userModel;
    
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_check_pwd);
		setTitle(R.string.hint_input_pwd);
		
		passwordInput = (EditText) findViewById(R.id.et_pwd);
		findViewById(R.id.btn_check_pwd).setOnClickListener(this);
		
		userModel = new UserModel(this);
		userModel.setHttpListener(this); 
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_check_pwd :
			if(TextUtils.isEmpty(passwordInput.getText()) || passwordInput.getText().toString().length() < 6) {
				showToast(R.string.password_must_big_6);
				return;
			}
			// Only the dialog is guarded by this if: it appears when checkPwd returns true, and a
			// false return leaves the screen idle.
			if(userModel.checkPwd(CommonUtils.MD5(passwordInput.getText().toString())))
			showLoadingDialog();
			break;
		default :
			break;
		}
	}
	
	@Override
	public void onSuccess(RequestType type, int statusCode, String json, HttpClientWrapper httpClient) {
		super.onSuccess(type, statusCode, json, httpClient);
		dismissLoadingDialog();
		userModel.removeRequest(type);
		if(isRequestSuccess(statusCode, json)) {
			// The plain typed password, not its hash, is passed to the next screen.
			ChangePhoneActivity.openIt(this, passwordInput.getText().toString());
		} else {
			showToast(JsonUtils.parseMessageValue(json));
		}
	}
	
	@Override
	public void onFailure(RequestType type, int statusCode, String json, HttpClientWrapper httpClient, Throwable throwable) {
		super.onFailure(type, statusCode, json, httpClient, throwable);
		dismissLoadingDialog();
		userModel.removeRequest(type);
		showToast(R.string.request_error);
	}
	
	@Override
	public void onEvent(SystemEventType type) {
		super.onEvent(type);
		switch (type) {
		case CHANGE_PHONE_NUMBER_SUCCESS :
			finish();
			break;
		default:
			break;
		}
	}
	
	
}
