/*
 * Holds process-wide SDK state in one lazily created instance that is reached only through static
 * getters and setters. This state covers the Android context, the logged-in account, the server
 * type, the device online state, the IPC stubs and managers, and a map of video renderers keyed by
 * account. ConnectionManager and other components fill these fields during startup and read them
 * later, and each component getter returns null until its setter runs. The notify-mode flag is not
 * kept in memory but in SharedPreferences, in a file chosen per account, so those methods need
 * setContext to have run first. release destroys or releases the stubs that hold resources and
 * nulls every field except the loop controller and the pending intent.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.app.PendingIntent;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.booter.Booter;
import com.yuntongxun.ecsdk.core.ContactManager;
import com.yuntongxun.ecsdk.core.CoreController;
import com.yuntongxun.ecsdk.core.data.store.DataStore;
import com.yuntongxun.ecsdk.core.ipc.ChatServiceStub;
import com.yuntongxun.ecsdk.core.ipc.ConferenceStub;
import com.yuntongxun.ecsdk.core.ipc.GroupRemoteStub;
import com.yuntongxun.ecsdk.core.ipc.MeetingStub;
import com.yuntongxun.ecsdk.core.ipc.VideoEngineStub;
import com.yuntongxun.ecsdk.core.ipc.VoIPSetupService;
import com.yuntongxun.ecsdk.core.ipc.VoipStub;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.setup.AccountConfig;
import com.yuntongxun.ecsdk.core.voice.record.LoopController;
import com.yuntongxun.ecsdk.platformtools.StringUtils;
import com.yuntongxun.ecsdk.platformtools.TaskHandler;

import java.util.HashMap;

import org.webrtc.videoengine.ViESurfaceRenderer;

public class AppContext {

    private static final String TAG = SdkLogger.getTag(AppContext.class);

    /**
     * 内部使用的Context对象
     */
    private Context context;

    /**
     * Map from account to renderer. release sets it to null, so each renderer method checks for
     * null and putRenderer builds a new map.
     */
    private HashMap<String, ViESurfaceRenderer> renderers = new HashMap<>();

    private GroupRemoteStub sessionManager;

    private ConnectionManager connectionManager;

    private VideoEngineStub settings;

    private VoipStub messageManager;

    private VoIPSetupService voipSetup;

    private LoopController loopController;

    private MeetingStub dataManager;

    private ConferenceStub callManager;

    /**
     * Set through setHelper, not setChatServiceStub. ConnectionManager sends onConnected,
     * onDisconnected and onResult here only when hasListener is true.
     */
    private IServiceCallback listener;

    /**
     * Set by setChatServiceStub; release calls destroy on it before dropping it.
     */
    private ChatServiceStub helper;

    private TaskHandler scheduler;

    private DataStore storage;

    private ContactManager fileManager;

    private String account;

    /**
     * Defaults to production, and only SANDBOX makes isSandbox true. After release it is null, so
     * isSandbox returns false.
     */
    private CoreController.ServerType serverType = CoreController.ServerType.PRODUCE;

    /**
     * Starts offline. ConnectionManager sets ONLINE after a successful auth and OFFLINE on errors
     * or logout. isOnline compares against ONLINE, so the null left by release reads as offline.
     */
    private ECDevice.ECDeviceState deviceState = ECDevice.ECDeviceState.OFFLINE;

    /**
     * release does not touch this field, so a pending intent set before a release is still
     * returned afterwards.
     */
    private PendingIntent pendingIntent;

    /**
     * 本类实例
     */
    private static AppContext instance;

    private AppContext() {
    }

    private static boolean released = false;

    public static void initialize() {
    }

    /**
     * Creates the instance on the first call. Every static accessor except release goes through
     * here, so none of them sees a null instance.
     */
    private static AppContext getInstance() {
        if (instance == null) {
            instance = new AppContext();
        }
        return instance;
    }

    public static ConnectionManager getConnectionManager() {
        return getInstance().connectionManager;
    }

    public static Context getContext() {
        return getInstance().context;
    }

    public static String getAccount() {
        return getInstance().account;
    }

    public static boolean isSandbox() {
        return getInstance().serverType == CoreController.ServerType.SANDBOX;
    }

    public static TaskHandler getScheduler() {
        return getInstance().scheduler;
    }
    public static boolean isOnline() {
        return AppContext.getInstance().deviceState == ECDevice.ECDeviceState.ONLINE;
    }

    /**
     * Returns false when there is no context or the package lookup fails. Otherwise it reads the
     * boolean meta-data "DEBUG_LOG" of this application.
     */
    public static boolean isDebugLogEnabled() {
        if (getInstance().context == null) {
            return false;
        }
        Context context = getInstance().context;
        try {
            ApplicationInfo appInfo = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            // Bundle.getBoolean returns false when the key is absent, so a missing "DEBUG_LOG"
            // entry counts as disabled.
            return (appInfo != null && appInfo.metaData != null && appInfo.metaData.getBoolean("DEBUG_LOG"));
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return false;
    }

    public static ChatServiceStub getHelper() {
        return getInstance().helper;
    }

    public static GroupRemoteStub getSessionManager() {
        return getInstance().sessionManager;
    }

    public static VoipStub getMessageManager() {
        return getInstance().messageManager;
    }

    public static VoIPSetupService getVoipSetup() {
        return getInstance().voipSetup;
    }

    public static void setVoipSetup(VoIPSetupService voipSetup) {
        getInstance().voipSetup = voipSetup;
    }

    public static LoopController getLoopController() {
        return getInstance().loopController;
    }

    public static void setLoopController(LoopController loopController) {
        getInstance().loopController = loopController;
    }

    public static String getPackageName() {
        // Returns null instead of throwing when setContext has not run or release has cleared the
        // context.
        return getInstance().context == null ? null : getInstance().context.getPackageName();
    }

    public static ConferenceStub getCallManager() {
        return getInstance().callManager;
    }

    /**
     * Calls deleteRender on each non-null renderer and then empties the map, so renderers are both
     * torn down and forgotten. Returns at once after release has nulled the map.
     */
    public static void clearRenderers() {
        if (getInstance().renderers == null) {
            return;
        }

        for (ViESurfaceRenderer renderer : getInstance().renderers.values()) {
            if (renderer != null) {
                renderer.deleteRender();
            }
        }
        getInstance().renderers.clear();

    }

    public static VideoEngineStub getSettings() {
        return getInstance().settings;
    }

    public static DataStore getStorage() {
        return getInstance().storage;
    }

    public static MeetingStub getDataManager() {
        return getInstance().dataManager;
    }

    public static ContactManager getFileManager() {
        return getInstance().fileManager;
    }

    public static void setPendingIntent(PendingIntent pendingIntent) {
        getInstance().pendingIntent = pendingIntent;
    }

    public static PendingIntent getPendingIntent() {
        return getInstance().pendingIntent;
    }

    /**
     * Each account gets its own preferences file, "notify_key_pref" + account. The account is read
     * from the shared default file and falls back to AccountConfig's user id. Throws
     * NullPointerException if no context has been set.
     */
    public static SharedPreferences getNotifyPreferences() {
        // The account-independent file caches the last account name; when it holds none, the id
        // from AccountConfig is used instead.
        String account = getDefaultPreferences().getString("login_sdk_username", "");
        if (StringUtils.isEmpty(account)) {
            account = AccountConfig.getUserId();
            if (!StringUtils.isEmpty(account)) {
                getDefaultPreferences().edit().putString("login_sdk_username", account);
            }
        }

        // For example, account "u1" gives the preferences file "notify_key_prefu1", so each
        // account keeps its own notify-mode flag.
        String notifyKey = "notify_key_pref" + account;
        return getInstance().context.getSharedPreferences(notifyKey, Booter.getPreferencesMode());
    }

    /**
     * Uses one fixed file name shared by all accounts, so getNotifyPreferences can locate the
     * account before opening that account's own file.
     */
    private static SharedPreferences getDefaultPreferences() {
        return getInstance().context.getSharedPreferences("notify_key_pref_no_account", Booter.getPreferencesMode());
    }

    public static void setInNotifyMode(boolean isIn) {
        // commit writes synchronously, so a following isInNotifyMode for the same account reads
        // the new value.
        getNotifyPreferences().edit().putBoolean("is_in_notify_mode", isIn).commit();
    }

    public static ViESurfaceRenderer getRenderer(String account) {
        return getInstance().renderers == null ? null : getInstance().renderers.get(account);
    }

    public static boolean isInNotifyMode () {
        // Defaults to true when the key was never written, so an account counts as being in notify
        // mode until login writes false.
        return getNotifyPreferences().getBoolean("is_in_notify_mode", true);
    }

    public static IServiceCallback getListener() {
        return getInstance().listener;
    }

    /**
     * Does nothing when release has nulled the map or the map has no entry for the account.
     */
    public static void deleteRenderer(String account) {
        if (getInstance().renderers != null && getInstance().renderers.containsKey(account)) {
            ViESurfaceRenderer renderer = getInstance().renderers.get(account);
            if (renderer != null) {
                renderer.deleteRender();
            }
        }
    }

    public static boolean hasListener() {
        return getInstance().listener != null;
    }

    /**
     * Must run before the notify-mode methods, which throw NullPointerException without a context.
     * isDebugLogEnabled and getPackageName fall back to false and null.
     */
    public static void setContext(Context context) {
        getInstance().context = context;
    }

    public static void setDeviceState(ECDevice.ECDeviceState state) {
        getInstance().deviceState = state;
    }

    public static void setServerType(CoreController.ServerType serviceType) {
        getInstance().serverType = serviceType;
    }

    public static void setStorage(DataStore storage) {
        getInstance().storage = storage;
    }

    /**
     * Stores the IServiceCallback that ConnectionManager reports to; passing null makes
     * hasListener false, and the reports are then skipped.
     */
    public static void setHelper(IServiceCallback saveCallback) {
        getInstance().listener = saveCallback;
    }

    public static void setConnectionManager(ConnectionManager manager) {
        getInstance().connectionManager = manager;
    }

    public static void setCallManager(ConferenceStub manager) {
        getInstance().callManager = manager;
    }

    public static void setDataManager(MeetingStub manager) {
        getInstance().dataManager = manager;
    }

    public static void setChatServiceStub(ChatServiceStub helper) {
        getInstance().helper = helper;
    }

    public static void setSettings(VideoEngineStub settings) {
        getInstance().settings = settings;
    }

    public static void setMessageManager(VoipStub manager) {
        getInstance().messageManager = manager;
    }

    public static void setSessionManager(GroupRemoteStub manager) {
        getInstance().sessionManager = manager;
    }

    public static void setFileManager(ContactManager fileManager) {
        getInstance().fileManager = fileManager;
    }

    public static void setScheduler(TaskHandler scheduler) {
        getInstance().scheduler = scheduler;
    }

    public static void setAccount(String account) {
        getInstance().account = account;
    }

    /**
     * Builds a new map if release nulled it, so renderers can be registered again after a release.
     * A second put for the same account replaces the older renderer without calling deleteRender
     * on it.
     */
    public static void putRenderer(String account, ViESurfaceRenderer renderer) {
        if (getInstance().renderers == null) {
            getInstance().renderers = new HashMap<>();
        }
        getInstance().renderers.put(account, renderer);
    }

    /**
     * Plain references are dropped first. Then each stub that owns resources (helper, session
     * manager, message manager, data manager, file manager) is destroyed or released before it is
     * nulled, because afterwards nothing here keeps a handle to it. The instance itself stays, so
     * later accessors reuse it with empty fields.
     */
    public static void release() {
        if (instance == null) {
            SdkLogger.error(TAG, "Push Core already released.");
            return;
        }
        released = false;
        instance.context = null;
        instance.account = null;
        instance.connectionManager = null;
        instance.scheduler = null;
        instance.listener = null;
        instance.serverType = null;
        instance.deviceState = null;
        if (instance.helper != null) {
            instance.helper.destroy();
            instance.helper = null;
        }
        if (instance.sessionManager != null) {
            instance.sessionManager.release();
            instance.sessionManager = null;
        }
        if (instance.messageManager != null) {
            instance.messageManager.destroy();
            instance.messageManager = null;
        }
        instance.voipSetup = null;
        instance.callManager = null;
        if (instance.renderers != null) {
            instance.renderers.clear();
            instance.renderers = null;
        }
        instance.settings = null;
        instance.storage = null;
        if (instance.dataManager != null) {
            instance.dataManager.release();
            instance.dataManager = null;
        }
        if (instance.fileManager != null) {
            instance.fileManager.release();
            instance.fileManager = null;
        }
        SdkLogger.debug(TAG, "Push Core release.");
    }

}
