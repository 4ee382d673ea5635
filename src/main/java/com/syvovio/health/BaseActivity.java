/*
 * Base screen for the app's activities: it wires a shared title bar, loading and message dialogs,
 * toasts, analytics page tracking, chat and video re-login, and the handling of server replies.
 * Each method first asks PatchProxy whether changeQuickRedirect redirects it; if so,
 * accessDispatch runs in place of the local body and supplies any return value. A static set of
 * resumed-but-not-destroyed activities lets sendEvent broadcast to every live screen. HTTP
 * callbacks detect an expired session (code 9997), log out of chat, video and alarms, and route to
 * login, with Cache carrying the screen to return to.
 */
package com.syvovio.health;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.medication.MedicationAlarmService;
import com.syvovio.health.share.ShareSdkHelper;
import com.syvovio.health.user.LoginActivity;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.AnalyticsHelper;
import com.syvovio.health.video.ECLoginService;
import com.syvovio.health.video.ECLoginState;
import com.syvovio.health.view.HealthAlertDialog;
import com.syvovio.health.view.TitleBarView;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChat;
import com.easemob.chat.EMChatManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.yuntongxun.ecsdk.ECDevice;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

public abstract class BaseActivity extends FragmentActivity implements HttpResultListener {
	/**
	 * Static hook checked by every PatchProxy.isSupport call in this class; when it redirects a
	 * method, the body after the check is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Delay in milliseconds before dismissLoadingDialog() closes the loading dialog, so it stays
	 * on screen at least this long after a request ends.
	 */
	private static final long DELAY_DISMISS_DIALOG = 600;
	/**
	 * Message code used to post and cancel the delayed dismiss on mDialogDeleyHandler.
	 */
	private static final int WHAT_DISMISS_DIALOG = 0x1111;

	/**
	 * Static, so it is shared by all screens: activities join in onResume and leave only in
	 * onDestroy, so paused or stopped screens stay in it and keep receiving sendEvent.
	 */
	private static final Set<Activity> ACTIVITIES = new HashSet<Activity>();
	/**
	 * Set once any fragment attaches and never cleared; while true, page start and end are not
	 * reported for this activity.
	 */
	private boolean hasFragment;
	/**
	 * Held so that a new one-button dialog can dismiss the one still showing.
	 */
	private HealthAlertDialog oneBtnMsgDialog;
	/**
	 * Held so that a new two-button dialog can dismiss the one still showing.
	 */
	private HealthAlertDialog twoBtnMsgDialog;
	private Toast toast;
	/**
	 * Static: holds the class of whichever BaseActivity resumed most recently, whichever instance
	 * reads it.
	 */
	private static Class<? extends Activity> srcActivity;
	protected boolean hasLanuchedLoginActivity;
	/**
	 * Null until a setContentView overload finds a view with id title_bar, and stays null for
	 * layouts without one.
	 */
	public TitleBarView titleBarView;
	/**
	 * Replaced on each showLoadingDialog call; the delayed handler dismisses whichever dialog this
	 * field holds when the message runs.
	 */
	protected HealthAlertDialog loadingDialog;
	/**
	 * Timeout values keyed by RequestType ordinal, grown by onFailure; created in onCreate, so it
	 * is null before that.
	 */
	protected HashMap<Integer, Integer> mNetTimeOutSet;
	public String TAG;

