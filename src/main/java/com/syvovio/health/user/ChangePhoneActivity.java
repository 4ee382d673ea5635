/*
 * First step of changing the account phone number. The caller passes the current password through
 * openIt, the user types the new number, and UserModel.register is called with that number and
 * type "2". When that request succeeds, the password and number go on to ChangePhoneCodeActivity,
 * which completes the change. This screen stays on the back stack and closes itself when the
 * CHANGE_PHONE_NUMBER_SUCCESS event arrives. Without a password in the intent it closes at once.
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
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 修改手机号
 *
 */
public class ChangePhoneActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Entry point: the password travels as the KEY_PASSWORD extra, which onCreate requires to be
     * non-empty.
     */
    public static void openIt(Context context, String password) {
        if (PatchProxy.isSupport(new Object[]{context, password}, null, changeQuickRedirect, true, 4581, new Class[]{Context.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, password}, null, changeQuickRedirect, true, 4581, new Class[]{Context.class, String.class}, Void.TYPE);
            return;
        }
        Intent i = new Intent(context, ChangePhoneActivity.class);
        i.putExtra("KEY_PASSWORD", password);
        context.startActivity(i);
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4582, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4582, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_change_phone);
        this.setTitle(R.string.get_invalide_code);

        // getStringExtra gives null when the extra is absent; TextUtils.isEmpty treats null and ""
        // alike, so both show the parameter error and close the screen.
        this.password = this.getIntent().getStringExtra("KEY_PASSWORD");
        if (TextUtils.isEmpty(this.password)) {
            this.showToast(R.string.parameters_error);
            this.finish();
        } else {
            // The input, the button listener and the model are only set up on the valid path, so
            // after finish() no click can reach a missing model.
            this.phoneInput = (EditText) this.findViewById(R.id.et_phone);
            this.findViewById(R.id.btn_get_code).setOnClickListener(this);

            this.userModel = new UserModel(this);
            this.userModel.setHttpListener(this);
        }
    }

    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4583, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4583, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.btn_get_code: {
                String phone = this.phoneInput.getText().toString();
                // Only the length is checked, not the digits: "13800000000" (11 chars) passes,
                // while "1380000000" (10 chars) is rejected and focus returns to the field.
                if (TextUtils.isEmpty(phone) || (phone.length() != 11)) {
                    this.showToast(R.string.please_input_correct_phone_number);
                    this.phoneInput.requestFocus();
                } else {
                    // The dialog is shown only when register returns true; a false result leaves
                    // the screen as it was, with no dialog waiting for a callback to close it.
                    if (this.userModel.register(phone, "2")) {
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
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClient}, this, changeQuickRedirect, false, 4584, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClient}, this, changeQuickRedirect, false, 4584, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, content, httpClient);

        // Every reply, good or bad, closes the dialog and removes the request from the model
        // before branching.
        this.dismissLoadingDialog();
        this.userModel.removeRequest(requestType);
        if (this.isRequestSuccess(statusCode, content)) {
            // The number is read again from the field at reply time, so the text present now is
            // what the next step receives together with the stored password.
            ChangePhoneCodeActivity.openIt(this, this.password, this.phoneInput.getText().toString());
        } else {
            // Rejected replies show the message that JsonUtils pulls from the response body, and
            // the user stays here to correct the number.
            this.showToast(JsonUtils.parseMessageValue(content));
        }
    }

    public void onFailure(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClient, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClient, error}, this, changeQuickRedirect, false, 4585, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClient, error}, this, changeQuickRedirect, false, 4585, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, content, httpClient, error);

        this.dismissLoadingDialog();
        this.userModel.removeRequest(requestType);
        // Transport failures show a fixed error, and the typed number is kept for another try.
        this.showToast(R.string.request_error);
    }

    /**
     * ChangePhoneCodeActivity broadcasts this event after the change succeeds, so this earlier
     * step does not remain open once the change is done.
     */
    public void onEvent(SystemEventType type) {
        if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 4586, new Class[]{SystemEventType.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 4586, new Class[]{SystemEventType.class}, Void.TYPE);
            return;
        }
        super.onEvent(type);

        switch (type) {
            case CHANGE_PHONE_NUMBER_SUCCESS: {
                this.finish();
            }
            break;

            default:
                break;
        }
    }

    private EditText phoneInput;
    /**
     * Current password from the launching intent, forwarded unchanged to ChangePhoneCodeActivity.
     */
    private String password;
    private UserModel userModel;
    /**
     * Same static hook consulted by every PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
}
