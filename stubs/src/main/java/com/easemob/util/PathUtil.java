// Stand-in for the easemob 2.x IM SDK (not served by a registry): the folders for chat pictures and voice files.
package com.easemob.util;

import android.content.Context;

import com.easemob.chat.EMChat;

import java.io.File;

public class PathUtil {
    private static final PathUtil instance = new PathUtil();

    public static PathUtil getInstance() {
        return instance;
    }

    public File getImagePath() {
        return folder("image");
    }

    public File getVoicePath() {
        return folder("voice");
    }

    private static File folder(String name) {
        Context context = EMChat.getInstance().getAppContext();
        File root = context.getExternalFilesDir(null);
        File folder = new File(root != null ? root : context.getFilesDir(), name);
        folder.mkdirs();
        return folder;
    }
}
