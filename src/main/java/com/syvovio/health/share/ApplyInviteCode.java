package com.syvovio.health.share;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

/**
 * Model that posts a user's invite code to the server; results arrive on the listener set through
 * setHttpListener.
 */
public class ApplyInviteCode extends BaseModel {

	private Context context;
    
	public ApplyInviteCode(Context context) {
		super();
		this.context = context;
	}
	
	/**
	 * Sends the invite code check for this uid; returns false without sending while
	 * isRequestPending reports this request type is blocked, true once the request is queued.
	 */
	public boolean apply(int uid, String inviteCode) {
	    if(isRequestPending(RequestType.APPLY_INVITE_CODE)) {
	        return false;
	    }
	    // Registered before sending so a second tap is refused until the activity calls
	    // removeRequest from its success or failure callback.
	    addRequest(RequestType.APPLY_INVITE_CODE);
	    HttpClientWrapper client = new HttpClientWrapper(httpListener);
	    RequestParams params = new RequestParams();
	    params.put("inviteCode", inviteCode);
	    params.put("uid", uid);
	    client.execute(context, "https://download.service.example/app-service/rest/user/user/check_invite_code", params, RequestType.APPLY_INVITE_CODE);
	    return true;
	}

}
