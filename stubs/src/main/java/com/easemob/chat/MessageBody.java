// Stand-in for the easemob 2.x IM SDK (not served by a registry): the content of a message.
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class MessageBody {
    /** Writes the body as the stand-in server carries it; withLocal adds what only this device knows. */
    abstract void write(JSONObject json, boolean withLocal) throws JSONException;

    static MessageBody read(EMMessage.Type type, JSONObject json) {
        MessageBody body;
        if (type == EMMessage.Type.TXT || type == EMMessage.Type.CMD || type == EMMessage.Type.LOCATION) {
            return new TextMessageBody(json.optString("text"));
        } else if (type == EMMessage.Type.IMAGE) {
            ImageMessageBody image = new ImageMessageBody();
            image.thumbnailUrl = json.optString("thumbnailUrl", null);
            body = image;
        } else if (type == EMMessage.Type.VOICE) {
            body = new VoiceMessageBody(null, json.optInt("length"));
        } else {
            body = new NormalFileMessageBody(null);
        }
        FileMessageBody file = (FileMessageBody) body;
        file.fileName = json.optString("filename", null);
        file.remoteUrl = json.optString("remoteUrl", null);
        file.secret = json.optString("secret", null);
        file.localUrl = json.optString("localUrl", null);
        return body;
    }
}
