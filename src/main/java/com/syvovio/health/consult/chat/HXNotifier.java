/*
 * Turns incoming chat messages into status-bar notifications, with vibration and sound. onNewMsg
 * and onNewMesg decide whether the app counts as foreground and call sendNotification. That
 * schedules a delayed message on a main-looper Handler, and handleMessage then builds and posts
 * the notification in the three-argument sendNotification. The unread count and the set of senders
 * are shared state: they grow only for background notifications and are cleared by reset. When the
 * app is fully in the background and exactly one sender is pending, message attributes route the
 * tap to a chat, message list, consult, video or other screen, with the message center as
 * fallback. init must run before anything is scheduled.
 */
package com.syvovio.health.consult.chat;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.support.v4.app.NotificationCompat;
import android.text.TextUtils;

import com.syvovio.health.R;
import com.syvovio.health.chat.ChatActivity;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.consult.AskOnlineActivity;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.healthtest.SelfTestingActivity;
import com.syvovio.health.medication.MedicationGuide;
import com.syvovio.health.message.MessageCenterActivity;
import com.syvovio.health.message.MessageListActivity;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.video.VideoDetailActivity;
import com.syvovio.health.voip.PhoneCallActivity;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.exceptions.EaseMobException;
import com.easemob.util.EasyUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashSet;
import java.util.List;

/**
 * 新消息提醒class
 */
public class HXNotifier implements Handler.Callback {
    /**
     * When a patch is registered here, PatchProxy.isSupport returns true for the method's index
     * and the call is forwarded through accessDispatch instead of running the body below; most
     * methods in these classes open with that check.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Indexes 0 to 2 are suffixes for text, image and voice messages; index 6 is the summary
     * template, whose %1 is replaced by the sender count and %2 by the unread count.
     */
    protected final static String[] messageTypeTexts = {"发来一条消息", "发来一张图片", "发来一段语音", "发来位置信息", "发来一个视频", "发来一个文件", "%1个联系人发来%2条消息"};

    /**
     * Notification id for background notifications, which stay in the shade until reset cancels
     * them; also used as the PendingIntent request code.
     */
    protected static int notificationId = 341;
    /**
     * Notification id for foreground notifications, which are cancelled right after posting.
     */
    protected static int groupNotificationId = 365;

    protected Context context;
    /**
     * Created lazily on first sound and reused; package-private so RingtoneStopper can read and
     * stop it.
     */
    Ringtone ringtone = null;
    protected String packageName;

    protected NotificationManager notificationManager = null;
    /**
     * Distinct sender ids since the last reset; together with unreadCount it feeds the summary
     * text and decides whether single-sender routing applies.
     */
    protected HashSet<String> fromUsers = new HashSet<String>();
    /**
     * Time of the last accepted tone request, used to drop requests that come less than a second
     * apart.
     */
    protected long lastToneTime;
    protected int unreadCount = 0;
    protected AudioManager audioManager;
    protected Vibrator vibrator;
    /**
     * Created in init on the main looper with this object as callback, so handleMessage and the
     * notification build run on the UI thread; scheduling before init has no handler to post to.
     */
    private Handler handler;
    /**
     * Milliseconds between scheduling and building a notification.
     */
    private int notifyDelay = 200;
    /**
     * Optional overrides; when null, the built-in texts and attribute-based intent routing are
     * used.
     */
    protected NotificationInfoProvider infoProvider;
    /**
     * Bundle keys that carry the message and its two flags from scheduleNotification to
     * handleMessage.
     */
    private static String KEY_IS_BACKGROUND = "isbackground";
    private static String KEY_MESSAGE = "message";
    private static String KEY_NUM_INCREASE = "numincreate";
    /**
     * Supplies the list of live activities; an empty list makes the app count as background even
     * when the process is in the foreground.
     */
    private ChatManager sdkHelper;

    public HXNotifier(ChatManager sdkHelper) {
        this.sdkHelper = sdkHelper;
    }

