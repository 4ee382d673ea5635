/*
 * Runs the health-examination home screen: an auto-scrolling advert banner with a page indicator,
 * four shortcuts with count badges, links to package and organization screens, and a recommended
 * package list, all inside a pull-to-refresh layout. onCreate builds the views, then asks
 * ExaminationModel for adverts and recommendations. Tip counts are requested on every resume once
 * the user is logged in. Each HTTP answer comes back through onSuccess or onFailure, which route
 * it by RequestType to the banner, the adapter or the badges. The current city is stored as JSON
 * in preferences under "key_location_city": getCurCity reads it, and the city picker result or a
 * Baidu location result writes it. Location starts only when the saved city has neither a city nor
 * a province name, stops on pause and is released on destroy.
 */
package com.syvovio.health.examination;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syvovio.health.AdvertWebActivity;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.appointment.LocationActivity;
import com.syvovio.health.appointment.Province;
import com.syvovio.health.db.domain.Advert;
import com.syvovio.health.examination.db.ExOrganazationData;
import com.syvovio.health.examination.db.ExTipCountMsgFlag;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.information.InforContentActivity;
import com.syvovio.health.shop.ProductDetailActivity;
import com.syvovio.health.shop.SaleServicePacketDetailActivity;
import com.syvovio.health.util.BaiduCommonLocation;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.syvovio.health.view.BaseBanner;
import com.syvovio.health.view.FlycoPageIndicaor;
import com.syvovio.health.view.MainPageCategoryView;
import com.syvovio.health.view.SimpleImageBanner;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * The activity is its own callback target for pull-to-refresh, view clicks, list item clicks,
 * Baidu location results and banner taps, and initData also registers it as the model's HTTP
 * listener.
 */
public class MainExamination extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, AdapterView.OnItemClickListener, BaiduCommonLocation.BaiDuLocationListener, BaseBanner.OnItemClickListener {
    /**
     * Static hook passed to PatchProxy, together with the method's own index, at the start of most
     * methods below, to decide whether that call is redirected.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView cityTextView;
    SwipeRefreshLayout swipeRefreshLayout;
    ScrollView scrollView;
    private SimpleImageBanner advertBanner;
    private FlycoPageIndicaor pageIndicator;
    private TextView appointCount;
    private TextView notifyCount;
    private TextView storeCount;
    private TextView reportCount;
    private MainPageCategoryView recommendCategoryView;
    private ListView recommendListView;
    /**
     * Sends every network request on this screen; the answers come back to onSuccess or onFailure
     * because initData registers this activity as its HTTP listener.
     */
    private ExaminationModel model;
    /**
     * Created lazily by initLocation and left null if construction throws, so every method that
     * uses it checks for null first.
     */
    private BaiduCommonLocation baiduLocation;
    private HospitalPackageAdapter packageAdapter;
    private final String advertType;
    // Cleared once the user picks a city by hand, so location results no longer overwrite it
    private boolean useLocatedCity;

