/*
 * Sends the message centre's two requests through HttpClientWrapper. Results go to the listener
 * given at construction and are told apart by their RequestType. Each method first checks the
 * BaseModel pending set for its type, so only one request of each type is in flight, and a call
 * made during that time is refused.
 */
package com.syvovio.health.message;

import android.content.Context;

import com.loopj.android.http.RequestParams;
import com.syvovio.health.BaseModel;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;

/**
 * Requests of the message centre: the user's sessions page by page, and the state of given sessions.
 */
public class MessageModel extends BaseModel {

    /**
     * Items per page, sent as size with every list request.
     */
    public static final int pageSize = 20;

    public MessageModel(Context context, HttpResultListener listener) {
        this.context = context;
        setHttpListener(listener);
    }

    /** The user's consult and message sessions, newest first: data[ConsultItem]. */
    public boolean getMessageCenterList(int userId, int page) {
        // false means nothing was sent because a request of this type is still pending; true means
        // the request was sent, not that it succeeded.
        if (isRequestPending(RequestType.GET_MESSAGE_CENTER_LIST)) {
            return false;
        }
        // Marked pending before the call goes out, so a second call right after this one is
        // refused.
        addRequest(RequestType.GET_MESSAGE_CENTER_LIST);
        RequestParams params = new RequestParams();
        params.put("userId", userId);
        params.put("page", page);
        params.put("size", pageSize);
        new HttpClientWrapper(httpListener).execute(context,
                "https://download.health.example/health-service/rest/user/message/center_list", params,
                RequestType.GET_MESSAGE_CENTER_LIST);
        return true;
    }

    /** The sessions (comma separated) as data {session: ConsultItem}. */
    public boolean getSessionMessage(String sessions) {
        if (isRequestPending(RequestType.GET_SESSION_MESSAGE)) {
            return false;
        }
        addRequest(RequestType.GET_SESSION_MESSAGE);
        RequestParams params = new RequestParams();
        // One parameter holding the sessions string exactly as given, for example "a,b".
        params.put("sessions", sessions);
        new HttpClientWrapper(httpListener).execute(context,
                "https://download.health.example/health-service/rest/user/message/session_info", params,
                RequestType.GET_SESSION_MESSAGE);
        return true;
    }
}
