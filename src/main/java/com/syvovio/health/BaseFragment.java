/*
 * Shared base for the app's support-library fragments: it wraps a loading dialog, login
 * redirection, toast delegation to the host BaseActivity, analytics page tracking and HTTP
 * response checks. Every non-empty method first asks PatchProxy whether changeQuickRedirect holds
 * a replacement for its numeric index and, if so, dispatches the arguments there and skips its own
 * body. The showLoadingDialog overloads all end in the three-argument form, which clears any
 * dialog still showing before building a new one, while dismissal goes through dialogHandler with
 * a delay. As an HttpResultListener, onSuccess detects an expired session and then clears chat,
 * video and medication state, routes to login and finishes the host.
 */
package com.syvovio.health;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.medication.MedicationAlarmService;
import com.syvovio.health.user.LoginActivity;
import com.syvovio.health.util.AnalyticsHelper;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.video.ECLoginService;
import com.syvovio.health.view.HealthAlertDialog;
import com.easemob.chat.EMChatManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 基类Fragment 提供一些公共方法<br>
 *
 *
 */
public abstract class BaseFragment extends Fragment implements HttpResultListener {

    /**
     * Static, so one redirect table serves every subclass instance; each method passes its own
     * index, 488 to 509.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Receives the delayed message 4369 posted when the loading dialog is dismissed.
     */
    private Handler dialogHandler = new BaseFragmentLoadingHandler(this);

    /**
     * Set in onAttach, so it is null before the fragment is attached.
     */
    public String className;
    /**
     * loading的dialog
     */
    protected HealthAlertDialog loadingDialog;

