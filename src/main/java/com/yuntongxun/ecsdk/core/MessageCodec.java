/*
 * Decodes stored push messages from JSON into MsgInfo, then turns the content into a chat message,
 * group notice, message notify or version info. parseMsgInfo and toECMessage catch parse errors
 * and return null, so callers must check for null. The two notice converters also return null when
 * the content is null.
 */
package com.yuntongxun.ecsdk.core;

import com.yuntongxun.ecsdk.ECMessage;
import com.yuntongxun.ecsdk.core.jni.VersionInfo;
import com.yuntongxun.ecsdk.im.ECMessageNotify;
import com.yuntongxun.ecsdk.im.ECTextMessageBody;
import com.yuntongxun.ecsdk.im.group.ECGroupNoticeMessage;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Codec of stored push messages: a JSON object {version, crc, type, contentType, content}; a
 * chat message's content is itself a JSON object {type, from, nickName, sessionId, text}.
 */
public class MessageCodec {

    /**
     * Null for text that is not a stored message.
     */
    public static MsgInfo parseMsgInfo(String text) {
        try {
            JSONObject obj = new JSONObject(text);
            MsgInfo info = new MsgInfo();
            // getInt makes version required: if it is missing or not a number, the whole text
            // yields null. The other fields default to 0 or "" when absent.
            info.version = obj.getInt("version");
            info.crc = obj.optLong("crc");
            info.type = obj.optInt("type");
            info.contentType = obj.optInt("contentType");
            info.content = obj.optString("content");
            return info;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    static ECMessage toECMessage(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            // A missing type defaults to TXT, and an unknown name makes valueOf throw, which
            // returns null. The body is always a text body, whatever the type.
            return new ECMessage(ECMessage.Type.valueOf(obj.optString("type", ECMessage.Type.TXT.name())),
                    obj.optString("from"), obj.optString("nickName"), obj.optString("sessionId"),
                    new ECTextMessageBody(obj.optString("text")));
        } catch (JSONException | IllegalArgumentException | NullPointerException e) {
            return null;
        }
    }

    public static ECGroupNoticeMessage toGroupNotice(MsgInfo info) {
        // parseMsgInfo fills content with optString, which never returns null, so null reaches
        // here only if a caller set it.
        return info.content == null ? null : new ECGroupNoticeMessage(info.content);
    }

    public static ECMessageNotify toMessageNotify(MsgInfo info) {
        return info.content == null ? null : new ECMessageNotify(info.content);
    }

    public static VersionInfo toVersionInfo(MsgInfo info) {
        return VersionInfo.parse(info.content);
    }
}
