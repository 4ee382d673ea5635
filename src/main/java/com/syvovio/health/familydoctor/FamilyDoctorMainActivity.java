/*
 * Runs the family doctor screen. Two tabs swap a team fragment and a consult fragment in one
 * container, a banner shows two entries, and a community card is filled from a GET_SIGN_CONMMUNITY
 * response. onCreate builds the views first and then starts the location client behind a loading
 * dialog, which this activity's onSuccess and onFailure dismiss. The team fragment owns the sign
 * group and doctor list. This activity reads them back to decide whether to show the start-consult
 * bar, which is shown only while the team tab (tabIndex 0) is current.
 */
package com.syvovio.health.familydoctor;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.consult.chat.ChatManager;
import com.syvovio.health.db.domain.Advert;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.AnotherSimageBanner;
import com.syvovio.health.view.BaseBanner;

import java.util.ArrayList;
import java.util.List;

/**
 * 家庭医生主页面
 */
public class FamilyDoctorMainActivity extends BaseActivity implements View.OnClickListener,
		BaseBanner.OnItemClickListener {
	/**
	 * Holds both tab views in order; updateTabs walks this list to highlight the clicked tab and
	 * reset the other.
	 */
	private List<TextView> tabViews;
	private TextView teamTab;
	private TextView consultTab;
	private FamilyDoctorTeamFragment teamFragment;
	private FamilyDoctorConsultFragment consultFragment;
	/**
	 * The fragment now in R.id.container. It is null until the first showFragment call, which
	 * therefore adds a fragment instead of hiding one.
	 */
	private Fragment currentFragment;
	// 社区医院信息
	private LinearLayout areaContainer;
	private ImageView areaImage;
	private TextView areaName;
	private TextView areaAddress;
	private TextView areaPhone;
	private TextView areaDistance;
	private AnotherSimageBanner advertBanner;
	// 定位服务
	LocationClient locationClient;
	/**
	 * 0 while the team tab is shown and 1 for consult. showConsultLayout reads it so the
	 * start-consult bar stays hidden on the consult tab.
	 */
	private int tabIndex = 0;
	/**
	 * Created with this activity at field initialisation, registered in initLocationClient and
	 * unregistered in onDestroy.
	 */
	private BDLocationListener locationListener = new MainLocationListener(this);
	/**
	 * Package-visible and not assigned in this class. openNearByCommunity adds it as an extra only
	 * when non-null, while onItemClick passes it as it is.
	 */
	NearbyCommunity nearbyCommunity;
	private ScrollView scrollView;
	private LinearLayout startConsultLayout;
	/**
	 * Set from the GET_SIGN_CONMMUNITY response. Until then it is null, so clicks on
	 * area_container do nothing.
	 */
	private NearbyCommunity communityInfo;

	/**
	 * Created with this activity as both context and callback. Each response removes its request
	 * type from it.
	 */
	FamilyDoctorModel requestHelper;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_family_doctor_main);
		initTitle();
		initViews();
		// Runs after initViews, so the views the response handlers touch already exist.
		initLocationClient();
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	private void initTitle() {
		setTitle(R.string.family_doctor);
	}

	private void initViews() {
		tabViews = new ArrayList<>();
		teamTab = (TextView) findViewById(R.id.mine_family_doctor_team);
		consultTab = (TextView) findViewById(R.id.consult_service);
		tabViews.add(teamTab);
		tabViews.add(consultTab);
		teamTab.setOnClickListener(this);
		consultTab.setOnClickListener(this);

		teamFragment = new FamilyDoctorTeamFragment();
		consultFragment = new FamilyDoctorConsultFragment();

		advertBanner = (AnotherSimageBanner) findViewById(R.id.advert_player);
		advertBanner.setOnItemClickL(this);
		advertBanner.setTitleShow(false);
		initAdverPlayer();

		initNearbyLayout();
		// Created after initNearbyLayout, so areaContainer is already found before any community
		// response can arrive.
		requestHelper = new FamilyDoctorModel(this, this);
		scrollView = (ScrollView) findViewById(R.id.scroll);

		startConsultLayout = (LinearLayout) findViewById(R.id.start_consult);
		startConsultLayout.setOnClickListener(this);

		// currentFragment is still null here, so the team fragment is added. Its doctor list is
		// still null, so the start-consult bar is not shown yet.
		showFragment(teamFragment);

	}

	/**
	 * Gives the banner two entries with no image URL and the current time, then starts
	 * auto-scrolling them.
	 */
	public void initAdverPlayer() {
		List<Advert> adverts = new ArrayList<>();
		Advert advert = new Advert();
		advert.setImageUrl(null);
		advert.setCreateTime(System.currentTimeMillis());
		adverts.add(advert);

		advert = new Advert();
		advert.setImageUrl(null);
		advert.setCreateTime(System.currentTimeMillis());
		adverts.add(advert);

		advertBanner.setBannerSource(adverts).startScroll();
	}

	/**
	 * 初始化附近区域信息
	 */
	private void initNearbyLayout() {
		// The child views are looked up inside area_container, so they must belong to that layout.
		areaContainer = (LinearLayout) findViewById(R.id.area_container);
		areaImage = (ImageView) areaContainer.findViewById(R.id.area_img);
		areaName = (TextView) areaContainer.findViewById(R.id.area_name);
		areaAddress = (TextView) areaContainer.findViewById(R.id.area_addr);
		areaPhone = (TextView) areaContainer.findViewById(R.id.area_phone);
		areaDistance = (TextView) areaContainer.findViewById(R.id.area_km);

		findViewById(R.id.more).setOnClickListener(this);
		areaContainer.setOnClickListener(this);

	}

	/**
	 * The tab whose id matches the view gets white text on deep green; every other tab gets black
	 * text on white.
	 */
	private void updateTabs(View view) {
		for (TextView textView : tabViews) {
			if (textView.getId() == view.getId()) {
				textView.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
				textView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_deep_green));
			} else {
				textView.setTextColor(ContextCompat.getColor(this, R.color.text_color_black));
				textView.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
			}
		}
	}

	/**
	 * Hides the current fragment and then adds or shows the target, so both fragments stay alive
	 * across switches. Example: the first call adds team; clicking consult hides team and adds
	 * consult; clicking team again hides consult and shows team. Picking the fragment already
	 * shown commits nothing.
	 */
	private void showFragment(Fragment fragment) {
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		if (currentFragment != null) {
			if (fragment != currentFragment) {
				if (!fragment.isAdded()) {
					ft.hide(currentFragment).add(R.id.container, fragment).commit();
				} else {
					ft.hide(currentFragment).show(fragment).commit();
				}
			}
		} else {
			ft.add(R.id.container, fragment).commit();
		}

		// On the team tab the bar is shown only when doctors exist, and with no doctors its
		// visibility is left unchanged. On the consult tab it is always hidden.
		if (fragment == teamFragment) {
			tabIndex = 0;
			List<Doctor> doctors = getFamilyDoctorList();
			if (doctors != null && doctors.size() > 0) {
				showConsultLayout();
			}
		} else {
			tabIndex = 1;
			startConsultLayout.setVisibility(View.GONE);
		}
		currentFragment = fragment;
		dealScroll();
	}

	public void dealScroll() {
		// Smooth-scrolls to the scroll view's current vertical offset.
		int height = scrollView.getScrollY();
		scrollView.smoothScrollTo(0, height);
	}

	/**
	 * Also called by the team fragment when sign status is 2. The null check covers calls made
	 * before initViews has found the view.
	 */
	public void showConsultLayout() {
		if (startConsultLayout != null) {
			if (tabIndex == 0) {
				startConsultLayout.setVisibility(View.VISIBLE);
			} else {
				startConsultLayout.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Stamps every doctor with the sign group's team id. The list is the fragment's own field, so
	 * the fragment's doctors are changed too.
	 */
	public List<Doctor> getFamilyDoctorList() {
		List<Doctor> doctors = teamFragment.getFamilyDoctorList();
		if (doctors != null && doctors.size() > 0) {
			for (Doctor doctor : doctors) {
				if (teamFragment.getSignGroup() != null)
					doctor.setSignTeamId(teamFragment.getSignGroup().getSignedTeamId());
			}
		}
		return doctors;
	}

	public SignGroup getSignGroupInfo() {
		return teamFragment.getSignGroupInfo();
	}

	/**
	 * The request is removed and the dialog dismissed before the status check, so both happen even
	 * for a failed result. A null parse of the community hides the card.
	 */
	@Override
	public void onSuccess(RequestType type, int statusCode, String responseString, HttpClientWrapper httpClient) {
		super.onSuccess(type, statusCode, responseString, httpClient);
		requestHelper.removeRequest(type);
		dismissLoadingDialog();
		if (isRequestSuccess(statusCode, responseString)) {
			switch (type) {
				case GET_SIGN_CONMMUNITY:
					communityInfo = JsonUtils.parseDataObjectValue(responseString, NearbyCommunity.class);
					if (communityInfo != null) {
						areaContainer.setVisibility(View.VISIBLE);
						updateNearbyCommunityUi(communityInfo);
					} else {
						areaContainer.setVisibility(View.GONE);
					}
					break;
				default:
					break;
			}
		} else {
			showToast(getRequestFailedMessage(responseString));
		}
	}

	@Override
	public void onFailure(RequestType type, int statusCode, String responseString, HttpClientWrapper httpClient,
			Throwable throwable) {
		super.onFailure(type, statusCode, responseString, httpClient, throwable);
		// As in onSuccess, this clears the tracked request and the loading dialog opened before
		// location started.
		requestHelper.removeRequest(type);
		dismissLoadingDialog();
		showToast(R.string.error_data);
	}

	private void updateNearbyCommunityUi(NearbyCommunity communityInfo) {
		if (communityInfo == null) {
			return;
		}
		// Empty-safe strings from CommonUtils.getXString are shown, and the logo falls back to
		// default_image.
		ImageLoaderUtils.displayImage(areaImage, CommonUtils.getXString(communityInfo.getLogo()),
				R.drawable.default_image);
		areaName.setText(CommonUtils.getXString(communityInfo.getName()));
		areaAddress.setText(CommonUtils.getXString(communityInfo.getAddress()));
		// The phone line is written only when a phone is present. Otherwise it is cleared.
		if (!TextUtils.isEmpty(communityInfo.getPhone())) {
			areaPhone.setText(getString(R.string.nearby_area_phone, communityInfo.getPhone()));
		} else {
			areaPhone.setText("");
		}
		areaDistance.setText(CommonUtils.getXString(communityInfo.getDistance()));
	}

	// 执行定位
	private void initLocationClient() {
		// The listener is registered before start, so no fix is delivered before a receiver
		// exists.
		locationClient = new LocationClient(this);
		locationClient.registerLocationListener(locationListener);

		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		// Uses bd09ll coordinates with a 1000 ms scan span, so fixes repeat every second until
		// onDestroy stops the client.
		option.setCoorType("bd09ll");
		option.setScanSpan(1000);
		option.setIsNeedAddress(true);
		locationClient.setLocOption(option);
		// Shown before start; onSuccess and onFailure in this activity dismiss it.
		showLoadingDialog(R.string.health_room_loading);
		locationClient.start();
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.more:
				openNearByCommunity();
				break;
			case R.id.area_container:
				if (communityInfo != null) {
					Intent intent = new Intent(this, CommunityCenterActivity.class);
					intent.putExtra("community_area", communityInfo);
					startActivity(intent);
				}
				break;
			case R.id.mine_family_doctor_team:
				updateTabs(view);
				showFragment(teamFragment);
				break;
			case R.id.consult_service:
				updateTabs(view);
				showFragment(consultFragment);
				break;
			case R.id.start_consult:
				// The bar is made visible only on paths where the team fragment parsed a non-null
				// sign group. That group supplies the team id, chat name and chat id used for the
				// chat Doctor, and 2 is passed to createChatIntent.
				SignGroup signGroupInfo = getSignGroupInfo();
				Doctor doctor = new Doctor();
				doctor.setSignTeamId(signGroupInfo.getSignedTeamId());
				doctor.setName(signGroupInfo.getGroupChatName());
				doctor.setTwAccount(signGroupInfo.getGroupChatId());
				startActivity(ChatManager.getInstance().createChatIntent(doctor, 2));
				break;
			default:
				break;
		}
	}

	public void openNearByCommunity() {
		// The community extra is added only when nearbyCommunity is set; otherwise the list screen
		// opens without it.
		Intent intent = new Intent(this, NearByCommunityListActivity.class);
		if (nearbyCommunity != null) {
			intent.putExtra("EXTRA_COMMUNITU_DATA", nearbyCommunity);
		}
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregistering and stopping ends the one-second updates started in initLocationClient.
		if (locationClient != null) {
			locationClient.unRegisterLocationListener(locationListener);
			locationClient.stop();
		}
	}

	@Override
	public void onItemClick(int i) {
		Intent intent = new Intent(this, FamilyDoctorAdvertActivity.class);
		intent.putExtra("EXTRA_COMMUNITU_DATA", nearbyCommunity);
		startActivity(intent);
	}

}
