/*
 * Implements the login screen. It checks the typed phone and password and sends a login through
 * UserModel. When the login succeeds, it caches the user, starts the ECLoginService and
 * chat-server logins, stores or clears credentials according to the two checkboxes, and broadcasts
 * ACTION_USER_LOGIN. The checkboxes are kept so that auto-login always implies remember-password.
 * When the score dialog closes, navigateAfterLogin reopens any cached target activity and finishes
 * this screen.
 */
package com.syvovio.health.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;

import com.syvovio.health.LoginScoreFragmentDialog;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.consult.chat.ChatManager;
import com.syvovio.health.db.domain.Bonus;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.medication.MedicationAlarmService;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.video.ECLoginService;
import com.easemob.chat.EMChatManager;

public class LoginActivity extends UserBaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, LoginScoreFragmentDialog.ScoreDialogListener {

    /**
     * Built in onCreate with this activity as its HTTP listener, so login replies arrive in
     * onSuccess or onFailure; it also holds the saved name, password and checkbox flags.
     */
    private UserModel          userModel;

    private CheckBox              rememberPwdCheckBox;
    private CheckBox              autoLoginCheckBox;
    private EditText              loginNameEdit;
    EditText loginPasswordEdit;

    private String phone, password;
    Bonus bonus;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        setTitle(R.string.login_title);

        findViewById(R.id.tv_newuser_register).setOnClickListener(this);
        findViewById(R.id.tv_forget_password).setOnClickListener(this);

        loginNameEdit = (EditText) findViewById(R.id.login_name_et);
        loginPasswordEdit = (EditText) findViewById(R.id.login_password_et);
        loginNameEdit.addTextChangedListener(new LoginTextWatcher(this));

        findViewById(R.id.btn_login).setOnClickListener(this);

        rememberPwdCheckBox = (CheckBox) findViewById(R.id.ll_remenber_password);
        rememberPwdCheckBox.setOnCheckedChangeListener(this);
        autoLoginCheckBox = (CheckBox) findViewById(R.id.ll_login_auto);
        autoLoginCheckBox.setOnCheckedChangeListener(this);

        userModel = new UserModel(this);
        userModel.setHttpListener(this);

