/*
 * Sends the trimmed feedback text to the server as a FEED_BACK request and closes the screen once
 * the server reports success. Text that is empty or only whitespace is never sent, and the loading
 * dialog shown before the request is dismissed in both callbacks.
 */
package com.syvovio.health;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.loopj.android.http.RequestParams;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;

/**
 * 意见反馈: the user's text goes to the server (with the user's id when logged in).
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {

    private EditText contentView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_feedback);
        setTitle(R.string.feedback);
        contentView = (EditText) findViewById(R.id.feedback_content);
        findViewById(R.id.feedback_submit).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String content = contentView.getText().toString().trim();
        // Because the text is trimmed first, input of only spaces counts as empty.
        if (TextUtils.isEmpty(content)) {
            showToast(R.string.feedback_empty);
            return;
        }
        RequestParams params = new RequestParams();
        params.put("content", content);
        // Feedback from a user who is not logged in is sent without a uid parameter.
        if (isUserLogin()) {
            params.put("uid", Cache.getInstance().getUserId());
        }
        showLoadingDialog();
        new HttpClientWrapper(this).execute(this, "https://download.health.example/tty-service/rest/user/user/feedback",
                params, RequestType.FEED_BACK);
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper httpRequest) {
        super.onSuccess(type, statusCode, content, httpRequest);
        dismissLoadingDialog();
        switch (type) {
            case FEED_BACK:
                // A reply that arrives can still carry a failure; then the server's message is
                // shown and the text stays for another attempt.
                if (isRequestSuccess(statusCode, content)) {
                    showToast(R.string.feedback_success);
                    finish();
                } else {
                    showToast(getRequestFailedMessage(content));
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper httpRequest,
                          Throwable error) {
        super.onFailure(type, statusCode, content, httpRequest, error);
        dismissLoadingDialog();
        // Transport failures only show a generic error, and the screen stays open.
        showToast(R.string.request_error);
    }
}
