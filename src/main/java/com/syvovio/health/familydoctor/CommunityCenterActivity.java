/*
 * Shows the details of one family-doctor community: a logo banner, address, phone, distance and
 * signed count, plus three tabs of fragments. onCreate builds the views and tab fragments, reads
 * the starting community from the intent for the title, creates the model and starts a location
 * client. When a GET_CSC_DETAILS reply arrives, onSuccess stores it as detailCommunity, fills the
 * banner and header, and refreshes the visible fragment, which reads the data back through
 * getDetailCommunity. Pull-to-refresh restarts location, and the selected tab index survives
 * recreation through the saved state.
 */
package com.syvovio.health.familydoctor;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.syvovio.health.R;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.CommonBanner;
import com.syvovio.health.view.CommonImageEntity;
import com.syvovio.health.view.FlycoPageIndicaor;
import com.syvovio.health.http.HttpClientWrapper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * 社区中心
 */
public class CommunityCenterActivity extends SignBaseActivity implements
		SwipeRefreshLayout.OnRefreshListener,View.OnClickListener {
    /**
     * Holds hot-patch replacements; each guarded method runs the patch through PatchProxy when one
     * is registered for it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public SwipeRefreshLayout swipeRefresh;
    public ScrollView scrollView;
    /**
     * Fragment tags in tab order; initView uses them both to add the fragments and to find them
     * again after recreation, so index i here, in tabViews and in fragments must mean the same
     * tab.
     */
    private static final String[] TAB_TAGS = new String[]{"doctor_team","service_content","need_know"};
	/**
	 * Index into tabViews and fragments of the visible tab; saved as PREV_SELINDEX and restored in
	 * initView.
	 */
	private int selectedIndex = 0;//默认选中
    /**
     * Community passed in under community_area; here only its name is used, for the title.
     */
    NearbyCommunity community;
    LocationClient locationClient;
	private CommonBanner banner;
    private FlycoPageIndicaor indicator;
	
	private TextView signedCountView;
	private TextView addressView;
	private TextView phoneView;
	private TextView distanceView;
	private View[] tabViews;
	/**
	 * Reassigned for each tab switch, because a committed transaction is not reused.
	 */
	private FragmentTransaction transaction;
	private DoctorTeamFragment doctorTeamFragment;
	private ServiceContentFragment serviceContentFragment;
	private SignNoticeFragment signNoticeFragment;
    private CommunityFragment[] fragments ;
    /**
     * Created with this activity; registered on each new location client and unregistered when
     * that client is replaced or the activity is destroyed.
     */
    private BDLocationListener locationListener = new CommunityLocationListener(this);
    /**
     * Set to the parse result of each GET_CSC_DETAILS reply, so a reply that parses to null clears
     * it while the screen keeps the earlier data; null until the first reply.
     */
    private NearbyCommunity detailCommunity;
    FamilyDoctorModel model;

    @Override
    public void onCreate(Bundle savedInstanceState) {
if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2033, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2033, new Class[]{Bundle.class}, Void.TYPE);
        } else {
    		super.onCreate(savedInstanceState);
    		setContentView(R.layout.activity_community_center_layout);
    		// initView runs first and selects the initial tab; initItent must run before setTitle,
    		// which dereferences the community it reads; location starts last, with the loading
    		// dialog.
    		initView(savedInstanceState);
    		initItent();
    		setTitle();
    		initModel();
    		initLocation(true);
        }
	}

	@Override
	public void onDestroy() {
if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2034, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2034, new Class[0], Void.TYPE);
        } else {
    		super.onDestroy();
    		// Stops location updates so the listener is not called after the activity is gone.
    		if (locationClient != null) {
    			locationClient.unRegisterLocationListener(locationListener);
    			locationClient.stop();
    		}
        }
	}

	/**
	 * 获取位置信息
	 */
	public void initLocation(boolean showDialog) {
if (PatchProxy.isSupport(new Object[]{new Byte(showDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2035, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2035, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
    		// Each call, including every pull-to-refresh, builds and starts a new client;
    		// any earlier client is unregistered and stopped first.
    		if (locationClient != null) {
    			locationClient.unRegisterLocationListener(locationListener);
    			locationClient.stop();
    		}
    		locationClient = new LocationClient(this);
            locationClient.registerLocationListener( locationListener );    //注册监听函数
            LocationClientOption option = new LocationClientOption();
            // GPS on, coordinates in bd09ll, address lookup on, and a scan span of 1000 ms between
            // fixes.
            option.setOpenGps(true);
            option.setCoorType("bd09ll");
            option.setScanSpan(1000);
            option.setIsNeedAddress(true);
            locationClient.setLocOption(option);
            // Pull refresh passes false because the swipe spinner already shows progress.
            if (showDialog) {
            	showLoadingDialog();
            }
            locationClient.start();	
        }
	}

	public void initItent() {
if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2036, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2036, new Class[0], Void.TYPE);
        } else {
    		// setTitle needs this to be non-null, so the starter must pass a NearbyCommunity under
    		// community_area.
    		community = (NearbyCommunity)getIntent().getSerializableExtra("community_area");
        }
	}

	/**
	 * 设置actionbar标题
	 */
	private void setTitle() {
if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2037, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2037, new Class[0], Void.TYPE);
        } else {
    		StringBuffer sb = new StringBuffer();
    		sb.append("name:");
    		sb.append(JsonUtils.toJson(community));
			// The title comes from the intent's community, not from detailCommunity, so later
			// replies never change it.
			setTitle(community.getName());
        }
	}

	public void initModel() {
if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2038, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2038, new Class[0], Void.TYPE);
        } else {
    		model = new FamilyDoctorModel(this, this);
        }
	}

	public void initView(Bundle savedInstanceState) {
if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2039, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2039, new Class[]{Bundle.class}, Void.TYPE);
        } else {
    		 scrollView = (ScrollView) findViewById(R.id.scroll);
    		 swipeRefresh = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
    		swipeRefresh.setColorSchemeResources(android.R.color.holo_blue_bright,
                    android.R.color.holo_green_light,
                    android.R.color.holo_orange_light,
                    android.R.color.holo_red_light);
    		swipeRefresh.setOnRefreshListener(this);
    		
    		banner = (CommonBanner) findViewById(R.id.advert_player);
            indicator = (FlycoPageIndicaor) findViewById(R.id.indicator_default);
            banner.setTitleShow(false);
    		signedCountView = (TextView) findViewById(R.id.signed_count);
    		addressView = (TextView) findViewById(R.id.area_addr);
    		phoneView = (TextView) findViewById(R.id.area_phone);
    		distanceView = (TextView) findViewById(R.id.area_km);
    		
    		FragmentManager fm = getSupportFragmentManager();
			// This transaction is used only on a fresh start, to add the three fragments;
			// setTabSelection opens its own.
			transaction = fm.beginTransaction();
			
			tabViews = new View[3];
			tabViews[0] = (TextView)findViewById(R.id.doctor_team);
			tabViews[1] = (TextView)findViewById(R.id.service_content);
			tabViews[2] = (TextView)findViewById(R.id.qianyue_need_know);
			tabViews[0].setOnClickListener(this);
			tabViews[1].setOnClickListener(this);
			tabViews[2].setOnClickListener(this);

			// After recreation the fragment manager restores the fragments that were added, so
			// they are looked up by tag instead of added again; any not found gets a new instance
			// that is never added, and refreshFragments skips it because isAdded is false.
			if(savedInstanceState != null) {
				selectedIndex = savedInstanceState.getInt("PREV_SELINDEX", selectedIndex);

				doctorTeamFragment = (DoctorTeamFragment)fm.findFragmentByTag(TAB_TAGS[0]);
	    		serviceContentFragment = (ServiceContentFragment)fm.findFragmentByTag(TAB_TAGS[1]);
	    		signNoticeFragment = (SignNoticeFragment)fm.findFragmentByTag(TAB_TAGS[2]);
				if (doctorTeamFragment == null) {
					doctorTeamFragment = DoctorTeamFragment.newInstance();
				}
				if (serviceContentFragment == null) {
					serviceContentFragment = ServiceContentFragment.newInstance();
				}
				if (signNoticeFragment == null) {
					signNoticeFragment = SignNoticeFragment.newInstance();
				}
			    fragments = new CommunityFragment[]{doctorTeamFragment ,serviceContentFragment,signNoticeFragment};
			}else {				
				doctorTeamFragment = DoctorTeamFragment.newInstance();
				serviceContentFragment  = ServiceContentFragment.newInstance();
				signNoticeFragment = SignNoticeFragment.newInstance();
			    fragments = new CommunityFragment[]{doctorTeamFragment ,serviceContentFragment,signNoticeFragment};
				// All three go into the same container at once; setTabSelection below hides all
				// but the selected one.
				transaction.add(R.id.container, fragments[0], TAB_TAGS[0]);
				transaction.add(R.id.container, fragments[1], TAB_TAGS[1]);
				transaction.add(R.id.container, fragments[2], TAB_TAGS[2]);
				transaction.commit();
			}
			// On restore this shows the saved tab; on a fresh start, tab 0.
			setTabSelection(selectedIndex);
        }
	}

	public void initAdverPlayer(NearbyCommunity community) {
if (PatchProxy.isSupport(new Object[]{community}, this, changeQuickRedirect, false, 2040, new Class[]{NearbyCommunity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{community}, this, changeQuickRedirect, false, 2040, new Class[]{NearbyCommunity.class}, Void.TYPE);
        } else {
            // The banner always gets exactly one image: the community's logo, or a null URL when
            // no community is given; initData only calls this with a non-null community.
            List<CommonImageEntity>advImageList = new ArrayList<CommonImageEntity>();
            if (community != null) {
                CommonImageEntity advEntity = new CommonImageEntity();
                advEntity.setImageUrl(community.getLogo());
                advImageList.add(advEntity);
            } else {
                CommonImageEntity advEntity = new CommonImageEntity();
                advEntity.setImageUrl(null);
                advImageList.add(advEntity);
            }
            banner.setBannerSource(advImageList).startScroll();
        }
	}
	
	/**
	 * 初始化控件数据
	 */
	public void initData(NearbyCommunity community) {
if (PatchProxy.isSupport(new Object[]{community}, this, changeQuickRedirect, false, 2042, new Class[]{NearbyCommunity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{community}, this, changeQuickRedirect, false, 2042, new Class[]{NearbyCommunity.class}, Void.TYPE);
        } else {
			// A null community changes nothing on screen.
			if (community != null) {
	            initAdverPlayer(community);
				initHeaderView(community);
				// Only the visible tab is refreshed here; the others refresh when setTabSelection
				// shows them.
				refreshFragments(selectedIndex);
			}
        }
	}
	
	/**
	 * header view
	 */
	private void initHeaderView(NearbyCommunity community) {
if (PatchProxy.isSupport(new Object[]{community}, this, changeQuickRedirect, false, 2041, new Class[]{NearbyCommunity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{community}, this, changeQuickRedirect, false, 2041, new Class[]{NearbyCommunity.class}, Void.TYPE);
        } else {
    		addressView.setText(CommonUtils.getXString(community.getAddress()));
    		// An empty phone leaves the phone text as it was.
    		if (!TextUtils.isEmpty(community.getPhone())) {
    			phoneView.setText(getString(R.string.nearby_area_phone, community.getPhone()));
    		}
    		
    		// The distance row is hidden when the distance is empty and shown otherwise; its text
    		// is set either way.
    		if (TextUtils.isEmpty(community.getDistance())) {
    			distanceView.setVisibility(View.GONE);
    		} else {
    			distanceView.setVisibility(View.VISIBLE);
    		}
    		distanceView.setText(CommonUtils.getXString(community.getDistance()));
    		// Concatenating with an empty string gives setText a String.
    		signedCountView.setText("" + community.getTotalSigned());
        }
	}
	
	@Override
	public void onSuccess(RequestType type, int statusCode,
			String responseString, HttpClientWrapper client) {
if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), responseString, client}, this, changeQuickRedirect, false, 2043, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), responseString, client}, this, changeQuickRedirect, false, 2043, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
        } else {
            super.onSuccess(type, statusCode, responseString, client);
            // Removes GET_CSC_DETAILS whatever type this reply is, and ends the spinner and dialog
            // before the body is read.
            model.removeRequest(RequestType.GET_CSC_DETAILS);
            stopRefreshing();
            dismissLoadingDialog();
            switch (type) {
                case GET_CSC_DETAILS:
                    // If this parses to null, the screen keeps what it showed, but detailCommunity
                    // becomes null.
                    detailCommunity = JsonUtils.parseDataObjectValue(responseString, NearbyCommunity.class);
                    if (detailCommunity != null) {
                        initData(detailCommunity);
                    }
                    break;
                default:
                    break;
            }
        }
	}

	@Override
	public void onFailure(RequestType type, int statusCode,
			String responseString, HttpClientWrapper client, Throwable throwable) {
if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), responseString, client, throwable}, this, changeQuickRedirect, false, 2044, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), responseString, client, throwable}, this, changeQuickRedirect, false, 2044, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
        } else {
	        super.onFailure(type, statusCode, responseString, client, throwable);
	        // Same cleanup as onSuccess; the screen keeps whatever it showed before.
	        model.removeRequest(RequestType.GET_CSC_DETAILS);
			dismissLoadingDialog();
			stopRefreshing();
        }
	}
	
	@Override
	public void onRefresh() {
if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2045, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2045, new Class[0], Void.TYPE);
        } else {
    		// A refresh restarts location rather than calling the model; stopRefreshing runs only
    		// in onSuccess and onFailure, so the spinner stays until a reply arrives.
    		initLocation(false);
        }
	}

	@Override
	public void onClick(View v) {
if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2046, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2046, new Class[]{View.class}, Void.TYPE);
        } else {
    		// In this file only the three tab views register this listener, so i ends as 0, 1 or
    		// 2.
    		int i = -1;
    		switch (v.getId()) {
    		case R.id.doctor_team:
    			i = 0;
    			break;
    		case R.id.service_content:	
    			i = 1;
    			break;
    		case R.id.qianyue_need_know:	
    			i = 2;
    			break;
    		}
    		setTabSelection(i); 
        }
	}
	
	public void setTabSelection(int index) {
if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2047, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2047, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
    		StringBuffer sb = new StringBuffer();
    		sb.append("index;").append(index);
    		transaction = getSupportFragmentManager().beginTransaction();
    		// The old tab is cleared using selectedIndex before that field is updated at the end.
    		// For example, going from 0 to 2 deselects tab 0 and selects tab 2, hides fragments 0
    		// and 1, shows and refreshes 2, then sets selectedIndex to 2.
    		tabViews[selectedIndex].setSelected(false);
    		tabViews[index].setSelected(true);
    		for(int i = 0 ;i < fragments.length;i++) {
    			if (i != index) {
    				transaction.hide(fragments[i]);
    			}
    		}
    		transaction.show(fragments[index]);
    		transaction.commit();
    		refreshFragments(index);
    		selectedIndex = index;
        }
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, 2048, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, 2048, new Class[]{Bundle.class}, Void.TYPE);
        } else {
			// Read back in initView under the same key.
			outState.putInt("PREV_SELINDEX", selectedIndex);;
			super.onSaveInstanceState(outState);
        }
	}

	/**
	 * 获取家庭医生社区最新详情
	 */
	public NearbyCommunity getDetailCommunity() {
		// Fragments read this through CommunityFragment.getDetailCommunity.
		return detailCommunity;
	}
	
	/**
	 * 设置家庭医生社区
	 */
	public void setCommunity(NearbyCommunity community) {
		// Does not retitle the screen; the title is set from community only during onCreate.
		this.community = community;
	}

	/**
	 * 刷新Fragment
	 */
	public void refreshFragments(int index) {
if (PatchProxy.isSupport(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2049, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 2049, new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
    		// The scroll position is taken before refreshUI and restored after it, so the
    		// fragment's redraw does not move the page.
    		int x = scrollView.getScrollX();
    		int y = scrollView.getScrollY();
    		// Skips fragments that are not attached, such as ones created anew after recreation
    		// without being added.
    		if (fragments != null && fragments[index].isAdded()) {
    			fragments[index].refreshUI();	
    		}
    		scrollView.smoothScrollTo(x, y);
        }
	}
	
    /**
     * 停止刷新
     */
    private void stopRefreshing() {
if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2050, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2050, new Class[0], Void.TYPE);
        } else {
        	// Turns off only a spinner that is showing; after a load started with the dialog
        	// instead, this does nothing.
        	if (swipeRefresh.isRefreshing()) {
        		swipeRefresh.setRefreshing(false);
        	}
        }
    }
}
