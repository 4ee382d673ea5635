/*
 * Sends the phone-call HTTP requests: starting a call, cancelling one, updating the push channel
 * id and fetching the call account count. Each of the four methods follows the same order. It
 * checks isRequestPending for its own RequestType, registers that type with addRequest, builds
 * RequestParams and hands them to a new HttpClientWrapper. Responses go to the httpListener
 * inherited from BaseModel. The Context passed to the constructor is used for every request.
 */
package com.syvovio.health.voip;

import android.content.Context;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.loopj.android.http.RequestParams;

public class PhoneCallModel extends BaseModel {

    private Context context;

    public PhoneCallModel(Context context) {
        this.context = context;
    }

    /**
     * Sends the caller's cached user id together with the doctor, record and type ids.
     */
    public boolean startPhoneCall(int doctorId, int recordId, int visitTime, int type) {
        // Nothing is sent and false is returned whenever isRequestPending reports true for this
        // type, so callers must check the result.
        if (isRequestPending(RequestType.START_PHONE_CALL)) return false;

        // Because the type is marked pending before sending, a repeat call returns false while
        // this one is outstanding.
        addRequest(RequestType.START_PHONE_CALL);

        HttpClientWrapper client = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        // A cached user is required, because getUser() is dereferenced without a check.
        params.put("userId", Cache.getInstance().getUser().getId());
        params.put("doctorId", doctorId);
        params.put("recordId", recordId);
        // The visitTime argument is sent under the key "direction".
        params.put("direction", visitTime);
        params.put("type", type);

        client.execute(context, "https://download.health.example/app-service/rest/user/call/start", params, RequestType.START_PHONE_CALL);

        // True only means the request was dispatched; the server's answer arrives later through
        // httpListener.
        return true;
    }

    public boolean updateBaiduChannelId(String channelId) {
        if (isRequestPending(RequestType.UPDATE_USER_CHANNEL_ID)) return false;

        addRequest(RequestType.UPDATE_USER_CHANNEL_ID);

        HttpClientWrapper client = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        params.put("channelId", channelId);

        client.execute(context, "https://download.health.example/app-service/rest/user/user/update_user_channelid", params, RequestType.UPDATE_USER_CHANNEL_ID);

        return true;
    }

    public boolean cancelCallPhone(int recordId) {
        if (isRequestPending(RequestType.CANCEL_CALL_PHONE)) return false;

        addRequest(RequestType.CANCEL_CALL_PHONE);

        HttpClientWrapper client = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        params.put("recordId", recordId);
        client.execute(context, "https://download.health.example/app-service/rest/user/call/cancel_call", params, RequestType.CANCEL_CALL_PHONE);

        return true;
    }

    public boolean getPhoneCallChildNum() {
        if (isRequestPending(RequestType.GET_PHONE_CALL_CHILD_NUM)) return false;

        addRequest(RequestType.GET_PHONE_CALL_CHILD_NUM);

        HttpClientWrapper client = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        params.put("userId", Cache.getInstance().getUser().getId());
        // userType is fixed at 0 for this request.
        params.put("userType", 0);
        client.execute(context, "https://download.health.example/app-service/rest/common/get_call_acount", params, RequestType.GET_PHONE_CALL_CHILD_NUM);

        return true;
    }
}
