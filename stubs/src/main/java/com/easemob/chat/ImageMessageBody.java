// Stand-in for the easemob 2.x IM SDK (not served by a registry): a picture message's content.
package com.easemob.chat;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public class ImageMessageBody extends FileMessageBody {
    String thumbnailUrl;

    public ImageMessageBody() {
        super(null);
    }

    public ImageMessageBody(File file) {
        super(file);
    }

    public String getThumbnailUrl() {
        return thumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        this.thumbnailUrl = thumbnailUrl;
    }

    @Override
    void write(JSONObject json, boolean withLocal) throws JSONException {
        super.write(json, withLocal);
        json.put("thumbnailUrl", thumbnailUrl);
    }
}
