/*
 * Builds a VersionInfo from the engine's JSON auth content by reading each field from its own key,
 * with a default when the key is absent. Parse failures give null rather than an exception.
 */
package com.yuntongxun.ecsdk.core.jni;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Content of the engine's auth event: login status and the version notices that come with it,
 * as a JSON object.
 */
public class VersionInfo {

    public enum SoftUpdateType {
        OPTIONAL, FORCE
    }

    /**
     * 0 = logged in, 1 = refused (message says why).
     */
    public int status;
    public String message;
    public int personVersion;
    public String softVersionCode;
    public SoftUpdateType softUpdateType;
    public String updateDesc;

    /**
     * Returns null for content that is not a JSON object.
     */
    public static VersionInfo parse(String content) {
        try {
            JSONObject obj = new JSONObject(content);
            VersionInfo info = new VersionInfo();
            // An absent status defaults to 1, not 0.
            info.status = obj.optInt("status", 1);
            info.message = obj.optString("message", "");
            info.personVersion = obj.optInt("personVersion", 0);
            info.softVersionCode = obj.optString("softVersionCode", "");
            // -1 marks an absent key. Only 0 and 1 map to a constant, OPTIONAL and FORCE in
            // declaration order, so a value such as 2 or -1 leaves softUpdateType null.
            int updateType = obj.optInt("softUpdateType", -1);
            info.softUpdateType = updateType >= 0 && updateType < SoftUpdateType.values().length
                    ? SoftUpdateType.values()[updateType] : null;
            info.updateDesc = obj.optString("updateDesc", "");
            return info;
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }
}
