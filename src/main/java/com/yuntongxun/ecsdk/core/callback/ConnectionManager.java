/*
 * Drives the SDK login. login or autoConnect builds an AccountConfig, and connect passes the
 * server config path and the credentials to the native layer. The auth result comes back later
 * through onAuthEvent, which marks the device ONLINE or OFFLINE in AppContext and reports to the
 * IServiceCallback stored there. The connecting flag suppresses overlapping connect calls until
 * onConnectSuccess or onRegisterError clears it. Leaving notify mode disconnects natively and
 * posts a delayed logout, which cancelLogout or logout(true) removes. The service getters only
 * hand out stubs stored in AppContext.
 */
package com.yuntongxun.ecsdk.core.callback;

import android.os.RemoteException;

import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECNotifyOptions;
import com.yuntongxun.ecsdk.PersonInfo;
import com.yuntongxun.ecsdk.booter.Booter;
import com.yuntongxun.ecsdk.core.AnonymityResult;
import com.yuntongxun.ecsdk.core.AuthHelper;
import com.yuntongxun.ecsdk.core.CoreController;
import com.yuntongxun.ecsdk.core.dispatch.NotifyDispatcher;
import com.yuntongxun.ecsdk.core.ipc.ConferenceService;
import com.yuntongxun.ecsdk.core.ipc.ContactService;
import com.yuntongxun.ecsdk.core.ipc.DeviceService;
import com.yuntongxun.ecsdk.core.ipc.MeetingService;
import com.yuntongxun.ecsdk.core.ipc.MessageService;
import com.yuntongxun.ecsdk.core.ipc.VoIPService;
import com.yuntongxun.ecsdk.core.ipc.VoIPSetupService;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.jni.VersionInfo;
import com.yuntongxun.ecsdk.core.logging.SdkLogger;
import com.yuntongxun.ecsdk.core.logging.TraceHelper;
import com.yuntongxun.ecsdk.core.meeting.parse.MeetingCallback;
import com.yuntongxun.ecsdk.core.meeting.parse.MeetingCallbackRegistry;
import com.yuntongxun.ecsdk.core.setup.DeviceInfo;
import com.yuntongxun.ecsdk.core.setup.NetworkState;
import com.yuntongxun.ecsdk.core.setup.SetupConfig;
import com.yuntongxun.ecsdk.core.setup.AccountConfig;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.core.storage.PathProvider;
import com.yuntongxun.ecsdk.core.storage.StorageUtil;
import com.yuntongxun.ecsdk.exception.ECClientException;
import com.yuntongxun.ecsdk.platformtools.NetworkUtil;
import com.yuntongxun.ecsdk.platformtools.NotificationHelper;
import com.yuntongxun.ecsdk.platformtools.StringUtils;
import com.yuntongxun.ecsdk.platformtools.TaskHandler;

import java.io.File;

public class ConnectionManager extends com.yuntongxun.ecsdk.core.callback.base.BaseConnectionManager implements AuthHelper.AuthCallback {

    static final String TAG = SdkLogger.getTag(ConnectionManager.class);

    /**
     * Only setConnectException changes this. While it is set, isReady is false and getAuthError
     * returns its message.
     */
    protected Exception connectException;

    protected CoreController coreController;

    /**
     * Replaced by login and autoConnect. In onAuthEvent, a non-null value triggers
     * AccountConfig.save on success.
     */
    protected AccountConfig accountConfig;

    /**
     * Last successfully parsed auth result. connect passes it to onConnectSuccess again when the
     * device is already online.
     */
    protected VersionInfo connector;

    /**
     * Set by each onAuthEvent. encodePersonInfo and signString return an error result with code
     * 170003 until one arrives.
     */
    protected AuthHelper authListener;

    /**
     * True from the start of a native connect until onConnectSuccess or onRegisterError. While it
     * is true, connect returns true without starting another attempt.
     */
    private boolean connecting = false;

    /**
     * Makes the first connect of this manager clear the stored server config, once.
     */
    protected boolean firstConnect = false;

    private TaskHandler scheduler;

    /**
     * Clears any listener left in AppContext, so no callback is invoked until setStateListener
     * supplies one.
     */
    public ConnectionManager(TaskHandler scheduler) {
        this.scheduler = scheduler;
        AppContext.setHelper(null);
        firstConnect = true;
    }

