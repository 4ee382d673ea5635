/*
 * Runs a menu of rows that either open a screen, dial the service number, open the app's store
 * page, or show a share dialog. onClick picks a target for the tapped row, and rows that need
 * login send the user to login when Cache holds no user. onAttach creates the UserModel, with this
 * fragment as its HTTP listener, and starts the share SDK. onDetach clears the dialog's listener
 * and stops the SDK. When a share finishes, onShareComplete reports it through userModel, but only
 * if a user id is cached.
 */
package com.syvovio.health;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.syvovio.health.cache.Cache;
import com.syvovio.health.mine.AccountManageActivity;
import com.syvovio.health.share.ShareCompleteListener;
import com.syvovio.health.share.ShareDialog;
import com.syvovio.health.share.ShareSdkHelper;
import com.syvovio.health.user.ChangePwdActivity;
import com.syvovio.health.user.CheckPwdActivity;
import com.syvovio.health.user.UserModel;
import com.syvovio.health.util.CommonUtils;

public class MenuFragment extends BaseFragment implements View.OnClickListener, ShareCompleteListener {

	/**
	 * One ShareDialog is reused for every share tap, and each tap sets its title, text, URLs,
	 * site, listener and type again before showing it.
	 */
	private ShareDialog shareHelper = new ShareDialog();
	private UserModel userModel;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		View view = inflater.inflate(R.layout.menu_fragment, container, false);
		view.findViewById(R.id.account_manage).setOnClickListener(this);
		view.findViewById(R.id.about_us).setOnClickListener(this);
		view.findViewById(R.id.contact_us).setOnClickListener(this);
		view.findViewById(R.id.app_share).setOnClickListener(this);
		view.findViewById(R.id.app_comment).setOnClickListener(this);
		view.findViewById(R.id.change_pwd).setOnClickListener(this);

		view.findViewById(R.id.change_phone).setOnClickListener(this);
		view.findViewById(R.id.feedback).setOnClickListener(this);
		return view;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// userModel is built here rather than in onCreateView because onShareComplete depends on
		// it, and a new one is made on each attach.
		userModel = new UserModel(activity);
		userModel.setHttpListener(this);
		ShareSdkHelper.initSDK(activity);
	}

	@Override
	public void onDetach() {
		super.onDetach();
		// Clearing the listener means a share that finishes after detach no longer reaches this
		// fragment.
		shareHelper.setOnShareCompleteListener(null);
		ShareSdkHelper.stopSDK(getActivity());
	}

	@Override
	public void onClick(View v) {
		// activityClass stays null for the contact, share and comment rows, so the launch block at
		// the end skips them. needLogin defaults to true, so only rows that set it false skip the
		// login check. For example, change_phone sets CheckPwdActivity with needLogin true, so
		// with no cached user it calls openLoginActivity(false) and returns.
		Class activityClass = null;
		boolean needLogin = true;
		switch (v.getId()) {
		case R.id.account_manage:
			activityClass = AccountManageActivity.class;
			break;
		case R.id.about_us:
			activityClass = AboutUsActivity.class;
			needLogin = false;
			break;
		case R.id.contact_us:
			String phoneNumber = getResources().getString(R.string.service_phone_number);
			CommonUtils.call(getActivity(), phoneNumber);
			return;
		case R.id.app_share:
			needLogin = false;
			shareHelper.disableSSOWhenAuthorize();
			String title = getString(R.string.tty_app_share_title);
			String text = getString(R.string.tty_app_share_text);
			shareHelper.setTitle(title);
			shareHelper.setText(text);
			shareHelper.setShareUrl("http://download.app.example/download.html",
					"http://files.app.example/file/medicinfo/u/k/693b68764e804b3aad2aaff7b5fb1f88.png");
			shareHelper.setSite(getString(R.string.app_name));
			shareHelper.setOnShareCompleteListener(this);
			shareHelper.setShareType("share_app");
			shareHelper.show(getActivity());
			break;
		case R.id.app_comment:
			needLogin = false;
			// If no app handles the market URI, startActivity throws, and the catch turns that
			// into a toast instead of a crash.
			try {
				Uri uri = Uri.parse("market://details?id=" + getActivity().getPackageName());
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				startActivity(intent);
			} catch (Exception e) {
				e.printStackTrace();
				Toast.makeText(getActivity(), R.string.app_cannot_lanuch_market, Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.change_pwd:
			activityClass = ChangePwdActivity.class;
			break;
		case R.id.change_phone:
			activityClass = CheckPwdActivity.class;
			break;
		case R.id.feedback:
			activityClass = FeedBackActivity.class;
			needLogin = false;
			break;
		}
		if (activityClass != null) {
			if (needLogin && Cache.getInstance().getUser() == null) {
				openLoginActivity(false);
				return;
			}
			startActivity(new Intent(getActivity(), activityClass));
		}
	}

	@Override
	public void onShareComplete() {
		// A user id of -1 means no user is cached, so only a known user's share is reported.
		if (Cache.getInstance().getUserId() != -1) {
			userModel.share(Cache.getInstance().getUserId(), 3, null);
		}
	}
}
