/*
 * Static front of the call SDK. initial() builds, once per process, the connection manager with
 * its auth helper and state callback, and the VoIP call controller with its sound and video
 * helpers, registering all of them in AppContext. login() turns ECInitParams into auth parameters
 * and hands them to the connection manager. Results come back through ServiceCallback, which
 * passes them to the single connect listener. isInitialized() depends on connectionManager, which
 * initial() assigns last, so the SDK counts as uninitialised until every step has run.
 */
package com.yuntongxun.ecsdk;

import android.content.Context;

import com.yuntongxun.ecsdk.core.AuthHelper;
import com.yuntongxun.ecsdk.core.NoticeEntry;
import com.yuntongxun.ecsdk.core.callback.AppContext;
import com.yuntongxun.ecsdk.core.callback.ConnectionManager;
import com.yuntongxun.ecsdk.core.callback.IServiceCallback;
import com.yuntongxun.ecsdk.core.ipc.VoIPSetupStub;
import com.yuntongxun.ecsdk.core.ipc.VoipStub;
import com.yuntongxun.ecsdk.core.jni.NativeInterface;
import com.yuntongxun.ecsdk.core.media.sound.SoundManager;
import com.yuntongxun.ecsdk.core.meeting.VoIPCallController;
import com.yuntongxun.ecsdk.core.meeting.VoIPCallManagerImpl;
import com.yuntongxun.ecsdk.core.meeting.VoipCallHelper;
import com.yuntongxun.ecsdk.core.setup.DeviceInfo;
import com.yuntongxun.ecsdk.core.setup.YuntxAuthParameters;
import com.yuntongxun.ecsdk.platformtools.StringUtils;
import com.yuntongxun.ecsdk.platformtools.TaskHandler;

import java.util.List;

/**
 * SDK entry: initial() wires the connection manager and the VoIP call service in this process;
 * login() connects the account; the VoIP managers are the client of that service.
 */
public class ECDevice {

    /**
     * Extras of the intent an incoming call is sent with.
     */
    public static final String CALLID = "com.ccp.phone.callId";
    public static final String CALLER = "com.ccp.phone.caller";
    public static final String REMOTE = "com.ccp.phone.remote";
    public static final String CALLTYPE = "com.ccp.phone.call_type";

    public enum ECDeviceState {
        ONLINE, OFFLINE
    }

    public enum NotifyMode {
        IN_NOTIFY, NOT_NOTIFY
    }

    public interface OnECDeviceConnectListener {
        void onConnect();

        /**
         * The error is null on logout, else the login's failure.
         */
        void onDisconnect(ECError error);
    }

    /**
     * All three are static, so this state is shared across the whole process; there is one
     * listener only, and each call to setOnDeviceConnectListener replaces it.
     */
    private static ConnectionManager connectionManager;
    private static VoIPCallManagerImpl voIPCallManager;
    private static OnECDeviceConnectListener connectListener;

    /**
     * synchronized makes the check and the build one step, so two threads calling at the same time
     * build only one set of objects.
     */
    public static synchronized void initial(Context context) {
        if (isInitialized()) {
            return;
        }
        // The application context is stored instead of the caller's, so an Activity passed in is
        // not kept alive.
        Context appContext = context.getApplicationContext();
        AppContext.setContext(appContext);
        TaskHandler scheduler = new TaskHandler();
        AppContext.setScheduler(scheduler);
        ConnectionManager manager = new ConnectionManager(scheduler);
        AppContext.setConnectionManager(manager);
        new AuthHelper(manager);
        // The state listener is attached while isInitialized() is still false, so login cannot run
        // before it is in place.
        manager.setStateListener(new ServiceCallback());

        VoipStub voipStub = new VoipStub();
        VoIPCallController controller = VoIPCallController.create(appContext, voipStub);
        controller.setMediaHandler(new SoundManager());
        VoipCallHelper helper = new VoipCallHelper();
        controller.setVideoController(helper);
        // The stub gets both the controller and the helper, and the controller already has the
        // helper as its video controller.
        voipStub.setCallControllers(controller, helper);
        AppContext.setMessageManager(voipStub);
        AppContext.setVoipSetup(new VoIPSetupStub(controller, helper));

        // Built from the manager's group and VoIP services, so the manager must exist first.
        voIPCallManager = VoIPCallManagerImpl.getInstance(manager.getGroupService(), manager.getVoipService());
        // Assigned last because isInitialized() reads it: if an earlier step throws, this stays
        // null and initial() can run again.
        connectionManager = manager;
    }

