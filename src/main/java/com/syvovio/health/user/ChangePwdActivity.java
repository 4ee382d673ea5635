/*
 * Lets a signed-in user change the password. onClick validates the three fields and calls
 * UserModel.changePwd with the cached login, and onSuccess handles the reply. After
 * CHANGE_PASSWORD succeeds, the remembered credentials are rewritten with the new password and
 * MainActivity opens. The same handler also covers LOGOUT and LOGIN replies: after a logout it
 * signs in again with the MD5 of the new password, and any failed LOGOUT or LOGIN drops local data
 * and returns to LoginActivity. The callbacks read the new-password field again, so it must still
 * hold the submitted value.
 */
package com.syvovio.health.user;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.MainActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 修改密码
 *
 */
public class ChangePwdActivity extends BaseActivity implements View.OnClickListener {
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4593, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4593, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_pwd);
        this.setTitle(R.string.change_pwd);

        this.oldPasswordInput = (EditText) this.findViewById(R.id.et_old_password);
        this.newPasswordInput = (EditText) this.findViewById(R.id.et_new_password);
        this.repeatPasswordInput = (EditText) this.findViewById(R.id.et_repeate_new_password);
        this.findViewById(R.id.btn_change_pwd).setOnClickListener(this);

        this.userModel = new UserModel(this);
        this.userModel.setHttpListener(this);
    }

    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4594, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4594, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_change_pwd: {
                String oldPassword = this.oldPasswordInput.getText().toString();
                // Checks run in field order and stop at the first problem, focusing that field, so
                // each tap shows only one toast.
                if (TextUtils.isEmpty(oldPassword)) {
                    this.showToast("旧密码不能为空");
                    this.oldPasswordInput.requestFocus();
                    return;
                }

                String newPassword = this.newPasswordInput.getText().toString();
                // Length is counted in Java chars: "abc123" (6) passes, while "abc12" (5) and any
                // 17-char entry fail.
                if (TextUtils.isEmpty(newPassword) || newPassword.length() < 6 || newPassword.length() > 16) {
                    this.showToast("请输入6-16位新密码");
                    this.newPasswordInput.requestFocus();
                    return;
                }

                String repeatPwdInput = this.repeatPasswordInput.getText().toString();
                // The confirmation gets the same 6–16 rule before the match test, so a short
                // confirmation reports its length, not a mismatch.
                if (TextUtils.isEmpty(repeatPwdInput) || repeatPwdInput.length() < 6 || repeatPwdInput.length() > 16) {
                    this.showToast("请输入6-16位确认密码");
                    this.repeatPasswordInput.requestFocus();
                    return;
                }
                // Exact, case-sensitive comparison of the two new-password fields.
                if (!newPassword.equals(repeatPwdInput)) {
                    this.showToast("两次输入的新密码不一致");
                    return;
                }

                // Requires a cached user, since getLogin is called on getUser() directly; both
                // passwords go to changePwd as typed, whereas the login call below sends an MD5
                // hash.
                if (this.userModel.changePwd(Cache.getInstance().getUser().getLogin(), oldPassword, newPassword)) {
                    this.showLoadingDialog();
                }
            }
            break;
            default:
                break;
        }
    }

    public void onSuccess(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClient}, this, changeQuickRedirect, false, 4595, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClient}, this, changeQuickRedirect, false, 4595, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, content, httpClient);
        this.userModel.removeRequest(requestType);
        this.dismissLoadingDialog();

        if (this.isRequestSuccess(statusCode, content)) {
            switch (requestType) {
                case CHANGE_PASSWORD: {
                    this.showToast("修改密码成功");
                    // Which store is rewritten depends on the saved mode. Auto-login wins;
                    // otherwise the name/password pair is updated only if a name was saved before.
                    // With neither, nothing is stored.
                    if (Cache.getInstance().getUser() != null) {	// 重新设置记住的密码
                        if (this.userModel.isAutoLogin()) {
                            // The field is read at reply time, so the saved password is whatever
                            // the field holds now.
                            this.userModel.saveAutoLogin(Cache.getInstance().getUser().getLogin(), this.newPasswordInput.getText().toString());
                        } else if (!TextUtils.isEmpty(this.userModel.getSaveName())) {
                            this.userModel.saveNamePwd(Cache.getInstance().getUser().getLogin(), this.newPasswordInput.getText().toString());
                        }
                    }

                    this.open(MainActivity.class);
                    this.finish();
                }
                break;

                case LOGOUT: {// 退出登陆请求完成之后继续请求登陆接口
                    if (Cache.getInstance().getUser() != null) {
                        // Signs in again with the cached login and the MD5 of the new password,
                        // and the last argument "100000" is passed through as is; the reply
                        // returns through the LOGIN case below.
                        this.userModel.login(Cache.getInstance().getUser().getLogin(),
                                CommonUtils.MD5(this.newPasswordInput.getText().toString()),
                                CommonUtils.getVersion(this),
                                CommonUtils.getTermFactory(),
                                CommonUtils.getTermType(),
                                CommonUtils.getTermVersion(), "100000");
                    }
                }
                break;

                // Same credential rewrite as after CHANGE_PASSWORD, reached through the re-login
                // path.
                case LOGIN: {
                    String saveName = this.userModel.getSaveName();
                    if (Cache.getInstance().getUser() != null) {	// 重新设置记住的密码
                        if (this.userModel.isAutoLogin()) {
                            this.userModel.saveAutoLogin(Cache.getInstance().getUser().getLogin(), this.newPasswordInput.getText().toString());
                        } else if (!TextUtils.isEmpty(saveName)) {
                            this.userModel.saveNamePwd(Cache.getInstance().getUser().getLogin(), this.newPasswordInput.getText().toString());
                        }
                    }

                    this.open(MainActivity.class);
                    this.finish();
                }
                break;
            }
        } else {
            // The toast comes first for every request type, and only LOGOUT and LOGIN then leave
            // the screen.
            this.showToast(JsonUtils.parseMessageValue(content));

            switch (requestType) {
                case LOGOUT:
                case LOGIN:{// 退出登陆或者登陆失败的情况下需要清除本地数据并且跳转到登陆页面
                    Cache.getInstance().setUser(null);
                    // A fresh UserModel is created just to clear local data; the shared userModel
                    // is not used for it.
                    new UserModel(this).clearLocalData();
                    this.open(LoginActivity.class);
                    this.finish();
                }
                break;

                default:
                    break;
            }
        }
    }

    public void onFailure(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClient, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClient, error}, this, changeQuickRedirect, false, 4596, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClient, error}, this, changeQuickRedirect, false, 4596, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, content, httpClient, error);

        this.userModel.removeRequest(requestType);
        this.dismissLoadingDialog();

        // Failures are handled per request type: a failed CHANGE_PASSWORD only shows a toast and
        // keeps the form filled, while a failed LOGOUT or LOGIN ends on LoginActivity.
        switch (requestType) {
            case CHANGE_PASSWORD:
                this.showToast(R.string.request_error);
                break;

            case LOGOUT:
            case LOGIN: {// 退出登陆或者登陆失败的情况下需要清除本地数据并且跳转到登陆页面
                new UserModel(this).clearLocalData();
                this.open(LoginActivity.class);
                this.finish();
            }
            break;

            default:
                break;
        }
    }

    private EditText oldPasswordInput;
    /**
     * Read both when the form is submitted and again in the reply handlers for saving and
     * re-login.
     */
    private EditText newPasswordInput;
    private EditText repeatPasswordInput;

    private UserModel userModel;
    public static ChangeQuickRedirect changeQuickRedirect;
}
