/*
 * Plain holder pairing a Doctor with an EMConversation plus a chat type and a group chat id; the
 * setters store values as given with no checks.
 */
package com.syvovio.health.familydoctor;

import com.syvovio.health.db.domain.Doctor;
import com.easemob.chat.EMConversation;

public class ConsultConversation {

    private Doctor doctor;
    private EMConversation emConversation;
    /**
     * Starts at 1, so a conversation whose type is never set counts as single chat; nothing here
     * keeps groupChatId in step with the type.
     */
    private int chatType = 1;    //1 单聊  2群聊
    private String groupChatId;

    public int getChatType() {
        return chatType;
    }

    public void setChatType(int chatType) {
        this.chatType = chatType;
    }

    public String getGroupChatId() {
        return groupChatId;
    }

    public void setGroupChatId(String groupChatId) {
        this.groupChatId = groupChatId;
    }

    public EMConversation getEmConversation() {
        return emConversation;
    }

    public void setEmConversation(EMConversation emConversation) {
        this.emConversation = emConversation;
    }

    public Doctor getDoctor() {
        return doctor;
    }

    public void setDoctor(Doctor doctor) {
        this.doctor = doctor;
    }
}
