/*
 * Shows the cached user's name, ID number, mobile number and gender and lets the user edit and
 * save them. Edit mode starts from the IS_EDIT extra or the title-bar button, and a second press
 * validates the fields and sends them through PersionInfoModel. On a successful SAVE_INFO response
 * the values are written back to the cached user and the screen returns to view mode; it then
 * finishes with RESULT_OK either immediately or, when the response holds a positive score, after
 * the score dialog is dismissed.
 */
package com.syvovio.health.mine;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.ScoreFragmentDialog;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.SexChoiceView;

/**
 * 个人资料界面
 * 
 */
public class PersionInfoActivity extends BaseActivity implements View.OnClickListener, ScoreFragmentDialog.OnScoreDialogDismissListener {

    private EditText nameEdit;
    private TextView sexText;
    private EditText cardIdEdit;
    private EditText phoneEdit;
    private LinearLayout sexChoiceContainer;
    private SexChoiceView sexChoiceView;

    // 编辑模式
    private boolean editMode = false;

    private PersionInfoModel infoModel;

    /**
     * The title-bar button whose text switches between edit and done.
     */
    private View rightActionView;

    // 当前选中性别
    int sex = 1;

    /**
     * 性别选择 回调
     */
    SexChoiceView.SexChoiceCallBack sexChoiceCallBack = new SexChoiceListener(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_persion_info);

        setTitle("个人资料");

        // Opening with IS_EDIT true enters edit mode directly, set up by the block at the end of
        // onCreate.
        editMode = getIntent().getBooleanExtra("IS_EDIT", false);

        rightActionView = getLayoutInflater().inflate(R.layout.white_circle_white_text_view, null);
        ((TextView) rightActionView.findViewById(R.id.tv_white_circle_text)).setText(R.string.str_edit);
        titleBarView.setRightView(rightActionView);
        titleBarView.setOnRightViewClickListener(this);

        infoModel = new PersionInfoModel(this);
        infoModel.setHttpListener(this);

        nameEdit = (EditText) findViewById(R.id.et_user_name);
        // Null cached values are shown as empty strings.
        nameEdit.setText(Cache.getInstance().getUser().getName() == null ? "" : Cache.getInstance().getUser().getName());
        nameEdit.setEnabled(false);

        cardIdEdit = (EditText) findViewById(R.id.et_user_card_id);
        cardIdEdit.setText(Cache.getInstance().getUser().getIdentity() == null ? "" : Cache.getInstance().getUser()
                .getIdentity());
        cardIdEdit.setEnabled(false);

        phoneEdit = (EditText) findViewById(R.id.et_user_phone);
        phoneEdit.setText(Cache.getInstance().getUser().getMobile() == null ? "" : Cache.getInstance().getUser()
                .getMobile());
        phoneEdit.setEnabled(false);

        sexText = (TextView) findViewById(R.id.tv_user_sex);
        sexChoiceContainer = (LinearLayout) findViewById(R.id.ll_sex_choice);

        sexChoiceView = (SexChoiceView) sexChoiceContainer.findViewById(R.id.sex_choice_view);
        sexChoiceView.setSexChoiceCallBack(sexChoiceCallBack);

        sex = Cache.getInstance().getUser().getGender();
        sexChoiceView.setSexChoice(sex);

        // Runs after sex is read from the cache so the read-only label matches the cached gender.
        updateSexText();

