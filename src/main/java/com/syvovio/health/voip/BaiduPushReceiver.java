/*
 * Receives callbacks from the Baidu push SDK and relays two of them to the app: bind results go to
 * one static bind listener, and pass-through messages go to one static message listener. A tapped
 * notification whose custom content is JSON with a known "type" opens MainActivity with extras
 * drawn from that JSON. The tag, unbind and notification-arrived callbacks do no work of their
 * own. Each callback first asks PatchProxy whether changeQuickRedirect supplies a replacement for
 * it; when one does, that replacement runs and the body below is skipped.
 */
package com.syvovio.health.voip;

import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.baidu.android.pushservice.PushMessageReceiver;
import com.syvovio.health.MainActivity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * The SDK creates instances of this receiver, so listeners live in static fields and are reached
 * by every instance.
 */
public class BaiduPushReceiver extends PushMessageReceiver {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Only one bind listener is held at a time; setting a new one replaces the old one, and while
     * it is null, bind results are dropped.
     */
    public static OnBaiduBindListener onBaiduBindListener;
    /**
     * Holds the single message listener; PhoneCallActivity registers itself here, and a later
     * registration replaces it.
     */
    public static OnBaiduMessageListener onBaiduMessageListener;

    /**
     * Gets the SDK's bind outcome unchanged, including errorCode and the channelId that the push
     * service assigned.
     */
    public interface OnBaiduBindListener {
        void baiduBind(int errorCode, String appId, String userId, String channelId, String requestId);
    }

    /**
     * Gets the raw message text and the SDK's custom content string, with no parsing done here.
     */
    public interface OnBaiduMessageListener {
        void baiduMessage(String message, String customContentString);
    }

