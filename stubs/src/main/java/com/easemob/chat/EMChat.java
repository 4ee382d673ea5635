// Stand-in for the easemob 2.x IM SDK (not served by a registry): its entry point; init starts the chat
// stand-in afresh for this run.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
    private static final EMChat instance = new EMChat();

    public static EMChat getInstance() {
        return instance;
    }

    public void init(Context context) {
        EMChatManager.getInstance().init(context);
    }

    public Context getAppContext() {
        return EMChatManager.getInstance().getContext();
    }

    /** Nothing is kept between runs, so there is no earlier login to resume either way. */
    public void setAutoLogin(boolean autoLogin) {
    }

    /** The stand-in writes no log. */
    public void setDebugMode(boolean debugMode) {
    }

    /** There is one stand-in server for every environment. */
    public void setEnv(EMChatConfig.EMEnvMode mode) {
    }

    public boolean isLoggedIn() {
        return EMChatManager.getInstance().isLoggedIn();
    }
}
