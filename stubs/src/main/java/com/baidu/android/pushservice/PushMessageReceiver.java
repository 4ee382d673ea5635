// Stand-in for the Baidu push SDK's PushMessageReceiver (no registry serves the SDK): turns the push broadcasts that the PushManager stand-in sends into the callbacks.
package com.baidu.android.pushservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Handles only the message, click, arrived and bind broadcasts that PushManager sends, so onUnbind
 * and the tag callbacks are never called here, unlike in the Baidu SDK. For a bind, the ids come
 * from the JSON in the content bytes, and fields that are absent stay null. Unreadable content
 * turns a zero error code into ERROR_BIND.
 */
public abstract class PushMessageReceiver extends BroadcastReceiver {

    public abstract void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId);

    public abstract void onUnbind(Context context, int errorCode, String requestId);

    public abstract void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId);

    public abstract void onListTags(Context context, int errorCode, List<String> tags, String requestId);

    public abstract void onMessage(Context context, String message, String customContentString);

    public abstract void onNotificationClicked(Context context, String title, String description, String customContentString);

    public abstract void onNotificationArrived(Context context, String title, String description, String customContentString);

    @Override
    public final void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        String custom = intent.getStringExtra(PushManager.EXTRA_CUSTOM_CONTENT);
        if (PushManager.ACTION_MESSAGE.equals(action)) {
            onMessage(context, intent.getStringExtra(PushManager.EXTRA_MESSAGE), custom);
        } else if (PushManager.ACTION_CLICK.equals(action)) {
            onNotificationClicked(context, intent.getStringExtra(PushManager.EXTRA_TITLE),
                    intent.getStringExtra(PushManager.EXTRA_DESCRIPTION), custom);
        } else if (PushManager.ACTION_ARRIVED.equals(action)) {
            onNotificationArrived(context, intent.getStringExtra(PushManager.EXTRA_TITLE),
                    intent.getStringExtra(PushManager.EXTRA_DESCRIPTION), custom);
        } else if (PushManager.ACTION_RECEIVE.equals(action) && "method_bind".equals(intent.getStringExtra("method"))) {
            int errorCode = intent.getIntExtra("error_msg", 0);
            byte[] content = intent.getByteArrayExtra("content");
            String appId = null, userId = null, channelId = null, requestId = null;
            try {
                JSONObject response = new JSONObject(content == null ? "{}" : new String(content, "UTF-8"));
                requestId = response.optString("request_id", null);
                JSONObject params = response.optJSONObject("response_params");
                if (params != null) {
                    appId = params.optString("appid", null);
                    userId = params.optString("user_id", null);
                    channelId = params.optString("channel_id", null);
                }
            } catch (JSONException | java.io.UnsupportedEncodingException e) {
                errorCode = errorCode == 0 ? PushManager.ERROR_BIND : errorCode;
            }
            onBind(context, errorCode, appId, userId, channelId, requestId);
        }
    }
}
