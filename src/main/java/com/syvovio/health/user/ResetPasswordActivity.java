/*
 * Lets the user set a new password for a phone number that a previous screen passed in together
 * with a verification code, then signs them in with it. onClick checks both password fields and
 * sends resetPassword with the MD5 of the password. A successful RESET_PASSWORD reply leads to
 * resetSuccess, which sends a LOGIN request with the same hash. The LOGIN reply stores
 * credentials, caches the User and logs into ECLoginService and EMChatManager. Both replies arrive
 * through onSuccess and onFailure, split by RequestType, and a failed or rejected login sends the
 * user back to LoginActivity.
 */
package com.syvovio.health.user;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.syvovio.health.MainActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.medication.MedicationAlarmService;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.video.ECLoginService;
import com.easemob.chat.EMChatManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 找回密码，重置密码的界面
 */

public class ResetPasswordActivity extends UserBaseActivity implements View.OnClickListener {
    /**
     * Patch hook checked at the top of each method; a registered patch runs instead of the method
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private UserModel userModel;
    private EditText passwordEditText, confirmPasswordEditText;
    private String phoneNumber;
    private String validateCode;
    /**
     * Each flag tracks one field's toggle; false means the next tap on its icon reveals the text.
     */
    private boolean passwordVisible = false;
    private boolean confirmPasswordVisible = false;
    private ImageView passwordToggleView, confirmPasswordToggleView;
    private Class<? extends Activity>  sourceActivityClass ;

    public void onCreate(Bundle savedInstanceState) {

        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4655, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4655, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_reset_password);
        setTitle(R.string.tv_reset_password_str);
        //接收到的上个界面传送的输入手机号码是通过验证码
        phoneNumber = getIntent().getStringExtra("INTENT_PHONE_REGISTER") == null ? "" : getIntent().getStringExtra("INTENT_PHONE_REGISTER");
        // Missing extras become empty strings, so the requests below never receive null for the
        // number or the code.
        validateCode = getIntent().getStringExtra("INTENT_VALIDATE_CODE") == null ? "" : getIntent().getStringExtra("INTENT_VALIDATE_CODE");
        //完成按键初始化，点击重置密码完成
        View goDataView = findViewById(R.id.re_reset_password);
        goDataView.setOnClickListener(this);
        passwordEditText = (EditText) findViewById(R.id.et_reset_password);
        confirmPasswordEditText = (EditText) findViewById(R.id.et_reset_sure_password);

