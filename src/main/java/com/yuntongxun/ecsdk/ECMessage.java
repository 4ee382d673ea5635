/*
 * Holds an IM message and carries it between processes as a Parcelable. writeToParcel writes five
 * strings in a fixed order: type name, sender, nickname, session id and text. CREATOR reads them
 * back in that order to rebuild the message. Any body that is not a text body is written as null,
 * so it arrives as a message with a null body.
 */
package com.yuntongxun.ecsdk;

import android.os.Parcel;
import android.os.Parcelable;

import com.yuntongxun.ecsdk.im.ECMessageBody;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;

/**
 * An IM message: sender, session and body. Only text bodies cross a parcel.
 */
public class ECMessage implements Parcelable {

    /**
     * The ordinal is the notification's message type.
     */
    public enum Type {
        TXT, VOICE, IMAGE, FILE
    }

    /**
     * The TXT default is always replaced by the constructor's argument, even a null one.
     */
    private Type type = Type.TXT;
    private String form;
    private String nickName;
    private String sessionId;
    private ECMessageBody body;

    public ECMessage(Type type, String form, String nickName, String sessionId, ECMessageBody body) {
        this.type = type;
        this.form = form;
        this.nickName = nickName;
        this.sessionId = sessionId;
        this.body = body;
    }

    public Type getType() {
        return type;
    }

    public String getForm() {
        return form;
    }

    public String getNickName() {
        return nickName;
    }

    public String getSessionId() {
        return sessionId;
    }

    public ECMessageBody getBody() {
        return body;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The enum name is written, not the ordinal, so the reader's valueOf needs the same name
        // on its side.
        dest.writeString(type.name());
        dest.writeString(form);
        dest.writeString(nickName);
        dest.writeString(sessionId);
        // A null body and any non-text body both become a null string, which the reader turns back
        // into a null body.
        dest.writeString(body instanceof ECTextMessageBody ? ((ECTextMessageBody) body).getMessage() : null);
    }

    public static final Creator<ECMessage> CREATOR = new Creator<ECMessage>() {
        @Override
        public ECMessage createFromParcel(Parcel in) {
            // valueOf throws on a name this enum lacks, so both sides must share the same enum.
            Type type = Type.valueOf(in.readString());
            String form = in.readString();
            String nickName = in.readString();
            String sessionId = in.readString();
            String text = in.readString();
            // An empty text still yields a body; only null means no body.
            return new ECMessage(type, form, nickName, sessionId, text == null ? null : new ECTextMessageBody(text));
        }

        @Override
        public ECMessage[] newArray(int size) {
            return new ECMessage[size];
        }
    };
}