    /**
     * 重写onAttach方法，定义className为当前类的名字
     *
     * @param activity activity
     */
    @Override
    public void onAttach(Activity activity) {
        // Primitives are boxed for PatchProxy, and a redirected call returns at once without
        // calling super.
        if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, 489, new Class[]{Activity.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, 489, new Class[]{Activity.class}, void.class);
            return;
        }
        super.onAttach(activity);
        // Uses the runtime subclass, so a subclass named HomeFragment gets "HomeFragment", not
        // "BaseFragment".
        className = getClass().getSimpleName();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // When redirected, super.onActivityCreated is not called here; the replacement body is
        // responsible for it.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 488, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 488, new Class[]{Bundle.class}, void.class);
        } else {
            super.onActivityCreated(savedInstanceState);
        }

    }

    /**
     * 显示LoadingDialog <br>
     */
    public final void showLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 490, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 490, new Class[0], void.class);
        } else {
            // Uses the default loading text resource.
            showLoadingDialog(R.string.str_loading_data);
        }

    }

    /**
     * 显示LoadingDialog <b>requires</b> 在{@link #onCreate(Bundle)}后调用 <br>
     * <b>effects</b> 弹出LoadingDialog
     *
     * @param msgResId 提示信息的资源id
     */
    public final void showLoadingDialog(int msgResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msgResId)}, this, changeQuickRedirect, false, 491, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msgResId)}, this, changeQuickRedirect, false, 491, new Class[]{int.class}, void.class);
        } else {
            // Defaults to a cancelable dialog with no dismiss listener.
            showLoadingDialog(msgResId, true, null);
        }
    }

    public final void showLoadingDialog(int msgResId, boolean cancelable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msgResId), new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 492, new Class[]{int.class, boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msgResId), new Byte(cancelable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 492, new Class[]{int.class, boolean.class}, void.class);
        } else {
            // Passes a null dismiss listener.
            showLoadingDialog(msgResId, cancelable, null);
        }

    }

    /**
     * 显示LoadingDialog <b>requires</b> 在{@link #onCreate(Bundle)}后调用 <br>
     * <b>effects</b> 弹出LoadingDialog
     *
     * @param msgResId 提示信息的资源id
     */
    public final void showLoadingDialog(int msgResId, boolean cancelable, DialogInterface.OnDismissListener listener) {
        if (PatchProxy.isSupport(new Object[]{new Integer(msgResId), new Byte(cancelable ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 493, new Class[]{int.class, boolean.class, DialogInterface.OnDismissListener.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(msgResId), new Byte(cancelable ? (byte) 1 : (byte) 0), listener}, this, changeQuickRedirect, false, 493, new Class[]{int.class, boolean.class, DialogInterface.OnDismissListener.class}, void.class);
        } else if (!getActivity().isFinishing()) {
            // Any dialog still showing is dismissed first, because the next line overwrites
            // loadingDialog and the old dialog could no longer be reached.
            setLoadingDialogShown(true);
            // The dialog shows a progress bar with the given message; the listener may be null.
            loadingDialog = new HealthAlertDialog.Builder(getActivity()).setContentProgressBar(msgResId).setCancelable(cancelable).setOnDismissListener(listener).create();
            loadingDialog.show();
        }
    }

    void setLoadingDialogShown(boolean show) {
        if (PatchProxy.isSupport(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 494, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(show ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 494, new Class[]{boolean.class}, void.class);
        } else {
            // true dismisses a showing dialog at once, false only schedules a message; both do
            // nothing unless a dialog exists, the host is alive and the dialog is showing.
            if (show) {
                if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing() && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                    // Cancels any pending 4369 message so a delayed dismissal queued for the old
                    // dialog does not act after it is replaced.
                    dialogHandler.removeMessages(4369);
                }
            } else if (loadingDialog != null && getActivity() != null && !getActivity().isFinishing() && loadingDialog.isShowing()) {
                // Posted 600 ms later rather than dismissing directly; dialogHandler handles the
                // message.
                dialogHandler.sendEmptyMessageDelayed(4369, 600);
            }
        }
    }

    /**
     * 关闭LoadingDialog<br>
     */
    public final void dismissLoadingDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 495, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 495, new Class[0], void.class);
        } else {
            // Goes through the delayed path, so the dialog stays visible for up to 600 ms after
            // this call.
            setLoadingDialogShown(false);
        }

    }

    /**
     * 打开 登陆页面 <br>
     *
     * @param isOpenCurrentActivity 登录成功后是否还打开当前页面
     */
    public void openLoginActivity(boolean isOpenCurrentActivity) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOpenCurrentActivity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 496, new Class[]{boolean.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOpenCurrentActivity ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 496, new Class[]{boolean.class}, void.class);
            return;
        }
        // Nothing happens while the fragment is detached and getActivity returns null.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (isOpenCurrentActivity) {
                // Stores the host activity's class in the shared Cache singleton; false clears it
                // to null.
                Cache.getInstance().setClsCache(activity.getClass());
            } else {
                Cache.getInstance().setClsCache(null);
            }

            // Starts LoginActivity through the fragment so it is launched from the host activity.
            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
        }
    }

    public void openLoginActivity(boolean isOpenCurrentActivity, Class<? extends Activity> cls) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOpenCurrentActivity ? (byte) 1 : (byte) 0), cls}, this, changeQuickRedirect, false, 497, new Class[]{boolean.class, Class.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOpenCurrentActivity ? (byte) 1 : (byte) 0), cls}, this, changeQuickRedirect, false, 497, new Class[]{boolean.class, Class.class}, void.class);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (isOpenCurrentActivity) {
                // Stores the given class instead of the host's class.
                Cache.getInstance().setClsCache(cls);
            } else {
                Cache.getInstance().setClsCache(null);
            }

            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 打开 登陆页面 <br>
     *
     * @param isOpenCurrentActivity 登录成功后是否还打开当前页面
     * @param cls
     * @param cache                 跳转之前 需要存储的数据
     */
    public void openLoginActivity(boolean isOpenCurrentActivity, Class<? extends Activity> cls, Bundle cache) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isOpenCurrentActivity ? (byte) 1 : (byte) 0), cls, cache}, this, changeQuickRedirect, false, 498, new Class[]{boolean.class, Class.class, Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isOpenCurrentActivity ? (byte) 1 : (byte) 0), cls, cache}, this, changeQuickRedirect, false, 498, new Class[]{boolean.class, Class.class, Bundle.class}, void.class);
            return;
        }
        FragmentActivity activity = getActivity();
        if (activity != null) {
            if (isOpenCurrentActivity) {
                Cache.getInstance().setClsCache(cls);
                // The Bundle is kept in Cache together with the class so both can be read after
                // login.
                Cache.getInstance().setCacheData(cache);
            } else {
                Cache.getInstance().setClsCache(null);
                // Both cached values are cleared, so data from an earlier call does not remain.
                Cache.getInstance().setCacheData(null);
            }

            Intent intent = new Intent(activity, LoginActivity.class);
            startActivity(intent);
        }
    }

    /**
     * 退出登录
     */
    public void logout() {

    }

    /**
     * 重写onPause方法
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 499, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 499, new Class[0], void.class);
        } else {
            super.onPause();
            // Paired with onPageStart in onResume; both use the full class name, so the two names
            // match.
            AnalyticsHelper.onPageEnd(getClass().getName());
        }

    }

    /**
     * 重写onResume方法
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 500, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 500, new Class[0], void.class);
        } else {
            super.onResume();
            // Uses getClass().getName(), the fully qualified name, unlike the simple name in
            // className.
            AnalyticsHelper.onPageStart(getClass().getName());
        }

    }

    /**
     * 是否session 失效 <br>
     *
     * @param httpStatusCode HTTP状态码
     * @param responseStr    response内容
     * @return ture 表示session失效 false 没有失效
     */
    public boolean isSessionInvalidate(int httpStatusCode, String responseStr) {
        if (PatchProxy.isSupport(new Object[]{new Integer(httpStatusCode), responseStr}, this, changeQuickRedirect, false, 501, new Class[]{int.class, String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(httpStatusCode), responseStr}, this, changeQuickRedirect, false, 501, new Class[]{int.class, String.class}, boolean.class);
        }
        // Starts at 9997, so a response whose code cannot be parsed (JSONException) counts as the
        // session-expired code.
        int value = 9997;
        try {
            value = JsonUtils.parseCodeValue(responseStr);
        } catch (JSONException e) {
        }
        // Example: status 200 with code 9997 returns true; status 500 with code 9997, or 200 with
        // code 0, returns false.
        if (httpStatusCode == 200 && value == 9997) {
            return true;
        }
        return false;
    }

    /**
     * 是否请求成功 <br>
     *
     * @param httpStatusCode HTTP状态码
     * @param responseStr    response内容
     * @return ture 表示请求成功 false 不成功
     */
    public boolean isRequestSuccess(int httpStatusCode, String responseStr) {
        // Succeeds only on HTTP 200 with a parsed code of 0; unlike isSessionInvalidate, a parse
        // exception is not caught here and reaches the caller.
        if (PatchProxy.isSupport(new Object[]{new Integer(httpStatusCode), responseStr}, this, changeQuickRedirect, false, 502, new Class[]{int.class, String.class}, boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(httpStatusCode), responseStr}, this, changeQuickRedirect, false, 502, new Class[]{int.class, String.class}, boolean.class);
        } else if (httpStatusCode == 200 && JsonUtils.parseCodeValue(responseStr) == 0) {
            return true;
        }
        return false;
    }

    public String getRequestFailedMessage(String responseStr) {
        if (PatchProxy.isSupport(new Object[]{responseStr}, this, changeQuickRedirect, false, 503, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{responseStr}, this, changeQuickRedirect, false, 503, new Class[]{String.class}, String.class);
        }
        // The response must be a JSON object; the "message" field is read from it.
        JSONObject result = JSON.parseObject(responseStr);
        // Returns null both when parsing yields null and when the object has no "message" field.
        return result == null ? null : result.getString("message");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Adds no view of its own; unless redirected, it returns whatever the support Fragment
        // returns.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 504, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 504, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : super.onCreateView(inflater, container, savedInstanceState);
    }

    /**
     * 当前用户是否登陆
     *
     * @return true 登陆 false 没有
     */
    public boolean isUserLogin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 505, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 505, new Class[0], boolean.class);
        }
        // A user counts as logged in whenever Cache holds a non-null user object.
        return Cache.getInstance().getUser() == null ? false : true;
    }

    /**
     * 显示Toast提示 <br>
     *
     * @param text 提示信息
     */
    public void showToast(CharSequence text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, 506, new Class[]{CharSequence.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, 506, new Class[]{CharSequence.class}, void.class);
        } else {
            // The host must be a BaseActivity, otherwise the cast throws; a detached fragment
            // shows nothing.
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.showToast(text);
            }
        }
    }

    /**
     * 显示Toast提示<br>
     *
     * @param rid 要显示的提示信息的资源id
     */
    public void showToast(int rid) {
        if (PatchProxy.isSupport(new Object[]{new Integer(rid)}, this, changeQuickRedirect, false, 507, new Class[]{int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(rid)}, this, changeQuickRedirect, false, 507, new Class[]{int.class}, void.class);
        } else {
            // Same delegation as the CharSequence overload, with a string resource id.
            BaseActivity activity = (BaseActivity) getActivity();
            if (activity != null) {
                activity.showToast(rid);
            }
        }
    }

    /**
     * 获取屏幕宽度
     *
     * @return 屏幕宽度（像素）
     */
    public int getScreenWidth() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 508, new Class[0], int.class)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 508, new Class[0], int.class);
        } else {
            // Reads the system display metrics, so the value is the full screen width in pixels,
            // not this fragment's width.
            int widthPixels = Resources.getSystem().getDisplayMetrics().widthPixels;
            new StringBuilder("screen width : ").append(widthPixels);
            return widthPixels;
        }
    }

    /**
     * Empty body; calling it has no effect unless a subclass overrides it.
     */
    public void onNetworkAvailable(int unavailableCode) {
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String responseStr, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), responseStr, httpClient}, this, changeQuickRedirect, false, 509, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), responseStr, httpClient}, this, changeQuickRedirect, false, 509, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class);
            return;
        }
        // 系统登陆失效，去登录
        if (isSessionInvalidate(statusCode, responseStr)) {
            // Only a BaseActivity host is logged out and finished; other hosts and a detached
            // fragment leave the expired session unhandled here.
            FragmentActivity activity = getActivity();
            if (activity != null && activity instanceof BaseActivity) {

                /**
                 * 登陆失效退出环信
                 */
                EMChatManager.getInstance().logout();

                // The chat session is ended first, then ECLoginService, then the medication alarms
                // are cleared for this activity.
                ECLoginService.logout();

                // 清空用药提醒
                MedicationAlarmService.clearAlarm(activity);

                BaseActivity baseActivity = (BaseActivity) activity;

                // Runs before finish, while getActivity still returns the host, since
                // openLoginActivity needs it to start LoginActivity.
                openLoginActivity(true);
                // Overwrites the host class that openLoginActivity(true) just cached, so the
                // cached class ends up as MainActivity.
                Cache.getInstance().setClsCache(MainActivity.class);

                // Closes the host so the current screen is finished and LoginActivity is left in
                // front.
                baseActivity.finish();
            }
        }

    }

    /**
     * Failures are ignored here; the empty body does nothing unless a subclass overrides it.
     */
    @Override
    public void onFailure(RequestType requestType, int statusCode, String responseStr, HttpClientWrapper httpClient, Throwable error) {
    }

}
