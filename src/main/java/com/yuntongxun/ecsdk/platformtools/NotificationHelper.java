/*
 * Shows every new message under one fixed notification id, so each call replaces the previous
 * notification, and clearAll cancels it. The singleton keeps the context from the last
 * showNotification because clearAll needs it. The pending count comes from a static listener, with
 * 1 used when no listener is set.
 */
package com.yuntongxun.ecsdk.platformtools;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

/**
 * 新消息的系统通知（通知模式下使用）。
 */
public class NotificationHelper {

    /**
     * The same id is used for notify and cancel, which is why only one notification ever exists.
     */
    private static final int NOTIFY_ID = 0x3ec;
    private static NotificationHelper instance;
    /**
     * Static, so it applies to every instance.
     */
    private static NotificationListener listener;
    private Context context;

    public interface NotificationListener {
        int getPendingMessageCount();
    }

    public static final class NotificationBuilder {
        String from;
        String nickName;
        String content;
        int type;
        String sessionId;

        public static NotificationBuilder create(String from, String nickName, String content, int type) {
            NotificationBuilder builder = new NotificationBuilder();
            builder.from = from;
            builder.nickName = nickName;
            builder.content = content;
            builder.type = type;
            return builder;
        }

        public void setSessionId(String sessionId) {
            this.sessionId = sessionId;
        }
    }

    public static synchronized NotificationHelper getInstance() {
        if (instance == null) {
            instance = new NotificationHelper();
        }
        return instance;
    }

    public static void setNotificationListener(NotificationListener l) {
        listener = l;
    }

    /**
     * One notification for all messages: the latest sender and text, with the pending count.
     */
    public void showNotification(Context ctx, NotificationBuilder builder) {
        if (ctx == null || builder == null) {
            return;
        }
        context = ctx;
        // The count is passed to setNumber; without a listener, a single message is assumed.
        int pending = listener == null ? 1 : listener.getPendingMessageCount();
        // Falls back to the sender when nickName is empty, so nickName "" with from 1001 shows the
        // title 1001.
        String title = StringUtils.isEmpty(builder.nickName) ? builder.from : builder.nickName;
        // setAutoCancel removes the notification when the user taps it, and the small icon is the
        // app's own icon.
        Notification notification = new Notification.Builder(ctx)
                .setSmallIcon(ctx.getApplicationInfo().icon)
                .setContentTitle(title)
                .setContentText(builder.content)
                .setNumber(pending)
                .setAutoCancel(true)
                .build();
        ((NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE)).notify(NOTIFY_ID, notification);
    }

    public void clearAll() {
        // context is null until showNotification has run at least once, so clearAll does nothing
        // before then.
        if (context != null) {
            ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).cancel(NOTIFY_ID);
        }
    }
}
