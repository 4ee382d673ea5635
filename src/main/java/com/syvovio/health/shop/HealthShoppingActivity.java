/*
 * Shop home screen: one pull-to-refresh product list whose header holds an advert banner with its
 * page indicator and a list of service categories. onCreate creates two request models that report
 * back to this activity and fires three requests: adverts, the first wares and the service
 * categories. Each success is parsed by request type into the banner, the product adapter or the
 * category adapter. Every reply, good or bad, stops the list's refresh and load-more indicators.
 * Title-bar and list taps open other screens, and the screens in onClick go through login first
 * when no user is logged in.
 */
package com.syvovio.health.shop;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.AdvertWebActivity;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.MainModel;
import com.syvovio.health.R;
import com.syvovio.health.adapter.HealthStoreAdapter;
import com.syvovio.health.adapter.WareCategoryAdapter;
import com.syvovio.health.address.AddressListActivity;
import com.syvovio.health.db.domain.Advert;
import com.syvovio.health.db.domain.WareCategory;
import com.syvovio.health.db.domain.WareSummary;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.information.InforContentActivity;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.BaseBanner;
import com.syvovio.health.view.ExtendListView;
import com.syvovio.health.view.FlycoPageIndicaor;
import com.syvovio.health.view.SimpleImageBanner;
import com.syvovio.health.view.XListView;

import java.util.List;

