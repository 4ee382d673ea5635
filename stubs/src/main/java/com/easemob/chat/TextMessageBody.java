// Stand-in for the easemob 2.x IM SDK (not served by a registry): a text message's content.
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

public class TextMessageBody extends MessageBody {
    private final String message;

    public TextMessageBody(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    void write(JSONObject json, boolean withLocal) throws JSONException {
        json.put("text", message);
    }
}
