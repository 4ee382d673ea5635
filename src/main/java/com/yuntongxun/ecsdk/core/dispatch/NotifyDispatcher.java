/*
 * Delivers messages held in the offline cache store to the application each time the store reports
 * an update. onUpdated runs under a class-wide lock and reads the cached records from
 * notifiedVersion up to the dispatcher's echo version. In notify mode each record only produces a
 * system notification. Otherwise each record is routed by its type: group notice, version info,
 * message notify, a batched history delivery, or a single online or offline message. Each delivery
 * goes to the registered IServiceCallback when there is one, or else to a broadcast limited to
 * this app's package. In non-notify mode the pass also marks records notified, trims the store,
 * may signal that sync is complete, and publishes the highest version to CoreMessageDispatcher.
 * setOfflineStore must run before onUpdated or getPendingMessageCount can use the store.
 */
package com.yuntongxun.ecsdk.core.dispatch;

import android.content.Context;
import android.content.Intent;
import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.MessageCodec;
import com.yuntongxun.ecsdk.core.MsgInfo;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.ReceiverActions;
import com.yuntongxun.ecsdk.core.CacheMsgRecord;
import com.yuntongxun.ecsdk.core.VersionManager;
import com.yuntongxun.ecsdk.core.callback.AppContext;
import com.yuntongxun.ecsdk.core.callback.IServiceCallback;
import com.yuntongxun.ecsdk.core.jni.VersionInfo;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.setup.SetupConfig;
import com.yuntongxun.ecsdk.core.storage.CacheMsgStorage;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;
import com.yuntongxun.ecsdk.platformtools.NotificationHelper;

import java.util.ArrayList;
import java.util.List;

