/*
 * Shows the user registration agreement. onCreate sets up a WebView, shows a loading dialog and
 * asks UserModel for the agreement. The reply comes back through this activity's HTTP callbacks.
 * onSuccess and onFailure both close the dialog and drop the finished request from the model
 * before acting. A good GET_AGREEMENT reply has its data.content HTML rendered in the WebView, and
 * every other outcome ends in a toast.
 */
package com.syvovio.health.user;

import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用户注册协议
 */
public class AgreementActivity extends BaseActivity {
    /**
     * Static hook read by every PatchProxy guard below: when it holds a replacement for a method,
     * the call is forwarded there and the body here is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4578, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4578, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_agreement);
        setTitle("妥妥医用户注册协议");

        // The model reports back to this activity, so the listener must be set before getAgreement
        // is sent at the end of onCreate.
        this.userModel = new UserModel(this);
        this.userModel.setHttpListener(this);

        this.webView = (WebView) findViewById(R.id.wv_content);
        this.webView.getSettings().setTextSize(WebSettings.TextSize.SMALLER);
        this.webView.getSettings().setBuiltInZoomControls(false);

        // The dialog stays up until one of the two callbacks dismisses it.
        showLoadingDialog();
        this.userModel.getAgreement();
    }

    public void onSuccess(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClient}, this, changeQuickRedirect, false, 4579, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClient}, this, changeQuickRedirect, false, 4579, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, content, httpClient);
        this.userModel.removeRequest(requestType);
        dismissLoadingDialog();

        if (this.isRequestSuccess(statusCode, content)) {
            switch (requestType) {
                case GET_AGREEMENT: {
                    // Expects a body shaped like {"data":{"content":"<html...>"}}, and only the
                    // content string is used.
                    JSONObject jsonData = JSONObject.parseObject(content);
                    JSONObject data = jsonData.getJSONObject("data");
                    // The HTML is passed as text/html in UTF-8 with empty base and history URLs,
                    // so the Chinese text renders from the string itself.
                    this.webView.loadDataWithBaseURL("", data.getString("content"), "text/html", "UTF-8", "");
                }
                break;
            }
        } else {
            // The server answered, but isRequestSuccess rejected the status or body; the message
            // shown is taken from the body.
            showToast(this.getRequestFailedMessage(content));
        }
    }

    public void onFailure(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClient, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClient, error}, this, changeQuickRedirect, false, 4580, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClient, error}, this, changeQuickRedirect, false, 4580, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, content, httpClient, error);

        this.dismissLoadingDialog();
        this.userModel.removeRequest(requestType);
        // Transport failures show a fixed string rather than anything from content.
        this.showToast(R.string.str_request_error);
    }

    private UserModel userModel;
    private WebView webView;
}
