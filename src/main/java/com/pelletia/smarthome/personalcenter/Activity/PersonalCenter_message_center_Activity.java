/*
 * Message centre that lists push messages for the signed-in user. LoadMessagesTask runs with the
 * current user's id on every onResume while a network is available, including the first one after
 * onCreate. With no network, initViews shows a banner. Tapping the banner checks again and, once
 * online, hides it and loads. Scrolling is handled by MessageScrollListener, and the list, paging
 * and progress fields are package-private so helpers given this activity can use them.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.PushInfomationVo;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.NetworkUtil;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

public class PersonalCenter_message_center_Activity extends BaseActivity
		implements OnClickListener, OnItemClickListener {
	private final String tag = "PersonalCenter_message_center_Activity";

	private TextView titleView;

	LinearLayout noNetworkLayout;

	TextView footerView;

	ListView messageListView;

	List<PushInfomationVo> pushMessages = null;

	List<Map<String, Object>> messageMaps;

	Dialog progressDialog;

	/**
	 * All three counters start at 0 and loading starts false; nothing in this class changes them.
	 */
	int pageIndex = 0, pageSize = 0, pageCount = 0;

	boolean loading = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.message_center);
		initViews();
	}

	private void initViews() {

		titleView = (TextView) this.findViewById(R.id.headText);
		titleView.setText(getResources().getString(
				R.string.personalcenter_msg_center));

		footerView = (TextView) this.findViewById(R.id.footer_text);

		messageListView = (ListView) this.findViewById(R.id.messageListView);
		// The scroll listener gets this activity, so it can reach the package-private fields.
		messageListView.setOnScrollListener(new MessageScrollListener(this));
		noNetworkLayout = (LinearLayout) this
				.findViewById(R.id.internnet_layout);
		noNetworkLayout.setOnClickListener(this);
		// Only the offline case is set here; otherwise the banner keeps the visibility given in
		// the layout.
		if (!NetworkUtil.isNetworkAvailable(this))
			noNetworkLayout.setVisibility(View.VISIBLE);

		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.loading_data));
	}
	
	private void loadMessages() {
		// AppState.currentUser must be set, or getId() throws before the task starts.
		new LoadMessagesTask(this).execute(AppState.currentUser.getId());
	}

	/**
	 * One-button orange notice, closable by an outside touch, with no divider colour set; its
	 * button goes to MessageCenterDialogListener along with this builder.
	 */
	public void showConfirmDialog(String msg) {
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,
				2131361801);
		dialogBuilder
				.withTitle(getString(R.string.notice))
				.withTitleColor(getResources().getColor(R.color.text_color_orange))
				.withMessage(msg)
				.withMessageColor(getResources().getColor(R.color.text_color_orange))
				.isCancelableOnTouchOutside(true).withDuration(200).withEffect(DialogEffect.Flipv).withButton1Text(getString(R.string.ok))
				.setButton1Click(new MessageCenterDialogListener(this, dialogBuilder)).show();

	}

	public void backtopre(View view) {
		onBackPressed();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.internnet_layout:
			// A tap while still offline does nothing and leaves the banner up.
			if (NetworkUtil.isNetworkAvailable(this)) {
				noNetworkLayout.setVisibility(View.GONE);
				loadMessages();
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	@Override
	protected void onResume() {
		Log.i("smarthome==dev", "onResume");
		super.onResume();
		MobclickAgent.onPageStart("PersonalCenter_message_center_Activity"); // 统计页面
		MobclickAgent.onResume(this); // 统计时长

		NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE); 
		// Clears the notification posted under id 2 whenever this screen comes to the front.
		notificationManager.cancel(2); 
		
		// Runs on every resume, so returning to the screen fetches the list again.
		if (NetworkUtil.isNetworkAvailable(this)) {
			loadMessages();
		}
	}

	@Override
	protected void onStart() {
		Log.i("smarthome==dev", "onStart");
		super.onStart();
	}

	@Override
	protected void onRestart() {
		Log.i("smarthome==dev", "onRestart");
		super.onRestart();
	}

	@Override
	protected void onPause() {
		Log.i("smarthome==dev", "onPause");
		super.onPause();
		MobclickAgent.onPageEnd("PersonalCenter_message_center_Activity");
		MobclickAgent.onPause(this);
	}

}
