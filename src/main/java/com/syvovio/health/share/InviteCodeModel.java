/*
 * Fetches the invite code for a user id from the service, posting the reply to the listener set
 * through setHttpListener. The caller must call removeRequest in its callbacks or later fetches
 * stay blocked.
 */
package com.syvovio.health.share;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

public class InviteCodeModel extends BaseModel {

    private Context context;
    
    public InviteCodeModel(Context context) {
        super();
        this.context = context;
    }
    
    /**
     * Returns false and sends nothing while isRequestPending reports a fetch of this type blocked;
     * otherwise registers and sends it.
     */
    public boolean get(int uid) {
        if (isRequestPending(RequestType.GET_INVITE_CODE)) {
            // A false result means nothing was sent, so a caller that already showed a loading
            // dialog gets no callback for this call.
            return false;
        }
        // Registering the request before executing means a second call made before the reply
        // arrives returns false.
        addRequest(RequestType.GET_INVITE_CODE);
        HttpClientWrapper client = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        params.put("uid", uid);
        client.execute(context, "https://download.service.example/app-service/rest/user/user/get_invite_code", params, RequestType.GET_INVITE_CODE);
        return true;
    }

}