    public MainExamination() {
        advertType = "10";
        useLocatedCity = true;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // If PatchProxy reports a redirect for index 1906, the call is dispatched there and the
        // body below is skipped; each guarded method in this class follows the same pattern with
        // its own index.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, 1906, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, 1906, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // The layout must be inflated before initViews looks up views in it.
        setContentView(R.layout.activity_main_examination);
        initViews();
        // Runs after initViews because it uses the badge views, the banner and the adapter that
        // initViews creates.
        initData();
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1907, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1907, new Class[0], Void.TYPE);
            return;
        }
        setTitle(R.string.health_examination_centor);
        // The title bar's right-hand view becomes the city selector, and its clicks reach the
        // titlebar_right_view case in onClick.
        this.cityTextView = (TextView) titleBarView.findViewById(R.id.titlebar_right_view);
        this.cityTextView.setOnClickListener(this);
        // Converts 7dp to pixels so the gap between the location icon and the city text scales
        // with screen density.
        this.cityTextView.setCompoundDrawablePadding(CommonUtils.dip2px(this, 7.0F));
        this.cityTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, R.drawable.ex_location), null, null, null);
        // The city view is hidden by default and shown only on this screen.
        this.cityTextView.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1909, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1909, new Class[0], Void.TYPE);
            return;
        }
        // The title bar is set up first so cityTextView exists before anything can write a city
        // into it.
        initTitleBar();
        this.swipeRefreshLayout = (SwipeRefreshLayout) findViewById(R.id.swipe_refresh_widget);
        // The refresh spinner cycles through these four colours while a refresh is running.
        this.swipeRefreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light, android.R.color.holo_orange_light, android.R.color.holo_red_light);
        this.swipeRefreshLayout.setOnRefreshListener(this);
        this.scrollView = (ScrollView) findViewById(R.id.main_scroll_view);
        this.advertBanner = (SimpleImageBanner) findViewById(R.id.advert_player);
        // Banner taps arrive in onItemClick(int), which opens the screen that matches the tapped
        // advert.
        this.advertBanner.setOnItemClickL(this);
        this.advertBanner.setTitleShow(false);
        this.pageIndicator = (FlycoPageIndicaor) findViewById(R.id.indicator_default);
        findViewById(R.id.appoint).setOnClickListener(this);
        this.appointCount = (TextView) findViewById(R.id.appoint_count);
        findViewById(R.id.notify).setOnClickListener(this);
        this.notifyCount = (TextView) findViewById(R.id.notify_count);
        findViewById(R.id.store).setOnClickListener(this);
        this.storeCount = (TextView) findViewById(R.id.store_count);
        findViewById(R.id.report).setOnClickListener(this);
        this.reportCount = (TextView) findViewById(R.id.report_count);
        findViewById(R.id.examination_organization).setOnClickListener(this);
        findViewById(R.id.persnal_ex_pkg).setOnClickListener(this);
        findViewById(R.id.organization_ex_pkg).setOnClickListener(this);
        findViewById(R.id.custom_ex_container).setOnClickListener(this);
        findViewById(R.id.custom_examination).setOnClickListener(this);
        this.recommendCategoryView = (MainPageCategoryView) findViewById(R.id.referrer_pkg);
        // The recommended list belongs to the category view, so the divider, adapter and listeners
        // are attached to the list that view provides.
        this.recommendListView = this.recommendCategoryView.getListView();
        this.recommendListView.setDivider(ContextCompat.getDrawable(this, R.drawable.dot_line));
        this.recommendCategoryView.setEmptyViewTip(R.string.no_data);
        // The category view's empty state gets a click listener that holds this activity.
        this.recommendCategoryView.setEmptyListener(new MainRefreshClickListener(this));
        // The adapter starts with no data; it is filled only when a GET_EXAMINATION_RED_PKG_LIST
        // response parses to a non-null list.
        this.packageAdapter = new HospitalPackageAdapter(this, null, R.layout.list_item_ex_pkg, true);
        this.recommendListView.setAdapter(this.packageAdapter);
        this.recommendListView.setOnItemClickListener(this);
        this.recommendListView.addOnLayoutChangeListener(new ListLayoutChangeListener(this));
    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1910, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1910, new Class[0], Void.TYPE);
            return;
        }
        this.model = new ExaminationModel(this, this);
        // Registering this activity is what routes the model's responses into onSuccess and
        // onFailure below.
        this.model.setHttpListener(this);
        // A null list hides all four badges until real counts arrive.
        updateTipCounts((List<ExTipCountMsgFlag>) null);
        // Requests adverts and recommendations; tip counts are not requested here but in onResume,
        // which follows onCreate.
        refreshData(true);
    }

    /**
     * Sets one badge: a zero or negative count hides it, counts from 1 to 99 are shown as they
     * are, and larger counts are capped, so 150 shows "99".
     */
    private void showCount(TextView textView, int count) {
        if (PatchProxy.isSupport(new Object[]{textView, new Integer(count)}, this, changeQuickRedirect, false, 1911, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{textView, new Integer(count)}, this, changeQuickRedirect, false, 1911, new Class[]{TextView.class, Integer.TYPE}, Void.TYPE);
        } else if (count <= 0) {
            // A GONE badge takes no space.
            textView.setVisibility(View.GONE);
        } else {
            textView.setVisibility(View.VISIBLE);
            if (count > 99) {
                textView.setText("99");
            } else {
                textView.setText(String.valueOf(count));
            }
        }
    }

    /**
     * Maps count entries to badges by type: 1 appoint, 2 notify, 3 store, 4 report. A null list
     * hides all four badges. A non-null list only touches the badges it mentions, so a badge
     * missing from it keeps its previous state.
     */
    private void updateTipCounts(List<ExTipCountMsgFlag> list) {
        if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, 1912, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, 1912, new Class[]{List.class}, Void.TYPE);
        } else if (list != null) {
            for (ExTipCountMsgFlag next : list) {
                // Inside the switch, continue moves straight to the next list entry; a type
                // outside 1 to 4 matches no case and changes nothing.
                switch (next.getType()) {
                    case 1:
                        showCount(this.appointCount, next.getCount());
                        continue;
                    case 2:
                        showCount(this.notifyCount, next.getCount());
                        continue;
                    case 3:
                        showCount(this.storeCount, next.getCount());
                        continue;
                    case 4:
                        showCount(this.reportCount, next.getCount());
                        continue;
                }
            }
        } else {
            showCount(this.appointCount, 0);
            showCount(this.notifyCount, 0);
            showCount(this.storeCount, 0);
            showCount(this.reportCount, 0);
        }
    }

    /**
     * Opens the target screen directly when the user is logged in; otherwise it calls
     * openLoginActivity with the target class and an empty Intent.
     */
    private void openWithLogin(Class<? extends Activity> cls) {
        if (PatchProxy.isSupport(new Object[]{cls}, this, changeQuickRedirect, false, 1913, new Class[]{Class.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{cls}, this, changeQuickRedirect, false, 1913, new Class[]{Class.class}, Void.TYPE);
        } else if (isUserLogin()) {
            openActivity(this, cls);
        } else {
            openLoginActivity(true, cls, new Intent());
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 1914, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 1914, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // The four badge shortcuts go through openWithLogin and return at once. The list entries
        // build an Intent and break to the shared startActivity at the end. The city view opens
        // the picker for a result. Any id without a case leaves intent null, so nothing starts.
        int id = view.getId();
        Intent intent = null;
        switch (id) {
            case R.id.appoint:
                openWithLogin(AppointExaminationActivity.class);
                return;
            case R.id.examination_organization:
                intent = new Intent(this, ExaminationOrganization.class);
                break;
            case R.id.notify:
                openWithLogin(AlamExaminationActivity.class);
                return;
            case R.id.organization_ex_pkg:
                intent = new Intent(this, AppointCompanyExaActivity.class);
                break;
            case R.id.persnal_ex_pkg:
                intent = new Intent(this, PersonalExaminationPackageListActivity.class);
                break;
            case R.id.report:
                openWithLogin(ViewExaminationReportActivity.class);
                return;
            case R.id.store:
                openWithLogin(FollowExaminationActivity.class);
                return;
            case R.id.titlebar_right_view:
                Province.City curCity = getCurCity();
                Intent cityIntent = new Intent(this, LocationActivity.class);
                // The saved city, which may be null, is handed to the picker; request code 1000
                // must match the case in onActivityResult.
                cityIntent.putExtra("extra_city", curCity);
                startActivityForResult(cityIntent, 1000);
                return;
            case R.id.custom_ex_container:
                showToast(R.string.tip_unhandle_click);
                return;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    /**
     * Builds the location client. Conversion type 12 is the same value BaiDuLocationSuccess
     * switches on, so only results of that type reach updateLocatedCity. If construction throws,
     * baiduLocation stays null, and the next startLocation or stopLocation tries to build it
     * again.
     */
    private void initLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1915, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1915, new Class[0], Void.TYPE);
            return;
        }
        try {
            this.baiduLocation = new BaiduCommonLocation(this);
            this.baiduLocation.setBaiDuLocationListener(this);
            this.baiduLocation.setmDataConvertType(12);
            this.baiduLocation.setIsNeedShowLoading(false);
        } catch (BaiduCommonLocation.BaiduCommonLocationException e) {
            e.printStackTrace();
            this.baiduLocation = null;
        }
    }

    /**
     * Builds the client on first use, then starts it if it exists. Start errors are only printed,
     * so the city label keeps showing its fixed text.
     */
    private void startLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1916, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1916, new Class[0], Void.TYPE);
            return;
        }
        if (this.baiduLocation == null) {
            initLocation();
        }
        try {
            if (this.baiduLocation != null) {
                this.baiduLocation.startLocation();
            }
        } catch (BaiduCommonLocation.BaiduCommonLocationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1919, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1919, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Resumes the banner auto-scroll that onPause paused.
        this.advertBanner.goOnScroll();
        // May start a location request when no usable city is saved.
        updateCityView();
        // Badge counts are refreshed on each resume, but only for a logged-in user.
        fetchTipCount();
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1920, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1920, new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        this.advertBanner.pauseScroll();
        // stopLocation builds a client if none exists yet, so the first pause creates one even
        // when location was never started.
        stopLocation();
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1921, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1921, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Releases the location client, if one was ever created.
        removeLocation();
    }

    /**
     * Shows the saved city name if it has one, otherwise the saved province name. Only when
     * neither is present does it show a fixed label and start location. For example, a saved city
     * with province "X" and an empty city name shows "X" and sends no location request.
     */
    private void updateCityView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1908, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1908, new Class[0], Void.TYPE);
            return;
        }
        Province.City curCity = getCurCity();
        if (curCity != null) {
            if (!TextUtils.isEmpty(curCity.getCityName())) {
                this.cityTextView.setText(curCity.getCityName());
            } else if (!TextUtils.isEmpty(curCity.getProvinceName())) {
                this.cityTextView.setText(curCity.getProvinceName());
            } else {
                this.cityTextView.setText("\u57ce\u5e02\u9009\u62e9");
                startLocation();
            }
        } else {
            this.cityTextView.setText("\u57ce\u5e02\u9009\u62e9");
            startLocation();
        }
    }

    private void stopLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1917, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1917, new Class[0], Void.TYPE);
            return;
        }
        // Unlike removeLocation, this builds the client first when it is missing.
        if (this.baiduLocation == null) {
            initLocation();
        }
        try {
            if (this.baiduLocation != null) {
                this.baiduLocation.stoptLocation();
            }
        } catch (BaiduCommonLocation.BaiduCommonLocationException e) {
            e.printStackTrace();
        }
    }

    private void removeLocation() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1918, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1918, new Class[0], Void.TYPE);
            return;
        }
        try {
            if (this.baiduLocation != null) {
                this.baiduLocation.removeLocation();
            }
        } catch (BaiduCommonLocation.BaiduCommonLocationException e) {
            e.printStackTrace();
        }
    }

    /**
     * When the user is not logged in, no request is sent and the badges keep their current state,
     * which is hidden after initData.
     */
    private void fetchTipCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1922, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1922, new Class[0], Void.TYPE);
        } else if (isUserLogin()) {
            this.model.getExaminationMsgTipCount();
        }
    }

    /**
     * Also called from onActivityResult after the city changes; the response is handled in
     * onSuccess.
     */
    final void fetchRecommendList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1923, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1923, new Class[0], Void.TYPE);
        } else {
            this.model.getExaminationRecommandList();
        }
    }

    void refreshData(boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRefresh ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1924, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRefresh ? (byte) 1 : 0)}, this, changeQuickRedirect, false, 1924, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        this.advertBanner.isEmpty();
        // Asks for adverts with type "10", the same value the constructor stores in advertType.
        this.model.fetchExAdvertList("10");
        this.packageAdapter.getCount();
        fetchRecommendList();
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
    }

    /**
     * The spinner started by the pull gesture is stopped either by the recommended-list success
     * case or by any failure path in onSuccess or onFailure.
     */
    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1925, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1925, new Class[0], Void.TYPE);
            return;
        }
        refreshData(true);
        fetchTipCount();
    }

    /**
     * Looks up the tapped Advert and opens the matching detail screen, putting its wareId under
     * the key that screen reads. Web adverts pass the target URL, the name, the share URL and the
     * image URL to AdvertWebActivity.
     */
    @Override
    public void onItemClick(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1926, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, 1926, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // A null source (nothing at that position) opens nothing.
        Advert bannerSource = this.advertBanner.getBannerSource(position);
        if (bannerSource != null) {
            if (bannerSource.isHospital()) {
                Intent intent = new Intent(this, ExaminationHospitalDetail.class);
                intent.putExtra("TAG_HOSPITAL_ID", bannerSource.getWareId());
                startActivity(intent);
            } else if (bannerSource.isPyExamination()) {
                Intent intent = new Intent(this, ExamPkgDetailPersonalActivity.class);
                intent.putExtra(ExamPkgDetailPersonalActivity.EXTRA_WAREID, bannerSource.getWareId());
                startActivity(intent);
            }
            if (bannerSource.isPacket()) {
                Intent intent = new Intent(this, SaleServicePacketDetailActivity.class);
                intent.putExtra("EXTRA_PACKET_ID", bannerSource.getWareId());
                startActivity(intent);
            } else if (bannerSource.isWare()) {
                Intent intent = new Intent(this, ProductDetailActivity.class);
                intent.putExtra("product_detail_id", bannerSource.getWareId());
                startActivity(intent);
            } else if (bannerSource.isMedic()) {
                Intent intent = new Intent(this, InforContentActivity.class);
                intent.putExtra("INFOR_ID", bannerSource.getWareId());
                startActivity(intent);
            } else if (bannerSource.isWeb()) {
                Intent intent = new Intent(this, AdvertWebActivity.class);
                intent.putExtra("url_extra", bannerSource.getToUrl());
                intent.putExtra("name_extra", bannerSource.getName());
                intent.putExtra("share_url", bannerSource.getShareUrl());
                intent.putExtra("share_image_url", bannerSource.getImageUrl());
                startActivity(intent);
            }
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClientWrapper) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClientWrapper}, this, changeQuickRedirect, false, 1927, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClientWrapper}, this, changeQuickRedirect, false, 1927, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        // Each finished request type is removed from the model, both here and in onFailure.
        super.onSuccess(requestType, statusCode, content, httpClientWrapper);
        this.model.removeRequest(requestType);
        // When the server answers but reports an error, the spinner stops and the server's message
        // is shown as a toast.
        if (isRequestSuccess(statusCode, content)) {
            switch (requestType) {
                case FETCH_EX_ADVERT:
                    // The parsed adverts become the banner pages and scrolling starts; the
                    // indicator is bound to the banner's ViewPager only after the pages exist.
                    this.advertBanner.setBannerSource(JsonUtils.parseDataArrayValue(content, Advert.class)).startScroll();
                    this.pageIndicator.setViewPager(this.advertBanner.getViewPager());
                    return;
                case GET_EXAMINATION_RED_PKG_LIST:
                    // Among successful responses, only this one stops the refresh spinner.
                    this.swipeRefreshLayout.setRefreshing(false);
                    List packageList = JsonUtils.parseDataArrayValue(content, ExOrganazationData.class);
                    // A null parse result leaves the adapter's previous data in place.
                    if (packageList != null) {
                        this.packageAdapter.setData(packageList);
                        return;
                    }
                    return;
                case GET_EXAMINATION_MSG_TIP_COUNT:
                    // A null parse result takes the null branch of updateTipCounts and hides all
                    // four badges.
                    updateTipCounts(JsonUtils.parseDataArrayValue(content, ExTipCountMsgFlag.class));
                    return;
                default:
                    return;
            }
        } else {
            this.swipeRefreshLayout.setRefreshing(false);
            showToast(getRequestFailedMessage(content));
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClientWrapper, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClientWrapper, error}, this, changeQuickRedirect, false, 1928, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClientWrapper, error}, this, changeQuickRedirect, false, 1928, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, content, httpClientWrapper, error);
        // Any transport failure stops the spinner, regardless of request type, and shows a generic
        // error.
        this.swipeRefreshLayout.setRefreshing(false);
        this.model.removeRequest(requestType);
        showToast(R.string.request_error);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 1929, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), intent}, this, changeQuickRedirect, false, 1929, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, intent);
        // Cancelled picks leave the saved city untouched.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1000:
                    // The picker returns its chosen city under the same "extra_city" key used to
                    // send the current one.
                    Province.City city = (Province.City) intent.getSerializableExtra("extra_city");
                    this.cityTextView.setText(city.getCityName());
                    Province.City curCity = getCurCity();
                    // Choosing the special unrestricted name removes the saved city, and counts as
                    // a change only if a city had been saved.
                    boolean changed = !city.getCityName().equals("\u4e0d\u9650");
                    if (changed) {
                        // Any other pick counts as a change when nothing is saved or the province
                        // or city name differs, and only then is it stored. For example, with A/B
                        // saved, picking A/C stores A/C and reloads the list, while picking A/B
                        // again stores nothing and reloads nothing.
                        changed = curCity == null || !curCity.getProvinceName().equals(city.getProvinceName()) || (curCity.getProvinceName().equals(city.getProvinceName()) && !curCity.getCityName().equals(city.getCityName()));
                        if (changed) {
                            PreferenceHelper.putString("key_location_city", JsonUtils.toJson(city));
                        }
                    } else {
                        changed = curCity != null;
                        PreferenceHelper.remove("key_location_city");
                    }
                    // Set after any successful pick, even one that changes nothing, so later
                    // location results no longer overwrite the user's choice.
                    this.useLocatedCity = false;
                    if (changed) {
                        fetchRecommendList();
                        return;
                    }
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Rebuilds the saved city from its JSON preference and returns null when the preference is
     * missing or empty.
     */
    public Province.City getCurCity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1930, new Class[0], Province.City.class)) {
            return (Province.City) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1930, new Class[0], Province.City.class);
        }
        Province.City city = null;
        String string = PreferenceHelper.getString("key_location_city", null);
        if (!TextUtils.isEmpty(string)) {
            city = JsonUtils.fromJson(string, Province.City.class);
            StringBuilder sb = new StringBuilder();
            sb.append("getCurCity temp provice=").append(city.getProvinceName()).append(" / city=").append(city.getCityName());
        }
        return city;
    }

    /**
     * Stores and shows the located city only while useLocatedCity is set and the location differs
     * from the saved city. For example, located "P"/"Q" over a saved "P"/"R" replaces it, while
     * "P"/"R" again writes nothing.
     */
    private void updateLocatedCity(String province, String cityName) {
        if (PatchProxy.isSupport(new Object[]{province, cityName}, this, changeQuickRedirect, false, 1931, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{province, cityName}, this, changeQuickRedirect, false, 1931, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        Province.City curCity = getCurCity();
        boolean changed = this.useLocatedCity && (curCity == null || !province.equals(curCity.getProvinceName()) || (province.equals(curCity.getProvinceName()) && !cityName.equals(curCity.getCityName())));
        if (changed) {
            Province.City city = new Province.City();
            city.setProvinceName(province);
            city.setCityName(cityName);
            String json = JsonUtils.toJson(city);
            PreferenceHelper.putString("key_location_city", json);
            this.cityTextView.setText(cityName);
        }
    }

    @Override
    public void BaiDuLocationSuccess(BDLocation bDLocation, ReverseGeoCodeResult.AddressComponent addressComponent, int locationType, int dataType) {
        if (PatchProxy.isSupport(new Object[]{bDLocation, addressComponent, new Integer(locationType), new Integer(dataType)}, this, changeQuickRedirect, false, 1932, new Class[]{BDLocation.class, ReverseGeoCodeResult.AddressComponent.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bDLocation, addressComponent, new Integer(locationType), new Integer(dataType)}, this, changeQuickRedirect, false, 1932, new Class[]{BDLocation.class, ReverseGeoCodeResult.AddressComponent.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only conversion type 12, the type set in initLocation, is acted on; other types return
        // without changes.
        switch (dataType) {
            case 12:
                if (bDLocation != null) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("ADDRESS_GEO_CONVERT latitude:").append(bDLocation.getLatitude()).append(" / longtitude:").append(bDLocation.getLongitude());
                }
                // Both the province and the city must be non-empty before the saved city can be
                // replaced.
                if (addressComponent != null && !TextUtils.isEmpty(addressComponent.province) && !TextUtils.isEmpty(addressComponent.city)) {
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("provice:").append(addressComponent.province).append(" / city:").append(addressComponent.city);
                    updateLocatedCity(addressComponent.province, addressComponent.city);
                    return;
                }
                return;
            default:
                return;
        }
    }

    @Override
    public void BaiDuLocationFail(String msg, int dataType) {
        if (PatchProxy.isSupport(new Object[]{msg, new Integer(dataType)}, this, changeQuickRedirect, false, 1933, new Class[]{String.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg, new Integer(dataType)}, this, changeQuickRedirect, false, 1933, new Class[]{String.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("BaiDuLocationFail msg:").append(msg).append(" dataType:").append(dataType);
    }
}
