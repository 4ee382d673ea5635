/*
 * Collects key-value user data in a static map and sends it to the native layer as call user data.
 * Setters check and store entries, and commitUserData joins them into one string for
 * IVoIPNative.setUserData. The whole map is emptied only by clear.
 */
package com.yuntongxun.ecsdk.core.userdata;

import com.yuntongxun.ecsdk.core.jni.IVoIPNative;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.platformtools.CryptoUtils;
import com.yuntongxun.ecsdk.platformtools.StringUtils;

import java.util.HashMap;
import java.util.Map;

public class UserDataStore {

    private static final String logTag = SdkLogger.getTag(UserDataStore.class);

    /**
     * HashMap iteration order sets the order of entries other than tel and nickname in
     * commitUserData.
     */
    private static Map<String, String> userData = new HashMap<String, String>();

    public static void setNickname(String name) {
        if (StringUtils.isNullOrEmpty(name)) {
            SdkLogger.error(logTag, "setUsername error , name %s", name);
            return;
        }
        putUserData("nickname", name);
    }

    private static void putUserData(final String key, String value) {
        // Null or empty values are never stored, so every value in the map is non-null.
        if (StringUtils.isNullOrEmpty(key) || StringUtils.isNullOrEmpty(value)) {
            SdkLogger.error(logTag, "setUserData error , key %s , value %s", key, value);
            return;
        }
        userData.put(key, value);
    }

    public static boolean clearMeetingPassword() {
        if (userData == null || !userData.containsKey("confpwd")) {
            return false;
        }


        // Because stored values are never null, this returns true whenever the key was present.
        return null != userData.remove("confpwd");
    }

    public static void commitUserData() {
        // Builds key=value; pairs with tel first, nickname second, then the rest; tel 1 and
        // nickname a give "tel=1;nickname=a;". The native result is ignored.
        StringBuilder sb = new StringBuilder();
        if (userData.containsKey("tel")) {
            sb.append("tel=").append(userData.get("tel")).append(";");
        }


        if (userData.containsKey("nickname")) {
            sb.append("nickname=").append(userData.get("nickname")).append(";");
        }

        for (Map.Entry<String, String> entry : userData.entrySet()) {
            String key = entry.getKey();
            if ("tel".equals(key) || "nickname".equals(key)) {
                continue;
            }
            sb.append(key).append("=").append(entry.getValue()).append(";");
        }
        sendUserData(sb.toString());
    }

    public static void setUserPhone(String mobile) {
        if (StringUtils.isNullOrEmpty(mobile)) {
            SdkLogger.error(logTag, "setUserPhone error , mobile %s", mobile);
            return;
        }
        putUserData("tel", mobile);
    }

    public static String encryptMeetingPassword(String sourcePassword) {

        if (StringUtils.isNullOrEmpty(sourcePassword)) {
            SdkLogger.error(logTag, "setMeetingPassword error , password %s", sourcePassword);
            // Null or empty input is logged and returned unchanged, and nothing is stored.
            return sourcePassword;
        }

        // The encrypted text, not the input, is both stored under confpwd and returned.
        String password = CryptoUtils.encrypt("MEETING_PASSWORD_KEY_PLACEHOLDER", sourcePassword);
        putUserData("confpwd", password);
        return password;
    }

    public static void clearCallUserData() {
        // Sends an empty string to the native layer but leaves the map as it is, so a later commit
        // sends its entries again.
        sendUserData("");
    }

    // user data type 2 is the call user data
    private static int sendUserData(String data) {
        SdkLogger.debug(logTag, "set call UserData[ type = %d , value = %s]", 2, data);
        return IVoIPNative.setUserData(2, data);
    }


    public static String getUserData() {
        String data = IVoIPNative.getUserData(2);
        SdkLogger.debug(logTag, "get call UserData[ type = %d , value = %s]", 2, data);
        return data;
    }


    public static void clear() {
        if (userData != null) {
            userData.clear();
        }
    }


}