    /**
     * Both tasks are fields so that the same objects can be posted and later removed or cancelled
     * on the scheduler.
     */
    private final Runnable logoutTask = new LogoutRunnable(this);
    public final Runnable connectTask = new AutoConnectRunnable(this);

    public static interface NotifyModeListener extends MeetingCallback {
        void setNotifyMode(String mode);
    }

    @Override
    public final VersionInfo onAuthEvent(int status, String content, AuthHelper listener) {
        authListener = listener;
        VersionInfo result = null;
        if (status == 200) {
            connector = VersionInfo.parse(content);
            if (connector == null) {
                SdkLogger.error(TAG, "[onAuthEvent] auth fail , connector null");
                onRegisterError(559999, "");
            } else {
                boolean fail = connector.status == 1;
                if (fail) {
                    resetSessionState();
                    onRegisterError(175004, connector.message);
                } else {
                    if(accountConfig != null) {
                        AccountConfig.save();
                    }
                    onConnectSuccess(connector);
                    result = connector;
                }
            }
        } else {
            onRegisterError(status, content);
        }
        return result;
    }

    /**
     * Clears connecting so a later connect can proceed, and marks the device offline. Status 100
     * is logged at info level as registration in progress; every other status is logged as an
     * error.
     */
    private void onRegisterError(int status, String content) {
        connecting = false;
        AppContext.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
        if (status == 100) {
            SdkLogger.info(TAG, "Registering cloud communications server [100]");
        } else {
            SdkLogger.error(TAG, "register error: " + status);
        }
        if (AppContext.hasListener()) {
            try {
                AppContext.getListener().onResult(status, content);
            } catch (RemoteException re) {
                SdkLogger.errorWithThrowable(TAG, re, "get RemoteException on call notifyDisConnect");
            }
        }
    }

    /**
     * Sets the device ONLINE before the callbacks, so a listener that checks isOnline already sees
     * true. notifyVersionUpdate runs only when a listener exists and onConnected did not throw,
     * while authListener is notified in either case.
     */
    private void onConnectSuccess(VersionInfo connector) {
        connecting = false;
        SdkLogger.debug(TAG, "[onConnect]ECSDK connect success by userId : %s", AccountConfig.getUserId());
        AppContext.setDeviceState(ECDevice.ECDeviceState.ONLINE);
        if (AppContext.hasListener()) {
            try {
                AppContext.getListener().onConnected();
                NotifyDispatcher.notifyVersionUpdate(connector);
            } catch (RemoteException re) {
                SdkLogger.errorWithThrowable(TAG, re, "get RemoteException on call notifyConnect");
            }
        }
        if (authListener != null) {
            authListener.notifyConnected();
        }
    }

    @Override
    public final String encodePersonInfo(PersonInfo info) {
        return authListener != null ? AuthHelper.setPersonInfo(info) : AnonymityResult.errorResult(170003);
    }

    @Override
    public final void setNotifyOptions(ECNotifyOptions options) {
        if (options != null) {
            SdkLogger.debug(TAG, "init Notify options.");
            SetupConfig.setNotifyOptions(options);
        }
    }

    public final void setCoreController(CoreController coreController) {
        this.coreController = coreController;
    }

    @Override
    public final void setStateListener(IServiceCallback listener) {
        AppContext.setHelper(listener);
    }

    @Override
    public final void clearStateListener(IServiceCallback callback) {
        AppContext.setHelper(null);
    }

    public final void setConnectException(Exception e) {
        this.connectException = e;
    }

    @Override
    public final void setNotifyMode(String notifyMode) {
        // Enum.valueOf throws IllegalArgumentException for a name that is not a NotifyMode
        // constant.
        boolean inNotofy = ECDevice.NotifyMode.valueOf(notifyMode) == ECDevice.NotifyMode.IN_NOTIFY;
        AppContext.setInNotifyMode(inNotofy);
        // When leaving notify mode, the native link is dropped first. If that returns 0 and a
        // scheduler exists, the full logout(true) is deferred by 60 * 1000 = 60000 ms. Otherwise
        // logout runs at once.
        if(!inNotofy) {
            int result = NativeInterface.disConnectToCCP();
            if(scheduler != null && result == 0) {
                scheduler.postDelayed(logoutTask, 60 * 1000);
                return;
            }
        }
        // Entering notify mode calls logout(false), which only tells the listener about the
        // disconnect and keeps the session data.
        logout(!inNotofy);
    }