	/**
	 * Created with no Looper argument, so it runs on the thread that built the activity; it closes
	 * loadingDialog only if it is still showing when the delay ends.
	 */
	private Handler mDialogDeleyHandler = new Handler() {
		// 负责处理：关闭正在显示的DIALOG
		@Override
		public void handleMessage(Message msg) {

			if (loadingDialog != null && loadingDialog.isShowing()) {
				loadingDialog.dismiss();
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport( new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 445, new Class[]{Bundle.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 445, new Class[]{Bundle.class}, Void.TYPE);
		}else{
			super.onCreate(savedInstanceState);
			TAG = this.getClass().getSimpleName();
			// Must exist before any HTTP callback reaches onFailure, which reads and writes this
			// map.
			mNetTimeOutSet = new HashMap<Integer, Integer>();
			DisplayMetrics dm = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(dm);
			new StringBuilder("screenWidth : ").append(dm.widthPixels).append(" screenHeight : ")
					.append(dm.heightPixels).append(" density : ").append(dm.density).append(" densityDpi : ")
					.append(dm.densityDpi);
		}
	}

	/**
	 * Each setContentView overload runs initTitleBarView after the layout is set, so findViewById
	 * can see the new content.
	 */
	@Override
	public void setContentView(int layoutResID) {
		if (PatchProxy.isSupport(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 446, new Class[]{int.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(layoutResID)}, this, changeQuickRedirect, false, 446, new Class[]{int.class}, Void.TYPE);
		}else{
			super.setContentView(layoutResID);
			initTitleBarView();
		}
	}

	@Override
	public void setContentView(View view, ViewGroup.LayoutParams params) {
		if (PatchProxy.isSupport( new Object[]{view, params}, this, changeQuickRedirect, false, 447, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{ view, params}, this, changeQuickRedirect, false, 447, new Class[]{View.class, ViewGroup.LayoutParams.class}, Void.TYPE);
		}else{
			super.setContentView(view, params);
			initTitleBarView();
		}
	}

	@Override
	public void setContentView(View view) {
		if (PatchProxy.isSupport( new Object[]{view}, this, changeQuickRedirect, false, 448, new Class[]{View.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 448, new Class[]{View.class}, Void.TYPE);
		}else{
			super.setContentView(view);
			initTitleBarView();
		}
	}

	/**
	 * 控制标题栏下分隔线是否显示
	 * @param isSplitVisible
	 */
	public void setTitleBarSplit(boolean isSplitVisible) {
		if (PatchProxy.isSupport( new Object[]{(byte)(isSplitVisible ? 1 : 0)}, this, changeQuickRedirect, false, 449, new Class[]{boolean.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{(byte)(isSplitVisible ? 1 : 0)}, this, changeQuickRedirect, false, 449, new Class[]{boolean.class}, Void.TYPE);
		}else{
			// Does nothing when the layout has no title bar; a hidden split uses INVISIBLE, so it
			// still keeps its space in the layout.
			if (null != titleBarView) {

				if (isSplitVisible) {
					titleBarView.setTitleBarSplit(View.VISIBLE);
				} else {
					titleBarView.setTitleBarSplit(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void setTitle(CharSequence title) {
		if (PatchProxy.isSupport( new Object[]{title}, this, changeQuickRedirect, false, 450, new Class[]{CharSequence.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, 450, new Class[]{CharSequence.class}, Void.TYPE);
		}else{
			// Title text goes to the custom title bar when one was found, otherwise to the window
			// title as usual.
			if (titleBarView != null) {
				titleBarView.setTitle(title);
			} else {
				super.setTitle(title);
			}
		}
	}

	@Override
	public void setTitle(int titleId) {
		if (PatchProxy.isSupport(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, 451, new Class[]{int.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(titleId)}, this, changeQuickRedirect, false, 451, new Class[]{int.class}, Void.TYPE);
		}else{
			if (titleBarView != null) {
				titleBarView.setTitle(titleId);
			} else {
				super.setTitle(titleId);
			}
		}
	}

	private void initTitleBarView() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 452, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 452, new Class[0], Void.TYPE);
		}else{
			// Looked up again on every setContentView, so a later layout without title_bar sets
			// the field back to null.
			titleBarView = (TitleBarView) findViewById(R.id.title_bar);

			if (titleBarView != null) {
				// The left button of the title bar always finishes this screen.
				titleBarView.setOnLeftViewClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						finish();
					}
				});
			}
		}
	}
	
	/**
	 * 是否设置标题右侧分享功能
	 * @param open
	 */
	public void openOnekeyShare(boolean open) {
		if (PatchProxy.isSupport( new Object[]{(byte)(open ? 1 : 0)}, this, changeQuickRedirect, false, 453, new Class[]{boolean.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{(byte)(open ? 1 : 0)}, this, changeQuickRedirect, false, 453, new Class[]{boolean.class}, Void.TYPE);
		}else{
			if (titleBarView != null) {
				// Opening sets the share icon, sends right-button clicks to shareToOthers and
				// starts the share SDK; closing removes the listener and hides the button.
				if (open) {
					titleBarView.setRightViewIcon(R.drawable.share_hp_ex);
					titleBarView.setOnRightViewClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View v) {
							shareToOthers();
						}
					});
					//初始化并启动服务
					ShareSdkHelper.initSDK(this);
				} else {
					titleBarView.setOnRightViewClickListener(null);
					titleBarView.setRightViewVisible(false);
				}
			}
		}
	}
	
	/**
	 * Empty by default; subclasses that call openOnekeyShare(true) override it to do the sharing.
	 */
	public void shareToOthers() {
		
	}

	/**
	 * With true, this screen's class is stored in Cache as the place to go back to after login;
	 * with false the stored class is cleared. Either way LoginActivity starts.
	 */
	public void openLoginActivity(boolean isNeedTargetAfterOK) {
		if (PatchProxy.isSupport( new Object[]{(byte)(isNeedTargetAfterOK ? 1 : 0)}, this, changeQuickRedirect, false, 454, new Class[]{boolean.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{(byte)(isNeedTargetAfterOK ? 1 : 0)}, this, changeQuickRedirect, false, 454, new Class[]{boolean.class}, Void.TYPE);
		}else{
			if (isNeedTargetAfterOK) {
				Cache.getInstance().setClsCache(getClass());
			} else {
				Cache.getInstance().setClsCache(null);
			}
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	/**
	 * Like the one-argument form, but stores the given class and intent as the target; when false
	 * it clears only the class and leaves any earlier target intent in Cache.
	 */
	public void openLoginActivity(boolean isNeedTargetAfterOK,
			Class<? extends Activity> cls, Intent targetIntent) {
		if (PatchProxy.isSupport( new Object[]{(byte)(isNeedTargetAfterOK ? 1 : 0), cls, targetIntent}, this, changeQuickRedirect, false, 455, new Class[]{boolean.class, Class.class, Intent.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{(byte)(isNeedTargetAfterOK ? 1 : 0), cls, targetIntent}, this, changeQuickRedirect, false, 455, new Class[]{boolean.class, Class.class, Intent.class}, Void.TYPE);
		}else{
			if (isNeedTargetAfterOK) {
				Cache.getInstance().setTargetIntent(targetIntent);
				Cache.getInstance().setClsCache(cls);
			} else {
				Cache.getInstance().setClsCache(null);
			}
			startActivity(new Intent(this, LoginActivity.class));
		}
	}

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 456, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 456, new Class[0], Void.TYPE);
		}else{
			super.onDestroy();
			// Removing here is what keeps finished screens out of sendEvent broadcasts.
			ACTIVITIES.remove(this);
		}
	};

	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 457, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 457, new Class[0], Void.TYPE);
		}else{
			super.onPause();
			AnalyticsHelper.onPause(this);
			// Page end is reported only for activities with no fragment, matching the page start
			// in onResume.
			if (!hasFragment) {
				AnalyticsHelper.onPageEnd(this.getClass().getName());
			}
		};
	};
	
