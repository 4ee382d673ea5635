/*
 * Connects the chat SDK with the app's local database tables and its HTTP service for consultation
 * chats. Each send method builds an SDK message and sets its chat type. It tags the message with
 * session, record and sender attributes, then inserts a row in the local conversation table keyed
 * by the SDK message id. It passes that row id, with the message, to the SDK send call. Reads run
 * the other way: message ids stored under a name are used to load SDK messages, and SDK
 * conversations are merged with a doctor list into display entries. Each remote call registers its
 * request type with BaseModel before sending, and does not start while that type is reported
 * pending.
 */
package com.syvovio.health.chat;

import android.content.Context;
import android.text.TextUtils;
import android.util.Pair;

import com.syvovio.health.BaseModel;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.ConsultDao;
import com.syvovio.health.db.ConversationDao;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.db.domain.Conversation;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.familydoctor.ConsultConversation;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.easemob.chat.ImageMessageBody;
import com.easemob.chat.TextMessageBody;
import com.easemob.chat.VoiceMessageBody;
import com.easemob.exceptions.EaseMobException;
import com.loopj.android.http.RequestParams;

import java.io.File;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.List;

public class ChatModel extends BaseModel {

    private static final String logTag = ChatModel.class.getSimpleName();
    /**
     * Kept for the HTTP calls, which take it in execute; the two DAOs are built from it in the
     * constructor.
     */
    private Context context;
    /** 本地消息会话表 */
    private ConversationDao conversationDao;
    /**
     * Source for getLocalConsultBySession; nothing else in this class reads it.
     */
    private ConsultDao consultDao;

    public ChatModel(Context context) {
        this.context = context;
        conversationDao = new ConversationDao(context);
        consultDao = new ConsultDao(context);
    }

