/*
 * Shows details of one service pack (banner pager, device list, doctor list) and routes the buy,
 * plan, call and reload buttons. onCreate reads the pack id, name, buy-button flag and hospital id
 * from extras; initViews wires listeners and either starts LoadParkDetailTask or shows the reload
 * layout when offline. A buy click needs dataLoaded and a login, then starts CheckServicePackTask;
 * buyOrActivate reads AppState.ownedServicePackIds to offer activation, open the doctor-selection
 * screen, or start LoadHospitalDoctorsTask. onStart schedules BannerAdvanceTask every 4 seconds
 * and onStop shuts it down, so the banner timer runs only while the screen is visible.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.View.MyScrollView;
import com.pelletia.smarthome.consultation.View.ScrollListener;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Logining_Appointment_Activity;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.syvovio.health.view.HorizontalListView;
import com.pelletia.smarthome.util.InnerListView;
import com.pelletia.smarthome.util.NetworkUtil;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * 服务包详情
 * 
 */
public class Consultation_ServiceParkDetail_Activity extends BaseActivity
		implements View.OnClickListener, AdapterView.OnItemClickListener,
		ScrollListener {
	TextView titleView;
	ImageView imageView;
	View headerView;
	private Button buyButton;
	TextView priceView, unitView, infoView, remainView;
	private TextView detailTitleView, detailSubtitleView;
	HorizontalListView horizontalList;
	ViewPager bannerPager;
	LinearLayout doctorContainer;
	private LinearLayout headerLayout;
	InnerListView doctorListView;
	ServiceParkAdapter parkAdapter;
	String packageId;
	ArrayList<Map<String, Object>> serviceList;
	ArrayList<Map<String, Object>> deviceList;
	MyScrollView scrollView;
	private RelativeLayout ghicsButton, callButton;
	LayoutInflater inflater;
	NiftyDialogBuilder niftyDialog;
	private LinearLayout indicatorLayout;
	TextView indicatorText;
	/**
	 * Banner page position; starts at the first page.
	 */
	int currentPage = 0;
	private ScheduledExecutorService refreshExecutor;
	ArrayList<Map<String, Object>> doctorList;
	List<String> imageUrls = new ArrayList<String>();
	List<View> pageViews = new ArrayList<View>();
	String[] chineseNumerals = { "一", "二", "三", "四", "五", "六", "七", "八", "九",
			"十" };
	Handler updateHandler = new BannerPageHandler(
			Consultation_ServiceParkDetail_Activity.this);
	boolean dataLoaded = false;// 数据是否加载完毕，即是否可以点击购买按钮和查看详细介绍、 工惠卡计划的说明按钮
	private RelativeLayout offlineLayout;
	private LinearLayout reloadLayout;// 没网状态下
	Dialog loadingDialog;
	String statusMessage;
	/**
	 * Sent as ServicePack_Unit to the doctor-selection screen; empty until something sets it.
	 */
	String unit = "";
	String packageName = "";
	private final String pageName = "Consultation_ServiceParkDetail_Activity";
	private RelativeLayout doctorSectionLayout;
	private int scrollThreshold;// bannerPager底部减去doctorSectionLayout高度
	/**
	 * Login state captured in initViews; onResume compares it with AppState.isLogin to spot a
	 * login or logout made on another screen.
	 */
	private boolean wasLoggedIn = false;
	String deviceJson;
	String packageType = "";
	/**
	 * Read from the isShowBuyNowButton extra, defaulting to true; false hides doctorSectionLayout.
	 */
	private boolean showBuyNowButton = true;
 /**
  * Passed with the user id to LoadHospitalDoctorsTask when the logged-in user owns no packs.
  */
 private String hospitalId = "";

	private void initViews() {
		wasLoggedIn = AppState.isLogin;
		titleView = (TextView) findViewById(R.id.title_name);
		// Uses the name from the extras, since onCreate sets packageName before calling initViews.
		titleView.setText(packageName);
		scrollView = (MyScrollView) findViewById(R.id.consultation_serviceParkDetail_scrollView);
		headerLayout = (LinearLayout) findViewById(R.id.servicepack_detail_header);
		indicatorLayout = (LinearLayout) findViewById(R.id.consultation_servicepack_detail_indicatorLayout);
		indicatorText = (TextView) findViewById(R.id.consultation_servicepack_detail_indicator);
		bannerPager = (ViewPager) findViewById(R.id.consultation_servicepack_detail_bannerLayout);
		horizontalList = (HorizontalListView) findViewById(R.id.servicepack_detail_device_list);
		doctorSectionLayout = (RelativeLayout) findViewById(R.id.servicepack_detail_doctorSection);
		buyButton = (Button) findViewById(R.id.servicepack_detail_buyButton);
		priceView = (TextView) findViewById(R.id.servicepack_detail_price);
		unitView = (TextView) findViewById(R.id.servicepack_detail_unit);
		infoView = (TextView) findViewById(R.id.servicepack_detail_info);
		remainView = (TextView) findViewById(R.id.servicepack_detail_remain);

		detailTitleView = (TextView) findViewById(R.id.servicepack_detail_content_title);
		detailSubtitleView = (TextView) findViewById(R.id.servicepack_detail_content_subtitle);
		ghicsButton = (RelativeLayout) findViewById(R.id.servicepack_detail_service_ghics);
		callButton = (RelativeLayout) findViewById(R.id.servicepack_detail_service_call);
		doctorListView = (InnerListView) findViewById(R.id.servicepack_detail_doctor_list);
		doctorContainer = (LinearLayout) findViewById(R.id.servicepack_detail_doctorLayout);
		offlineLayout = (RelativeLayout) findViewById(R.id.servicepack_detail_offline_status);
		ghicsButton.setOnClickListener(this);
		callButton.setOnClickListener(this);
		buyButton.setOnClickListener(this);
		doctorListView.setOnItemClickListener(this);
		scrollView.setOnScrollListener(this);
		if (showBuyNowButton) {
			doctorSectionLayout.setVisibility(View.VISIBLE);
		} else {
			doctorSectionLayout.setVisibility(View.GONE);
		}
		// A cache color hint of 0 plus transparent backgrounds let the list show its parent's
		// background, including while scrolling.
		doctorListView.setCacheColorHint(0);
		doctorListView.setBackgroundDrawable(null);
		doctorListView.setBackgroundColor(Color.TRANSPARENT);
		// The inner list is given the outer scroll view and a maximum height of 500.
		doctorListView.setParentScrollView(scrollView);
		doctorListView.setMaxHeight(500);
		inflater = LayoutInflater.from(this);
		horizontalList
				.setOnTouchListener(new HorizontalListTouchListener(this));
		reloadLayout = (LinearLayout) findViewById(R.id.overload_reload);// 断网则显示此布局
		reloadLayout.setOnClickListener(this);
		// Offline: the detail area is hidden and the reload layout shown; a reload click with a
		// network reverses this and retries the load.
		if (!NetworkUtil.isNetworkAvailable(this)) {
			offlineLayout.setVisibility(View.GONE);
			reloadLayout.setVisibility(View.VISIBLE);

		} else {
			new LoadParkDetailTask(this).execute(packageId);
		}
		bannerPager.setOnPageChangeListener(new PageChangeListener(this));

	}

	@Override
	public void onScrollChanged(int scrollY) {
		// Compares against scrollThreshold, which stays 0 until onWindowFocusChanged measures the
		// views.
		if (scrollY >= scrollThreshold) {
			doctorSectionLayout.getParent();

		} else {
			doctorSectionLayout.getParent();

		}

	}

	/**
	 * Kept in niftyDialog so onDestroy can close a dialog that is still showing.
	 */
	public void showDialog(String message) {
		niftyDialog = new NiftyDialogBuilder(this, 2131361802);
		niftyDialog.withTitle(getString(R.string.hint))
				.withTitleColor(getResources().getColor(R.color.nifty_dialog_title_color))
				.withDialogColor(getResources().getColor(R.color.nifty_dialog_title_color))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.nifty_dialog_title_color))
				.withCancelable(true).withDuration(200).withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.ok))
				.setButton1Click(new DismissDialogListenerPark(this)).show();
	}

	/**
	 * Two-button dialog: the first button activates through ConfirmDialogListener, the second
	 * cancels through NegativeDialogListener.
	 */
	public void showConfirmDialog(String message) {
		niftyDialog = new NiftyDialogBuilder(this, 2131361802);
		niftyDialog.withTitle(getString(R.string.hint))
				.withTitleColor(getResources().getColor(R.color.nifty_dialog_title_color))
				.withDialogColor(getResources().getColor(R.color.nifty_dialog_title_color))
				.withMessage(message)
				.withMessageColor(getResources().getColor(R.color.nifty_dialog_title_color))
				.withCancelable(true).withDuration(200).withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.hsjfk_toactivate))
				.setButton1Click(new ConfirmDialogListener(this))
				.withButton2Text(getString(R.string.cancel))
				.setButton2Click(new NegativeDialogListener(this)).show();
	}

	public void backtopre(View v) {
		this.onBackPressed();
	}

	/** Decides 立即购买 once CheckServicePackTask has read the packs the user owns. */
	void buyOrActivate() {
		// A null or empty owned list means the user has no packs, which leads to the hospital
		// doctor lookup below.
		if (AppState.ownedServicePackIds != null
				&& AppState.ownedServicePackIds.size() > 0) {

			// Already owned: the user is offered activation instead of buying the same pack again.
			if (AppState.ownedServicePackIds.contains(packageId)) {
				showConfirmDialog(packageName
						+ getString(R.string.hsjfk_hint1));

			} else {
				Intent intent = new Intent(
						Consultation_ServiceParkDetail_Activity.this,
						Consultation_ServicePack_BuyNow_SelectDoctor_Activity.class);
				intent.putExtra("ServicePack_Name", packageName);
				// The price is taken from priceView's displayed text, so it carries whatever the
				// detail load last put there.
				intent.putExtra("ServicePack_Price", priceView
						.getText().toString());
				intent.putExtra("ServicePack_Unit", unit);
				intent.putExtra("ServicePack_Id", packageId);
				intent.putExtra("servicepack_DeviceJson",
						deviceJson);
				intent.putExtra("servicepack_Packagetype",
						packageType);
				startActivity(intent);
			}

		} else {// 已登录，但无服务包
			// Needs AppState.currentUser to be set, which holds because this path is reached only
			// after the login check in onClick.
			new LoadHospitalDoctorsTask(this).execute(new String[] {
					AppState.currentUser.getId(), hospitalId });
		}
	}

	@Override
	public void onClick(View v) {

		Intent intent;
		switch (v.getId()) {

		case R.id.servicepack_detail_buyButton:
			// 预约医生(跳转另一个页面)

			if (dataLoaded) {
				if (AppState.isLogin) {// 已登录

					// buyOrActivate() decides once this check has answered.
					new CheckServicePackTask(this).execute(new String[] {
							packageId, "01", AppState.currentUser.getId() });

				} else {// 未登录
					intent = new Intent(
							Consultation_ServiceParkDetail_Activity.this,
							PersonalCenter_Logining_Appointment_Activity.class);
					startActivity(intent);
				}
			} else {

				// Shown while the detail data has not loaded, which includes after a failed load.
				Toast.makeText(this, "数据查询失败，请重试", Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.servicepack_detail_service_ghics:

			if (dataLoaded) {
				intent = new Intent(this,
						Consultation_ServicePackDetail_Ghics_Activity.class);
				intent.putExtra("ServicePack_Id", packageId);
				startActivity(intent);
			} else {

				Toast.makeText(this, "数据查询失败，请重试", Toast.LENGTH_LONG).show();
			}

			break;

		case R.id.servicepack_detail_service_call:
			// 拨打电话服务事件
			intent = new Intent(Intent.ACTION_DIAL,
					Uri.parse("tel:" + AppState.servicePhone));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
			break;

		case R.id.overload_reload:// 重新加载
			// With no network the click does nothing and the reload layout stays visible.
			if (NetworkUtil.isNetworkAvailable(this)) {
				reloadLayout.setVisibility(View.GONE);
				offlineLayout.setVisibility(View.VISIBLE);
				new LoadParkDetailTask(this).execute(packageId);
			}
			break;

		default:
			break;
		}

	}

	@Override
	protected void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.consultation_servicepark_detail_activity);
		// Reads the keys ServicePack_ID and ServicePack_NAME; a missing hospital_id leaves
		// hospitalId null.
		packageId = getIntent().getStringExtra("ServicePack_ID");
		packageName = getIntent().getStringExtra("ServicePack_NAME");
		showBuyNowButton = getIntent().getBooleanExtra("isShowBuyNowButton",
				true);
		hospitalId = getIntent().getStringExtra("hospital_id");
		initViews();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Closes a dialog that is still showing so it does not outlive the activity.
		if (niftyDialog != null) {
			niftyDialog.dismiss();
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Opens the doctor detail screen for the tapped row's doctor_id.
		Intent intent = new Intent(this, Consultation_Doctor_Activity.class);
		intent.putExtra("Doctor_Id", doctorList.get(position).get("doctor_id")
				.toString());
		startActivity(intent);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);

	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		// Raises AppState.refreshFlag to 1 when the login state changed since initViews ran.
		if (wasLoggedIn != AppState.isLogin) {
			AppState.refreshFlag = 1;
		}

	}

	@Override
	protected void onStart() {
		// A new executor is built on each start because shutdownNow in onStop leaves the old one
		// unusable; the first advance runs after 1 second, then every 4 seconds.
		refreshExecutor = Executors.newSingleThreadScheduledExecutor();
		refreshExecutor.scheduleAtFixedRate(new BannerAdvanceTask(this), 1, 4,
				TimeUnit.SECONDS);
		super.onStart();
	}

	@Override
	protected void onStop() {
		if (refreshExecutor != null) {
			// shutdownNow also interrupts a run in progress, so no banner advance is left running
			// while stopped.
			refreshExecutor.shutdownNow();
		}
		super.onStop();
	}

	/**
	 * 计算滚动阈值
	 */
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);
		if (hasFocus) {
			// Measured on focus because view sizes are 0 before layout; e.g. a banner bottom of
			// 600 and a doctor section height of 120 give a threshold of 480.
			scrollThreshold = bannerPager.getBottom()
					- doctorSectionLayout.getHeight();
		}
	}

}
