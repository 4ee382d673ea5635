// Stand-in for the easemob 2.x IM SDK (not served by a registry): an attachment, uploaded to the stand-in
// server when sent and downloaded from it when received.
package com.easemob.chat;

import com.easemob.EMCallBack;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

public abstract class FileMessageBody extends MessageBody {
    String fileName;
    String localUrl;
    String remoteUrl;
    String secret;
    EMCallBack downloadCallback;

    FileMessageBody(File file) {
        if (file != null) {
            fileName = file.getName();
            localUrl = file.getPath();
        }
    }

    public String getFileName() {
        return fileName;
    }

    public String getLocalUrl() {
        return localUrl;
    }

    public String getRemoteUrl() {
        return remoteUrl;
    }

    public void setRemoteUrl(String remoteUrl) {
        this.remoteUrl = remoteUrl;
    }

    public String getSecret() {
        return secret;
    }

    /** Told how the download of this attachment goes; it replaces the previous one. */
    public void setDownloadCallback(EMCallBack callback) {
        downloadCallback = callback;
    }

    @Override
    void write(JSONObject json, boolean withLocal) throws JSONException {
        json.put("filename", fileName).put("remoteUrl", remoteUrl).put("secret", secret);
        if (withLocal) {
            json.put("localUrl", localUrl);
        }
    }
}
