/*
 * Turns login and logout requests into started-service commands for EcLoginManager. The static
 * login and logout helpers build an Intent that carries an action code, 1 for login and 2 for
 * logout, plus the user name for login, and start this service from the application instance.
 * onCreate gets the shared manager once per service instance. onStartCommand reads the extras and
 * calls login or logout on that manager. Login passes the service itself as the callback, and its
 * success and failure handlers do nothing.
 */
package com.syvovio.health.video;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.syvovio.health.HealthApplicatoin;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ECLoginService extends Service implements EcLoginManager.EcLoginCallback {

    private static final String logTag = ECLoginService.class.getSimpleName();
    /**
     * Read by PatchProxy at the top of every method below: when isSupport reports a redirect for
     * that method's id, accessDispatch runs in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private EcLoginManager loginManager;
    private Context appContext;

    public static final void login(String username) {
        if (PatchProxy.isSupport(new Object[]{username}, null, changeQuickRedirect, true, 4908, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{username}, null, changeQuickRedirect, true, 4908, new Class[]{String.class}, Void.TYPE);
        } else if (!TextUtils.isEmpty(username)) {
            // A null or empty user name never reaches this point, so the service is started only
            // for a real login request.
            Context context = HealthApplicatoin.getInstance();
            Intent intent = new Intent(context, ECLoginService.class);
            intent.putExtra("com.syvovio.ec.user_name", username);
            // 1 = login, 2 = logout
            intent.putExtra("com.syvovio.ec.login.or.logout", 1);
            // startService creates the service on first use, which runs onCreate, and then
            // delivers this Intent to onStartCommand.
            context.startService(intent);
        }
    }

    public static final void logout() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 4909, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 4909, new Class[0], Void.TYPE);
        } else {
            Context context = HealthApplicatoin.getInstance();
            Intent intent = new Intent(context, ECLoginService.class);
            // No user name is sent because onStartCommand does not read it for action 2.
            intent.putExtra("com.syvovio.ec.login.or.logout", 2);
            context.startService(intent);
        }
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4910, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4910, new Class[0], Void.TYPE);
        } else {
            super.onCreate();
            appContext = getApplication();
            // onStartCommand relies on this field, and the service lifecycle always runs onCreate
            // before it.
            loginManager = EcLoginManager.getInstance(appContext);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 4911, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, 4911, new Class[]{Intent.class, Integer.TYPE, Integer.TYPE}, Integer.TYPE)).intValue();
        }
        // An Intent without the action extra gives -1 and is ignored. Action 1 with an empty name
        // also falls through and does nothing.
        int action = intent.getIntExtra("com.syvovio.ec.login.or.logout", -1);
        String username = intent.getStringExtra("com.syvovio.ec.user_name");
        if (!(intent == null || action == -1)) {
            if (action == 1 && !TextUtils.isEmpty(username)) {
                // The service is not stopped after login; only the logout branch calls stopSelf.
                loginManager.login(username, this);
            } else if (action == 2) {
                loginManager.logout();
                // Stopping after logout ends the started service, so onDestroy follows.
                stopSelf();
            }
        }
        // START_NOT_STICKY
        return 2;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4912, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4912, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

    @Override
    public void ecLoginSuccess(String userName) {
    }

    @Override
    public void ecLoginFailed() {
    }
}
