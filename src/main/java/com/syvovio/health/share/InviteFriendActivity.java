/*
 * Shows the user's invite code and invite message and shares an invite link. Each resume while
 * logged in fetches the code through InviteCodeModel. onSuccess parses the reply into inviteCode,
 * which fills both views and enables sharing. ShareSdkHelper is started in onCreate and stopped in
 * onDestroy.
 */
package com.syvovio.health.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.Code;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;

public class InviteFriendActivity extends BaseActivity {
    private TextView inviteCodeView;
    private TextView serviceDescView;
    /**
     * Stays null until a fetch succeeds, and shareToOthers does nothing while it is null.
     */
    private Code inviteCode;
    /**
     * Holds the code last shown, from the response or the cached user.
     */
    private String inviteCodeText = "";
    private InviteCodeModel inviteCodeModel;
    private ShareDialog shareDialog;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_invite_friends);
        setTitle(R.string.invite_friend_now);
        ShareSdkHelper.initSDK(this);
        inviteCodeModel = new InviteCodeModel(this);
        inviteCodeModel.setHttpListener(this);
    }
    
    @Override
    public void onContentChanged() {
        findViewById(R.id.invite_friend).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareToOthers();
            }
        });
        inviteCodeView = (TextView) findViewById(R.id.invite_code);
        serviceDescView = (TextView) findViewById(R.id.invite_service_desc);
    }
    
    @Override
    public void onResume() {
        super.onResume();
        // Same login handling as ApplyInviteCodeActivity: close after a failed login rather than
        // loop back to it.
        if(!isUserLogin()) {
            if(hasLanuchedLoginActivity) {
                //如果已经打开过登录界面，则退出该界面回退到之前的界面。
                finish();
            } else {
                openLoginActivity(true);
                hasLanuchedLoginActivity = true;
            }
        } else {
            // This fetch runs on every resume, so coming back to the screen refreshes the code.
            showLoadingDialog();
            inviteCodeModel.get(Cache.getInstance().getUserId());
        }
    }
    
    @Override
    public void onSuccess(RequestType type, int statusCode, String json,
            HttpClientWrapper client) {
        super.onSuccess(type, statusCode, json, client);
        // Clearing the pending request first keeps the next resume's fetch from being blocked.
        inviteCodeModel.removeRequest(type);
        dismissLoadingDialog();
        switch(type) {
        case GET_INVITE_CODE:
            if(isRequestSuccess(statusCode, json)) {
                // The code object is read from the response's "data" field.
                inviteCode = JsonUtils.fromJson(json, "data", Code.class);
                updateInviteCodeView();
                updateServiceDescView();
            } else {
                // Even with a failed response the view above keeps whatever code it showed before.
                serviceDescView.setText(R.string.unable_to_get_code);
            }
            break;
        }
    }
    
    @Override
    public void onFailure(RequestType type, int statusCode,
            String responseString, HttpClientWrapper client, Throwable error) {
        inviteCodeModel.removeRequest(type);
        dismissLoadingDialog();
        switch(type) {
        case GET_INVITE_CODE:
            serviceDescView.setText(R.string.unable_to_get_code);
            break;
        }
    }
    
    private void updateInviteCodeView() {
        if(inviteCode != null) {
            inviteCodeText = inviteCode.getInviteCode();
            if(!TextUtils.isEmpty(inviteCodeText)) {
                inviteCodeView.setText(inviteCodeText);
                return;
            }
        }
        // Falls back to the cached user's code when the response has no code, for example a null
        // "data" or an empty code; if both are empty the view keeps its earlier text.
        inviteCodeText = Cache.getInstance().getUser().getInviteCode();
        if(!TextUtils.isEmpty(inviteCodeText)) {
            inviteCodeView.setText(inviteCodeText);
        }
    }
    
    private void updateServiceDescView() {
        if(inviteCode != null) {
            String inviteMessage = inviteCode.getInviteMessage();
            // An empty message leaves the current description in place.
            if(!TextUtils.isEmpty(inviteMessage)) {
                serviceDescView.setText(inviteMessage);
            }
        }
    }

    @Override
    public void shareToOthers() {
        if (inviteCode != null) {
            // The dialog is created once and reused, with its fields set again on each share.
            if(shareDialog == null) {
                shareDialog = new ShareDialog();
            }
            shareDialog.disableSSOWhenAuthorize();
            shareDialog.setTitle("");
            shareDialog.setText(inviteCode.getShareMessage());
            shareDialog.setSite(getString(R.string.app_name));
            // The link comes from the fetched code, paired with a fixed image URL.
            shareDialog.setShareUrl(inviteCode.getInviteUrl(), "http://files.service.example/file/medicinfo/j/g/38e717e454da4a2f9e39b9443629f6fb.png");
            shareDialog.setShareType("share_content");
            shareDialog.show(this);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancels a fetch still in flight before the SDK is stopped.
        inviteCodeModel.cancel(RequestType.GET_INVITE_CODE);
        ShareSdkHelper.stopSDK(this);
    }
}