    @Override
    public void onBind(Context context, int errorCode, String appId, String userId, String channelId, String requestId) {
        // When PatchProxy reports a replacement for this method, accessDispatch runs it with the
        // same arguments, and the listener is not called.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(errorCode), appId, userId, channelId, requestId}, this, changeQuickRedirect, false, 5603, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(errorCode), appId, userId, channelId, requestId}, this, changeQuickRedirect, false, 5603, new Class[]{Context.class, Integer.TYPE, String.class, String.class, String.class, String.class}, Void.TYPE);
        } else if (onBaiduBindListener != null) {
            // The bind result is handed to the listener only when no replacement ran and a
            // listener is set.
            onBaiduBindListener.baiduBind(errorCode, appId, userId, channelId, requestId);
        }
    }

    @Override
    public void onUnbind(Context context, int errorCode, String requestId) {
        // Unbind results are not forwarded; only the PatchProxy check runs.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(errorCode), requestId}, this, changeQuickRedirect, false, 5610, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(errorCode), requestId}, this, changeQuickRedirect, false, 5610, new Class[]{Context.class, Integer.TYPE, String.class}, Void.TYPE);
        }
    }

    @Override
    public void onSetTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        // Tag results from the SDK are not used; only the PatchProxy check runs.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(errorCode), successTags, failTags, requestId}, this, changeQuickRedirect, false, 5609, new Class[]{Context.class, Integer.TYPE, List.class, List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(errorCode), successTags, failTags, requestId}, this, changeQuickRedirect, false, 5609, new Class[]{Context.class, Integer.TYPE, List.class, List.class, String.class}, Void.TYPE);
        }
    }

    @Override
    public void onDelTags(Context context, int errorCode, List<String> successTags, List<String> failTags, String requestId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(errorCode), successTags, failTags, requestId}, this, changeQuickRedirect, false, 5604, new Class[]{Context.class, Integer.TYPE, List.class, List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(errorCode), successTags, failTags, requestId}, this, changeQuickRedirect, false, 5604, new Class[]{Context.class, Integer.TYPE, List.class, List.class, String.class}, Void.TYPE);
        }
    }

    @Override
    public void onListTags(Context context, int errorCode, List<String> tags, String requestId) {
        // Tag listings are not used either.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(errorCode), tags, requestId}, this, changeQuickRedirect, false, 5605, new Class[]{Context.class, Integer.TYPE, List.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(errorCode), tags, requestId}, this, changeQuickRedirect, false, 5605, new Class[]{Context.class, Integer.TYPE, List.class, String.class}, Void.TYPE);
        }
    }

    @Override
    public void onMessage(Context context, String message, String customContentString) {
        if (PatchProxy.isSupport(new Object[]{context, message, customContentString}, this, changeQuickRedirect, false, 5606, new Class[]{Context.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, message, customContentString}, this, changeQuickRedirect, false, 5606, new Class[]{Context.class, String.class, String.class}, Void.TYPE);
            // Returning here keeps the listener from also getting the message after a replacement
            // has run.
            return;
        }
        new StringBuilder("AAAAA3").append(message).append(";").append(customContentString);
        // Without a registered listener the message is dropped; nothing is queued for later.
        if (onBaiduMessageListener != null) {
            onBaiduMessageListener.baiduMessage(message, customContentString);
        }
    }

    @Override
    public void onNotificationClicked(Context context, String title, String description, String customContentString) {
        if (PatchProxy.isSupport(new Object[]{context, title, description, customContentString}, this, changeQuickRedirect, false, 5608, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, description, customContentString}, this, changeQuickRedirect, false, 5608, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
            return;
        }
        new StringBuilder("onClicked:XXXXX:").append(title).append(";YYYYY:").append(description).append(";ZZZZZ:").append(customContentString);
        // A null custom content skips all handling, so no activity is started.
        if (customContentString != null) {
            // Custom content must be JSON. Empty or non-JSON content is ignored.
            JSONObject customContent;
            try {
                customContent = JSON.parseObject(customContentString);
            } catch (JSONException e) {
                return;
            }
            // Content that parses to null, or JSON without a "type" key, gives a null type, and
            // the tap is then ignored.
            String type = customContent == null ? null : customContent.getString("type");
            if (type != null) {
                Intent mainIntent = new Intent();
                // Always targets MainActivity; the application context is used because a receiver
                // context may not outlive this call.
                mainIntent.setClass(context.getApplicationContext(), MainActivity.class);
                // FLAG_ACTIVITY_NEW_TASK is required because the activity is started from the
                // application context rather than from an activity.
                mainIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                // IS_BAIDU tells MainActivity that the intent comes from a tapped push
                // notification.
                mainIntent.putExtra("IS_BAIDU", true);
                // The string is parsed again for each branch. For example,
                // {"type":"url","url":"x"} adds the extra url="x", and {"type":"info"} without
                // infoId adds infoId=0, because getIntValue returns 0 for a missing key.
                if (type.equals("service")) {
                    mainIntent.putExtra("message", JSON.parseObject(customContentString).getString("message"));
                } else if (type.equals("info")) {
                    mainIntent.putExtra("infoId", JSON.parseObject(customContentString).getIntValue("infoId"));
                } else if (type.equals("url")) {
                    mainIntent.putExtra("url", JSON.parseObject(customContentString).getString("url"));
                } else {
                    // Any other type returns before startActivity, so unknown types open nothing.
                    return;
                }
                context.getApplicationContext().startActivity(mainIntent);
            }
        }
    }

    @Override
    public void onNotificationArrived(Context context, String title, String description, String content) {
        // Arriving notifications cause no app action; only the PatchProxy check runs.
        if (PatchProxy.isSupport(new Object[]{context, title, description, content}, this, changeQuickRedirect, false, 5607, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, title, description, content}, this, changeQuickRedirect, false, 5607, new Class[]{Context.class, String.class, String.class, String.class}, Void.TYPE);
        } else {
            new StringBuilder("Arrived:AAAAA:").append(title).append(";BBBBB:").append(description).append(";CCCCC:").append(content);
        }
    }

    /**
     * Passing null turns off bind forwarding.
     */
    public static void setOnBaiduBindListener(OnBaiduBindListener listener) {
        onBaiduBindListener = listener;
    }

    /**
     * Passing null turns off message forwarding; a registered activity stays referenced until it
     * is replaced.
     */
    public static void setOnBaiduMessageListener(OnBaiduMessageListener listener) {
        onBaiduMessageListener = listener;
    }
}
