package com.syvovio.health.consult.chat;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.syvovio.health.HealthApplicatoin;
import com.syvovio.health.MainActivity;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ChatActivity;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.db.ConversationDao;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.message.MessageIndicate;
import com.syvovio.health.util.JsonUtils;
import com.easemob.EMConnectionListener;
import com.easemob.EMEventListener;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatConfig;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMChatOptions;
import com.easemob.chat.EMMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 聊天管理类
 */
public class ChatManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    static final String TAG = ChatManager.class.getSimpleName();
    Context context;

    private static ChatManager instance;

    protected EMEventListener eventListener;

    protected EMConnectionListener connectionListener;

    HXNotifier notifier;

    MessageIndicate messageIndicate;

    boolean groupsSynced = false;

    private HXSDKModel model;

    LocalBroadcastManager localBroadcastManager;
    private boolean initialized = false;

    List<Activity> activities = new ArrayList<Activity>();

    private List<String> sessionIds = new ArrayList<String>();

    ConversationDao conversationDao;

    public boolean isGroupsSyncedWithServer() {
        return groupsSynced;
    }

    public void setGroupsSyncedWithServer(boolean groupsSynced) {
        this.groupsSynced = groupsSynced;
    }

    private ChatManager(){
        conversationDao = new ConversationDao(HealthApplicatoin.getInstance());
    }

    public static ChatManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 1144, new Class[0], ChatManager.class)) {
            return (ChatManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 1144, new Class[0], ChatManager.class);
        }
        if (instance == null) {
            instance = new ChatManager();
        }
        return instance;
    }

    public HXNotifier getNotifier() {
        return notifier;
    }

    public void pushActivity(Activity activity){
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 1145, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 1145, new Class[]{Activity.class}, Void.TYPE);
        } else if(!activities.contains(activity)){
            activities.add(0, activity);
        }
    }

    public void popActivity(Activity activity){
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 1146, new Class[]{Activity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 1146, new Class[]{Activity.class}, Void.TYPE);
        } else {
            activities.remove(activity);
        }
    }

    public List<Activity> getActivityList(){
        return activities;
    }

    public void setActivityList(List<Activity> activityList){
        this.activities = activityList;
    }

    public HXSDKModel getModel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1147, new Class[0], HXSDKModel.class)) {
            return (HXSDKModel) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1147, new Class[0], HXSDKModel.class);
        } else if (model != null) {
            return model;
        } else {
            throw new RuntimeException("please init first");
        }
    }

    public synchronized boolean onInit(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 1148, new Class[]{Context.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 1148, new Class[]{Context.class}, Boolean.TYPE)).booleanValue();
        } else if (initialized) {
            return true;
        } else {
            this.context = context;
            model = new HXSDKModel(context);
            // HX SDK初始化
            localBroadcastManager = LocalBroadcastManager.getInstance(context);
            EMChat.getInstance().setAutoLogin(false);
            EMChat.getInstance().init(context);
            if (model.isSandboxMode()) {
                EMChat.getInstance().setEnv(EMChatConfig.EMEnvMode.EMSandboxMode);
            }
            if (model.isDebugMode()) {
                EMChat.getInstance().setDebugMode(true);
            }
            initHXOptions();
            initListener();
            initialized = true;
            return false;
        }
    }

    public void asyncGetGroupsFromServer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1149, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1149, new Class[0], Void.TYPE);
        } else {
            new Thread(new GroupSyncTask(this)).start();
        }
    }

    /**
     * init HuanXin SDK
     */
    public void initHXOptions() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1150, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1150, new Class[0], Void.TYPE);
            return;
        }
        EMChatOptions options = EMChatManager.getInstance().getChatOptions();
		// 默认环信是不维护好友关系列表的，如果app依赖环信的好友关系，把这行注释掉
        options.setUseRoster(false);
		// 设置是否需要已读回执
        options.setRequireAck(model.getRequireReadAck());
		// 设置是否需要已送达回执
        options.setRequireDeliveryAck(model.getRequireDeliveryAck());
		// 设置从db初始化加载时, 每个conversation需要加载msg的个数
        options.setNumberOfMessagesLoaded(1);

        // 获取消息指示管理
        messageIndicate = MessageIndicate.getInstance(context);
        // 初始化通知
        notifier = new HXNotifier(this);
        notifier.init(context);
        notifier.setNotificationInfoProvider(null);//  不使用自定义的通知栏提醒内容
    }

    /**
     * 设置相关监听
     */
    public void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1151, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1151, new Class[0], Void.TYPE);
            return;
        }
        // 设置连接监听
        connectionListener = new HXConnectionListener(this);
        EMChatManager.getInstance().addConnectionListener(connectionListener);

        // 注册新消息、消息送达、消息已读回执监听
        initEventListener();
    }

    public void onConnectionConnected(){

    }

    public void onConnectionDisconnected(int errorCode){

    }

    public void initEventListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1152, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1152, new Class[0], Void.TYPE);
            return;
        }
        // 注册新消息、消息送达、消息已读回执监听
        eventListener = new HXEventListener(this);
        EMChatManager.getInstance().registerEventListener(eventListener);
    }

    /**
     * 当前未打开该会话时，记录未读消息数
     */
    void storeUnreadMessageCount(String session, EMMessage message) {
        if (PatchProxy.isSupport(new Object[]{session, message}, this, changeQuickRedirect, false, 1153, new Class[]{String.class, EMMessage.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{session, message}, this, changeQuickRedirect, false, 1153, new Class[]{String.class, EMMessage.class}, Void.TYPE);
        } else {
            new StringBuilder("storeUnreadMessageCount() session:").append(session);
            if (ConsultMessageCache.getInstance().isEmptySession()
                    || !session.equals(ConsultMessageCache.getInstance().getmCurrentSession())) {
                ConsultMessageCache.storeUnreadMessageCount(session, message);
                if (message.getChatType() == EMMessage.ChatType.Chat) {
                    messageIndicate.addNewSession(session, message);
                } else {
                    sendConsultDataChangeBroadcast();
                }
            }
        }
    }

    private void sendConsultDataChangeBroadcast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1154, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1154, new Class[0], Void.TYPE);
        } else {
            Intent intent = new Intent();
            intent.setAction("action_consult_data_change");
            localBroadcastManager.sendBroadcast(intent);
        }
    }

    /**
     * 帐号在其他设备登陆时调用
     */
    public void onConnectionConflict() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1155, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1155, new Class[0], Void.TYPE);
        } else {
            Cache.getInstance().setUser(null);
            getNotifier().reset();

            Intent intent = new Intent(context, MainActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            intent.putExtra("KEY_HX_KEY_CONFLICK", true);
            context.startActivity(intent);
        }
    }

    public void onCurrentAccountRemoved(){

    }

    public Intent createChatIntent(Doctor doctor, int chatType) {
        if (PatchProxy.isSupport(new Object[]{doctor, new Integer(chatType)}, this, changeQuickRedirect, false, 1156, new Class[]{Doctor.class, Integer.TYPE}, Intent.class)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{doctor, new Integer(chatType)}, this, changeQuickRedirect, false, 1156, new Class[]{Doctor.class, Integer.TYPE}, Intent.class);
        }
        Intent intent = new Intent(context, ChatActivity.class);
        ConsultItem selectedItem = new ConsultItem();
        selectedItem.setChatGetDataType(0);
        ConsultItem.ConsultType consultType = new ConsultItem.ConsultType();
        consultType.setId(30);
        selectedItem.setConsultType(consultType);
        // 群聊时会话为签约团队id
        if (chatType == 2) {
            selectedItem.setSession("" + doctor.getSignTeamId());
        } else {
            selectedItem.setSession(doctor.getSessionId());
        }
        selectedItem.setDoctor(doctor);
        intent.putExtra("data", selectedItem);
        intent.putExtra("CHAT_TYPE", chatType);
        JsonUtils.toJson(selectedItem);
        return intent;
    }
}
