/*
 * Holds one consultation chat message (text, image or voice details, direction, time and ids) and
 * makes it Parcelable so Android can pass it between components. writeToParcel and the private
 * Parcel constructor must use the same field order, and CREATOR connects that constructor to
 * Android's unparcelling. compareTo sorts messages newest first by creation time, and equals
 * treats two messages as the same when their time, direction, type and consultation id match.
 */
package com.syvovio.health.db.domain;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Uses the raw Comparable, so compareTo receives an Object and casts it.
 */
public class ChatMsgEntity implements Parcelable,Comparable {
    private int id;
    private String chatMsg;// 聊天内容
    private String chatType;// 存放的是文字还是图片
    private int recordId;// 咨询id
    private long createTime;// 创建时间
    private int chatDirection;// 聊天方向
    private int voiceDuration;// 语音时长
    private String voiceUrl;// 语音地址
    private String sourceImage;// 原图
    private String smallImage;// 小图
    private String msgId;// 消息id
    private int displayMode;

    public int getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(int voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }

    public String getSourceImage() {
        return sourceImage;
    }

    public void setSourceImage(String sourceImage) {
        this.sourceImage = sourceImage;
    }

    public String getSmallImage() {
        return smallImage;
    }

    public void setSmallImage(String smallImage) {
        this.smallImage = smallImage;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getChatMsg() {
        return chatMsg;
    }

    public void setChatMsg(String chatMsg) {
        this.chatMsg = chatMsg;
    }

    public String getChatType() {
        return chatType;
    }

    public void setChatType(String chatType) {
        this.chatType = chatType;
    }

    public int getRecordId() {
        return recordId;
    }

    public void setRecordId(int recordId) {
        this.recordId = recordId;
    }

    public long getCreateTime() {
        return createTime;
    }

    public void setCreateTime(long createTime) {
        this.createTime = createTime;
    }

    public int getChatDirection() {
        return chatDirection;
    }

    public void setChatDirection(int chatDirection) {
        this.chatDirection = chatDirection;
    }

    public int getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(int displayMode) {
        this.displayMode = displayMode;
    }

    public ChatMsgEntity() {
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor must read in exactly this order: four ints, the long, six
        // strings, then displayMode. A Parcel carries no field names, so moving a line here
        // without the same move there shifts every later field.
        dest.writeInt(this.id);
        dest.writeInt(this.recordId);
        dest.writeInt(this.chatDirection);
        dest.writeInt(this.voiceDuration);
        dest.writeLong(this.createTime);
        dest.writeString(this.chatMsg);
        dest.writeString(this.chatType);
        dest.writeString(this.voiceUrl);
        dest.writeString(this.sourceImage);
        dest.writeString(this.smallImage);
        dest.writeString(this.msgId);
        dest.writeInt(this.displayMode);
    }

    /**
     * Reads the fields back in the order writeToParcel wrote them; writeString and readString
     * carry null, so unset strings come back as null.
     */
    private ChatMsgEntity(Parcel in) {
        this.id = in.readInt();
        this.recordId = in.readInt();
        this.chatDirection = in.readInt();
        this.voiceDuration = in.readInt();
        this.createTime = in.readLong();
        this.chatMsg = in.readString();
        this.chatType = in.readString();
        this.voiceUrl = in.readString();
        this.sourceImage = in.readString();
        this.smallImage = in.readString();
        this.msgId = in.readString();
        this.displayMode = in.readInt();
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels, so it must stay public
     * static final and keep that name.
     */
    public static final Parcelable.Creator<ChatMsgEntity> CREATOR = new Parcelable.Creator<ChatMsgEntity>() {

        @Override
        public ChatMsgEntity createFromParcel(Parcel source) {
            return new ChatMsgEntity(source);
        }

        @Override
        public ChatMsgEntity[] newArray(int size) {
            return new ChatMsgEntity[size];
        }
    };

    /**
     * Sorts newest first; two messages with equal times compare as 0.
     */
    @Override
    public int compareTo(Object another) {
        // Throws ClassCastException if another is not a ChatMsgEntity. For example, times of 2000
        // against 1000 give -1, which puts the 2000 message first.
        long toId = ((ChatMsgEntity) another).getCreateTime();
        return getCreateTime() > toId ? -1 : (getCreateTime() == toId ? 0 : 1);
    }

    /**
     * 按创建时间、聊天方向、类型和咨询id判断是否为同一条消息
     */
    @Override
    public boolean equals(Object o) {
        // The cast throws ClassCastException for other types, while a null argument passes the
        // cast and fails the null check, so it returns false. msgId, id and content are not
        // compared, so two messages with the same time, direction, type and record id are equal
        // even if their text differs.
        ChatMsgEntity chatMsgEntity = (ChatMsgEntity) o;
        if (chatMsgEntity != null
                && chatMsgEntity.getCreateTime() == getCreateTime()
                && chatMsgEntity.getChatDirection() == getChatDirection()
                && chatMsgEntity.getChatType().equals(getChatType())
                && chatMsgEntity.getRecordId() == getRecordId()) {
            return true;
        } else {
            return false;

        }
    }

    @Override
    public String toString() {
        return "ChatMsgEntity{" +
                "id=" + id +
                ", chatMsg='" + chatMsg + '\'' +
                ", chatType='" + chatType + '\'' +
                ", recordId=" + recordId +
                ", createTime=" + createTime +
                ", chatDirection=" + chatDirection +
                ", voiceDuration=" + voiceDuration +
                ", voiceUrl='" + voiceUrl + '\'' +
                ", sourceImage='" + sourceImage + '\'' +
                ", smallImage='" + smallImage + '\'' +
                ", msgId='" + msgId + '\'' +
                ", displayMode=" + displayMode +
                '}';
    }
}