        // Restores the saved credentials and checkbox states; getSaveName must not return null,
        // because its length places the cursor after the restored name.
        String saveName = userModel.getSaveName();
        loginNameEdit.setText(saveName);
        loginNameEdit.setSelection(saveName.length());
        loginPasswordEdit.setText(userModel.getSavePwd());
        rememberPwdCheckBox.setChecked(userModel.isRememberPwd());
        autoLoginCheckBox.setChecked(userModel.isAutoLogin());
    }

    @Override
    public void openOnekeyShare(boolean showContentEdit) {
        super.openOnekeyShare(showContentEdit);
    }

    @Override
    public void onClick(View v) {
        // Both links open RegisterActivity; the INTENT_LOGIN_TO_GETCODE extra tells them apart,
        // with 2 for a new registration and 1 for a forgotten password.
        Intent intent = new Intent(this, RegisterActivity.class);
        switch (v.getId()) {
            case R.id.tv_newuser_register:
                intent.putExtra("INTENT_LOGIN_TO_GETCODE", 2);
                startActivity(intent);
                break;
            case R.id.tv_forget_password:
                intent.putExtra("INTENT_LOGIN_TO_GETCODE", 1);
                startActivity(intent);
                break;
            case R.id.btn_login:
                // Inputs are trimmed before the checks, so " 12345 " counts as 5 characters and is
                // rejected; the phone must be exactly 11 characters and the password at least 6.
                phone = loginNameEdit.getText().toString().trim();
                password = loginPasswordEdit.getText().toString().trim();
                    if (phone.length() != 11) {
                        showToast(R.string.phone_number_not);
                        return;
                    }
                    if (password.length() < 6) {
                        showToast(R.string.password_must_big_6);
                        return;
                    }

                    showLoadingDialog(R.string.login_ongoing);
                    // Only the MD5 of the password is sent, together with the app version and
                    // terminal details.
                    userModel.login(phone, CommonUtils.MD5(password), CommonUtils.getVersion(this), CommonUtils.getTermFactory(), CommonUtils.getTermType(), CommonUtils.getTermVersion(), "100000");

                break;
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String result, HttpClientWrapper requestWrapper) {
        super.onSuccess(requestType, statusCode, result, requestWrapper);
        userModel.removeRequest(requestType);

        if (isRequestSuccess(statusCode, result)) { // 登陆快成功了。。。
            // The user is cached before the follow-up logins, which take their account values from
            // it.
            User user = JsonUtils.parseDataObjectValue(result, User.class);
            Cache.getInstance().setUser(user);
            new StringBuilder("user : ").append(user);
            ECLoginService.login(user.getYtxAccount());

            // Parsed from the "score" key of the same reply; bonus stays null until a login
            // succeeds.
            bonus=JsonUtils.fromJson(result,"score",Bonus.class);

            MedicationAlarmService.openItself(this, 1265);

            // 是否记住密码
            if (autoLoginCheckBox.isChecked()) {
                // Auto-login takes precedence over remember-password, and with both unchecked any
                // stored data is cleared; the trimmed plain password is stored, not the hash that
                // was sent.
                userModel.saveAutoLogin(phone, password);
            } else if (rememberPwdCheckBox.isChecked()) {
                userModel.saveNamePwd(phone, password);
            }else{
                userModel.clearLocalData();
            }

            // The chat-server login reports to LoginCallback, which receives this activity and the
            // user; the broadcast below is sent as soon as this call returns.
            EMChatManager.getInstance().login(user.getTwAccount(), user.getTwPwd(), new LoginCallback(this, user));

            Intent intent = new Intent("com.syvovio.health.ACTION_USER_LOGIN");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            // A reply that isRequestSuccess rejects ends here, and the message parsed from the
            // response is shown.
            dismissLoadingDialog();
            showToast(JsonUtils.parseMessageValue(result));
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String errorMsg, HttpClientWrapper requestWrapper, Throwable error) {
        super.onFailure(requestType, statusCode, errorMsg, requestWrapper, error);
        // Transport failures show the fixed login_failed text instead of a server message.
        dismissLoadingDialog();
        userModel.removeRequest(requestType);
        showToast(R.string.login_failed);
    }

    /**
     * Package-private and final, so other classes in this package can call it as well as
     * onScoreDialogDismiss. A cached target class is reopened from the cached intent with
     * CLEAR_TOP and SINGLE_TOP, plus any cached extras; in every case chat groups are marked
     * synced and this screen finishes.
     */
    final void navigateAfterLogin() {
        if (Cache.getInstance().getClsCache() != null) { // 之前要跳转
            Intent intent = Cache.getInstance().getTargetIntent().setClass(this, Cache.getInstance().getClsCache());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            if (Cache.getInstance().getCacheData() != null) {
                intent.putExtras(Cache.getInstance().getCacheData());
            }
            startActivity(intent);
        }
        ChatManager.getInstance().setGroupsSyncedWithServer(true);
        finish();
    }

    @Override
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // The setChecked calls re-enter this method for the other box, but the guards stop there.
        // For example, auto on sets remember on, and remember's callback with isChecked true does
        // nothing more.
        switch (buttonView.getId()) {
            case R.id.ll_remenber_password:
                if (!isChecked) {
                    if (autoLoginCheckBox.isChecked()) {
                        autoLoginCheckBox.setChecked(false);
                    }

                }
                break;
            case R.id.ll_login_auto:
                if (isChecked) {
                    if (!rememberPwdCheckBox.isChecked()) {
                        rememberPwdCheckBox.setChecked(true);
                    }
                }
                break;
        }
    }

    @Override
    public void onScoreDialogDismiss() {
        navigateAfterLogin();
    }
}