	@Override
	public void onStop() {
		if (PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 458, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 458, new Class[0], Void.TYPE);
		}else{
			super.onStop();
			//停止一键分享服务
			ShareSdkHelper.stopSDK(this);
		};
	};
	
	@Override
	public void onResume() {
		if (PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 459, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 459, new Class[0], Void.TYPE);
		}else{
			super.onResume();
			// Adding on each resume is harmless for a screen already in the set, since it is a
			// HashSet.
			ACTIVITIES.add(this);
			AnalyticsHelper.onResume(this);
			if (!hasFragment) {
				AnalyticsHelper.onPageStart(this.getClass().getName());
			}
			// Records this class as the latest source screen for getSourceActivity.
			srcActivity = getClass();
			User user = Cache.getInstance().getUser();
			// With a cached user, each resume re-logs into chat when the chat session has dropped;
			// the callback is empty, so its result is not reported here.
			if (!EMChat.getInstance().isLoggedIn()&& null != user) {
				EMChatManager.getInstance().login(user.getTwAccount(), user.getTwPwd(), new EMCallBack() {// 回调
					@Override
					public void onSuccess() {
					}

					@Override
					public void onProgress(int progress, String status) {
					}

					@Override
					public void onError(int code, String message) {
					}
				});
			}
			
			// Video login starts only when the device is not online, a user is cached and
			// ECLoginState shows no login already under way, so repeated resumes do not start
			// parallel logins.
			if(ECDevice.getECDeviceOnlineState() != ECDevice.ECDeviceState.ONLINE && null != user && !ECLoginState.isLoggingIn) {
				ECLoginService.login(user.getYtxAccount());
			}
		};
	};

	@Override
	public void onAttachFragment(Fragment fragment) {
		if (PatchProxy.isSupport( new Object[]{fragment}, this, changeQuickRedirect, false, 460, new Class[]{Fragment.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{fragment}, this, changeQuickRedirect, false, 460, new Class[]{Fragment.class}, Void.TYPE);
		}else{
			// Set before super so the flag is already true when the fragment's own callbacks run.
			hasFragment = true;
			super.onAttachFragment(fragment);
		}
	}

	/**
	 * Returns the class of the most recently resumed screen, which may be a different activity
	 * from this one.
	 */
	public Class<? extends Activity> getSourceActivity() {
		return srcActivity;
	}
	
	/**
	 * Shortcut with the default loading text, cancelable and no dismiss listener.
	 */
	public final void showLoadingDialog() {
		if (PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 461, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 461, new Class[0], Void.TYPE);
		}else{
			showLoadingDialog(R.string.str_loading_data);
		}
	}
	
	public final void showLoadingDialog(int resId) {
		if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 462, new Class[]{int.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, 462, new Class[]{int.class}, Void.TYPE);
		}else{
			showLoadingDialog(resId, true, null);
		}
	}
	
	public final void showLoadingDialog(int resId, boolean cancelable) {
		if (PatchProxy.isSupport( new Object[]{new Integer(resId), (byte)(cancelable ? 1 : 0)}, this, changeQuickRedirect, false, 463, new Class[]{int.class, boolean.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(resId), (byte)(cancelable ? 1 : 0)}, this, changeQuickRedirect, false, 463, new Class[]{int.class, boolean.class}, Void.TYPE);
		}else{
			showLoadingDialog(resId, cancelable, null);
		}
	}
	
	public final void showLoadingDialog(int resId, boolean cancelable, DialogInterface.OnDismissListener listener) {
		if (PatchProxy.isSupport( new Object[]{new Integer(resId), (byte)(cancelable ? 1 : 0), listener}, this, changeQuickRedirect, false, 464, new Class[]{int.class, boolean.class, DialogInterface.OnDismissListener.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(resId), (byte)(cancelable ? 1 : 0), listener}, this, changeQuickRedirect, false, 464, new Class[]{int.class, boolean.class, DialogInterface.OnDismissListener.class}, Void.TYPE);
		}else{
			// Nothing is shown on a finishing screen, since showing a dialog there can fail.
			if (!isFinishing()) {
				// 此时若正在显示loadingDialog，先关闭再显示新的
				dismissLoadingDialog(true);
				// The dismiss listener is attached to this new dialog only.
				loadingDialog = new HealthAlertDialog.Builder(this).setContentProgressBar(resId).setCancelable(cancelable).setOnDismissListener(listener).create();
				loadingDialog.show();
			}
		}
	}
	
	public void showOneButtonMessageDialog(String msg) {
		if (PatchProxy.isSupport( new Object[]{msg}, this, changeQuickRedirect, false, 465, new Class[]{String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 465, new Class[]{String.class}, Void.TYPE);
		}else{
			showOneButtonMessageDialog(null, msg);
		}
	}
	
	public void showOneButtonMessageDialog(String msg, String okLabel, DialogInterface.OnClickListener listener) {
		if (PatchProxy.isSupport( new Object[]{msg, okLabel, listener}, this, changeQuickRedirect, false, 466, new Class[]{String.class, String.class, DialogInterface.OnClickListener.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{msg, okLabel, listener}, this, changeQuickRedirect, false, 466, new Class[]{String.class, String.class, DialogInterface.OnClickListener.class}, Void.TYPE);
		}else{
			showOneButtonMessageDialog(msg, okLabel, true, listener);
		}
	}
	
	public void showOneButtonMessageDialog(String msg, DialogInterface.OnClickListener listener) {
		if (PatchProxy.isSupport( new Object[]{msg, listener}, this, changeQuickRedirect, false, 467, new Class[]{String.class, DialogInterface.OnClickListener.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{msg, listener}, this, changeQuickRedirect, false, 467, new Class[]{String.class, DialogInterface.OnClickListener.class}, Void.TYPE);
		}else{
			showOneButtonMessageDialog((String)null, msg, true, listener);
		}
	}
	
	public void showOneButtonMessageDialog(String msg, String okLabel) {
		if (PatchProxy.isSupport( new Object[]{msg, okLabel}, this, changeQuickRedirect, false, 468, new Class[]{String.class, String.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{msg, okLabel}, this, changeQuickRedirect, false, 468, new Class[]{String.class, String.class}, Void.TYPE);
		}else{
			showOneButtonMessageDialog(msg, okLabel, true, (DialogInterface.OnClickListener)null);
		}
	}
	
	public void showOneButtonMessageDialog(CharSequence title, String msg, boolean cancelable, DialogInterface.OnClickListener listener) {
		if (PatchProxy.isSupport( new Object[]{title, msg, (byte)(cancelable ? 1 : 0), listener}, this, changeQuickRedirect, false, 469, new Class[]{CharSequence.class, String.class, boolean.class, DialogInterface.OnClickListener.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{title, msg, (byte)(cancelable ? 1 : 0), listener}, this, changeQuickRedirect, false, 469, new Class[]{CharSequence.class, String.class, boolean.class, DialogInterface.OnClickListener.class}, Void.TYPE);
		}else{
			if (!isFinishing()) {
				// Only one one-button dialog stays on screen per activity; its button label is
				// always R.string.str_sure whatever listener is passed.
				if (oneBtnMsgDialog != null && oneBtnMsgDialog.isShowing()) {
					oneBtnMsgDialog.dismiss();
				}
				oneBtnMsgDialog = new HealthAlertDialog.Builder(this)
				.setMessage(msg)
				.setTitle(title)
				.setCancelable(cancelable)
				.setPositiveButton(R.string.str_sure, listener)
				.create();
				oneBtnMsgDialog.show();
			}
		}
	}
	
	public void showTwoButtonMessageDialog(CharSequence msg, CharSequence okLabel, DialogInterface.OnClickListener okListener, View.OnClickListener btnListener, CharSequence cancelLabel, DialogInterface.OnClickListener cancelListener) {
		if (PatchProxy.isSupport( new Object[]{msg, okLabel, okListener, btnListener, cancelLabel, cancelListener}, this, changeQuickRedirect, false, 470, new Class[]{CharSequence.class, CharSequence.class, DialogInterface.OnClickListener.class, View.OnClickListener.class, CharSequence.class, DialogInterface.OnClickListener.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{ msg, okLabel, okListener, btnListener, cancelLabel, cancelListener}, this, changeQuickRedirect, false, 470, new Class[]{CharSequence.class, CharSequence.class, DialogInterface.OnClickListener.class, View.OnClickListener.class, CharSequence.class, DialogInterface.OnClickListener.class}, Void.TYPE);
		}else{
			// Delegates with a null title.
			showTwoButtonMessageDialog(null, msg, okLabel, okListener, cancelLabel, cancelListener);
		}
	}
	
	public void showTwoButtonMessageDialog(CharSequence title, CharSequence msg, CharSequence okLabel, DialogInterface.OnClickListener okListener, CharSequence cancelLabel, DialogInterface.OnClickListener cancelListener) {
		if (PatchProxy.isSupport( new Object[]{title, msg, okLabel, okListener, cancelLabel, cancelListener}, this, changeQuickRedirect, false, 471, new Class[]{CharSequence.class, CharSequence.class, CharSequence.class, DialogInterface.OnClickListener.class, CharSequence.class, DialogInterface.OnClickListener.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{title, msg, okLabel, okListener, cancelLabel, cancelListener}, this, changeQuickRedirect, false, 471, new Class[]{CharSequence.class, CharSequence.class, CharSequence.class, DialogInterface.OnClickListener.class, CharSequence.class, DialogInterface.OnClickListener.class}, Void.TYPE);
		}else{
			if (!isFinishing()) {
				// Replaces any showing two-button dialog; this dialog is always cancelable.
				if (twoBtnMsgDialog != null && twoBtnMsgDialog.isShowing()) {
					twoBtnMsgDialog.dismiss();
				}
				twoBtnMsgDialog = new HealthAlertDialog.Builder(this)
				.setMessage(msg)
				.setTitle(title)
				.setCancelable(true)
				.setPositiveButton(okLabel, okListener)
				.setNegativeButton(cancelLabel, cancelListener)
				.create();
				twoBtnMsgDialog.show();
			}
		}
	}

	/**
	 * Delayed close: the loading dialog stays up another DELAY_DISMISS_DIALOG ms (600) before the
	 * handler dismisses it.
	 */
	public final void dismissLoadingDialog() {
		if (PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 472, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 472, new Class[0], Void.TYPE);
		}else{
			dismissLoadingDialog(false);
		}
	}

	/**
	 * True closes at once and cancels any pending delayed close; false only schedules the delayed
	 * close. Both do nothing when the dialog is missing, not showing or the screen is finishing.
	 */
	final void dismissLoadingDialog(boolean tryAgain) {
		if (PatchProxy.isSupport( new Object[]{(byte)(tryAgain ? 1 : 0)}, this, changeQuickRedirect, false, 473, new Class[]{boolean.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{(byte)(tryAgain ? 1 : 0)}, this, changeQuickRedirect, false, 473, new Class[]{boolean.class}, Void.TYPE);
		}else{
			if (tryAgain) {
				if (loadingDialog != null && !isFinishing() && loadingDialog.isShowing()) {
					loadingDialog.dismiss();
					// 立即关闭后，取消尚未执行的延迟关闭
					mDialogDeleyHandler.removeMessages(WHAT_DISMISS_DIALOG);
				}

			} else {
				if (loadingDialog != null && !isFinishing() && loadingDialog.isShowing()) {
					mDialogDeleyHandler.sendEmptyMessageDelayed(WHAT_DISMISS_DIALOG, DELAY_DISMISS_DIALOG);
				}					
			}
		}
	}

	public void showToast(CharSequence msg) {
		if (PatchProxy.isSupport( new Object[]{msg}, this, changeQuickRedirect, false, 474, new Class[]{CharSequence.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 474, new Class[]{CharSequence.class}, Void.TYPE);
		}else{
			// Cancelling the previous toast makes rapid calls replace the text rather than queue
			// toasts one after another.
			if (toast != null) {
				toast.cancel();
				toast = null;
			}
			// Application context keeps the toast from holding a reference to this activity.
			toast = Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT);
			toast.show();
		}
	}

	public void showToast(int textRes) {
		if (PatchProxy.isSupport( new Object[]{new Integer(textRes)}, this, changeQuickRedirect, false, 475, new Class[]{int.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{new Integer(textRes)}, this, changeQuickRedirect, false, 475, new Class[]{int.class}, Void.TYPE);
		}else{
			showToast(getString(textRes));
		}
	}
	
	/**
	 * Logged in means only that Cache holds a user; no server check is made.
	 */
	public boolean isUserLogin() {
		boolean result = false;
		if (PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 476, new Class[0], Boolean.TYPE)){
			result = (Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 476, new Class[0], Boolean.TYPE);
		}else{
			result = (Cache.getInstance().getUser() != null);
		}
		return result;
	}
	
	public void open(Class<? extends Activity> cls) {
		if (PatchProxy.isSupport( new Object[]{cls}, this, changeQuickRedirect, false, 477, new Class[]{Class.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, 477, new Class[]{Class.class}, Void.TYPE);
		}else{
			startActivity(new Intent(this, cls));
		}
	}
	
	/**
	 * True for HTTP 200 with body code 9997; onSuccess uses this to start the logout path.
	 */
	public boolean isSessionInvalidate(int statusCode, String content) {
		boolean result = false;
		if (PatchProxy.isSupport( new Object[]{new Integer(statusCode), content}, this, changeQuickRedirect, false, 478, new Class[]{int.class, String.class}, Boolean.TYPE)){
			result = (Boolean) PatchProxy.accessDispatch(new Object[]{ new Integer(statusCode), content}, this, changeQuickRedirect, false, 478, new Class[]{int.class, String.class}, Boolean.TYPE);
		}else{
			// Starts at 9997, so if parsing throws JSONException, a 200 reply still counts as an
			// expired session.
			int code = 9997;
			try {
				code = JsonUtils.parseCodeValue(content);
			} catch (JSONException e) {
			}
			if (statusCode == 200 
					&& code == 9997) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Success needs both HTTP 200 and a body code of 0; for example 200 with code 9997 is not a
	 * success.
	 */
	public boolean isRequestSuccess(int statusCode, String content) {
		boolean result = false;
		if (PatchProxy.isSupport( new Object[]{new Integer(statusCode), content}, this, changeQuickRedirect, false, 479, new Class[]{int.class, String.class}, Boolean.TYPE)){
			result = (Boolean) PatchProxy.accessDispatch(new Object[]{ new Integer(statusCode), content}, this, changeQuickRedirect, false, 479, new Class[]{int.class, String.class}, Boolean.TYPE);
		}else{
			if (statusCode == 200 
					&& JsonUtils.parseCodeValue(content) == 0) {
				result = true;
			}
		}
		return result;
	}
	
	/**
	 * Returns the "message" field of the JSON body; null or empty content returns "" with no
	 * parsing.
	 */
	public String getRequestFailedMessage(String content) {
		String result = "";
		if (PatchProxy.isSupport( new Object[]{content}, this, changeQuickRedirect, false, 480, new Class[]{String.class}, String.class)){
			result = (String) PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, 480, new Class[]{String.class}, String.class);
		}else{
			if (!TextUtils.isEmpty(content)) {
				JSONObject json = JSON.parseObject(content);			
				result = json.getString("message");
			}
		}
		return result;
	}
	
	/**
	 * App-wide events passed through sendEvent to every screen's onEvent.
	 */
	public static enum SystemEventType {
		// 注册成功
		REGISTER_SUCCESS,
		// 支付成功
		WARE_PAY_DONE,
		//创建咨询
		CONSULT_CREATE_DONE,
		HEALTH_ROOM_DONE,
		//注册成功并登陆
		REGISTER_SUCCESS_LOGIN,
		//更换手机号成功
		CHANGE_PHONE_NUMBER_SUCCESS,
		// 签约医生提交成功
		SIGN_DOCTOR_APPLY_SUCCESS;
		
		public static ChangeQuickRedirect changeQuickRedirect;
	}
	
	/**
	 * Empty by default; subclasses override it to react to events from any screen.
	 */
	public void onEvent(SystemEventType event){
	}
	
	public void sendEvent(SystemEventType event){
		if (PatchProxy.isSupport( new Object[]{event}, this, changeQuickRedirect, false, 481, new Class[]{SystemEventType.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 481, new Class[]{SystemEventType.class}, Void.TYPE);
		}else{
			// Calls onEvent on every screen in ACTIVITIES, the sender included, in the set's
			// iteration order, which HashSet does not fix.
			for(Activity activity : ACTIVITIES){
				if (activity instanceof BaseActivity) {
					((BaseActivity)activity).onEvent(event);
				}
			}
		};
	}
	
	/**
	 * 隐藏软键盘
	 */
	public void hideSoftKeyboard() {
		if (PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 482, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 482, new Class[0], Void.TYPE);
		}else{
			// Only the focused view's window token can close the keyboard; with no focus nothing
			// happens.
			View view = getCurrentFocus();
			if (view != null) {
				((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
		}
	}
	
	/**
	 * 获取屏幕宽度
	 * @return
	 */
	public int getScreenWidth(){
		int result = 0;
		if (PatchProxy.isSupport( new Object[0], this, changeQuickRedirect, false, 483, new Class[0], Integer.TYPE)){
			result = ((Integer) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 483, new Class[0], Integer.TYPE)).intValue();
		}else{
			// Uses the system Resources, so this is the whole display width in pixels, not the
			// width of this window.
			result = Resources.getSystem().getDisplayMetrics().widthPixels;
			new StringBuilder("screen width : ").append(result);
		}
		return result;
	}
	
	public void openActivity(Context context, Class<? extends Activity> cls) {
		if (PatchProxy.isSupport(new Object[]{context, cls}, this, changeQuickRedirect, false, 484, new Class[]{Context.class, Class.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{context, cls}, this, changeQuickRedirect, false, 484, new Class[]{Context.class, Class.class}, Void.TYPE);
		}else{
			// The intent is built with this activity but started through the given context.
			Intent intent = new Intent(this, cls);
			context.startActivity(intent);
		}
	}

	@Override
	public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper httpRequest) {
		if (PatchProxy.isSupport( new Object[]{type, new Integer(statusCode), content, httpRequest}, this, changeQuickRedirect, false, 485, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{ type, new Integer(statusCode), content, httpRequest}, this, changeQuickRedirect, false, 485, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
		}else{
			// A session that is no longer valid tears down the chat login, the video login and the
			// medication alarms before login opens. This keeps nothing running under the old
			// account. A screen already finishing (as after an earlier 9997 reply) opens no second
			// login.
			if (isSessionInvalidate(statusCode, content) && !isFinishing()) {
				//退出聊天账号
				EMChatManager.getInstance().logout();
				//退出视频账号
				ECLoginService.logout(); 
				//停止吃药、用药提醒
				MedicationAlarmService.clearAlarm(this);
				//登录
				openLoginActivity(true);
				// Must follow openLoginActivity(true), which stored this screen's class; this
				// overwrites it so login returns to MainActivity.
				Cache.getInstance().setClsCache(MainActivity.class);
				// Finishing makes isFinishing true, so later 9997 replies to this screen open no
				// second login.
				finish();
			}
		}
	}
	
	@Override
	public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper httpRequest, 
			Throwable error) {
		if (PatchProxy.isSupport( new Object[]{type, new Integer(statusCode), content, httpRequest, error}, this, changeQuickRedirect, false, 486, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{ type, new Integer(statusCode), content, httpRequest, error}, this, changeQuickRedirect, false, 486, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
		}else{
			// Status 0 raises the stored timeout under RequestType.REGISTER's ordinal: 120000 ms
			// on the first failure, then 60000 more each time (180000, 240000, ...).
			if (statusCode == 0) {
				Integer curTO = mNetTimeOutSet.get(RequestType.REGISTER.ordinal());
				if (curTO == null) {
					curTO = 120000;
				} else {
					curTO += 60000;
				}
				mNetTimeOutSet.put(RequestType.REGISTER.ordinal(), curTO);
			}
		}
	}

	/**
	 * Returns the live map, not a copy, so callers see later changes from onFailure.
	 */
	public HashMap<Integer, Integer> getmNetTimeOutSet() {
		return mNetTimeOutSet;
	}
	
}