    @Override
    public final void onLvsResult(String ip, int port) {
        SdkLogger.debug(TAG, "[onLVSResult] ip :" + ip + " ,port:" + port);
        AccountConfig.setLvsAddress(ip, port);
    }

    @Override
    public final void setServerAddress(String address, String sso) {
        // Ignored until setCoreController has run; the address itself is set through the static
        // CoreController method.
        if (coreController == null) {
            SdkLogger.debug(TAG, "core controller null");
            return;
        }
        CoreController.setServerAddress(address, sso);
    }

    @Override
    public final void logout(boolean notify) {
        // With notify true, this clears the server config, marks the device offline, sets the
        // logged-out flag through Booter, cancels any pending delayed logout and releases storage.
        // The listener gets onDisconnected whether notify is true or false.
        if (notify) {
            AccountConfig.setServerConfig("");
            resetSessionState();
            SdkLogger.info(TAG, "logout account : " + AccountConfig.getUserId() + " , isOnline : " + AppContext.isOnline());
            if (scheduler != null) {
                scheduler.removeCallbacks(logoutTask);
            }
            StorageUtil.release();
        }
        if (AppContext.hasListener()) {
            try {
                AppContext.getListener().onDisconnected();
            } catch (RemoteException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public final boolean isReady() {
        return hasCoreController() && connectException == null;
    }

    @Override
    public final boolean login(YuntxAuthParameters yuntxAuthParameters) {
        // Cancels a pending auto-connect so it cannot start a second connect alongside this one.
        // It also clears notifications and writes notify mode false before connecting.
        scheduler.cancel(connectTask);
        accountConfig = AccountConfig.create(yuntxAuthParameters);
        SdkLogger.debug(TAG, accountConfig.toString());
        NotificationHelper.getInstance().clearAll();
        AppContext.setInNotifyMode(false);
        return connect();
    }

    @Override
    public final String getAuthError() {
        return connectException == null ? null : connectException.getLocalizedMessage();
    }

    @Override
    public final String getUserState(String s) {
        return NativeInterface.getUserState(StringUtils.toBytes(s));
    }

    @Override
    public final void setSandboxMode(boolean sandbox) {
        if (coreController == null) {
            SdkLogger.debug(TAG, "core controller null");
            return;
        }
        CoreController.setSandboxMode(sandbox);
    }

    @Override
    public final VoIPSetupService getVoipService() {
        return AppContext.getVoipSetup();
    }

    @Override
    public final String signString(String requestId) {
        // Passes a null callback, so the registry entry for this request carries no
        // NotifyModeListener.
        return authListener != null ? signRequest(requestId, null) : AnonymityResult.errorResult(170003);
    }


	/**
	 * Each service getter returns a stub stored in AppContext, or null until the matching
	 * AppContext setter has run.
	 */
	@Override
    public final MessageService getMessageService() {
        return AppContext.getSessionManager();
    }

    @Override
    public final VoIPService getGroupService() {
        return AppContext.getMessageManager();
    }

    @Override
    public final ConferenceService getConferenceService() {
        return AppContext.getCallManager();
    }

    @Override
    public final DeviceService getDeviceService() {
        return AppContext.getSettings();
    }

    @Override
    public final ContactService getContactService() {
        return AppContext.getFileManager();
    }

    @Override
    public final MeetingService getNetworkService() {
        return AppContext.getDataManager();
    }

    @Override
    public final boolean isOnline() {
        return AppContext.isOnline();
    }

    @Override
    public final boolean isSettingsReady() {
        return NetworkState.isSettingsReady();
    }

    @Override
    public final boolean isAutoConnecting() {
        return NetworkState.isAutoConnecting();
    }

    /**
     * Aborts the delayed logout posted by setNotifyMode and resets AccountConfig.
     */
    public final void cancelLogout() {
        if (scheduler != null) {
            scheduler.cancel(logoutTask);
        }
        AccountConfig.reset();
    }

    public final boolean hasCoreController() {
        return coreController != null;
    }

    /**
     * Marks the device offline and sets the logged-out flag through Booter with the AppContext
     * context.
     */
    private static void resetSessionState() {
        AppContext.setDeviceState(ECDevice.ECDeviceState.OFFLINE);
        Booter.setLogout(AppContext.getContext(), true);
    }

    public final void scheduleConnect() {
        // Retries after 3 * 1000 = 3000 ms; login cancels the task if it runs first.
        scheduler.postDelayed(connectTask, 3 * 1000);
    }
    /**
     * Loads the saved account. Returns false when nothing was saved, when loading throws
     * ECClientException, or when connect fails.
     */
    public final boolean autoConnect() {
        try {

            accountConfig = AccountConfig.load();
            SdkLogger.debug(TAG, "autoConnect userid %s", AccountConfig.getUserId());
            return accountConfig != null && connect();
        } catch (ECClientException e) {
            SdkLogger.info(TAG, "auto connect fail.");
            return false;
        }
    }

    /**
     * Returns true at once when already online (repeating the success callbacks) or when a connect
     * is already in progress. Otherwise true only means the native layer accepted the request, and
     * the auth outcome arrives later through onAuthEvent.
     */
    private boolean connect() {
        SetupConfig.initialize();
        if (AppContext.isOnline()) {
            SdkLogger.verbose(TAG, "sdk isOnline ,then ignore connect request .");
            onConnectSuccess(connector);
            return true;
        }
        if (connecting) {
            SdkLogger.debug(TAG, "is auto connecting");
            return true;
        }
        connecting = true;
        TraceHelper.initTraceFlag();
        CoreController.ServerType type = CoreController.ServerType.PRODUCE;
        // Chooses SANDBOX when AppContext or AccountConfig is in sandbox mode, or when the account
        // is not production. For example, production true with both sandbox flags false keeps
        // PRODUCE.
        if ((AppContext.isSandbox() || AccountConfig.isSandbox()) || !AccountConfig.isProduction()) {
            type = CoreController.ServerType.SANDBOX;
        }

        StorageUtil.initialize();
        File destConfigFile = new File(PathProvider.getDataDir(), "sdk_server_config");
        String path = destConfigFile.getAbsolutePath();
        // The server type goes to the native layer as its ordinal, so reordering the ServerType
        // constants changes the value sent.
        int result = NativeInterface.setServerArr(StringUtils.toBytes(path), "5.1.8", type.ordinal());
        SdkLogger.debug(TAG, "[setNewServerAddress] ret : %d"
                        + " ,pathName: %s"
                        + " ,sdkVersion %s"
                        + " ,type %s"
                , result, path, "5.1.8", type);
        if (firstConnect) {
            AccountConfig.setServerConfig("");
            firstConnect = false;
        }
        String account = AccountConfig.getUserId();
        String token = AccountConfig.getToken();
        String appKey = AccountConfig.getAppKey();
        String device_id = AccountConfig.getDeviceId();
        String localDeviceId = DeviceInfo.getDeviceId();
        int netType = NetworkUtil.getNetType(AppContext.getContext());
        int mode = AccountConfig.getMode();
        int authType = AccountConfig.getAuthType().getAuthTypeValue();

        String value = NativeInterface.connectToCCP(account, token, appKey, 1,
                localDeviceId, netType, mode, authType, device_id);
        // the token is masked so it never reaches the log
        SdkLogger.debug(TAG, "[connectToCCP] Result : %s"
                        + " ,userId: %s"
                        + " , token %s"
                        + " , appKey %s"
                        + " , device_id %s"
                        + " , netType %d"
                        + " , mode %d"
                        + " , authTypeValue %d",
                value, account, "******", appKey, localDeviceId, netType, mode, authType);

        AnonymityResult anonymityResult = AnonymityResult.parse(value);
        // A failed parse result is reported through onRegisterError with its code and empty
        // content, which also clears connecting.
        if (anonymityResult.isSuccess() == false) {
            onRegisterError(anonymityResult.getCode(), "");
            return false;
        }
        return true;
    }

    // Registers the callback for the parsed result and returns the result content
    public static String signRequest(String requestId, NotifyModeListener callback) {
        // The callback is stored against the parsed result together with the requestId, so the
        // later response can be matched to this request.
        String result = AuthHelper.sendRequest(requestId);
        AnonymityResult anonymity = AnonymityResult.parse(result);
        MeetingCallbackRegistry.putMeetingCallback(anonymity, new MeetingCallbackRegistry.CallbackEntry(requestId, callback));
        return anonymity.getContent();
    }
}
