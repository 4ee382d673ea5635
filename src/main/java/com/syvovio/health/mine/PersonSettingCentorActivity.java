/*
 * Settings screen that wires its menu rows to actions and handles logout. Taps arrive in onClick,
 * which starts a target activity (some behind a login check), opens the app's store page, dials
 * the service number, or sends a logout request through UserModel. The answer comes back through
 * onSuccess or onFailure, which close the loading dialog and, on success or an expired session,
 * run logoutUser to clear local state and close the screen. Every method first offers itself to a
 * Robust patch and returns early when one is installed.
 */
package com.syvovio.health.mine;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.syvovio.health.AboutUsActivity;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.EmergencyContactListActivity;
import com.syvovio.health.FeedBackActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.medication.MedicationAlarmService;
import com.syvovio.health.user.ChangePwdActivity;
import com.syvovio.health.user.CheckPwdActivity;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.video.ECLoginService;
import com.easemob.chat.EMChatManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PersonSettingCentorActivity extends BaseActivity implements
        View.OnClickListener {
    /**
     * Created in onCreate and registered with this activity as its HTTP listener, so the logout
     * request started here reports back to onSuccess and onFailure.
     */
    private UserModel userModel;

    // PatchRedirect 对开发者透明，请不要修改。
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this,
                changeQuickRedirect, false, 3328, new Class[] { Bundle.class },
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this,
                    changeQuickRedirect, false, 3328, new Class[] { Bundle.class },
                    Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_setting_manage);
        initViews();
        userModel = new UserModel(this);
        userModel.setHttpListener(this);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                3329, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 3329, new Class[0], Void.TYPE);
            return;
        }
        setTitle(R.string.setting);

        // ids and desc are parallel arrays: entry i of desc is the label for the row at entry i of
        // ids, so both must keep the same length and order; for example index 3 pairs
        // R.id.app_comment with R.string.app_comment_for_us.
        int[] ids = {R.id.change_pwd, R.id.change_phone, R.id.emergency_contanct, R.id.app_comment,
                R.id.feedback, R.id.contact_us, R.id.about_us};
        int[] desc = {R.string.change_pwd, R.string.change_phone, R.string.emergency_contanct, R
                .string.app_comment_for_us, R.string.feedback, R.string.contact_us, R.string.about_us};
        for (int i = 0; i < ids.length; i++) {
            int id = ids[i];
            int descId = desc[i];
            // A per-row patch check: when a patch handles this row, the loop moves on with
            // continue instead of returning, so the remaining rows are still bound.
            if (PatchProxy.isSupport(new Object[]{id, descId}, this, changeQuickRedirect, false,
                    3330, new Class[]{int.class, int.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{id, descId}, this, changeQuickRedirect, false,
                        3330, new Class[]{int.class, int.class}, Void.TYPE);
                continue;
            }
            // Each row id must exist in activity_setting_manage and contain a TextView with id
            // item_desc; otherwise a lookup returns null and the following call throws.
            View content = findViewById(id);
            content.setOnClickListener(this);
            TextView descTextView = (TextView) content.findViewById(R.id.item_desc);
            descTextView.setText(descId);
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[] { v }, this,
                changeQuickRedirect, false, 3331, new Class[] { View.class },
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect,
                    false, 3331, new Class[] { View.class }, Void.TYPE);
            return;
        }
        // needLogin and cls record the choice made in the switch; cases that act immediately leave
        // cls null, so the shared launch step after the switch does nothing for them.
        boolean needLogin = false;
        Class<?> cls = null;
        switch (v.getId()) {
            // Logout only starts the request and shows a dialog; local state is cleared later in
            // logoutUser once the response arrives.
            case R.id.logout:
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                        3333, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                            false, 3333, new Class[0], Void.TYPE);
                    return;
                }
                showLoadingDialog(R.string.logout_ongoing);
                userModel.logout();
                break;
            case R.id.change_pwd:
                needLogin = true;
                cls = ChangePwdActivity.class;
                break;
            case R.id.change_phone:
                needLogin = true;
                cls = CheckPwdActivity.class;
                break;
            // Emergency contacts, feedback and about us open without a login check.
            case R.id.emergency_contanct:
                needLogin = false;
                cls = EmergencyContactListActivity.class;
                break;
            case R.id.app_comment:
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                        3332, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                            false, 3332, new Class[0], Void.TYPE);
                    return;
                }
                try {
                    // The market: URI targets the store page for this app's own package name; if
                    // no installed app handles it, startActivity throws and the catch shows a
                    // toast instead of crashing.
                    Uri uri = Uri.parse("market://details?id=" + getPackageName());
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                    Toast.makeText(this, R.string.app_cannot_lanuch_market, Toast.LENGTH_SHORT)
                            .show();
                }
                break;
            case R.id.feedback:
                needLogin = false;
                cls = FeedBackActivity.class;
                break;
            case R.id.contact_us:
                // Dials the service number from string resources and returns at once, since there
                // is no activity to launch.
                CommonUtils.call(PersonSettingCentorActivity.this, getResources().getString(R
                        .string.service_phone_number));
                return;
            case R.id.about_us:
                needLogin = false;
                cls = AboutUsActivity.class;
                break;
        }
        if (cls != null) {
            // Rows flagged needLogin open the login screen instead when the cache holds no user;
            // e.g. tapping change_pwd while logged out calls openLoginActivity(false) and never
            // starts ChangePwdActivity.
            if (needLogin && Cache.getInstance().getUser() == null) {
                openLoginActivity(false);
            } else {
                startActivity(new Intent(PersonSettingCentorActivity.this, cls));
            }
        }
    }

    /**
     * Clears the local session after logout: signs out of the Easemob chat and the video login
     * service, cancels medication alarms, resets the user cache and consult message cache, then
     * broadcasts ACTION_USER_LOGOUT in-process through LocalBroadcastManager so other screens can
     * react, and finishes this activity.
     */
    private void logoutUser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                3334, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, 3334, new Class[0], Void.TYPE);
            return;
        }
        EMChatManager.getInstance().logout();
        ECLoginService.logout();
        MedicationAlarmService.clearAlarm(this);
        showToast(R.string.logout_success);
        Cache.getInstance().reset();
        ConsultMessageCache.getInstance().clearMsgCache();
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent
                ("com.syvovio.health.ACTION_USER_LOGOUT"));// 广播 用户注销成功
        finish();  // 直接关掉个人信息界面
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String headers,
                          HttpClientWrapper message) {
        if (PatchProxy.isSupport(
                new Object[] { requestType, statusCode, headers, message },
                this,
                changeQuickRedirect,
                false,
                3335,
                new Class[] { RequestType.class, int.class, String.class,
                        HttpClientWrapper.class },
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { requestType, statusCode,
                    headers, message }, this, changeQuickRedirect, false, 3335,
                    new Class[] { RequestType.class, int.class, String.class,
                            HttpClientWrapper.class },
                    Void.TYPE);
            return;
        }
        // The base class sees the response first; then the request is dropped from userModel's
        // tracking and the loading dialog closed, whatever the outcome.
        super.onSuccess(requestType, statusCode, headers, message);
        userModel.removeRequest(requestType);
        dismissLoadingDialog();
        if (isRequestSuccess(statusCode, headers)) {
            // Only LOGOUT is acted on; other request types that succeed are ignored here.
            switch (requestType) {
                case LOGOUT:
                    logoutUser();  // 注销账号
                    break;
            }
        } else {
            // An invalid session is treated like a completed logout, so local state is cleared
            // even though the request was refused; any other error shows the message parsed from
            // the headers string.
            if (isSessionInvalidate(statusCode, headers)) {
                logoutUser();
            } else {
                showToast(JsonUtils.parseMessageValue(headers));
            }
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String headers,
                          HttpClientWrapper message, Throwable t) {
        if (PatchProxy.isSupport(new Object[] { requestType, statusCode, headers,
                message, t }, this, changeQuickRedirect, false, 3336, new Class[] {
                RequestType.class, int.class, String.class,
                HttpClientWrapper.class, Throwable.class },
                Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[] { requestType, statusCode, headers,
                    message, t }, this, changeQuickRedirect, false, 3336, new Class[] {
                    RequestType.class, int.class, String.class,
                    HttpClientWrapper.class, Throwable.class },
                    Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, headers, message, t);
        userModel.removeRequest(requestType);
        dismissLoadingDialog();
        // A failed LOGOUT only shows a toast; logoutUser is not called, so the user stays signed
        // in locally.
        switch (requestType) {
            case LOGOUT:
                showToast(R.string.logout_failed);
                break;
        }
    }
}
