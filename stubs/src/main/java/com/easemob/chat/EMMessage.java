// Stand-in for the easemob 2.x IM SDK (not served by a registry): a chat message, carried to and from the
// stand-in server as JSON (and through Bundles as a Parcelable).
package com.easemob.chat;

import android.os.Parcel;
import android.os.Parcelable;

import com.easemob.exceptions.EaseMobException;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.Iterator;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class EMMessage implements Parcelable {
    public enum Type { TXT, IMAGE, VIDEO, LOCATION, VOICE, FILE, CMD }

    public enum ChatType { Chat, GroupChat, ChatRoom }

    public enum Direct { SEND, RECEIVE }

    public enum Status { SUCCESS, FAIL, INPROGRESS, CREATE }

    public Direct direct;
    public Status status = Status.CREATE;
    public boolean isAcked;
    public boolean isDelivered;
    public int progress;

    Type type;
    ChatType chatType = ChatType.Chat;
    String from;
    String to;
    String msgId;
    long msgTime;
    MessageBody body;
    boolean listened;
    int error;
    final Map<String, Object> attributes = new ConcurrentHashMap<String, Object>();

    EMMessage(Type type, Direct direct) {
        this.type = type;
        this.direct = direct;
        msgId = UUID.randomUUID().toString();
        msgTime = System.currentTimeMillis();
    }

    /** A message from the logged-in user, with a fresh id and the time now. */
    public static EMMessage createSendMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.SEND);
        message.from = EMChatManager.getInstance().user;
        return message;
    }

    public static EMMessage createReceiveMessage(Type type) {
        EMMessage message = new EMMessage(type, Direct.RECEIVE);
        message.to = EMChatManager.getInstance().user;
        return message;
    }

    public Type getType() {
        return type;
    }

    public ChatType getChatType() {
        return chatType;
    }

    public void setChatType(ChatType chatType) {
        this.chatType = chatType;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    /** The peer (or group) the message goes to. */
    public void setReceipt(String to) {
        this.to = to;
    }

    public String getMsgId() {
        return msgId;
    }

    public void setMsgId(String msgId) {
        this.msgId = msgId;
    }

    public long getMsgTime() {
        return msgTime;
    }

    public void setMsgTime(long msgTime) {
        this.msgTime = msgTime;
    }

    public void addBody(MessageBody body) {
        this.body = body;
    }

    public MessageBody getBody() {
        return body;
    }

    public void setAttribute(String name, String value) {
        attributes.put(name, value);
    }

    public void setAttribute(String name, int value) {
        attributes.put(name, value);
    }

    public String getStringAttribute(String name) throws EaseMobException {
        return String.valueOf(attribute(name));
    }

    /** Throws ClassCastException when the attribute holds text. */
    public int getIntAttribute(String name) throws EaseMobException {
        return (Integer) attribute(name);
    }

    public int getIntAttribute(String name, int defaultValue) {
        Object value = attributes.get(name);
        return value instanceof Integer ? (Integer) value : defaultValue;
    }

    private Object attribute(String name) throws EaseMobException {
        Object value = attributes.get(name);
        if (value == null) {
            throw new EaseMobException("attribute " + name + " not found");
        }
        return value;
    }

    public boolean isListened() {
        return listened;
    }

    public void setDelivered(boolean delivered) {
        isDelivered = delivered;
    }

    public void setAcked(boolean acked) {
        isAcked = acked;
    }

    /** The server's error code of a failed send, 0 otherwise. */
    public int getError() {
        return error;
    }

    /** The message as the stand-in server carries it; withLocal adds this device's state (for a Parcel). */
    JSONObject toJson(boolean withLocal) throws JSONException {
        JSONObject json = new JSONObject().put("msgId", msgId).put("from", from).put("to", to)
                .put("type", type.name()).put("chatType", chatType.name()).put("msgTime", msgTime)
                .put("attributes", new JSONObject(attributes));
        JSONObject bodyJson = new JSONObject();
        if (body != null) {
            body.write(bodyJson, withLocal);
        }
        json.put("body", bodyJson);
        if (withLocal) {
            json.put("direct", direct.name()).put("status", status.name()).put("acked", isAcked)
                    .put("delivered", isDelivered).put("progress", progress).put("listened", listened)
                    .put("error", error);
        }
        return json;
    }

    static EMMessage fromJson(JSONObject json) throws JSONException {
        EMMessage message = new EMMessage(Type.valueOf(json.getString("type")),
                Direct.valueOf(json.optString("direct", Direct.RECEIVE.name())));
        message.msgId = json.getString("msgId");
        message.from = json.optString("from", null);
        message.to = json.optString("to", null);
        message.chatType = ChatType.valueOf(json.optString("chatType", ChatType.Chat.name()));
        message.msgTime = json.optLong("msgTime", message.msgTime);
        JSONObject attributes = json.optJSONObject("attributes");
        if (attributes != null) {
            for (Iterator<String> names = attributes.keys(); names.hasNext(); ) {
                String name = names.next();
                message.attributes.put(name, attributes.get(name));
            }
        }
        message.body = MessageBody.read(message.type, json.optJSONObject("body") == null ? new JSONObject() : json.getJSONObject("body"));
        message.status = Status.valueOf(json.optString("status", Status.SUCCESS.name()));
        message.isAcked = json.optBoolean("acked");
        message.isDelivered = json.optBoolean("delivered");
        message.progress = json.optInt("progress");
        message.listened = json.optBoolean("listened");
        message.error = json.optInt("error");
        return message;
    }

    @Override
    public String toString() {
        return "msg{from:" + from + ", to:" + to + ", id:" + msgId + ", type:" + type + ", status:" + status + "}";
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        try {
            out.writeString(toJson(true).toString());
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    public static final Creator<EMMessage> CREATOR = new Creator<EMMessage>() {
        @Override
        public EMMessage createFromParcel(Parcel in) {
            try {
                return fromJson(new JSONObject(in.readString()));
            } catch (JSONException e) {
                throw new IllegalStateException(e);
            }
        }

        @Override
        public EMMessage[] newArray(int size) {
            return new EMMessage[size];
        }
    };
}
