/*
 * Screen where a logged-in user submits an invite code. ApplyInviteCodeTextWatcher enables the
 * apply button, ApplyInviteCodeClickListener shows the loading dialog and calls applyModel.apply,
 * and the result comes back through onSuccess or onFailure. Both callbacks clear the pending
 * request and dismiss the dialog. The fields below are package-private so those listeners, in the
 * same package, can reach them.
 */
package com.syvovio.health.share;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;

public class ApplyInviteCodeActivity extends BaseActivity {

	/**
	 * Its listener is this activity, so the model's responses arrive in onSuccess and onFailure
	 * below.
	 */
	ApplyInviteCode applyModel;
	Button applyButton;
	private Button inviteFriendButton;
	EditText inviteCodeEdit;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_apply_invite_code);
		setTitle(R.string.invite_code);
		applyModel = new ApplyInviteCode(this);
		applyModel.setHttpListener(this);
	}
	
	@Override
	public void onResume() {
	    super.onResume();
	    // A second resume without a login means the user came back from the login screen without
	    // signing in, so the screen closes instead of reopening it.
	    if(!isUserLogin()) {
	        if(hasLanuchedLoginActivity) {
	            //如果已经打开过登录界面，则退出该界面回退到之前的界面。
	            finish();
	        } else {
	            openLoginActivity(true);
	            hasLanuchedLoginActivity = true;
	        }
	    }
	}
	
	@Override
	public void onContentChanged() {
	    inviteFriendButton = (Button) findViewById(R.id.invite_friend);
		applyButton = (Button) findViewById(R.id.apply_invite_code);
		inviteCodeEdit = (EditText) findViewById(R.id.invite_code_value);
		// The watcher only fires on edits, so the apply button's first state comes from the
		// layout.
		inviteCodeEdit.addTextChangedListener(new ApplyInviteCodeTextWatcher(this));
		applyButton.setOnClickListener(new ApplyInviteCodeClickListener(this));
		inviteFriendButton.setOnClickListener(new InviteFriendClickListener(this));
	}
	
	@Override
	public void onSuccess(RequestType requestType, int statusCode,
	            String json, HttpClientWrapper httpClient) {
	    super.onSuccess(requestType, statusCode, json, httpClient);
	    // Removing the request here is what lets the next apply call get past isRequestPending.
	    applyModel.removeRequest(requestType);
	    dismissLoadingDialog();
	    if(isRequestSuccess(statusCode, json)) {
	        switch(requestType) {
	        case APPLY_INVITE_CODE:
	            showOneButtonMessageDialog(getText(R.string.apply_success).toString());
	            break;
	        }
	    } else {
	        String errorMessage = getRequestFailedMessage(json);
	        // A failed response with no readable message shows nothing beyond the dismissed
	        // dialog.
	        if(!TextUtils.isEmpty(errorMessage)) {
	            showOneButtonMessageDialog(errorMessage);
	        }
	    }
	}
	
	@Override
	public void onFailure(RequestType requestType, int statusCode,
            String responseString, HttpClientWrapper client, Throwable error) {
	    dismissLoadingDialog();
	    // A transport failure also clears the request, so the user can retry.
	    applyModel.removeRequest(requestType);
	    switch(requestType) {
        case APPLY_INVITE_CODE:
            showToast(getText(R.string.unable_to_apply_code).toString());
            break;
        }
	}
	
	@Override
	public void onDestroy() {
	    super.onDestroy();
	    // Cancels any request still in flight, so no callback reaches a destroyed activity.
	    applyModel.cancel(RequestType.APPLY_INVITE_CODE);
	}
}
