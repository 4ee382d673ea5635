// Stand-in for the easemob 2.x IM SDK (not served by a registry): a voice message's content.
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class VoiceMessageBody extends FileMessageBody {
    private final int length;

    public VoiceMessageBody(File file, int length) {
        super(file);
        this.length = length;
    }

    /** The length in seconds. */
    public int getLength() {
        return length;
    }

    @Override
    void write(JSONObject json, boolean withLocal) throws JSONException {
        super.write(json, withLocal);
        json.put("length", length);
    }
}
