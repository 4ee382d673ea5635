/*
 * A process-wide singleton drives the VoIP SDK login. login stores the user name and callback,
 * raises ECLoginState.isLoggingIn, initialises the SDK, registers this object as connect listener
 * and submits the init params. The SDK then calls onConnect or onDisconnect, which clear the flag
 * and report to the stored callback. Only the latest login's callback is kept, so an earlier
 * caller gets no result.
 */
package com.syvovio.health.video;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.syvovio.health.R;
import com.yuntongxun.ecsdk.ECDevice;
import com.yuntongxun.ecsdk.ECError;
import com.yuntongxun.ecsdk.ECInitParams;

/**
 * Logs the user's video-call account in to the VoIP SDK and hands the SDK the intent that opens
 * VideoActivity for an incoming call.
 */
public class EcLoginManager implements ECDevice.OnECDeviceConnectListener {

    public interface EcLoginCallback {
        void ecLoginSuccess(String userName);

        void ecLoginFailed();
    }

    private static EcLoginManager instance;
    private final Context context;
    private String userName;
    private EcLoginCallback callback;

    private EcLoginManager(Context context) {
        // The application context is kept because the singleton outlives any activity passed in.
        this.context = context.getApplicationContext();
    }

    /**
     * Synchronized so that two threads cannot create two instances; the context only matters on
     * the first call.
     */
    public static synchronized EcLoginManager getInstance(Context context) {
        if (instance == null) {
            instance = new EcLoginManager(context);
        }
        return instance;
    }

    /**
     * The result comes to the callback once the SDK has connected or failed.
     */
    public void login(String userName, EcLoginCallback callback) {
        // These fields are overwritten on each call and read back in onConnect and onDisconnect.
        this.userName = userName;
        this.callback = callback;
        ECLoginState.isLoggingIn = true;
        ECDevice.initial(context);
        // Registered after initial and before login, so the result of this login reaches onConnect
        // or onDisconnect.
        ECDevice.setOnDeviceConnectListener(this);

        // The SDK fills in the call's extras (call id, caller, remote user data, call type).
        Intent intent = new Intent(context, VideoActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across logins;
        // FLAG_MUTABLE lets the SDK add its extras when it fires the intent.
        PendingIntent incomingCall = PendingIntent.getActivity(context, 0, intent,
                PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE);

        ECInitParams params = ECInitParams.createParams();
        params.setUserid(userName);
        params.setAppKey(context.getString(R.string.ec_app_key));
        params.setToken(context.getString(R.string.ec_app_token));
        params.setPendingIntent(incomingCall);
        ECDevice.login(params);
    }

    public void logout() {
        // The flag is cleared at once; the callback stays set, but onDisconnect only calls it for
        // a non-null error.
        ECLoginState.isLoggingIn = false;
        ECDevice.logout();
    }

    @Override
    public void onConnect() {
        // Cleared before the callback runs, so the callback already sees no login in progress.
        ECLoginState.isLoggingIn = false;
        if (callback != null) {
            callback.ecLoginSuccess(userName);
        }
    }

    @Override
    public void onDisconnect(ECError error) {
        ECLoginState.isLoggingIn = false;
        // A null error is a logout, not a failed login.
        if (error != null && callback != null) {
            callback.ecLoginFailed();
        }
    }
}
