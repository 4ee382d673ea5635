/*
 * Takes a phone number for either the forgot-password or the registration flow, sends it through
 * UserModel.register, and on a zero reply code moves to InputIdentifyCodeActivity. onCreate reads
 * the flow type from the launching intent and wires the go button, the text watcher and the
 * UserModel. onClick validates the number, keeps it in phoneNumber and sends the request.
 * onSuccess later forwards that stored number, so a reply is only meaningful after onClick has set
 * it.
 */
package com.syvovio.health.user;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RegisterActivity extends UserBaseActivity implements View.OnClickListener {

    /**
     * Patch hook checked at the top of every method below; when PatchProxy.isSupport reports a
     * patch for the method's number, accessDispatch runs it and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    Button goButton;
    private EditText phoneEditText;
    private UserModel userModel;
    private String phoneNumber;
    /**
     * A missing intent extra leaves this at 0, which matches neither 1 nor 2, so no title is set.
     */
    private int getCodeType;   //获取验证码的方式         1--找回密码，2--注册

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4647, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4647, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        getCodeType = this.getIntent().getIntExtra("INTENT_LOGIN_TO_GETCODE", 0);
        if (getCodeType == 1) {
            setTitle(R.string.text_forget_password_title);
        } else if (getCodeType == 2) {
            setTitle(R.string.register_title);
        }
        goButton = (Button) findViewById(R.id.register_relayout_go);
        goButton.setOnClickListener(this);
        phoneEditText = (EditText) findViewById(R.id.phone_number_et);
        phoneEditText.addTextChangedListener(new RegisterTextWatcher(RegisterActivity.this));
        userModel = new UserModel(RegisterActivity.this);
        // Registers this activity as the listener for the model's requests, so their outcomes are
        // handled by onSuccess and onFailure below.
        userModel.setHttpListener(this);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4648, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4648, new Class[]{View.class}, Void.TYPE);
            return;
        }
        if (v.getId() == R.id.register_relayout_go) {
            // Stored in the field because onSuccess passes it on to the next screen; trimming
            // means spaces at the ends don't count toward the length.
            phoneNumber = phoneEditText.getText().toString().trim();
            // Only the length is checked: an entry of exactly 11 characters passes, while 10 or 12
            // characters show the phone_number_not toast and send nothing.
            if (phoneNumber.length() != 11) {
                showToast(R.string.phone_number_not);
            } else {
                showLoadingDialog();
                // The flag sent differs from getCodeType itself: type 1 sends "1" and type 2 sends
                // "0".
                if(getCodeType==1){
                    userModel.register(phoneNumber, "1");
                }else if(getCodeType==2){
                    userModel.register(phoneNumber, "0");
                }
            }
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{requestType, statusCode, response, httpClient}, this, changeQuickRedirect, false, 4649, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, statusCode, response, httpClient}, this, changeQuickRedirect, false, 4649, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, response, httpClient);
        // Closes the dialog opened in onClick and drops the finished request from userModel before
        // reading the body.
        dismissLoadingDialog();
        userModel.removeRequest(requestType);
        JSONObject json = JSON.parseObject(response);
        String message = json.getString("message");

        // fastjson's getIntValue yields 0 when "code" is absent, so such a body also advances; the
        // next screen gets the number and the same flow type, and finish() keeps this screen off
        // the back stack.
        if (json.getIntValue("code") == 0) {
            Intent intent = new Intent(this, InputIdentifyCodeActivity.class);
            intent.putExtra("INTENT_PHONE_GET_IDENTIFY_CODE", phoneNumber);
            intent.putExtra("INTENT_LOGIN_TO_GETCODE_FLAG", getCodeType);
            startActivity(intent);
            finish();
        } else if(message!=null){
            showOneButtonMessageDialog(message);
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String response, HttpClientWrapper httpClient, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{requestType, statusCode, response, httpClient, throwable}, this, changeQuickRedirect, false, 4650, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, statusCode, response, httpClient, throwable}, this, changeQuickRedirect, false, 4650, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, response, httpClient, throwable);
        // This override shows no message of its own; it only clears the dialog and the pending
        // request so the user can try again.
        dismissLoadingDialog();
        userModel.removeRequest(requestType);
    }
}