    /**
     * 根据messageId从本地会话表中查询行id，失败返回-1
     * 
     * @param msgId
     */
    public long queryRowIdByMsgId(String msgId) {
        long id = -1;
        try {
            // A SQLException leaves id at -1, so callers cannot tell a database error apart from a
            // missing message id.
            id = conversationDao.getIdByMsgId(msgId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return id;
    }

    /**
     * 储存消息记录到本地数据库
     * 
     * @param name
     * @param emMessage
     */
    private long storeConversation(String name, EMMessage emMessage) {
        long id = -1;
        try {
            // The row is keyed by the recipient (getTo), so later lookups by name in
            // getLocalMessageId find messages by who they were sent to.
            conversationDao.add(new Conversation(emMessage.getTo(), name, emMessage.getMsgId(), emMessage
                    .getMsgTime()));
            // The row id is read back by message id instead of being taken from the insert, which
            // costs a second query. If the insert fails, the catch skips this line and -1 is
            // returned.
            id = queryRowIdByMsgId(emMessage.getMsgId());
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return id;
    }

    /**
     * 更新本地消息记录，rowId无效时新增一条
     * 
     * @param name
     * @param rowId
     * @param emMessage
     */
    public void updateConversition(String name, long rowId, EMMessage emMessage) {
        try {
            // Only positive ids count as existing rows, so 0 and -1 both fall through to an
            // insert.
            if (rowId > 0) {
                Conversation conversation = new Conversation(emMessage.getTo(), name, emMessage.getMsgId(),
                        emMessage.getMsgTime());
                // Narrowed to int because the Conversation id is an int; a row id above
                // Integer.MAX_VALUE would wrap.
                conversation.setId((int) rowId);
                conversationDao.update(conversation);
            } else {
                storeConversation(name, emMessage);
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

    }

    /**
     * 发送消息，根据状态更新到本地数据库
     * 
     * @param name
     * @param rowId
     * @param message
     * @param callback
     */
    private void sendMessage2(String name, final int rowId, final EMMessage message, final SendCallback callback) {
        // 发送消息
        EMChatManager.getInstance().sendMessage(message, new MessageSendCallback(this, name, rowId, message, callback));
    }

    /**
     * Adds an onSuccess overload that receives the sent message, on top of the SDK callback
     * methods that SendCallback inherits.
     */
    public interface SendCallback extends EMCallBack {
        void onSuccess(EMMessage message);
    }

    /**
     * 发送文本消息
     * 
     * @param text
     * @param recipient
     * @param recordId
     * @param receipt
     * @param callback
     * @param displayTag
     * @param chatKind
     */
    public EMMessage sendTextMessage(String text, String recipient, int recordId, String receipt, SendCallback callback, int displayTag, int chatKind) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.TXT);
        // chatKind 2 selects a group chat, and any other value a one-to-one chat. The same rule is
        // repeated in the picture and voice senders and in blendConversationList, which sets chat
        // type 2 for group entries.
        if (chatKind == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else {
            message.setChatType(EMMessage.ChatType.Chat);
        }
        // The attributes must be set before storeConversation and the send call, because the send
        // call transmits the message as built at that point.
        setMessageAttributes(message, recipient, recordId, displayTag, chatKind);
        TextMessageBody textBody = new TextMessageBody(text);
        message.addBody(textBody);
        message.setReceipt(receipt);
        // The local row is written before sending, so the message is recorded even when the send
        // later fails. A failed insert yields rowId -1, which is still passed on.
        int rowId = (int)storeConversation(recipient, message);
        sendMessage2(recipient, rowId, message, callback);
        return message;
    }

    /**
     * 发送图片消息
     * 
     * @param path
     * @param recipient
     * @param recordId
     * @param receipt
     * @param callback
     * @param chatKind
     */
    public EMMessage sendPictureMessage(String path, String recipient, int recordId, String receipt, SendCallback callback, int chatKind) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.IMAGE);
        if (chatKind == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else {
            message.setChatType(EMMessage.ChatType.Chat);
        }
        // Picture and voice messages always carry display tag 0; only text messages let the caller
        // choose it.
        setMessageAttributes(message, recipient, recordId, 0, chatKind);
        ImageMessageBody body = new ImageMessageBody(new File(path));
        message.addBody(body);
        message.setReceipt(receipt);
        int rowId = (int)storeConversation(recipient, message);
        sendMessage2(recipient, rowId, message, callback);
        return message;
    }

    /**
     * 发送语音消息
     * 
     * @param path
     * @param length
     * @param recipient
     * @param recordId
     * @param receipt
     * @param callback
     * @param chatKind
     */
    public EMMessage sendVoiceMessage(String path, int length, String recipient, int recordId, String receipt,
            SendCallback callback, int chatKind) {
        EMMessage message = EMMessage.createSendMessage(EMMessage.Type.VOICE);
        if (chatKind == 2) {
            message.setChatType(EMMessage.ChatType.GroupChat);
        } else {
            message.setChatType(EMMessage.ChatType.Chat);
        }
        setMessageAttributes(message, recipient, recordId, 0, chatKind);
        // length is passed through unchanged to the voice body. This class does no check on it or
        // on whether the file at path exists.
        VoiceMessageBody body = new VoiceMessageBody(new File(path), length);
        message.addBody(body);
        message.setReceipt(receipt);
        int rowId = (int) storeConversation(recipient, message);
        sendMessage2(recipient, rowId, message, callback);
        return message;
    }
    
    /**
     * 按照自己定义属性重写EMMessage
     * 
     * @param message
     * @param session
     * @param recordID
     * @param displayTag
     * @param chatKind
     */
    private void setMessageAttributes(EMMessage message, String session, int recordID, int displayTag, int chatKind) {
        // A null session leaves sessionId unset. blendConversationList later reads sessionId from
        // group messages and skips any group whose value is empty.
        if (session != null) {
            message.setAttribute("sessionId", session);
        }
        // A record id of 0 or below is left off the message entirely rather than sent as a value.
        if (recordID > 0) {
            message.setAttribute("recordId", recordID);
        }
        message.setAttribute("message_display_tag", displayTag);
        // When no cache instance exists, only sessionId, recordId and the display tag are set, and
        // no sender details are added.
        if (Cache.getInstance() != null) {
            if (!TextUtils.isEmpty(Cache.getInstance().getPortraitUrl())) {
                message.setAttribute("portrait", Cache.getInstance().getPortraitUrl());
            }
            message.setAttribute("personID", Cache.getInstance().getUserId());
            if (Cache.getInstance().getUserName() != null) {
                message.setAttribute("fromname", Cache.getInstance().getUserName());
            } else {
                // 无用户名时使用登录名，并隐藏中间四位
                String login = Cache.getInstance().getUser().getLogin();
                if (login != null && login.length() > 7) {
                    login = login.substring(0, 3) + "****" + login.substring(7, login.length());
                }
                if (login != null) {
                    message.setAttribute("fromname", login);
                }
            }
        }
    }

    /**
     * 通过name去取相关的message ID
     */
    public List<String> getLocalMessageId(String name) {
        List<Conversation> list = null;
        try {
            // On a SQLException, list stays null and an empty id list is returned, the same result
            // as having no stored messages.
            list = conversationDao.get(name);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        List<String> idList = new ArrayList<String>();
        if (list != null) {
            for (Conversation conversation : list) {
                idList.add(conversation.getHxMsgId());
            }
        }
        return idList;
    }

    /**
     * 添加环信SDK的Message ID
     * 
     * @param name
     * @param hxName
     * @param hxMsgId
     * @param msgTime
     */
    public void addLocalMessageId(String name, String hxName, String hxMsgId, long msgTime) {
        try {
            // Unlike storeConversation, this insert does not read the row id back and returns
            // nothing.
            conversationDao.add(new Conversation(name, hxName, hxMsgId, msgTime));
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
    
    /**
     * 获取本地存储的和当前医生的所有会话消息
     * @param name
     * @param hxUserName
     * @return
     */
    public List<EMMessage> getMessage(String name, String hxUserName){

        List<String> idList = getLocalMessageId(name);
        List<EMMessage> data = null;
        // When no ids are stored for name, null is returned without touching the SDK, so callers
        // must handle null as well as an empty list.
        if (idList != null && idList.size() > 0) {
            // 按消息id读取消息
            EMConversation emCon = EMChatManager.getInstance().getConversation(hxUserName);
            data = emCon.loadMessages(idList);
            if(data!=null){
                data.toString();
            }
        }
        return data;
    }

    /**
     * 把本地的环信会话和当前关注的医生列表合并，获得会话列表，他们之间通过环信账号关联，那么就能获得完整的会话列表
     * 
     * @return
     */
    public List<ConsultConversation> blendConversationList(List<Doctor> data) {
        List<ConsultConversation> list = new ArrayList<ConsultConversation>();

        // 从环信获得所有环信会话列表
        List<EMConversation> loadList = loadConversationList();
        // 过滤掉没有最后一条消息的会话
        List<EMConversation> conversationList = new ArrayList<EMConversation>();
        // Conversations without a last message are dropped here, which lets the loop below call
        // getLastMessage without a null check.
        for (EMConversation emConversation : loadList) {
            if (emConversation != null && emConversation.getLastMessage() != null) {
                conversationList.add(emConversation);
            }
        }

        if (conversationList.size() > 0) {
            // 获得 当前会话表中，我关注的医生选中的会话列表
            int size = conversationList.size();
            for (int i = 0; i < size; i++) {
                EMConversation emConversation = conversationList.get(i);
                EMMessage lastMsg = emConversation.getLastMessage();

                ConsultConversation con = new ConsultConversation();
                if (emConversation != null) {
                    if (emConversation.getType() == EMConversation.EMConversationType.GroupChat) {
                        String groupId = "";
                        try {
                            // A missing attribute throws EaseMobException and leaves groupId as
                            // the empty string, so the check below skips that group.
                            groupId = lastMsg.getStringAttribute("sessionId");
                        } catch (EaseMobException e) {
                            e.printStackTrace();
                        }

                        if (TextUtils.isEmpty(groupId)) {
                            continue;
                        }
                        con.setEmConversation(emConversation);
                        con.setChatType(2);
                        // The SDK group is looked up by this id; when the SDK has no such group,
                        // the entry keeps a Doctor with no name.
                        String hxGroupId = CommonUtils.getXString(emConversation.getUserName(), lastMsg.getTo());
                        con.setGroupChatId(hxGroupId);
                        Doctor groupDoctor = new Doctor();
                        EMGroup group = EMGroupManager.getInstance().getGroup(hxGroupId);
                        if (group != null) {
                            groupDoctor.setName(group.getGroupName());
                        }
                        try {
                            // A sessionId that is not an integer leaves signTeamId at its default
                            // and still adds the entry.
                            groupDoctor.setSignTeamId(Integer.parseInt(groupId));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        }
                        groupDoctor.setTwAccount(hxGroupId);
                        con.setDoctor(groupDoctor);
                        list.add(con);

                    } else if (data != null && data.size() > 0) {

                        int len = data.size();
                        // Each doctor whose account equals either the sender or the recipient of
                        // the last message adds its own entry. Two matching doctors give the same
                        // conversation twice, and a conversation with no match is left out of the
                        // result.
                        for (int j = 0; j < len; j++) {
                            Doctor doctor = data.get(j);
                            if (doctor != null && !TextUtils.isEmpty(doctor.getTwAccount()) && (doctor.getTwAccount().equals(lastMsg.getFrom()) || doctor.getTwAccount().equals(lastMsg.getTo()))) {

                                con = new ConsultConversation();
                                con.setEmConversation(emConversation);
                                con.setDoctor(doctor);
                                list.add(con);
                            }
                        }
                    }
                }
            }
        }
        return list;
    }

    /**
     * 获取会话详情的记录
     * 
     * @param recordId
     * @param page
     * @return
     */
    public boolean getChatMsgs(int recordId, int page) {
        // When isRequestPending reports true, nothing is sent and false is returned. Otherwise the
        // request type is registered before the call and true is returned.
        if (isRequestPending(RequestType.GET_CHAT_MSGS)) {
            return false;
        }
        // Registered before the request is executed, so a second call made while this one is
        // pending returns false.
        addRequest(RequestType.GET_CHAT_MSGS);
        HttpClientWrapper http = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        params.add("page", String.valueOf(page));
        // The page size is fixed at 50; page is sent as given with no range check.
        params.add("size", "50");
        params.put("recordId", recordId);
        http.execute(context, "https://download.healthapp.example/app-service/rest/user/consult/get_consult_detail", params, RequestType.GET_CHAT_MSGS);
        return true;
    }

    /**
     * 获取医生团队，医生个人会话详情
     * 
     * @param type
     * @param recordId
     * @return
     */
    public boolean getDoctorChatMesg(RequestType type, int recordId) {
        if (isRequestPending(type)) {
            return false;
        }
        addRequest(type);
        HttpClientWrapper http = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        params.put("recordId", recordId);
        http.execute(context, "https://download.healthapp.example/app-service/rest/user/consult/get_consult_record_info", params, type);
        return true;
    }

    /**
     * 获取单聊创建session会话
     * 
     * @param type
     * @param sessionId
     * @return
     */
    public boolean activeSession(RequestType type, String sessionId) {
        if (isRequestPending(type)) {
            return false;
        }
        addRequest(type);
        HttpClientWrapper http = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        params.put("session", sessionId);
        http.execute(context, "https://download.healthapp.example/app-service/rest/user/consult/active_consult", params, type);
        return true;
    }

    /**
     * 获取团队医生聊天创建session会话
     * 
     * @param type
     * @param sessionId
     * @return
     */
    public boolean activeTwgySession(RequestType type, String sessionId) {
        // Identical to activeSession, sending the same parameter to the same endpoint. Only the
        // request type chosen by the caller tells the two responses apart.
        if (isRequestPending(type)) {
            return false;
        }
        addRequest(type);
        HttpClientWrapper http = new HttpClientWrapper(httpListener);
        RequestParams params = new RequestParams();
        params.put("session", sessionId);
        http.execute(context, "https://download.healthapp.example/app-service/rest/user/consult/active_consult", params, type);
        return true;
    }

    /**
     * 获取本地咨询信息表
     * 
     * @param sessionId
     */
    public List<ConsultItem> getLocalConsultBySession(String sessionId) {
        List<ConsultItem> consultItems = null;
        try {
            // Returns null on a SQLException, unlike getLocalMessageId, which turns failures into
            // an empty list.
            consultItems = consultDao.getDataBySession(sessionId);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return consultItems;
    }

    /**
     * 从环信SDK获取消息会话列表
     * 
     * @return
     */
    public static List<EMConversation> loadConversationList() {
        // 获取所有会话，包括陌生人
        Hashtable<String, EMConversation> conversations = EMChatManager.getInstance().getAllConversations();

        @SuppressWarnings("unchecked")
        List<Pair<Long, EMConversation>> sortList = new ArrayList<Pair<Long, EMConversation>>();
        // Iteration over a Hashtable's value view is not synchronized by the table itself. Locking
        // the table keeps other threads that lock on it from changing it during the loop.
        synchronized (conversations) {
            for (EMConversation conversation : conversations.values()) {
                // Only conversations that hold messages are kept, each paired with the time of its
                // last message for the sort.
                if (conversation.getAllMessages().size() != 0) {
                    sortList.add(new Pair<Long, EMConversation>(conversation.getLastMessage().getMsgTime(),
                            conversation));
                }
            }
        }

        // If the comparator throws, the error is printed and the list keeps the Hashtable's
        // unsorted iteration order.
        try {
            // 对sortList进行排序
            sortConversationByLastChatTime(sortList);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<EMConversation> list = new ArrayList<EMConversation>();
        for (Pair<Long, EMConversation> sortItem : sortList) {
            list.add(sortItem.second);
        }
        return list;
    }

    /**
     * 排序
     * 
     * @param conversationList
     */
    private static void sortConversationByLastChatTime(List<Pair<Long, EMConversation>> conversationList) {
        // Sorts the list in place with ConversationTimeComparator.
        Collections.sort(conversationList, new ConversationTimeComparator());
    }
}