        // Same view changes as the title-bar button makes when entering edit mode.
        if (editMode) {
            nameEdit.setEnabled(true);
            cardIdEdit.setEnabled(true);
            phoneEdit.setEnabled(true);

            sexChoiceContainer.setVisibility(View.VISIBLE);
            sexText.setVisibility(View.GONE);

            ((TextView) rightActionView.findViewById(R.id.tv_white_circle_text)).setText(R.string.str_done);
        }

    }

    /**
     * 性别显示
     */
    private void updateSexText() {
        if (sex == 0) {
            sexText.setText("女");
        } else if (sex == 1) {
            sexText.setText("男");
        }else {
            sexText.setText("");
        }
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {
        case R.id.titlebar_right_layout:

            // 只有非编辑模式才能切换
            if (!editMode) {
                nameEdit.setEnabled(true);
                cardIdEdit.setEnabled(true);
                phoneEdit.setEnabled(true);

                sexChoiceContainer.setVisibility(View.VISIBLE);
                sexText.setVisibility(View.GONE);

                ((TextView) rightActionView.findViewById(R.id.tv_white_circle_text)).setText(R.string.str_done);
                editMode = !editMode;
            }
            else {

                String nameStr = nameEdit.getText().toString().trim();

                String idCardStr = cardIdEdit.getText().toString().trim();

                String phoneStr = phoneEdit.getText().toString().trim();

                // Checks run in order name, gender, ID number, phone, and the first failure shows
                // its toast and stops without a request.
                if(nameStr.length() == 0){
                    showToast(R.string.str_input_true_name);
                    return;
                }

                if(sex != 0 && sex != 1){
                    showToast(R.string.str_choice_sex);

                    return;
                }

                //身份证校验
                boolean flag = CommonUtils.idCardCheck(idCardStr);

                if(!flag){
                    showToast(R.string.str_idcard_not);
                    return;
                }

                // After trimming, the mobile number must be exactly 11 characters, so 10 or 12 are
                // rejected.
                if (phoneStr.length() != 11) {
                    showToast(R.string.phone_number_not);
                    return;
                }

                // If a save is already pending, updatePersionInfo returns false and sends nothing.
                showLoadingDialog();
                //更新个人信息
                infoModel.updatePersionInfo(nameStr, sex, idCardStr, phoneStr);
            }
            break;
        default:
            break;
        }
    }

    @Override
    public void onSuccess(RequestType type, int httpCode, String responseStr, HttpClientWrapper httpclient) {
        super.onSuccess(type, httpCode, responseStr, httpclient);

        // The dialog is dismissed and the pending flag cleared before the result is checked, so a
        // rejected save can be retried.
        dismissLoadingDialog();
        infoModel.removeRequest(type);
        if (isRequestSuccess(httpCode, responseStr)) {
            switch (type) {
            case SAVE_INFO:
                nameEdit.setEnabled(false);
                cardIdEdit.setEnabled(false);
                phoneEdit.setEnabled(false);

                ((TextView) rightActionView.findViewById(R.id.tv_white_circle_text)).setText(R.string.str_edit);

                updateSexText();

                sexChoiceContainer.setVisibility(View.GONE);
                sexText.setVisibility(View.VISIBLE);

                showToast("信息更新成功");

                // The cached user is updated from the trimmed field text only after the server
                // accepts the save.
                Cache.getInstance().getUser().setName(nameEdit.getText().toString().trim());
                Cache.getInstance().getUser().setGender(sex);
                Cache.getInstance().getUser().setIdentity(cardIdEdit.getText().toString().trim());
                Cache.getInstance().getUser().setMobile(phoneEdit.getText().toString().trim());
                // Turns edit mode back off, matching the disabled fields and the edit label set
                // above.
                editMode = !editMode;
                // A positive score shows the score dialog, and onScoreDialogDismiss then finishes;
                // otherwise the screen finishes at once.
                int score = JsonUtils.parseIntValue(responseStr, "score");
                if(score > 0){
                    ScoreFragmentDialog.show(this, score);
                }else{
                    Intent data = new Intent();
                    data.putExtra("data", "data");
                    setResult(RESULT_OK, data);
                    finish();
                }
                break;
            default:
                break;
            }

        } else {
            showToast(JsonUtils.parseMessageValue(responseStr));
        }
    }

    @Override
    public void onFailure(RequestType type, int httpCode, String responseString, HttpClientWrapper httpclient, Throwable error) {
        super.onFailure(type, httpCode, responseString, httpclient, error);
        dismissLoadingDialog();
        infoModel.removeRequest(type);
        // The fields stay enabled and edit mode stays on, so the user can press done again.
        showToast(R.string.str_request_error);
    }

    @Override
    public void onScoreDialogDismiss() {
        // Sets the same RESULT_OK result as the no-score path in onSuccess.
        Intent data = new Intent();
        data.putExtra("data", "data");
        setResult(RESULT_OK, data);
        finish();
    }
}
