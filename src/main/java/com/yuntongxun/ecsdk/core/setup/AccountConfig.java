/*
 * Keeps the account of the current login in a static singleton. create installs the given
 * parameters; load rebuilds them from SharedPreferences and installs them; save writes the current
 * account back; reset clears both. The getters read current and return null, 0 or NORMAL_AUTH when
 * no account is installed. Preferences come from AppContext, so load and save have nothing to work
 * with until a context is set.
 */
package com.yuntongxun.ecsdk.core.setup;

import android.content.SharedPreferences;

import com.yuntongxun.ecsdk.ECInitParams;
import com.yuntongxun.ecsdk.booter.Booter;
import com.yuntongxun.ecsdk.core.callback.AppContext;
import com.yuntongxun.ecsdk.core.storage.PathProvider;
import com.yuntongxun.ecsdk.exception.ECClientException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

/**
 * The account of the current login. save() keeps it in preferences after a successful login, so
 * an automatic reconnect can load() it; reset() forgets it.
 */
public class AccountConfig {

    private static final String PREFS = "ECSDK_account";
    /**
     * Holds the last account passed to create, either directly or through load. Every getter and
     * save read it.
     */
    private static AccountConfig current;
    private static String lvsIp;
    private static int lvsPort;

    private final YuntxAuthParameters params;

    private AccountConfig(YuntxAuthParameters params) {
        this.params = params;
    }

    public static AccountConfig create(YuntxAuthParameters params) {
        // Each call replaces the current account, so the last create wins.
        current = new AccountConfig(params);
        return current;
    }

    public static AccountConfig load() throws ECClientException {
        SharedPreferences sp = prefs();
        // userId marks a saved account. Without a context or a saved userId there is nothing to
        // rebuild.
        if (sp == null || !sp.contains("userId")) {
            throw new ECClientException("no saved account");
        }
        YuntxAuthParameters params = new YuntxAuthParameters();
        params.userId = sp.getString("userId", null);
        params.token = sp.getString("token", null);
        params.appKey = sp.getString("appKey", null);
        params.mode = sp.getInt("mode", 0);
        // A missing authType falls back to NORMAL_AUTH. valueOf throws IllegalArgumentException
        // for a stored name that matches no LoginAuthType.
        params.authType = ECInitParams.LoginAuthType.valueOf(sp.getString("authType", ECInitParams.LoginAuthType.NORMAL_AUTH.name()));
        params.deviceId = sp.getString("deviceId", null);
        // Going through create makes the loaded account current as well as returning it.
        return create(params);
    }

    public static void save() {
        SharedPreferences sp = prefs();
        // Nothing is written unless there is a context and an account installed by create or load.
        if (sp == null || current == null) {
            return;
        }
        YuntxAuthParameters p = current.params;
        // authType is written through getAuthType, so a null authType is stored as NORMAL_AUTH and
        // load reads it back as that. apply writes asynchronously.
        sp.edit().putString("userId", p.userId).putString("token", p.token).putString("appKey", p.appKey)
                .putInt("mode", p.mode).putString("authType", getAuthType().name()).putString("deviceId", p.deviceId).apply();
    }

    public static void reset() {
        // The in-memory account is cleared even when there is no context for clearing the
        // preferences.
        current = null;
        SharedPreferences sp = prefs();
        if (sp != null) {
            // clear removes every key in this preferences file, not only the keys that save
            // writes.
            sp.edit().clear().apply();
        }
    }

    private static SharedPreferences prefs() {
        // The file name is fixed, so each saved account overwrites the previous one. The mode
        // comes from Booter.getPreferencesMode.
        return AppContext.getContext() == null ? null : AppContext.getContext().getSharedPreferences(PREFS, Booter.getPreferencesMode());
    }

    public static String getUserId() {
        return current == null ? null : current.params.userId;
    }

    public static String getAccount() {
        return getUserId();
    }

    public static String getToken() {
        return current == null ? null : current.params.token;
    }

    public static String getAppKey() {
        return current == null ? null : current.params.appKey;
    }

    public static String getDeviceId() {
        return current == null ? null : current.params.deviceId;
    }

    public static int getMode() {
        return current == null ? 0 : current.params.mode;
    }

    public static ECInitParams.LoginAuthType getAuthType() {
        // A null authType in the parameters is reported as NORMAL_AUTH.
        return current == null || current.params.authType == null ? ECInitParams.LoginAuthType.NORMAL_AUTH : current.params.authType;
    }

    /**
     * The login parameters name no server, so the account is on the production server; the
     * sandbox is chosen with CoreController.setSandboxMode.
     */
    public static boolean isSandbox() {
        return false;
    }

    public static boolean isProduction() {
        // Always true, the counterpart of isSandbox.
        return true;
    }

    /**
     * No trace server is configured: the engine keeps its trace local.
     */
    public static boolean isTraceEnabled() {
        return false;
    }

    public static String getTraceServer() {
        // Empty, which matches isTraceEnabled returning false and a trace port of 0.
        return "";
    }

    public static String getTraceUser() {
        return getUserId();
    }

    public static int getTracePort() {
        return 0;
    }

    public static void setLvsAddress(String ip, int port) {
        lvsIp = ip;
        lvsPort = port;
    }

    /**
     * Writes the server config file that setServerArr hands to the engine.
     */
    public static void setServerConfig(String config) {
        // The file has a fixed name in PathProvider's data folder, and each call replaces its
        // contents.
        File file = new File(PathProvider.getDataDir(), "sdk_server_config");
        // Creates the data folder if StorageUtil.initialize has not already made it.
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A null config writes an empty file, which truncates any earlier contents.
            out.write((config == null ? "" : config).getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            // A write failure is only printed; the caller is not told.
            e.printStackTrace();
        }
    }

    @Override
    public String toString() {
        // The token is left out of this text.
        return "AccountConfig[userId " + params.userId + " , appKey " + params.appKey + " , mode " + params.mode
                + " , lvs " + lvsIp + ":" + lvsPort + "]";
    }
}
