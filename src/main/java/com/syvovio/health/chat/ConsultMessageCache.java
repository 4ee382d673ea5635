package com.syvovio.health.chat;

import android.text.TextUtils;

import com.easemob.chat.EMMessage;
import com.easemob.chat.TextMessageBody;
import com.syvovio.health.db.domain.ConsultItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 咨询消息缓存: per session the count of unread messages, the newest consult item with its last message, and the
 * session whose chat is open now.
 */
public class ConsultMessageCache {

    private static final ConsultMessageCache instance = new ConsultMessageCache();

    private final Map<String, Integer> unreadCounts = new HashMap<String, Integer>();
    private final Map<String, EMMessage.ChatType> chatTypes = new HashMap<String, EMMessage.ChatType>();
    private final Map<String, ConsultItem> newMessages = new HashMap<String, ConsultItem>();
    private String mCurrentSession;

    public static ConsultMessageCache getInstance() {
        return instance;
    }

    /** One more unread message in session. */
    public static void storeUnreadMessageCount(String session, EMMessage message) {
        synchronized (instance) {
            Integer count = instance.unreadCounts.get(session);
            instance.unreadCounts.put(session, count == null ? 1 : count + 1);
            instance.chatTypes.put(session, message.getChatType());
        }
    }

    public static int handleClearUnReadCount(String session) {
        return handleClearUnReadCount(session, EMMessage.ChatType.Chat);
    }

    /** Marks session read; returns how many unread messages it had. */
    public static int handleClearUnReadCount(String session, EMMessage.ChatType chatType) {
        synchronized (instance) {
            Integer count = instance.unreadCounts.remove(session);
            return count == null ? 0 : count;
        }
    }

    public static int getUnReadMsgCount(String session) {
        synchronized (instance) {
            Integer count = instance.unreadCounts.get(session);
            return count == null ? 0 : count;
        }
    }

    /** Unread messages of every session. */
    public static int getUnReadTotalCount() {
        synchronized (instance) {
            int total = 0;
            for (Integer count : instance.unreadCounts.values()) {
                total += count;
            }
            return total;
        }
    }

    /** Unread messages of the family-doctor sessions only. */
    public static int getUnReadTotalCountOnlySignDoctor() {
        synchronized (instance) {
            int total = 0;
            for (Map.Entry<String, Integer> entry : instance.unreadCounts.entrySet()) {
                if (isSignDoctorSession(entry.getKey(), instance.chatTypes.get(entry.getKey()))) {
                    total += entry.getValue();
                }
            }
            return total;
        }
    }

    /** A family-doctor session: a "sign" chat with one doctor, or the group chat with a doctor team. */
    public static boolean isSignDoctorSession(String session, EMMessage.ChatType chatType) {
        return chatType == EMMessage.ChatType.GroupChat || (session != null && session.startsWith("sign"));
    }

    public synchronized void updateQuestionFlag(String session, int flag) {
        ConsultItem item = newMessages.get(session);
        if (item != null) {
            item.setIsquestioned(flag);
        }
    }

    /** The newest item known for session (from the server's lists, with the last message received), or null. */
    public synchronized ConsultItem getNewMessage(String session) {
        return newMessages.get(session);
    }

    /** Remembers message as the last one of session if it is newer than the one known. */
    public synchronized void addNewMessage(String session, EMMessage message) {
        ConsultItem item = newMessages.get(session);
        if (item == null) {
            item = new ConsultItem();
            item.setSession(session);
            newMessages.put(session, item);
        }
        if (item.getId() <= 0) {
            item.setId(message.getIntAttribute("recordId", 0));
        }
        ConsultItem.ConsultRecordItem record = item.getConsultRecordItem();
        if (record == null || record.getCreateTime() < message.getMsgTime()) {
            record = new ConsultItem.ConsultRecordItem();
            record.setChatMsg(message.getType() == EMMessage.Type.TXT ? ((TextMessageBody) message.getBody()).getMessage() : "");
            record.setChatType(message.getType().name());
            record.setCreateTime(message.getMsgTime());
            record.setMsgId(message.getMsgId());
            item.setConsultRecordItem(record);
        }
    }

    public synchronized boolean isEmptySession() {
        return TextUtils.isEmpty(mCurrentSession);
    }

    public synchronized String getmCurrentSession() {
        return mCurrentSession;
    }

    public synchronized void setmCurrentSession(String session) {
        mCurrentSession = session;
    }

    public synchronized void emptySession() {
        mCurrentSession = null;
    }

    public List<ConsultItem> convergedData(List<ConsultItem> items, boolean appended) {
        return convergedData(items, null, appended);
    }

    /**
     * Gives each item of a server list the newer last message received since, and keeps it as the session's newest
     * item; sessions starting with one of convergeTypes are folded into one row each (the newest). A fresh list
     * (appended false) is ordered newest message first; pages appended to a shown list keep the server's order.
     */
    public synchronized List<ConsultItem> convergedData(List<ConsultItem> items, List<String> convergeTypes,
                                                        boolean appended) {
        List<ConsultItem> result = new ArrayList<ConsultItem>();
        Map<String, ConsultItem> folded = new LinkedHashMap<String, ConsultItem>();
        for (ConsultItem item : items) {
            ConsultItem cached = newMessages.get(item.getSession());
            if (cached != null && cached.getConsultRecordItem() != null && lastTime(cached) > lastTime(item)) {
                item.setConsultRecordItem(cached.getConsultRecordItem());
            }
            if (cached != null && cached.getIsquestioned() != 0) {
                item.setIsquestioned(cached.getIsquestioned());
            }
            if (item.getSession() != null) {
                newMessages.put(item.getSession(), item);
            }
            String prefix = prefixOf(item.getSession(), convergeTypes);
            if (prefix == null) {
                result.add(item);
            } else if (!folded.containsKey(prefix) || lastTime(item) > lastTime(folded.get(prefix))) {
                folded.put(prefix, item);
            }
        }
        result.addAll(folded.values());
        if (!appended) {
            Collections.sort(result, new Comparator<ConsultItem>() {
                @Override
                public int compare(ConsultItem a, ConsultItem b) {
                    return Long.compare(lastTime(b), lastTime(a));
                }
            });
        }
        return result;
    }

    /** Forgets everything (logout). */
    public synchronized void clearMsgCache() {
        unreadCounts.clear();
        chatTypes.clear();
        newMessages.clear();
        mCurrentSession = null;
    }

    private static long lastTime(ConsultItem item) {
        return item.getConsultRecordItem() == null ? item.getCreateTime() : item.getConsultRecordItem().getCreateTime();
    }

    private static String prefixOf(String session, List<String> convergeTypes) {
        if (session != null && convergeTypes != null) {
            for (String type : convergeTypes) {
                if (session.startsWith(type)) {
                    return type;
                }
            }
        }
        return null;
    }
}