        //密码可见
        passwordToggleView = (ImageView) findViewById(R.id.iv_password1);
        passwordToggleView.setOnClickListener(this);
        confirmPasswordToggleView = (ImageView) findViewById(R.id.iv_password2);
        confirmPasswordToggleView.setOnClickListener(this);
        userModel = new UserModel(ResetPasswordActivity.this);
        userModel.setHttpListener(this);
        sourceActivityClass = getSourceActivity();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4656, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4656, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.re_reset_password:
                String password = passwordEditText.getText().toString().trim();
                String confirmPassword = confirmPasswordEditText.getText().toString().trim();
                //判断输入的密码是否一致
                if (password.length() >= 6 && confirmPassword.length() >= 6) {
                    if (!password.equals(confirmPassword)) {
                        showToast(R.string.two_password_not_same);
                    } else {
                        showLoadingDialog();
                        // The password goes out as CommonUtils.MD5 of the trimmed text, the same
                        // form resetSuccess later uses for the login, so the two requests agree.
                        userModel.resetPassword(phoneNumber, validateCode, CommonUtils.MD5(password));
                    }
                } else {
                    showToast(R.string.password_must_big_6);
                }
                break;
            case R.id.iv_password1:
                // passwordVisible starts false, so the first tap shows plain text and flips the
                // flag, the second masks it again, and so on; postInvalidate asks for a redraw
                // with the new transformation.
                if (!passwordVisible) {
                    passwordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordVisible = !passwordVisible;
                passwordEditText.postInvalidate();
                break;

            case R.id.iv_password2:
                // Same toggle for the confirmation field, with its own flag so the two fields
                // switch independently.
                if (!confirmPasswordVisible) {
                    confirmPasswordEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    confirmPasswordEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                confirmPasswordVisible = !confirmPasswordVisible;
                confirmPasswordEditText.postInvalidate();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{requestType, statusCode, response, httpClient}, this, changeQuickRedirect, false, 4657, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, statusCode, response, httpClient}, this, changeQuickRedirect, false, 4657, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, response, httpClient);
        dismissLoadingDialog();
        userModel.removeRequest(requestType);
        // The base class's isRequestSuccess judges statusCode and body; each branch then
        // dispatches on which of the two requests this reply answers.
        if (isRequestSuccess(statusCode, response)) {
            switch (requestType) {
                case RESET_PASSWORD:
                    resetSuccess();
                    break;
                case LOGIN:
                    // Stored credentials are rewritten only when auto-login is on or a name was
                    // saved; in either case the old local data is cleared first and the
                    // confirmation field's current text is saved with the phone number.
                    String savedFlag = userModel.getSaveName();
                    if (userModel.isAutoLogin()) {
                        userModel.clearLocalData();
                        userModel.saveAutoLogin(phoneNumber, confirmPasswordEditText.getText().toString());
                    } else {
                        if (!TextUtils.isEmpty(savedFlag)) {
                            userModel.clearLocalData();
                            userModel.saveNamePwd(phoneNumber, confirmPasswordEditText.getText().toString());
                        }
                    }

                    // The reply's "data" object becomes the User that is cached and whose accounts
                    // are used for the two service logins; the EMChatManager outcome is handled by
                    // ResetPasswordCallback.
                    User user = JsonUtils.fromJson(response, "data", User.class);
                    ECLoginService.login(user.getYtxAccount());
                    MedicationAlarmService.openItself(this, 1265);
                    Cache.getInstance().setUser(user);
                    EMChatManager.getInstance().login(user.getTwAccount(), user.getTwPwd(), new ResetPasswordCallback(this));
                    break;
                default:
                    break;
            }
        } else {
            switch (requestType) {
                case RESET_PASSWORD:
                    // When no message can be read from the body, the rejection shows nothing
                    // beyond the dismissed dialog.
                    String errorMessage = JsonUtils.parseMessageValue(response);
                    if (errorMessage != null) {
                        showOneButtonMessageDialog(errorMessage);
                    }
                    break;
                case LOGIN:
                    // A rejected login after a successful reset returns to LoginActivity;
                    // CLEAR_TOP removes screens above an existing LoginActivity in the task.
                    Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                    startActivity(intent);
                    finish();
                    break;
                default:
                    break;
            }

        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String response, HttpClientWrapper httpClient, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{requestType, statusCode, response, httpClient, throwable}, this, changeQuickRedirect, false, 4658, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, statusCode, response, httpClient, throwable}, this, changeQuickRedirect, false, 4658, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, response, httpClient, throwable);
        dismissLoadingDialog();
        userModel.removeRequest(requestType);
        // Every failed request shows the same toast. In this class LOGIN is sent only from
        // resetSuccess, so when it fails the reset has already succeeded, and the user is sent to
        // LoginActivity to sign in by hand.
        showToast(R.string.request_error);
        switch (requestType) {
            case LOGIN:
                Intent intent = new Intent(ResetPasswordActivity.this, LoginActivity.class);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                finish();
                break;
            default:
                break;
        }
    }

    private void resetSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4659, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4659, new Class[0], Void.TYPE);
            return;
        }
        // Uses the confirmation field, which onClick has just checked equals the password field,
        // trimmed and hashed the same way as the reset request, so the login uses the new
        // password.
        showToast("密码修改成功");
        String pwd = confirmPasswordEditText.getText().toString().trim();
        showLoadingDialog(R.string.login_ongoing);
        userModel.login(phoneNumber, CommonUtils.MD5(pwd), CommonUtils.getVersion(this), CommonUtils.getTermFactory(), CommonUtils.getTermType(), CommonUtils.getTermVersion(),"100000");
    }

    // Opens the main screen on top of the task and closes this one
    void goToMainActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4660, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4660, new Class[0], Void.TYPE);
            return;
        }
        Intent intent = new Intent(ResetPasswordActivity.this, MainActivity.class);
        intent.putExtra("type", "0");
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }


}
