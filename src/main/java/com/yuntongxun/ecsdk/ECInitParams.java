/*
 * Collects the login parameters through setters after createParams; validate then reports whether
 * the three required strings are all present.
 */
package com.yuntongxun.ecsdk;

import android.app.PendingIntent;

import com.yuntongxun.ecsdk.platformtools.StringUtils;

/**
 * Login parameters: account, application key and token, and the intent that incoming calls are
 * sent to.
 */
public class ECInitParams {

    /**
     * The value goes to the engine with the login.
     */
    public enum LoginAuthType {
        /**
         * The only auth type; getAuthTypeValue returns 1 for it, not its ordinal 0.
         */
        NORMAL_AUTH(1);

        private final int value;

        LoginAuthType(int value) {
            this.value = value;
        }

        public int getAuthTypeValue() {
            return value;
        }
    }

    /**
     * These fields are package-private and have no getters, so classes in this package read them
     * directly.
     */
    String userid;
    String appKey;
    String token;
    PendingIntent pendingIntent;

    public static ECInitParams createParams() {
        return new ECInitParams();
    }

    public void setUserid(String userid) {
        this.userid = userid;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setPendingIntent(PendingIntent pendingIntent) {
        this.pendingIntent = pendingIntent;
    }

    /**
     * True only when userid, appKey and token are all non-empty; pendingIntent is never checked.
     */
    public boolean validate() {
        return !StringUtils.isNullOrEmpty(userid) && !StringUtils.isNullOrEmpty(appKey) && !StringUtils.isNullOrEmpty(token);
    }
}