    public static boolean isInitialized() {
        return connectionManager != null;
    }

    public static void setOnDeviceConnectListener(OnECDeviceConnectListener listener) {
        connectListener = listener;
    }

    /**
     * The result comes to the connect listener. Parameters that fail validate() are refused with
     * 170002 and nothing is sent.
     */
    public static void login(ECInitParams params) {
        // An uninitialised SDK and null parameters take the same path as invalid ones, so the
        // listener gets the same error 170002 for all three; with no listener set, the failure is
        // silent.
        if (!isInitialized() || params == null || !params.validate()) {
            if (connectListener != null) {
                connectListener.onDisconnect(StringUtils.buildError(170002));
            }
            return;
        }
        if (params.pendingIntent != null) {
            voIPCallManager.rejectCallByIntent(params.pendingIntent);
        }
        YuntxAuthParameters auth = new YuntxAuthParameters();
        auth.userId = params.userid;
        auth.token = params.token;
        auth.appKey = params.appKey;
        // The auth type is always NORMAL_AUTH, whatever the parameters hold.
        auth.authType = ECInitParams.LoginAuthType.NORMAL_AUTH;
        // The device id always comes from DeviceInfo, never from the caller's parameters.
        auth.deviceId = DeviceInfo.getDeviceId();
        connectionManager.login(auth);
    }

    public static void logout() {
        if (isInitialized()) {
            // The native disconnect runs before the manager's logout, and both are skipped before
            // initial() has run.
            NativeInterface.disConnectToCCP();
            connectionManager.logout(true);
        }
    }

    public static ECDeviceState getECDeviceOnlineState() {
        return AppContext.isOnline() ? ECDeviceState.ONLINE : ECDeviceState.OFFLINE;
    }

    /**
     * Null until initial() has run.
     */
    public static ECVoIPCallManager getECVoIPCallManager() {
        return voIPCallManager;
    }

    /**
     * Returns the same instance as getECVoIPCallManager(), so call and setup operations act on one
     * object, which is null before initial().
     */
    public static ECVoIPSetupManager getECVoIPSetupManager() {
        return voIPCallManager;
    }

    /**
     * Forwards the service's connection events to the app's connect listener. Messages have no
     * listener in this SDK's surface.
     */
    private static final class ServiceCallback implements IServiceCallback {

        @Override
        public void onConnected() {
            if (connectListener != null) {
                connectListener.onConnect();
            }
        }

        @Override
        public void onDisconnected() {
            if (connectListener != null) {
                connectListener.onDisconnect(null);
            }
        }

        @Override
        public void onResult(int status, String content) {
            // Every result becomes onDisconnect carrying its status and content; no status is
            // treated as a success here.
            if (connectListener != null) {
                connectListener.onDisconnect(new ECError(status, content));
            }
        }

        /**
         * The message callbacks below are empty, so any message delivered to them is dropped.
         */
        @Override
        public void onReceiveMessage(ECMessage message) {
        }

        @Override
        public void onReceiveOfflineMessage(ECMessage message) {
        }

        @Override
        public void onReceiveHistoryMessages(List<ECMessage> messages) {
        }

        @Override
        public void onOfflineSyncComplete() {
        }

        @Override
        public void onOfflineMessageCount(int count) {
        }

        @Override
        public int getOfflineMessageCount() {
            // Always returns -1; this callback keeps no count.
            return -1;
        }

        @Override
        public void onPersonVersion(int version) {
        }

        @Override
        public void onGroupNotice(NoticeEntry notice) {
        }

        @Override
        public void onMessageNotify(NoticeEntry notice) {
        }
    }
}
