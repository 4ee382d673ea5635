/*
 * Implements the profile form shown after registration. Saving first logs in with the phone and
 * password passed from registration, then checks the name, ID card and phone and submits them
 * through saveInfo. Both replies come to onSuccess and are switched on request type: the LOGIN
 * reply sends SAVE_INFO, and the SAVE_INFO reply ends the flow with a score dialog or navigation
 * plus a background login through LoginBackgroudService. Destroying the screen always sends
 * REGISTER_SUCCESS_LOGIN.
 */
package com.syvovio.health.user;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.MainActivity;
import com.syvovio.health.R;
import com.syvovio.health.ScoreFragmentDialog;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.SexChoiceView;

public class MyInfoActivity extends UserBaseActivity implements View.OnClickListener, ScoreFragmentDialog.OnScoreDialogDismissListener {

    private UserModel userModel;

    private EditText  trueNameEdit;
    private EditText  idCardEdit;
    private EditText  phoneEdit;
    private SexChoiceView sexChoiceView;

    private String  phone, password;
    /**
     * Taken from INTENT_REGISTER_ID, 0 when the extra is absent, and passed unchanged to saveInfo.
     */
    private int registerId;

    /**
     * The first choice shown in SexChoiceView and the value sent to saveInfo.
     */
    int sex=1;

    SexChoiceView.SexChoiceCallBack sexChoiceCallback = new SexChoiceListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_myinfo);
        setTitle(R.string.str_my_info);

        registerId = getIntent().getIntExtra("INTENT_REGISTER_ID",0);
        phone = getIntent().getStringExtra("INTENT_PHONE_REGISTER");
        password = getIntent().getStringExtra("INTENT_USER_REGISTER_PWD");
        new StringBuilder("strPhone : ").append(phone).append(" pwd : ").append(password);
        trueNameEdit = (EditText) findViewById(R.id.et_true_name);

        // Caps the typed real name at 10 characters.
        InputFilter[] filters={new InputFilter.LengthFilter(10)};
        trueNameEdit.setFilters(filters);

        idCardEdit = (EditText) findViewById(R.id.et_true_idcard);
        phoneEdit = (EditText) findViewById(R.id.et_canuse_phone);
        phoneEdit.setText(phone);
        sexChoiceView = (SexChoiceView) findViewById(R.id.sex_choice_view);
        sexChoiceView.setSexChoiceCallBack(sexChoiceCallback);
        sexChoiceView.setSexChoice(sex);

        findViewById(R.id.re_save_info).setOnClickListener(this);

        userModel = new UserModel(this);
        userModel.setHttpListener(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
        case R.id.re_save_info:
            // The loading dialog appears only when login returns true; the fields are not checked
            // until the LOGIN reply.
            if (userModel.login(phone, CommonUtils.MD5(password), CommonUtils.getVersion(this),CommonUtils.getTermFactory(), CommonUtils.getTermType(), CommonUtils.getTermVersion(), "100000")) {
              showLoadingDialog();
            }
            break;
        }

    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String result, HttpClientWrapper requestWrapper) {
        super.onSuccess(requestType, statusCode, result, requestWrapper);
        userModel.removeRequest(requestType);
        if (isRequestSuccess(statusCode, result)) {
            switch (requestType) {
            case LOGIN:           
                // 保存其他信息
                String trueName = trueNameEdit.getText().toString().trim();
                String idCard = idCardEdit.getText().toString().trim();
                String phoneNumber = phoneEdit.getText().toString().trim();
                // Validation runs after the login reply, so each retry after a rejected field
                // sends the login again. Every failure closes the dialog and returns before
                // saveInfo.
                if (!CommonUtils.isValidRealName(trueName)) {
                    dismissLoadingDialog();
                    showToast(R.string.str_input_true_name);
                    return;
                }
                if (!CommonUtils.idCardCheck(idCard)) {
                    dismissLoadingDialog();
                    showToast(R.string.str_idcard_not);
                    return;
                }
                if (phoneNumber.length() != 11) {
                    dismissLoadingDialog();
                    showToast(R.string.phone_number_not);
                    return;
                }
                userModel.saveInfo(registerId,trueName,idCard,sex,phoneNumber,null,null,null);
                break;
            case SAVE_INFO:
                dismissLoadingDialog();
                  // A positive score, for example 5, shows ScoreFragmentDialog, and navigation
                  // waits for it to be dismissed; 0 or less navigates at once.
                  int score=JsonUtils.parseIntValue(result, "score");
                  if (score>0) {
                      ScoreFragmentDialog.show(this, score);
                  } else {
                      navigateAfterSave();
                  }
                  // The background login reuses the registration credentials and starts whether or
                  // not the score dialog is still open.
                  Intent intent = new Intent(this, LoginBackgroudService.class);
                  intent.putExtra("INTENT_PHONE_REGISTER", phone);
                  intent.putExtra("INTENT_USER_REGISTER_PWD", password);
                  startService(intent);
           
                break;
            }

        } else {
            // A rejected LOGIN and a rejected SAVE_INFO both show the same save-failed message.
            dismissLoadingDialog();
            showToast("保存资料失败，请重新尝试...");
        }

    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String errorMsg, HttpClientWrapper requestWrapper,
            Throwable error) {
        super.onFailure(requestType, statusCode, errorMsg, requestWrapper, error);
        dismissLoadingDialog();
        userModel.removeRequest(requestType);
        showToast("保存资料失败，请重新尝试...");

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Sent on every destroy, whether or not the profile was saved.
        sendEvent(BaseActivity.SystemEventType.REGISTER_SUCCESS_LOGIN);
        
    }

    @Override
    public void onScoreDialogDismiss() {
        navigateAfterSave();
    }

    private void navigateAfterSave() {

        // Without a cached target, MainActivity opens with CLEAR_TOP, which finishes this screen
        // only if MainActivity is already below it in the task. With a target, the cached intent
        // is reopened as a single-top instance, without cached extras, and this screen finishes.
        if (Cache.getInstance().getClsCache() == null) {
            Intent intent = new Intent(this, MainActivity.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            showToast("资料保存成功");
        } else {// 之前要跳转
            Intent intent = Cache.getInstance().getTargetIntent().setClass(this, Cache.getInstance().getClsCache());
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            startActivity(intent);
            finish();
        }
    }

}
