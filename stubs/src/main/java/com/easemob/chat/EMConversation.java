// Stand-in for the easemob 2.x IM SDK (not served by a registry): the messages kept on this device with one
// peer or group, oldest first, and how many received ones are unread.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.List;

public class EMConversation {
    public enum EMConversationType { Chat, GroupChat, ChatRoom }

    private final String userName;
    private EMConversationType type = EMConversationType.Chat;
    private final List<EMMessage> messages = new ArrayList<EMMessage>();
    private int unreadMsgCount;

    EMConversation(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public EMConversationType getType() {
        return type;
    }

    /** Adds the message in time order, once; a received one counts as unread when unread is set. */
    synchronized void add(EMMessage message, boolean unread) {
        if (message.chatType != EMMessage.ChatType.Chat) {
            type = EMConversationType.valueOf(message.chatType.name());
        }
        if (loadMessage(message.msgId) != null) {
            return;
        }
        int i = messages.size();
        while (i > 0 && messages.get(i - 1).msgTime > message.msgTime) {
            i--;
        }
        messages.add(i, message);
        if (unread) {
            unreadMsgCount++;
        }
    }

    public void addMessage(EMMessage message) {
        add(message, false);
    }

    public synchronized EMMessage getLastMessage() {
        return messages.isEmpty() ? null : messages.get(messages.size() - 1);
    }

    public synchronized List<EMMessage> getAllMessages() {
        return new ArrayList<EMMessage>(messages);
    }

    public synchronized int getMsgCount() {
        return messages.size();
    }

    public synchronized EMMessage getMessage(int position) {
        return messages.get(position);
    }

    public synchronized EMMessage loadMessage(String msgId) {
        for (EMMessage message : messages) {
            if (message.msgId.equals(msgId)) {
                return message;
            }
        }
        return null;
    }

    /** The kept messages with these ids, in time order; ids not kept here are skipped. */
    public synchronized List<EMMessage> loadMessages(List<String> msgIds) {
        List<EMMessage> found = new ArrayList<EMMessage>();
        for (EMMessage message : messages) {
            if (msgIds.contains(message.msgId)) {
                found.add(message);
            }
        }
        return found;
    }

    public synchronized void removeMessage(String msgId) {
        messages.remove(loadMessage(msgId));
    }

    synchronized void clear() {
        messages.clear();
        unreadMsgCount = 0;
    }

    public synchronized int getUnreadMsgCount() {
        return unreadMsgCount;
    }

    public synchronized void resetUnreadMsgCount() {
        unreadMsgCount = 0;
    }

    /** The older spelling the pelletia app calls. */
    public void resetUnsetMsgCount() {
        resetUnreadMsgCount();
    }
}
