/*
 * Second step of the phone change. It takes the password and new number from the intent, reads the
 * SMS code the user types, and submits them through UserModel.updateLogin with the cached user id
 * and the MD5 of the password. On a good reply it logs the user out of every place the code
 * touches: the cached user and local data, the EMChat session, ECLoginService and medication
 * alarms. It then opens the login screen and broadcasts CHANGE_PHONE_NUMBER_SUCCESS so
 * ChangePhoneActivity closes. A rejected or failed request only shows a toast and keeps the screen
 * for another try.
 */
package com.syvovio.health.user;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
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
 * 输入短信验证码
 */
public class ChangePhoneCodeActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Both extras must be non-empty, or onCreate closes the screen.
     */
    public static void openIt(Context context, String password, String phone) {
        if (PatchProxy.isSupport(new Object[]{context, password, phone}, null, changeQuickRedirect, true, 4587, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, password, phone}, null, changeQuickRedirect, true, 4587, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            return;
        }
        Intent i = new Intent(context, ChangePhoneCodeActivity.class);
        i.putExtra("KEY_PASSWORD", password);
        i.putExtra("KEY_PHONE", phone);
        context.startActivity(i);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4588, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4588, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_phone_code);
        this.setTitle("输入验证码");

        // Looked up before the extras are checked, unlike the button listener and the model, which
        // exist only on the valid path.
        this.codeInput = (EditText) this.findViewById(R.id.et_code);

        Intent intent = this.getIntent();
        this.password = intent.getStringExtra("KEY_PASSWORD");
        this.phone = intent.getStringExtra("KEY_PHONE");
        // Null and "" both count as missing for either value; showing the error and finishing
        // leaves no listener attached.
        if (TextUtils.isEmpty(password) || TextUtils.isEmpty(phone)) {
            this.showToast("参数错误");
            this.finish();
        } else {
            this.findViewById(R.id.btn_change_phone).setOnClickListener(this);

            this.userModel = new UserModel(this);
            this.userModel.setHttpListener(this);
        }
    }

    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4589, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4589, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_change_phone: {
                String code = this.codeInput.getText().toString();
                // An empty code stops here with a toast, and no length or digit rule is applied.
                if (TextUtils.isEmpty(code)) {
                    this.showToast(R.string.veri_code_cannot_blank);
                } else {
                    // updateLogin receives the MD5 hash, not the plain password; the dialog is
                    // shown only when that call returns true.
                    if (this.userModel.updateLogin(Cache.getInstance().getUserId(), phone, CommonUtils.MD5(password), code)) {
                        this.showLoadingDialog();
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    public void onSuccess(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClient}, this, changeQuickRedirect, false, 4590, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClient}, this, changeQuickRedirect, false, 4590, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, content, httpClient);

        this.dismissLoadingDialog();
        this.userModel.removeRequest(requestType);

        if (this.isRequestSuccess(statusCode, content)) {
            // A second, separately keyed guard around the local sign-out: if a replacement is
            // registered for it, that replacement runs instead of the two lines below, while the
            // chat, video and alarm steps that follow still run.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4592, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4592, new Class[0], Void.TYPE);
            } else {
                // Clearing the cached user first means later reads of Cache see no signed-in user.
                Cache.getInstance().setUser(null);// 退出登陆
                this.userModel.clearLocalData();
            }
            // Ends the chat session and the ECLoginService session so neither stays tied to the
            // old account.
            EMChatManager.getInstance().logout();
            ECLoginService.logout();

            // Scheduled medication alarms are cancelled along with the rest of the account state.
            MedicationAlarmService.clearAlarm(this);
            this.openLoginActivity(false);// 手机登陆
            // Sent after the login screen is opened, so ChangePhoneActivity, still on the stack,
            // finishes itself and only the login flow remains.
            this.sendEvent(SystemEventType.CHANGE_PHONE_NUMBER_SUCCESS);

            this.finish();
        } else {
            // Keeps this screen open so the user can retype the code; nothing is signed out.
            this.showToast(JsonUtils.parseMessageValue(content));
        }
    }

    public void onFailure(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClient, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClient, error}, this, changeQuickRedirect, false, 4591, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClient, error}, this, changeQuickRedirect, false, 4591, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, content, httpClient, error);

        this.dismissLoadingDialog();
        this.userModel.removeRequest(requestType);
        // Network failures leave the session untouched and the screen open.
        this.showToast(R.string.request_error);
    }

    private UserModel userModel;
    private EditText codeInput;
    private String phone;// 新手机号
    /**
     * Plain password from the intent; it is hashed only at submit time.
     */
    private String password;
    public static ChangeQuickRedirect changeQuickRedirect;
}