    /**
     * Caches the system services that later calls need and returns this, so creation and init can
     * be chained.
     */
    public HXNotifier init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1107, new Class[]{Context.class}, HXNotifier.class)) {
            return (HXNotifier) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1107, new Class[]{Context.class}, HXNotifier.class);
        } else {
            this.context = context;

            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            packageName = context.getApplicationInfo().packageName;
            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);

            handler = new Handler(this.context.getMainLooper(), this);
            return this;
        }
    }

    /**
     * 重置通知栏
     */
    public void reset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1108, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1108, new Class[0], Void.TYPE);
        } else {
            // Counters are cleared before the background notification is removed, so the next
            // notification starts counting from zero.
            resetNotificationCount();
            cancelNotificaton();
        }
    }

    void resetNotificationCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1109, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1109, new Class[0], Void.TYPE);
        } else {
            // Clears only the counters; nothing posted is removed here.
            unreadCount = 0;
            fromUsers.clear();
        }
    }

    void cancelNotificaton() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1110, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1110, new Class[0], Void.TYPE);
        } else if (notificationManager != null) {
            // Only the background id is cancelled; foreground notifications are already cancelled
            // as soon as they are posted.
            notificationManager.cancel(notificationId);
        }
    }

    public synchronized void onNewMsg(final EMMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 1111, new Class[]{EMMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 1111, new Class[]{EMMessage.class}, Void.TYPE);
        } else if (!EMChatManager.getInstance().isSlientMessage(message)) {
            // 判断app是否在后台
            StringBuilder sb = new StringBuilder();
            sb.append("onNewMsg : ");
            sb.append(EasyUtils.isAppRunningForeground(context));
            // Foreground means the process is in front and at least one activity is registered
            // with sdkHelper; only then are counters left untouched.
            if (EasyUtils.isAppRunningForeground(context) && sdkHelper.getActivityList().size() > 0) {
                sendNotification(message, true);
            } else {
                sendNotification(message, false);
            }
            // Vibration and sound are requested in both cases, subject to the settings and
            // throttle in viberateAndPlayTone.
            viberateAndPlayTone(message);
        }
    }

    /**
     * 收到新消息
     */
    public synchronized void onNewMesg(List<EMMessage> messages) {
        if (PatchProxy.isSupport(new Object[]{messages}, this, changeQuickRedirect, false, 1112, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messages}, this, changeQuickRedirect, false, 1112, new Class[]{List.class}, Void.TYPE);
        } else if (!EMChatManager.getInstance().isSlientMessage(messages.get(messages.size() - 1))) {
            if (EasyUtils.isAppRunningForeground(context) && sdkHelper.getActivityList().size() > 0) {
                sendNotification(messages, true);
            } else {
                sendNotification(messages, false);
            }
            // One tone per batch, based on the last message.
            viberateAndPlayTone(messages.get(messages.size() - 1));
        }
    }

    /**
     * Builds a ChatActivity intent carrying a ConsultItem from the message's sessionId and
     * recordId; if either cannot be read, the message center intent is returned instead.
     */
    private Intent createChatIntent2(EMMessage msg) {
        Intent intent;
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 1113, new Class[]{EMMessage.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 1113, new Class[]{EMMessage.class}, Intent.class);
        } else {
            intent = new Intent(context, ChatActivity.class);
            // 在线咨询
            ConsultItem consultItem = new ConsultItem();
            String session;
            try {
                // Without a sessionId there is nothing to open, so the message center is used with
                // an empty session.
                session = msg.getStringAttribute("sessionId");
            } catch (EaseMobException em) {
                new StringBuilder("createChatIntent session ee:").append(em.getMessage());
                return createMessageCenterIntent(msg, "");
            } catch (Exception e) {
                new StringBuilder("createChatIntent session e:").append(e.getMessage());
                return createMessageCenterIntent(msg, "");
            }
            int recordId;

            try {
                // recordId may be stored as an int or as a string. A non-EaseMob failure on the
                // int read retries by parsing the string attribute, so "12" gives 12, while "abc"
                // or a missing attribute falls back to the message center.
                recordId = msg.getIntAttribute("recordId");
            } catch (EaseMobException em) {
                new StringBuilder("createChatIntent recordId ee:").append(em.getMessage());
                return createMessageCenterIntent(msg, session);
            } catch (Exception e) {
                new StringBuilder("createChatIntent recordId e:").append(e.getMessage());
                try {
                    recordId = Integer.parseInt(msg.getStringAttribute("recordId"));
                } catch (EaseMobException eme) {
                    new StringBuilder("createChatIntent recordId eme:").append(eme.getMessage());
                    return createMessageCenterIntent(msg, session);
                } catch (Exception ee) {
                    new StringBuilder("createChatIntent recordId ee:").append(e.getMessage());
                    return createMessageCenterIntent(msg, session);
                }

            }
            // The doctor is created empty except for the sender's account, taken from
            // msg.getFrom().
            consultItem.setId(recordId);
            consultItem.setSession(session);
            consultItem.setDoctor(new Doctor());
            consultItem.getDoctor().setTwAccount(msg.getFrom());
            consultItem.setChatGetDataType(4);

            intent.putExtra("data", consultItem);
        }
        return intent;
    }

    /**
     * Opens the message list for the session when ConsultMessageCache holds an item with a
     * positive id; otherwise falls back to the message center.
     */
    private Intent createMessageListIntent(EMMessage msg, String session) {
        Intent intent;
        if (PatchProxy.isSupport(new Object[]{msg, session}, this, changeQuickRedirect, false, 1114, new Class[]{EMMessage.class, String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{msg, session}, this, changeQuickRedirect, false, 1114, new Class[]{EMMessage.class, String.class}, Intent.class);
        } else {
            intent = new Intent();
            ConsultItem consultItem = ConsultMessageCache.getInstance().getNewMessage(session);
            if (consultItem != null && consultItem.getId() > 0) {
                intent.setClass(context, MessageListActivity.class);
                intent.putExtra("action_message_list_data", consultItem);
            } else {
                return createMessageCenterIntent(msg, session);
            }
        }
        return intent;
    }

    /**
     * Both arguments are ignored; the result is always a plain MessageCenterActivity intent.
     */
    private Intent createMessageCenterIntent(EMMessage msg, String session) {
        if (PatchProxy.isSupport(new Object[]{msg, session}, this, changeQuickRedirect, false, 1115, new Class[]{EMMessage.class, String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{msg, session}, this, changeQuickRedirect, false, 1115, new Class[]{EMMessage.class, String.class}, Intent.class);
        } else {
            return new Intent(context, MessageCenterActivity.class);
        }
    }

    /**
     * Routes by the "type" attribute. type must not be null. Unknown types, a missing cache item or
     * one without its doctor, and a recordId that cannot be read or is not positive all go to the message center.
     */
    private Intent createMsgByTypeIntent(EMMessage msg, String session, String type) {
        Intent intent;
        if (PatchProxy.isSupport(new Object[]{msg, session, type}, this, changeQuickRedirect, false, 1116, new Class[]{EMMessage.class, String.class, String.class}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{msg, session, type}, this, changeQuickRedirect, false, 1116, new Class[]{EMMessage.class, String.class, String.class}, Intent.class);
        } else {
            intent = new Intent();
            // 电话咨询，在线咨询
            if (type.equals("DH") || type.equals("TW")) {
                ConsultItem consultItem = ConsultMessageCache.getInstance().getNewMessage(session);
                // Checked before the type split, so both DH and TW need a cached item with a
                // positive id and a doctor.
                if (consultItem == null || consultItem.getId() <= 0 || consultItem.getDoctor() == null) {
                    return createMessageCenterIntent(msg, session);
                }

                // DH opens the phone consult screen and TW the online consult screen, both with
                // the cached item as "data", and only when the doctor's id is positive too.
                if (type.equals("DH") && consultItem.getId() > 0 && consultItem.getDoctor() != null && consultItem.getDoctor().getId() > 0) {
                    // 电话
                    intent.putExtra("data", consultItem);
                    intent.setClass(context, PhoneCallActivity.class);
                } else if (type.equals("TW") && consultItem.getId() > 0 && consultItem.getDoctor() != null && consultItem.getDoctor().getId() > 0) {
                    // 文字
                    intent.putExtra("data", consultItem);
                    intent.setClass(context, AskOnlineActivity.class);
                }
            } else if (type.equals("SP")) {
                // 视频
                int recordId;

                try {
                    // Same int-then-string fallback as in createChatIntent2: a string "12" is
                    // parsed to 12, and an unreadable value goes to the message center.
                    recordId = msg.getIntAttribute("recordId");
                } catch (EaseMobException em) {
                    new StringBuilder("createMsgByTypeIntent ee:").append(em.getMessage());
                    return createMessageCenterIntent(msg, session);
                } catch (Exception e) {
                    new StringBuilder("createMsgByTypeIntent e:").append(e.getMessage());
                    try {
                        recordId = Integer.parseInt(msg.getStringAttribute("recordId"));
                    } catch (EaseMobException eme) {
                        new StringBuilder("createChatIntent recordId eme:").append(eme.getMessage());
                        return createMessageCenterIntent(msg, session);
                    } catch (Exception ee) {
                        new StringBuilder("createChatIntent recordId ee:").append(e.getMessage());
                        return createMessageCenterIntent(msg, session);
                    }

                }
                // Zero or a negative id cannot identify a video record, so it goes to the message
                // center.
                if (recordId > 0) {
                    intent.setClass(context, VideoDetailActivity.class);
                    intent.putExtra("video_detail_record_id", recordId);
                } else {
                    return createMessageCenterIntent(msg, session);
                }
            } else if (type.equals("JKPG")) {
                // These two types open fixed screens; session and recordId are not used.
                intent = new Intent(context, SelfTestingActivity.class);
                intent.putExtra("PersonalCenterFragment", "PersonalCenterFragment");
            } else if (type.equals("YYZD")) {
                intent = new Intent(context, MedicationGuide.class);
                intent.putExtra("StartFromMyServicePacket", false);
            } else {
                // 其他的消息跳转消息中心
                return createMessageCenterIntent(msg, session);
            }
        }

        return intent;
    }

    /**
     * 发送通知栏提示
     * <p/>
     * 根据消息内容和发信人获取提示文字
     *
     * @param isForeground 是否在前台运行
     */
    public void sendNotification(List<EMMessage> messages, boolean isForeground) {
        // Counts every message in the batch when in the background and then schedules only the
        // last one with numIncrease false, so it is not counted twice. Example: three background
        // messages from A, A and B add 3 to unreadCount and leave fromUsers as {A, B}.
        if (PatchProxy.isSupport(new Object[]{messages, new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1117, new Class[]{List.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{messages, new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1117, new Class[]{List.class, Boolean.TYPE}, Void.TYPE);
        } else {
            for (EMMessage message : messages) {
                if (!isForeground) {
                    unreadCount += 1;
                    fromUsers.add(message.getFrom());
                }
            }
            // An empty list throws here, after the loop has done nothing.
            EMMessage lastMessage = messages.get(messages.size() - 1);
            scheduleNotification(lastMessage, isForeground, false);
        }


    }

    /**
     * 发送通知栏提示
     * <p/>
     * 根据消息内容和发信人获取提示文字
     *
     * @param message      消息
     * @param isForeground 是否在前台运行
     */
    public void sendNotification(EMMessage message, boolean isForeground) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1118, new Class[]{EMMessage.class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(isForeground ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1118, new Class[]{EMMessage.class, Boolean.TYPE}, Void.TYPE);
        } else {
            // Counting is deferred: numIncrease true makes the handler-side sendNotification count
            // this message when it runs, about notifyDelay later.
            scheduleNotification(message, isForeground, true);
        }

    }

    /**
     * The value passed as isBackground is the caller's foreground flag; handleMessage reads it
     * back into isForeground, so the meaning is the same at both ends. Each call posts its own
     * delayed message, and each later notification under the same id replaces the earlier one.
     */
    private void scheduleNotification(EMMessage message, boolean isBackground, boolean numIncrease) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(isBackground ? (byte) 1 : (byte) 0), new Byte(numIncrease ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1119, new Class[]{EMMessage.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(isBackground ? (byte) 1 : (byte) 0), new Byte(numIncrease ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1119, new Class[]{EMMessage.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            Message msg = handler.obtainMessage();
            Bundle bundle = new Bundle();
            bundle.putBoolean(KEY_IS_BACKGROUND, isBackground);
            bundle.putParcelable(KEY_MESSAGE, message);
            bundle.putBoolean(KEY_NUM_INCREASE, numIncrease);
            msg.setData(bundle);
            handler.sendMessageDelayed(msg, notifyDelay);
        }
    }

    /**
     * 发送通知栏提示
     * <p/>
     * 根据消息内容和发信人获取提示文字
     *
     * @param message      消息
     * @param isForeground 是否在前台运行
     */
    public void sendNotification(EMMessage message, boolean isForeground, boolean numIncrease) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(isForeground ? (byte) 1 : (byte) 0), new Byte(numIncrease ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1120, new Class[]{EMMessage.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(isForeground ? (byte) 1 : (byte) 0), new Byte(numIncrease ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 1120, new Class[]{EMMessage.class, Boolean.TYPE, Boolean.TYPE}, Void.TYPE);
        } else {
            // Group chats show the group name, or null when the group is unknown locally; single
            // chats use the "fromname" attribute; a failed attribute read uses the raw sender id.
            String userNick = "";
            try {
                if (message.getChatType() == EMMessage.ChatType.GroupChat) {
                    EMGroup group = EMGroupManager.getInstance().getGroup(message.getTo());
                    userNick = group == null ? null : group.getGroupName();
                } else
                    userNick = message.getStringAttribute("fromname");
            } catch (EaseMobException e) {
                new StringBuilder("sendNotification cast faile:").append(e.getMessage());
                userNick = message.getFrom();
            }

            try {
                // The space separates the nick from the type suffix; message types other than
                // text, image and voice get no suffix, leaving just the nick and the space.
                userNick = userNick + " ";
                switch (message.getType()) {
                    case TXT:
                        userNick += messageTypeTexts[0];
                        break;
                    case IMAGE:
                        userNick += messageTypeTexts[1];
                        break;
                    case VOICE:
                        userNick += messageTypeTexts[2];
                        break;
                    default:
                        break;
                }
                String notiText = userNick;
                // The default title is the app label; provider values replace the text and title
                // only when they are non-null.
                String contentTitle = (String) context.getPackageManager().getApplicationLabel(context.getApplicationInfo());
                if (infoProvider != null) {
                    String customerText = infoProvider.getDisplayedText(message);
                    String customTitle = infoProvider.getTitle(message);
                    if (customerText != null) {
                        notiText = customerText;
                    }
                    if (customTitle != null) {
                        contentTitle = customTitle;
                    }
                }
                NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
                // 设置小图标
                builder.setSmallIcon(context.getApplicationInfo().icon);
                //设置时间
                builder.setWhen(System.currentTimeMillis());
                // 设置自动消失
                builder.setAutoCancel(true);

                // Done before routing, so a message from a new sender raises fromUsers above one
                // and turns single-sender routing off for this notification.
                if (numIncrease && !isForeground) {
                    unreadCount += 1;
                    fromUsers.add(message.getFrom());
                }

                // The launch intent is the default. A non-null intent from a provider replaces it completely. The custom
                // routing below runs only when the app is fully in the background and all unread
                // messages come from one sender.
                Intent msgIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
                if (infoProvider != null) {
                    Intent customIntent = infoProvider.getLaunchIntent(message);
                    if (customIntent != null) {
                        msgIntent = customIntent;
                    }
                } else if (!EasyUtils.isAppRunningForeground(context) && sdkHelper.getActivityList().size() <= 0 && fromUsers.size() == 1) {//如果用户不在前台，并且仅有一个联系人的新消息，直接前往聊天界面
                    // Both stay empty if sessionId cannot be read, because the type read comes
                    // after it in the same try block.
                    String session = "";
                    String type = "";

                    try {
                        session = message.getStringAttribute("sessionId");
                        type = message.getStringAttribute("type");
                    } catch (EaseMobException em) {
                        new StringBuilder("EaseMobException ").append(em.getMessage());
                    } catch (Exception e) {
                        new StringBuilder("Exception ").append(e.getMessage());
                    } finally {
                        new StringBuilder("session = ").append(session).append(" type = ").append(type);
                    }

                    EMMessage.ChatType chatType = message.getChatType();
                    Doctor doctor = new Doctor();

                    doctor.setSessionId(session);
                    try {
                        // A numeric session is used as the sign team id; a non-numeric one only
                        // prints the parse error and leaves the default.
                        doctor.setSignTeamId(Integer.parseInt(session));
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    // Group chats open the chat in mode 2, addressed to the group id, with the
                    // group name when it is known locally.
                    if (chatType == EMMessage.ChatType.GroupChat) {
                        //群聊
                        String username = message.getTo();
                        String groupName = "";
                        EMGroup group = EMChatManager.getInstance().getGroup(message.getTo());
                        if (group != null) {
                            groupName = group.getGroupName();
                        }

                        if (!TextUtils.isEmpty(session)) {
                            try {
                                doctor.setId(Integer.parseInt(session));
                            } catch (NumberFormatException e) {
                                e.printStackTrace();
                            }
                        }
                        doctor.setTwAccount(username);
                        doctor.setName(groupName);
                        msgIntent = ChatManager.getInstance().createChatIntent(doctor, 2);
                    } else //单聊
                    {
                        String username = "";
                        try {
                            username = message.getStringAttribute("fromname");
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }

                        // Stays 0 when the attribute is missing or unreadable.
                        int teamId = 0;
                        try {
                            teamId = message.getIntAttribute("teamId");
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }

                        // Sign sessions open the chat in mode 1, and the teamId attribute
                        // overwrites any team id parsed from the session above.
                        if (!TextUtils.isEmpty(session) && session.startsWith("sign")) {
                            doctor.setTwAccount(message.getFrom());
                            doctor.setName(username);
                            doctor.setSignTeamId(teamId);
                            new StringBuilder("doctor:").append(JsonUtils.toJson(doctor));
                            msgIntent = ChatManager.getInstance().createChatIntent(doctor, 1);
                        } else if (type == null || "".equals(type)) {
                            // With no type, system or service info sessions open the message list
                            // and every other session opens the consult chat.
                            if (session != null && session.startsWith("system_info_user") || session != null && session.startsWith("service_info_user")) {
                                msgIntent = createMessageListIntent(message, session);
                            } else {
                                msgIntent = createChatIntent2(message);
                            }
                        } else {
                            msgIntent = createMsgByTypeIntent(message, session, type);
                        }
                    }
                }

                // Using notificationId as the request code with FLAG_UPDATE_CURRENT makes a
                // matching earlier PendingIntent get the new extras, so a tap opens the latest
                // message's target.
                PendingIntent pendingIntent = PendingIntent.getActivity(context, notificationId,
                        msgIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                int fromUsersNum = fromUsers.size();
                // Example: 2 senders and 5 unread give "2个联系人发来5条消息". Foreground messages never
                // change the counts, so in the foreground the summary shows the current background
                // totals.
                String summary = messageTypeTexts[6].replaceFirst("%1", Integer.toString(fromUsersNum));
                summary = summary.replaceFirst("%2", Integer.toString(unreadCount));
                if (infoProvider != null) {
                    String customSummary = infoProvider.getLatestText(message, fromUsersNum,
                            unreadCount);
                    if (customSummary != null) {
                        summary = customSummary;
                    }
                    // A zero icon from the provider keeps the current small icon.
                    int smallIcon = infoProvider.getSmallIcon(message);
                    if (smallIcon != 0) {
                        builder.setSmallIcon(smallIcon);
                    }
                }

                // set notification icon
                builder.setSmallIcon(R.drawable.ic_launcher);

                // set latest title
                builder.setContentTitle(contentTitle);
                // set latest message
                builder.setTicker(notiText);
                // 设置内容
                builder.setContentText(summary);
                // 设置跳转intent
                builder.setContentIntent(pendingIntent);
                // force the small remind view show in the foreground
                Notification notification = builder.build();
                // The foreground notification is posted and cancelled at once, so it does not stay
                // in the shade and leaves the background notification untouched.
                if (isForeground) {
                    notificationManager.notify(groupNotificationId, notification);
                    notificationManager.cancel(groupNotificationId);
                } else {
                    // Reusing one id replaces the earlier background notification instead of
                    // adding another one.
                    notificationManager.notify(notificationId, notification);
                }

            } catch (Exception e) {
                // Any failure posts nothing, but counts already added for this message stay.
                e.printStackTrace();
            }
        }

    }

    /**
     * 手机震动和声音提示
     */
    public void viberateAndPlayTone(EMMessage message) {
        // A silent message is skipped; a null message is not treated as silent and still goes
        // through the settings checks.
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 1121, new Class[]{EMMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 1121, new Class[]{EMMessage.class}, Void.TYPE);
        } else if (message != null && EMChatManager.getInstance().isSlientMessage(message)) {
        } else {
            HXSDKModel model = ChatManager.getInstance().getModel();
            if (model.getSettingMsgNotification()) {
                // Throttle: with requests at 0 ms and 600 ms, the second returns here; a request
                // at 1000 ms or later proceeds.
                if (System.currentTimeMillis() - lastToneTime < 1000) {
                    return;
                }
                try {
                    // The time is stored before the ringer check, so a request made in silent mode
                    // still starts the one-second window.
                    lastToneTime = System.currentTimeMillis();


                    if (audioManager.getRingerMode() == AudioManager.RINGER_MODE_SILENT) {
                        return;
                    }

                    if (model.getSettingMsgVibrate()) {
                        // The wait starts at 0 ms, then 180 ms of vibration, an 80 ms pause and
                        // 120 ms more; a repeat index of -1 plays the pattern once.
                        long[] pattern = new long[]{0, 180, 80, 120};
                        vibrator.vibrate(pattern, -1);
                    }

                    if (model.getSettingMsgSound()) {

                        // The default notification sound is looked up once; if none exists, the
                        // method returns without sound and tries again on the next call.
                        if (ringtone == null) {
                            Uri notificationUri = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
                            ringtone = RingtoneManager.getRingtone(context, notificationUri);
                            if (ringtone == null) {
                                new StringBuilder("cant find ringtone at:").append(notificationUri.getPath());
                                return;
                            }
                        }

                        // A tone that is still playing is not restarted, so quick messages do not
                        // stack sounds.
                        if (!ringtone.isPlaying()) {
                            String vendor = Build.MANUFACTURER;

                            ringtone.play();
                            // on Samsung devices, stop the ringtone after 3 seconds
                            if (vendor != null && vendor.toLowerCase().contains("samsung")) {
                                // On Samsung devices a separate thread stops the tone three
                                // seconds after it starts playing.
                                Thread ctlThread = new RingtoneStopper(this);
                                ctlThread.start();
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

    }

    /**
     * 自定义通知栏提示内容
     */
    public void setNotificationInfoProvider(NotificationInfoProvider provider) {

        // Passing null restores the built-in texts, icon and intent routing.
        infoProvider = provider;
    }

    /**
     * Each text method and getLaunchIntent may return null, and getSmallIcon may return 0, to keep
     * the built-in value. A non-null launch intent replaces the attribute routing for every
     * notification.
     */
    public interface NotificationInfoProvider {
        /**
         * 设置通知栏标题
         */
        String getTitle(EMMessage message);

        /**
         * 设置通知栏内容
         */
        String getDisplayedText(EMMessage message);

        /**
         * 设置通知栏小图标
         */
        int getSmallIcon(EMMessage message);

        /**
         * 设置通知栏点击意图
         */
        Intent getLaunchIntent(EMMessage message);

        /**
         * 设置最新发来消息提醒
         */
        String getLatestText(EMMessage message, int fromUsersNum, int messageNum);
    }

    @Override
    public boolean handleMessage(Message message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, 1122, new Class[]{Message.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, 1122, new Class[]{Message.class}, Boolean.TYPE)).booleanValue();
        } else {
            // Unpacks the values stored by scheduleNotification and builds the notification on the
            // main thread.
            Bundle bundle = message.getData();
            sendNotification((EMMessage) bundle.getParcelable(KEY_MESSAGE), bundle.getBoolean(KEY_IS_BACKGROUND), bundle.getBoolean(KEY_NUM_INCREASE));
            // Returning true tells the Handler the message was handled, so it does nothing more
            // with it.
            return true;
        }
    }
}