public class NotifyDispatcher  implements CacheMsgStorage.SyncCallback,
        NotificationHelper.NotificationListener{
    /**
     * Lower bound of the range read by each update pass; after a pass it holds the highest version
     * seen.
     */
    private static final String TAG = SdkLogger.getTag(NotifyDispatcher.class);
    /**
     * 离线消息数据库
     */
    protected CacheMsgStorage offlineStore;
    /**
     * 已经通知到的版本，
     */
    protected int notifiedVersion;

    protected CoreMessageDispatcher dispatcher;

    public NotifyDispatcher(CoreMessageDispatcher dispatcher) {
        this.dispatcher = dispatcher;
    }

    /**
     * Has no broadcast fallback: without a listener the count is dropped. A RemoteException is
     * only logged.
     */
    protected static void notifyOfflineCount(final int total) {
        IServiceCallback mUserCallback = AppContext.getListener();
        try {
            if (mUserCallback != null) {
                mUserCallback.onOfflineMessageCount(total);
            }
        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e,
                "get RemoteException on send offline message count");
        }
    }

    /**
     * setPackage keeps the broadcast inside this app's own package. With no context the intent is
     * logged and dropped.
     */
    private static void sendBroadcastIntent(Intent intent) {
        if (AppContext.getContext() == null) {
            SdkLogger.error(TAG, "sendBroadcast fail ,Context null");
        } else {
            intent.setPackage(AppContext.getContext().getPackageName());
            AppContext.getContext().sendBroadcast(intent);
        }
    }

    /**
     * Does two independent things. The person version always goes to the listener, or to a
     * broadcast with option type 2 when the context exists. The software update broadcast is sent
     * only when an update type is present and the host package equals one fixed name, and it
     * carries the update type's ordinal.
     */
    public static void notifyVersionUpdate(final VersionInfo versionInfo) {
        // 版本信息交给应用层处理
        if (versionInfo == null) {
            return;
        }
        int personVersion = versionInfo.personVersion;
        IServiceCallback mUserCallback = AppContext.getListener();
        if (mUserCallback == null) {
            SdkLogger.verbose(TAG, "notify person version on Broadcast");
            Intent intent = new Intent(ReceiverActions.ACTION_PERSON_VERSION);
            intent.putExtra("sdk_notify_option_type", 2);
            intent.putExtra("sdk_person_version", personVersion);
            if (AppContext.getContext() != null) {
                intent.setPackage(AppContext.getContext().getPackageName());
                AppContext.getContext().sendBroadcast(intent);
            }
        } else {
            try {
                mUserCallback.onPersonVersion(personVersion);
            } catch (RemoteException e) {
                SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on notifyServicePersonVersion");
            }
        }

        final String softVersionCode = versionInfo.softVersionCode;
        final VersionInfo.SoftUpdateType softUpdateType = versionInfo.softUpdateType;
        final String updateDesc = versionInfo.updateDesc;
        if (softUpdateType != null && "com.yuntongxun.ecdemo".equals(AppContext.getPackageName())) {
            Intent intent = new Intent("com.yuntongxun.ecdemo.action.SOFT_UPDATER");
            intent.putExtra("sdk_notify_option_type", 4);
            intent.putExtra("sdk_softVersion_code", softVersionCode);
            intent.putExtra("sdk_softVersion", softUpdateType.ordinal());
            intent.putExtra("sdk_soft_desc", updateDesc);
            if (AppContext.getContext() != null) {
                intent.setPackage(AppContext.getContext().getPackageName());
                AppContext.getContext().sendBroadcast(intent);
            }
        }
    }


    /**
     * The broadcast path uses option type 5 and message type 19. The listener path wraps the
     * notice in a NoticeEntry that also carries its runtime class.
     */
    private static void dispatchGroupNotice(ECGroupNoticeMessage msgNotify) {
        if (msgNotify == null) {
            SdkLogger.error(TAG, "push group notice message fail , message null");
            return;
        }
        IServiceCallback mUserCallback = AppContext.getListener();
        if (mUserCallback == null) {
            SdkLogger.verbose(TAG, "dispatch receive group notice message on Broadcast");
            Intent intent = new Intent(ReceiverActions.ACTION_IM_MESSAGE);
            intent.putExtra("sdk_notify_option_type", 5);
            intent.putExtra("sdk_notify_message_type", 19);
            intent.putExtra("sdk_im_message", msgNotify);
            sendBroadcastIntent(intent);
        } else {
            try {
                mUserCallback.onGroupNotice(new NoticeEntry(msgNotify.getClass(), msgNotify));
            } catch (RemoteException e) {
                SdkLogger.errorWithThrowable(TAG, e, "get RemoteException");
            }
        }
    }
    /**
     * Copies every extra of the given intent into a new SDK notify intent with option type 1.
     * Returns false only when the context is null.
     */
    public static boolean sendContextBroadcast(Context context, Intent intent) {
        if (context == null) {
            SdkLogger.error(TAG, "context null , then ignore.");
            return false;
        }
        Intent target = new Intent(ReceiverActions.ACTION_SDK_NOTIFY);
        target.putExtras(intent);
        target.putExtra("sdk_notify_option_type", 1);
        target.setPackage(context.getPackageName());
        context.sendBroadcast(target);
        return true;
    }

    /**
     * 获取离线数据条数
     */
    protected static int getOfflineMessageCount() {
        IServiceCallback mUserCallback = AppContext.getListener();
        int mOfflineTotal = -1;
        try {
            if (mUserCallback == null) {
                SdkLogger.debug(TAG, "[calculationSyncTotalCount] can't get offline count from user .");
            } else {
                mOfflineTotal = mUserCallback.getOfflineMessageCount();
            }

        } catch (RemoteException e) {
            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on sync offline message count");
        }
        return mOfflineTotal;
    }

    /**
     * 是否是需要通知模式，
     * true : 仅仅通知分发消息，不更新通知版本
     * false： 更新版本，通知
     *
     * @return true 通知分发
     */
    private static boolean isNotifyMode() {
        // onUpdated calls this several times per pass, and each call logs.
        boolean isNotifyMode = CoreMessageDispatcher.isNotifyMode();
        SdkLogger.debug(TAG, "inNotifyMode %b", isNotifyMode);
        return isNotifyMode;
    }

    @Override
    public final void onUpdated() {
        // Locking on the class, not the instance, serializes update passes across all
        // NotifyDispatcher objects.
        synchronized (NotifyDispatcher.class) {
            final int notifyVer = VersionManager.getInstance().getMessageVersion();
            // The pass stops at once when the store holds nothing unsynced after the local
            // version.
            if (!offlineStore.hasUnsyncedAfter(notifyVer)) {
                SdkLogger.debug(TAG, "[onNotify] There is no need for notify the news msg , notifyVer %d.", notifyVer);
                return;
            }
            // Example with a local version of 100: in non-notify mode the bound becomes 100. In
            // notify mode a previous 80 is raised to 100, while 120 stays 120.
            notifiedVersion = isNotifyMode() ? notifiedVersion : notifyVer;
            if (notifiedVersion < notifyVer) {
                notifiedVersion = notifyVer;
            }
            boolean sync = true;
            SdkLogger.debug(TAG, "mNotificationVer %d", notifiedVersion);
            // 最新消息版本，如果没有就给-1
            int echoVersion = dispatcher != null ? dispatcher.getEchoVersion() : -1;
            List<CacheMsgRecord> sourceMsgList = offlineStore.queryRange(notifiedVersion, echoVersion);
            if (sourceMsgList == null || sourceMsgList.isEmpty()) {
                SdkLogger.verbose(TAG, "[onNotify] notify msg empty.");
                return;
            }
            // Records are marked before any delivery, so they stay marked even if a callback
            // throws.
            if (!isNotifyMode()) {
                offlineStore.markNotified(sourceMsgList);
            }
            // 本次通知到的最大消息版本
            int maxVersion = notifyVer;
            ArrayList<ECMessage> offlineMessages = new ArrayList<ECMessage>();
            for (CacheMsgRecord msg : sourceMsgList) {
                MsgInfo msgInfo = MessageCodec.parseMsgInfo(msg.content);
                if (msgInfo == null) {
                    SdkLogger.error(TAG, "[onNotify] message null , ignore");
                    continue;
                }
                // maxVersion starts at the local version and only grows. It is taken from parsed
                // records in both modes, including records that are later skipped.
                if (msgInfo.version >= maxVersion) {
                    maxVersion = msgInfo.version;
                }
                // In notify mode a record is never delivered to the listener or broadcast. It only
                // yields a notification, whose text comes from the body for TXT messages and is
                // empty for other types.
                if (isNotifyMode()) {
                    // 发送前台通知
                    ECMessage message = msgInfo.toECMessage();
                    if (SetupConfig.isNotificationEnabled() && message != null) {
                        String content = "";
                        if (message.getType() == ECMessage.Type.TXT) {
                            content = ((ECTextMessageBody) message.getBody()).getMessage();
                        }
                        NotificationHelper.NotificationBuilder builder = NotificationHelper.NotificationBuilder.create(message
                            .getForm(), message.getNickName(), content, message.getType().ordinal());
                        builder.setSessionId(message.getSessionId());
                        NotificationHelper.getInstance().showNotification(AppContext.getContext(), builder);
                    }
                    continue;
                }
                // Types 9, 22 and 21 are converted into specific objects and delivered on their
                // own paths, and they never reach the message delivery below.
                if (msgInfo.type == 9) {
                    ECGroupNoticeMessage msgNotify = MessageCodec.toGroupNotice(msgInfo);
                    // 群组信息
                    dispatchGroupNotice(msgNotify);
                    continue;
                } else if (msgInfo.type == 22) {
                    VersionInfo versionNotify = MessageCodec.toVersionInfo(msgInfo);
                    notifyVersionUpdate(versionNotify);
                    continue;
                } else if (msgInfo.type == 21) {
                    ECMessageNotify msgNotify = MessageCodec.toMessageNotify(msgInfo);
                    if (msgNotify == null) {
                        SdkLogger.error(TAG, "push message notify fail , message null");
                        continue;
                    }
                    IServiceCallback mUserCallback = AppContext.getListener();
                    if (mUserCallback == null) {
                        SdkLogger.verbose(TAG, "dispatch notify message on Broadcast");
                        Intent intent = new Intent(ReceiverActions.ACTION_IM_MESSAGE);
                        intent.putExtra("sdk_notify_option_type", 2);
                        intent.putExtra("sdk_notify_message_type", 20);
                        intent.putExtra("sdk_im_message", msgNotify);
                        sendBroadcastIntent(intent);
                    } else {
                        try {
                            mUserCallback.onMessageNotify(new NoticeEntry(msgNotify.getClass(), msgNotify));
                        } catch (RemoteException e) {
                            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException");
                        }
                    }
                    continue;
                }

                boolean offlineMessage = false;
                // 内存中疑似历史消息
                if (dispatcher != null && dispatcher.isHistoryVersion(msgInfo.version) && msgInfo.contentType != 53) {
                    ECMessage message = msgInfo.toECMessage();
                    offlineMessages.add(message);
                    continue;
                }

                // Content type 53 selects the offline path: message type 18 instead of 17 on
                // broadcast, or onReceiveOfflineMessage instead of onReceiveMessage on the
                // listener.
                if (msgInfo.contentType == 53) {
                    offlineMessage = true;
                }

                if (msgInfo == null) {
                    SdkLogger.error(TAG, "push receive message fail , message null");
                    continue;
                }
                IServiceCallback mUserCallback = AppContext.getListener();
                if (mUserCallback == null) {
                    SdkLogger.verbose(TAG, "dispatch receive message on Broadcast");
                    ECMessage message = msgInfo.toECMessage();
                    Intent intent = new Intent(ReceiverActions.ACTION_IM_MESSAGE);
                    intent.putExtra("sdk_notify_option_type", 2);
                    if (offlineMessage) {
                        intent.putExtra("sdk_notify_message_type", 18);
                    } else {
                        intent.putExtra("sdk_notify_message_type", 17);
                    }
                    intent.putExtra("sdk_im_message", message);
                    sendBroadcastIntent(intent);
                } else {
                    try {
                        if (offlineMessage) {
                            mUserCallback.onReceiveOfflineMessage(msgInfo.toECMessage());
                        } else
                            mUserCallback.onReceiveMessage(msgInfo.toECMessage());
                    } catch (RemoteException e) {
                        SdkLogger.errorWithThrowable(TAG, e, "get RemoteException");
                    }
                }
            }

            // This runs in both modes, so notify mode also advances the lower bound for the next
            // pass.
            notifiedVersion = maxVersion;

            // sync is true only when the echo version equals the highest version handled in this
            // pass.
            if (!isNotifyMode()) {
                // 预同步版本和最新的版本不一致时，不告知同步完成
                sync = echoVersion == notifiedVersion;

                // 清除超过100条的数据保留方案
                int curStartPosition = offlineStore.getMaxVersion() - 100;
                // Deletes notified records up to whichever is lower: the store maximum minus 100,
                // or the local version. Example: store max 500 and local 300 give 300; store max
                // 350 gives 250.
                int useMaxVersion = curStartPosition > notifyVer ? notifyVer : curStartPosition;
                offlineStore.deleteNotifiedUpTo(useMaxVersion);

                // onOfflineSyncComplete fires only on the listener path, and only when the history
                // batch is non-empty and sync is true. The broadcast path instead sets the history
                // flag on a list extra.
                if (!offlineMessages.isEmpty()) {
                    IServiceCallback mUserCallback = AppContext.getListener();
                    if (mUserCallback == null) {
                        Intent intent = new Intent(ReceiverActions.ACTION_IM_MESSAGE);
                        intent.putExtra("sdk_notify_option_type", 2);
                        intent.putExtra("sdk_notify_message_type", 17);
                        intent.putExtra("sdk_im_history_message", true);
                        intent.putParcelableArrayListExtra("sdk_im_message",
                            offlineMessages);
                        sendBroadcastIntent(intent);
                    } else {
                        try {
                            mUserCallback.onReceiveHistoryMessages(offlineMessages);
                            if (sync) {
                                mUserCallback.onOfflineSyncComplete();
                                SdkLogger.debug(TAG, "sync offline msg Complete");
                            }
                        } catch (RemoteException e) {
                            SdkLogger.errorWithThrowable(TAG, e, "get RemoteException on send offline msg");
                        }
                    }
                }
                // 更新通知到的版本
                CoreMessageDispatcher.setNotifiedVersion(maxVersion);
                SdkLogger.debug(TAG, "[onNotify] notify version %d", maxVersion);
            }
        }
    }

    /**
     * 设置离线数据库操作对象
     */
    public final void setOfflineStore(CacheMsgStorage store) {
        // Registers this object as the store's update callback and as the global notification
        // listener, so updates start flowing only after this call.
        this.offlineStore = store;
        this.offlineStore.setCallback(this);
        NotificationHelper.setNotificationListener(this);
    }

    @Override
    public final int getPendingMessageCount() {
        // Returns 0 while no store is set. Otherwise it counts the pending records after the local
        // message version.
        return offlineStore == null ? 0 : offlineStore.countNotifyPending(VersionManager.getInstance().getMessageVersion());
    }
}
