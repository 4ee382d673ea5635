/*
 * Runs a login without a screen. Each start command carries phone and password extras, sends a
 * login through UserModel, and on success caches the user, logs into the chat server and
 * broadcasts ACTION_USER_LOGIN. The service stops itself after any reply, and loginInProgress lets
 * a newer start cancel a pending request.
 */
package com.syvovio.health.user;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;
import android.widget.Toast;

import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.easemob.chat.EMChatManager;

/**
 * 后台登陆服务
 * 
 */
public class LoginBackgroudService extends Service implements HttpResultListener {

    private UserModel userModel;

    private String    phone, password;
    /**
     * Set when a request is sent and cleared only in onDestroy, so a second start before the
     * service stops finds it true.
     */
    private boolean   loginInProgress;

    @Override
    public void onCreate() {
        super.onCreate();
        userModel = new UserModel(this);
        userModel.setHttpListener(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A null intent carries no credentials, so this start is stopped, and START_NOT_STICKY
        // keeps the system from restarting the service with no intent.
        if (intent == null) {
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        if (loginInProgress) {
            // 终止前面的登录操作
            userModel.removeRequest(RequestType.LOGIN);
            userModel.cancel(RequestType.LOGIN);
        }

        // The credentials arrive as plain text under the registration extra keys; only the MD5 of
        // the password goes out.
        phone = intent.getStringExtra("INTENT_PHONE_REGISTER");
        password = intent.getStringExtra("INTENT_USER_REGISTER_PWD");
        userModel.login(phone, CommonUtils.MD5(password),CommonUtils.getVersion(this), CommonUtils.getTermFactory(), CommonUtils.getTermType(), CommonUtils.getTermVersion(), "100000");
        loginInProgress = true;
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    // HTTP 200 with a result code of 0 counts as success
    private boolean isRequestSuccess(int statusCode, String result) {
        return statusCode == 200 && JsonUtils.parseCodeValue(result) == 0;
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String result, HttpClientWrapper requestWrapper) {
        userModel.removeRequest(requestType);
        if (isRequestSuccess(statusCode, result)) { // 登陆快成功了。。。
            // Unlike LoginActivity, the user is read from the "data" key with fromJson, and no
            // score is parsed.
            User user = JsonUtils.fromJson(result,"data",User.class);
            Cache.getInstance().setUser(user);
            EMChatManager.getInstance().login(user.getTwAccount(), user.getTwPwd(), new BackgroundLoginCallback(this));
            Intent intent = new Intent("com.syvovio.health.ACTION_USER_LOGIN");
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        } else {
            Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
        // stopSelf() without a start id stops the service even when a newer start command is
        // pending, so any reply ends it.
        stopSelf();
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String errorMsg, HttpClientWrapper requestWrapper, Throwable error) {
        userModel.removeRequest(requestType);
        Toast.makeText(this, R.string.login_failed, Toast.LENGTH_SHORT).show();
        stopSelf();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        loginInProgress = false;
    }
}