public class HealthShoppingActivity extends BaseActivity implements
		View.OnClickListener, BaseBanner.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Passed to fetchAdvertList on create and on every refresh.
	 */
	private final String advertId = "9";

	/**
	 * Both models use this activity as their HTTP listener, so all their replies come through
	 * onSuccess and onFailure.
	 */
	private ShopModel shopModel;
	private MainModel mainModel;

	private HealthStoreAdapter productAdapter;
	WareCategoryAdapter serviceCategoryAdapter;

	private ExtendListView serviceListView;
	private XListView productListView;
	private SimpleImageBanner bannerView;
	private FlycoPageIndicaor pageIndicator;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_health_shopping);
		shopModel = new ShopModel(this);
		// The listener is set before init and the first requests, so no reply is missed.
		shopModel.setHttpListener(this);
		
		mainModel = new MainModel(this);
		mainModel.setHttpListener(this);
		
		init();
		mainModel.fetchAdvertList(advertId);
		mainModel.getWareList(0);
		shopModel.getServicePacketCategorys();
	}
	
	private void init() {
		setTitle(R.string.health_shopping_title);
		titleBarView.setRightViewIcon(R.drawable.shopping_cart);
		titleBarView.setOnRightViewClickListener(this);
		
		productListView = (XListView) findViewById(R.id.recommand_products_list);
		View headerView = LayoutInflater.from(this).inflate(R.layout.health_shopping_header, null);
		// The banner, the indicator and the service list sit in this header, so they scroll with
		// the products.
		productListView.addHeaderView(headerView);
		productListView.setHeaderDividersEnabled(false);
		productListView.setPullRefreshEnable(true);
		productListView.setPullLoadEnable(true);
		// Both adapters start with null data and are filled from the replies in onSuccess.
		productAdapter = new HealthStoreAdapter(this, null);
		productListView.setAdapter(productAdapter);
		productListView.setXListViewListener(this);
		productListView.setOnItemClickListener(productClickListener);
		
		bannerView = (SimpleImageBanner) headerView.findViewById(R.id.advert_player);
		bannerView.setOnItemClickL(this);
		pageIndicator = (FlycoPageIndicaor) headerView.findViewById(R.id.indicator_default);
		
		serviceListView = (ExtendListView) headerView.findViewById(R.id.expert_team_service_list);
		serviceListView.setOnItemClickListener(serviceClickListener);
		serviceCategoryAdapter = new WareCategoryAdapter(this, null);
		serviceListView.setAdapter(serviceCategoryAdapter);
	}

	@Override
	public void onSuccess(RequestType type, int statusCode, String content,
			HttpClientWrapper clientWrapper) {
		super.onSuccess(type, statusCode, content, clientWrapper);
		// A reply may belong to either model, so both are told to drop it; the type decides which
		// one actually holds it.
		shopModel.removeRequest(type);
		mainModel.removeRequest(type);
		
		// Replies that the base check rejects are dropped here, before parsing, and leave the
		// views unchanged.
		if (!isRequestSuccess(statusCode, content)) {
			return;
		}
		
		switch (type) {
		case FETCH_ADVERT:
			List<Advert> advertList = JsonUtils.parseDataArrayValue(content, Advert.class);
			// The indicator is bound to the banner's pager only after the source has been set, so
			// it reflects the loaded adverts.
			bannerView.setBannerSource(advertList).startScroll();
			pageIndicator.setViewPager(bannerView.getViewPager());
			finishListLoading();
			break;
		case GET_WARE_LIST:
			List<WareSummary> wareList = JsonUtils.parseDataArrayValue(content, WareSummary.class);
			// Wares are appended, which lets load-more pages add to the list; refresh clears the
			// adapter first.
			productAdapter.addData(wareList);
			finishListLoading();
			break;
		case GET_SERVICE_PACKET_CATEGORY:
			List<WareCategory> serviceList = JsonUtils.parseDataArrayValue(content, WareCategory.class);
			// Categories replace the old list instead of appending, so repeated refreshes do not
			// duplicate them.
			serviceCategoryAdapter.setData(serviceList);
			finishListLoading();
			break;
		}
	}

	@Override
	public void onFailure(RequestType type, int statusCode, String content,
			HttpClientWrapper clientWrapper, Throwable error) {
		super.onFailure(type, statusCode, content, clientWrapper, error);
		shopModel.removeRequest(type);
		mainModel.removeRequest(type);
		// Stops the spinners even on failure so the list does not stay stuck refreshing or
		// loading.
		finishListLoading();
		showToast(R.string.request_error);
	}

	private void finishListLoading() {
		productListView.stopRefresh();
		productListView.stopLoadMore();
	}

	@Override
	public void onRefresh() {
		// Refresh reloads the advert and category data and the wares from the first page.
		mainModel.fetchAdvertList(advertId);
		shopModel.getServicePacketCategorys();
		// Clearing first makes the page-0 reply replace the list instead of being appended by
		// addData.
		productAdapter.setData(null);
		mainModel.getWareList(0);
	}

	@Override
	public void onLoadMore() {
		// Passes the number of wares already held: after one load of 20 it asks with 20, just as a
		// refresh asks with 0 on an empty adapter.
		mainModel.getWareList(productAdapter.getCount());
	}

	// 点击事件
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.mine_order_list:
			// Each entry runs the same check: a logged-in user goes straight to the screen,
			// otherwise the login screen opens with that screen as its target.
			if (isUserLogin()) {
				startActivityByClass(WareOrderManageActivity.class);
			} else {
				openLoginActivity(true, WareOrderManageActivity.class, null);
			}
			break;
			
		case R.id.mine_service_packet:
			if (isUserLogin()) {
				startActivityByClass(MyServicePacketListActivity.class);
			} else {
				openLoginActivity(true, MyServicePacketListActivity.class, null);
			}
			break;
			
		case R.id.mine_delivery_address:
			if (isUserLogin()) {
				startActivityByClass(AddressListActivity.class);
			} else {
				openLoginActivity(true, AddressListActivity.class, null);
			}
			break;
			
		case R.id.titlebar_right_layout:
			if (isUserLogin()) {
				startActivityByClass(ShoppingCartActivity.class);
			} else {
				openLoginActivity(true, ShoppingCartActivity.class, null);
			}
			break;
		}
	}

	// 列表项点击事件
	private AdapterView.OnItemClickListener serviceClickListener = new WareCategoryItemClickListener(this);

	/**
	 * Field initializers run when the activity object is constructed, before onCreate, so both
	 * listeners already exist when init attaches them.
	 */
	private AdapterView.OnItemClickListener productClickListener = new WareSummaryItemClickListener(this);

	// 广告列表点击事件
	@Override
	public void onItemClick(int position) {
		// A null advert, or one of no known kind, makes the tap do nothing.
		Advert advert = bannerView.getBannerSource(position);
		if (advert != null) {
			// Packet, ware and information adverts each pass the ware id under a different extra
			// key, while web adverts pass their URL and name instead.
			if (advert.isPacket()) {//服务包
				Intent intent = new Intent(HealthShoppingActivity.this, SaleServicePacketDetailActivity.class);
				intent.putExtra("EXTRA_PACKET_ID", advert.getWareId());
				startActivity(intent);
			} else if (advert.isWare()) {
				Intent intent = new Intent(HealthShoppingActivity.this, ProductDetailActivity.class);
				intent.putExtra("product_detail_id", advert.getWareId());
				startActivity(intent);
			} else if (advert.isMedic()){//资讯
				Intent intent = new Intent(HealthShoppingActivity.this, InforContentActivity.class);
				intent.putExtra("INFOR_ID", advert.getWareId());
				startActivity(intent);
			} else if (advert.isWeb()) {
				Intent intent = new Intent(HealthShoppingActivity.this, AdvertWebActivity.class);
				intent.putExtra("url_extra", advert.getToUrl());
				intent.putExtra("name_extra", advert.getName());
				startActivity(intent);
			} 
		}
	}
	
	private void startActivityByClass(Class<? extends Activity> activity) {
		Intent intent = new Intent(HealthShoppingActivity.this, activity);
		startActivity(intent);
	}
}
