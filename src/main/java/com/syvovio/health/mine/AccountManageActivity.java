/*
 * Shows the logged-in user's name and portrait and runs the logout flow. onCreate sends a user who
 * is not logged in to the login screen and closes; otherwise it fills the header from the cached
 * User and makes this activity the HTTP listener of a UserModel. Tapping the logout view shows a
 * loading dialog and sends a logout request. When that request succeeds, or the server reports an
 * invalid session, logoutLocally clears the chat, video, alarm and cache state, broadcasts a
 * logout action and closes; a failure only shows a toast. Each method first asks PatchProxy
 * whether a patched body should run instead.
 */
package com.syvovio.health.mine;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.medication.MedicationAlarmService;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.video.ECLoginService;
import com.easemob.chat.EMChatManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 账户管理
 */
public class AccountManageActivity extends BaseActivity implements
		View.OnClickListener {
	
	/**
	 * Patch hook passed to every PatchProxy check in this class.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Set only on the logged-in path of onCreate; onClick and both HTTP callbacks use it without a
	 * null check.
	 */
	private UserModel userModel;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If PatchProxy reports a patch for this method, the dispatched patch runs and the whole
		// else branch is skipped; the same guard wraps every method and some inline blocks below.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3284, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3284, new Class[]{Bundle.class}, Void.TYPE);
		} else {
			super.onCreate(savedInstanceState);

			setContentView(R.layout.activity_account_manage);
			setTitle(R.string.account_manage);
			// Without a logged-in user the screen opens login and finishes at once, so userModel
			// is never created.
			if (isUserLogin()) {
				// The header-filling block has its own patch guard, so it can be replaced without
				// the rest of onCreate.
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3285, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3285, new Class[0], Void.TYPE);
				} else {
					TextView nameView = (TextView) findViewById(R.id.name);
					User user = Cache.getInstance().getUser();
					nameView.setText(user.getName());
					ImageView portraitView = (ImageView) findViewById(R.id.portrait);
					// The default header drawable is shown when the portrait cannot be loaded.
					ImageLoaderUtils.displayImage(portraitView, user.getPortrait(), R.drawable.doctor_detail_default_header);
				}
				userModel = new UserModel(this);
				// Results of userModel's requests come back to this activity through onSuccess and
				// onFailure below.
				userModel.setHttpListener(this);
			} else {
				openLoginActivity(false);
				finish();
			}
		}
	}

	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3286, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3286, new Class[]{View.class}, Void.TYPE);
		} else {
			switch (view.getId()) {
			// Only the logout view is handled; clicks on any other id do nothing.
			case R.id.logout:
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3287, new Class[0], Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3287, new Class[0], Void.TYPE);
				} else {
					// The dialog stays up until onSuccess or onFailure dismisses it.
					showLoadingDialog(R.string.logout_ongoing);
					userModel.logout();
				}
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Clears every piece of local session state in order: chat logout, video login logout,
	 * medication alarms, the shared Cache and the consult message cache, then broadcasts and
	 * closes.
	 */
	private void logoutLocally() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3288, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3288, new Class[0], Void.TYPE);
		} else {
			EMChatManager.getInstance().logout();
			ECLoginService.logout();

			MedicationAlarmService.clearAlarm(AccountManageActivity.this);

			showToast(R.string.logout_success);
			Cache.getInstance().reset();

			ConsultMessageCache.getInstance().clearMsgCache();

			// The broadcast is sent only after the caches are reset. It is local, so only
			// receivers registered in this app process get it.
			LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent("com.syvovio.health.ACTION_USER_LOGOUT"));
			finish();
		}
	}

	@Override
	public void onSuccess(RequestType requestType, int statusCode, String result, HttpClientWrapper wrapper) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), result, wrapper}, this, changeQuickRedirect, false, 3289, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), result, wrapper}, this, changeQuickRedirect, false, 3289, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
		} else {
			super.onSuccess(requestType, statusCode, result, wrapper);
			// The finished request is dropped from the model's tracking before the result is
			// examined.
			userModel.removeRequest(requestType);
			dismissLoadingDialog();
			// Only a successful LOGOUT leads to local logout; other request types are ignored
			// here.
			if (isRequestSuccess(statusCode, result)) {
				switch (requestType) {
				case LOGOUT:
					logoutLocally();
					break;
				default:
					break;
				}
			} else if (isSessionInvalidate(statusCode, result)) {
				// An invalid session also ends in a full local logout, so the user is signed out
				// either way.
				logoutLocally();
			} else {
				// Any other server error shows the message parsed from the response and keeps the
				// screen open.
				showToast(JsonUtils.parseMessageValue(result));
			}
		}
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode, String responseMsg, HttpClientWrapper wrapper, Throwable error) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), responseMsg, wrapper, error}, this, changeQuickRedirect, false, 3290, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), responseMsg, wrapper, error}, this, changeQuickRedirect, false, 3290, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
		} else {
			super.onFailure(requestType, statusCode, responseMsg, wrapper, error);
			// Cleanup is the same as in onSuccess, so the loading dialog never stays up after a
			// network failure.
			userModel.removeRequest(requestType);
			dismissLoadingDialog();
			switch (requestType) {
			case LOGOUT:
				// A failed logout leaves the local session untouched and only shows a toast.
				showToast(R.string.logout_failed);
				break;
			default:
				break;
			}
		}
	}
}
