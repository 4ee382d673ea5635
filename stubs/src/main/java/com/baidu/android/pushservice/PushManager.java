// Stand-in for the Baidu push SDK's PushManager (no registry serves the SDK): binds a channel at the stand-in server (-Dstub.push.url) and delivers the messages it queues for it as the push broadcasts.
package com.baidu.android.pushservice;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

/**
 * Binds by posting the API key over HTTP to the server named by the stub.push.url or stub.address
 * property, unlike the Baidu SDK, and ignores loginType. The bind result comes back as a RECEIVE
 * broadcast, and on failure it carries ERROR_BIND and no polling starts. After a bind, a daemon
 * thread polls every stub.push.interval milliseconds (default 1000). Each startWork call raises a
 * shared generation, so an older thread stops at its next check. A polled message with a title or
 * description becomes a notification whose tap sends CLICK, along with an ARRIVED broadcast, and
 * any other message becomes a MESSAGE broadcast.
 */
public class PushManager {
    static final String ACTION_MESSAGE = "com.baidu.android.pushservice.action.MESSAGE";
    static final String ACTION_RECEIVE = "com.baidu.android.pushservice.action.RECEIVE";
    static final String ACTION_CLICK = "com.baidu.android.pushservice.action.notification.CLICK";
    static final String ACTION_ARRIVED = "com.baidu.android.pushservice.action.notification.ARRIVED";
    static final String EXTRA_MESSAGE = "message_string";
    static final String EXTRA_CUSTOM_CONTENT = "extra_extra_custom_content";
    static final String EXTRA_TITLE = "notification_title";
    static final String EXTRA_DESCRIPTION = "notification_content";
    /** Bind error code when the server cannot be reached or answers no channel. */
    static final int ERROR_BIND = 10001;

    private static int generation;
    private static int notificationId;

    /** Binds in the background; the result comes as a RECEIVE broadcast, then queued messages as MESSAGE broadcasts or notifications. */
    public static void startWork(Context context, int loginType, final String apiKey) {
        final Context app = context.getApplicationContext();
        final int myGeneration;
        synchronized (PushManager.class) {
            myGeneration = ++generation;
        }
        Thread worker = new Thread(new Runnable() {
            @Override
            public void run() {
                work(app, apiKey, myGeneration);
            }
        }, "push-stand-in");
        worker.setDaemon(true);
        worker.start();
    }

    private static boolean current(int myGeneration) {
        synchronized (PushManager.class) {
            return myGeneration == generation;
        }
    }

    private static void work(Context context, String apiKey, int myGeneration) {
        String channelId;
        Intent bound = new Intent(ACTION_RECEIVE).setPackage(context.getPackageName()).putExtra("method", "method_bind");
        try {
            JSONObject data = post("bind", "apiKey=" + URLEncoder.encode(apiKey, "UTF-8")).getJSONObject("data");
            channelId = data.getString("channelId");
            JSONObject params = new JSONObject().put("appid", data.optString("appId"))
                    .put("user_id", data.optString("userId")).put("channel_id", channelId);
            JSONObject content = new JSONObject().put("request_id", String.valueOf(System.currentTimeMillis()))
                    .put("response_params", params);
            bound.putExtra("error_msg", 0).putExtra("content", content.toString().getBytes("UTF-8"));
        } catch (Exception e) {
            bound.putExtra("error_msg", ERROR_BIND);
            context.sendBroadcast(bound);
            return;
        }
        context.sendBroadcast(bound);
        long interval = Long.getLong("stub.push.interval", 1000L);
        while (current(myGeneration)) {
            try {
                JSONArray messages = post("poll", "channelId=" + URLEncoder.encode(channelId, "UTF-8")).optJSONArray("data");
                for (int i = 0; messages != null && i < messages.length(); i++) {
                    deliver(context, messages.getJSONObject(i));
                }
                Thread.sleep(interval);
            } catch (InterruptedException e) {
                return;
            } catch (Exception e) {
                // The server is away for now; ask again after the interval.
                try {
                    Thread.sleep(interval);
                } catch (InterruptedException stop) {
                    return;
                }
            }
        }
    }

    // A message with a title or description is a notification; any other is passed through to the receivers.
    private static void deliver(Context context, JSONObject message) {
        String custom = message.optString("customContent", null);
        String title = message.optString("title", null);
        String description = message.optString("description", null);
        if (title == null && description == null) {
            context.sendBroadcast(new Intent(ACTION_MESSAGE).setPackage(context.getPackageName())
                    .putExtra(EXTRA_MESSAGE, message.optString("message", null)).putExtra(EXTRA_CUSTOM_CONTENT, custom));
            return;
        }
        Intent click = new Intent(ACTION_CLICK).setPackage(context.getPackageName()).putExtra(EXTRA_TITLE, title)
                .putExtra(EXTRA_DESCRIPTION, description).putExtra(EXTRA_CUSTOM_CONTENT, custom);
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        android.app.Notification.Builder builder;
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel("push", "push", NotificationManager.IMPORTANCE_DEFAULT));
            builder = new android.app.Notification.Builder(context, "push");
        } else {
            builder = new android.app.Notification.Builder(context);
        }
        int id;
        synchronized (PushManager.class) {
            id = ++notificationId;
        }
        builder.setSmallIcon(android.R.drawable.stat_notify_chat).setContentTitle(title).setContentText(description)
                .setAutoCancel(true).setContentIntent(PendingIntent.getBroadcast(context, id, click,
                        PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE));
        manager.notify(id, builder.build());
        context.sendBroadcast(new Intent(click).setAction(ACTION_ARRIVED));
    }

    // Posts a form to the stand-in server's push endpoint and returns its envelope when the code is 0.
    private static JSONObject post(String method, String form) throws Exception {
        String base = System.getProperty("stub.push.url",
                "http://" + System.getProperty("stub.address", "localhost") + "/rest/push/");
        HttpURLConnection connection = (HttpURLConnection) new URL(base + method).openConnection();
        connection.setConnectTimeout(5000);
        connection.setReadTimeout(10000);
        connection.setDoOutput(true);
        connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        OutputStream out = connection.getOutputStream();
        out.write(form.getBytes("UTF-8"));
        out.close();
        InputStream in = connection.getInputStream();
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            body.write(buffer, 0, n);
        }
        in.close();
        JSONObject envelope = new JSONObject(body.toString("UTF-8"));
        if (envelope.optInt("code", -1) != 0) {
            throw new IllegalStateException(envelope.optString("message"));
        }
        return envelope;
    }
}
