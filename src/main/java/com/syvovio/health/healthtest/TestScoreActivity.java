/*
 * Shows the score of a finished scale from the TestResultEntity in EXTRA_TESTRUSULT_INFO: the
 * total, the tips and a colored risk icon. If another scale follows, continue opens
 * CurrentTestActivity for it and back closes the page. If nextTestTopicId is 0, back is hidden and
 * the continue button becomes a submit button handled by TestScoreSubmitListener. Model replies
 * reach onSuccess and onFailure, which remove the request and dismiss the loading dialog. A
 * successful reply broadcasts the "CurrentTestActivity" action with UP_SCALE true before the page
 * closes.
 */
package com.syvovio.health.healthtest;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 自测分数.
 */
public class TestScoreActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    private TestResultEntity result;
    int userTestTopicId;
    HealthTestModel model;
    /**
     * -1 when EXTRA_RECORD_ITEMID is absent; only a positive value is forwarded as orderItemId.
     */
    private int recordItemId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2829, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2829, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_score_activity);
        setTitle(R.string.health_test_score);
        if (getIntent() == null || getIntent().getSerializableExtra("EXTRA_TESTRUSULT_INFO") == null) {
            finish();
            return;
        }

        model = new HealthTestModel(this);
        // This activity is the model's HTTP listener, so replies arrive in onSuccess and onFailure
        // below.
        model.setHttpListener(this);

        result = (TestResultEntity) getIntent().getSerializableExtra("EXTRA_TESTRUSULT_INFO");
        userTestTopicId = result.getUserTestTopicId();
        recordItemId = getIntent().getIntExtra("EXTRA_RECORD_ITEMID", -1);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2830, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2830, new Class[0], void.class);
            return;
        }
        if (result == null) {
            finish();
            return;
        }

        ImageView iconIv = (ImageView) findViewById(R.id.notice_iv);
        TextView scoreTv = (TextView) findViewById(R.id.total);
        TextView tipsTv = (TextView) findViewById(R.id.tips);
        findViewById(R.id.back_btn).setOnClickListener(this);

        findViewById(R.id.continue_btn).setOnClickListener(this);

        // Example: a total of 12 is shown as "自测得分：12分", the score label followed by the number
        // and the points unit.
        int total = result.getTotal();
        String tips = result.getTips();

        scoreTv.setText("自测得分：" + total + "分");
        if (!TextUtils.isEmpty(tips)) {
            tipsTv.setText(tips);
        } else {
            // Missing tips are shown as "无" (none).
            tipsTv.setText("无");
        }
        String level = null;
        // Either the assessment or its level may be null; in that case, and for any level other
        // than red, yellow or green, the icon stays as the layout set it.
        if (result.getRiskAssessment() != null && result.getRiskAssessment().getLevel() != null) {
            level = result.getRiskAssessment().getLevel();
        }
        if (level != null) {
            switch (level) {
                case "red":
                    iconIv.setImageResource(R.drawable.health_notice_red);
                    break;
                case "yellow":
                    iconIv.setImageResource(R.drawable.health_notice_yellow);
                    break;
                case "green":
                    iconIv.setImageResource(R.drawable.health_notice_green);
                    break;
            }
        }

        // 0 marks the last scale and puts the page in submit mode. Replacing the click listener
        // means onClick's continue branch no longer runs for this button, so no next scale is
        // opened.
        if (result.getNextTestTopicId() == 0) {
            findViewById(R.id.back_btn).setVisibility(View.GONE);
            Button continueBtn = (Button) findViewById(R.id.continue_btn);
            continueBtn.setText("提交");
            // The width is given as 100 dp and converted to pixels.
            continueBtn.setWidth(CommonUtils.dip2px(TestScoreActivity.this, 100));
            findViewById(R.id.continue_btn).setOnClickListener(new TestScoreSubmitListener(TestScoreActivity.this));
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int code, String message, HttpClientWrapper requestData) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(code), message, requestData}, this, changeQuickRedirect, false, 2831, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(code), message, requestData}, this, changeQuickRedirect, false, 2831, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, void.class);
            return;
        }
        super.onSuccess(requestType, code, message, requestData);
        // Every reply, whatever its result, removes the request and dismisses the loading dialog.
        model.removeRequest(requestType);
        dismissLoadingDialog();
        // A delivered reply can still report failure. Only when isRequestSuccess passes does the
        // page broadcast and close; otherwise it stays open and shows the failure message.
        if (isRequestSuccess(code, message)) {
            showToast(R.string.health_test_up_scales_success);
            sendBack();
            finish();
        } else {
            showToast(getRequestFailedMessage(message));
        }
    }

    @Override
    public void onFailure(RequestType requestType, int code, String message, HttpClientWrapper requestData, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(code), message, requestData, error}, this, changeQuickRedirect, false, 2832, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(code), message, requestData, error}, this, changeQuickRedirect, false, 2832, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, void.class);
            return;
        }
        super.onFailure(requestType, code, message, requestData, error);
        model.removeRequest(requestType);
        showToast(R.string.request_error);
        dismissLoadingDialog();
        // Unlike a rejected reply, a failed request closes the page.
        finish();
    }

    /**
     * 发送量表提交成功的广播
     */
    private void sendBack() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2833, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2833, new Class[0], void.class);
            return;
        }
        // Both SelfTestingActivity and TestScalesDetailActivity listen for this action: the first
        // switches to tab 0 because UP_SCALE is true, and the second finishes.
        Intent intent = new Intent();
        intent.setAction("CurrentTestActivity");
        intent.putExtra("UP_SCALE", true);
        // With a null permission, any receiver registered for the action gets the broadcast.
        sendBroadcast(intent, null);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2834, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2834, new Class[]{View.class}, void.class);
            return;
        }
        switch (v.getId()) {
            case R.id.back_btn:
                finish();
                break;
            case R.id.continue_btn:
                // Example: with nextTestTopicId 7 and recordItemId 3, CurrentTestActivity starts
                // with topicId 7 and orderItemId 3; with recordItemId -1 only topicId is sent. The
                // page then finishes, so going back does not return to it.
                int nextTestTopicId = result.getNextTestTopicId();
                Intent it = new Intent(TestScoreActivity.this, CurrentTestActivity.class);
                it.putExtra("topicId", nextTestTopicId);
                if (recordItemId > 0) {
                    it.putExtra("orderItemId", recordItemId);
                }
                startActivity(it);
                finish();
                break;
            default:
                break;
        }
    }

}
