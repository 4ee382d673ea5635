/*
 * Builds the home screen: an advert banner, a row of feature entries, a "my service" list, a
 * recommended-expert list and a health-store list, all inside a scroll view with pull-to-refresh.
 * onCreateView wires the views and adapters, and onActivityCreated creates the models with this
 * fragment as their HTTP listener. loadHomeData then sends requests whose replies come back
 * through onSuccess or onFailure. onSuccess switches on the request type to fill the matching
 * adapter and then decides whether that section's content is hidden. loadHomeData and both
 * callbacks use the models, so they rely on onActivityCreated having run first.
 */
package com.syvovio.health;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvovio.health.adapter.DoctorRecyclerAdapter;
import com.syvovio.health.adapter.HealthStoreAdapter;
import com.syvovio.health.adapter.MyServiceAdapter;
import com.syvovio.health.appointment.HospitalActivity;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.chat.ChatModel;
import com.syvovio.health.chat.ConsultMessageCache;
import com.syvovio.health.consult.AskOnlineActivity;
import com.syvovio.health.consult.ExpertFilterModel;
import com.syvovio.health.db.domain.Advert;
import com.syvovio.health.db.domain.ConsultItem;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.db.domain.MyPacketSummay;
import com.syvovio.health.db.domain.WareSummary;
import com.syvovio.health.familydoctor.FamilyDoctorMainActivity;
import com.syvovio.health.goutevaluation.MainGoutEvaluate;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.information.InforContentActivity;
import com.syvovio.health.room.HealthRoomActivity;
import com.syvovio.health.shop.ProductDetailActivity;
import com.syvovio.health.shop.SaleServicePacketDetailActivity;
import com.syvovio.health.shop.ShopModel;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.BaseBanner;
import com.syvovio.health.view.FlycoPageIndicaor;
import com.syvovio.health.view.LinearLayoutRecyclerView;
import com.syvovio.health.view.MainPageCategoryView;
import com.syvovio.health.view.SimpleImageBanner;

import java.util.Collections;
import java.util.List;

/**
 * 首页
 */
public class MainFragment extends BaseFragment implements
        SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
        BaseBanner.OnItemClickListener {
    /**
     * Created in onActivityCreated with this fragment as its HTTP listener, like the other models.
     */
    protected ExpertFilterModel expertFilterModel;
    private SwipeRefreshLayout refreshLayout;
    private ScrollView scrollView;

    private MainPageCategoryView personalServiceView;
    private View personalServiceDivider;
    private ListView personalServiceList;//我的服务

    private MainPageCategoryView expertView;
    private LinearLayoutRecyclerView expertRecyclerView;
    private MainPageCategoryView consultExpertView;

    private MainPageCategoryView healthStoreView;
    private ListView healthStoreList;

    private SimpleImageBanner advertBanner;
    private FlycoPageIndicaor bannerIndicator;

    /**
     * Sends the advert, recommended-doctor and recommended-ware requests, whose replies arrive in
     * onSuccess under FETCH_ADVERT, GET_RECOMMEND_DOCTOR and GET_RECOMMEND_WARE_LIST.
     */
    MainModel mainModel;
    private ShopModel shopModel;
    private HealthStoreAdapter healthStoreAdapter;
    MyServiceAdapter personalServiceAdapter;
    ChatModel chatModel;
    DoctorRecyclerAdapter expertAdapter;
    DoctorRecyclerAdapter consultExpertAdapter;
    /**
     * Badge on the family doctor entry; getQyysUnreadCount shows it only for a logged-in user with
     * at least one unread signed-doctor message.
     */
    private TextView unreadDoctorCountView;

    //    推荐专家点击监听器
    private DoctorRecyclerAdapter.OnDoctorItemClickListener expertItemClickListener = new MainFragmentDoctorClickListener(this);
//    健康商城点击商品跳转监听器
    private AdapterView.OnItemClickListener healthStoreItemClickListener = new WareItemClickListener(this);
    /**
     * Each click listener is built when the field is initialised and receives this fragment, so it
     * can act on the fragment's state when a row is tapped.
     */
    private AdapterView.OnItemClickListener personalServiceItemClickListener = new PacketDoctorClickListener(
            this); // 我的服务点击监听器


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_main_page, container, false);
        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipe_refresh_widget);
        // The refresh spinner cycles through these four colours while a pull-to-refresh is in
        // progress.
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright,
                android.R.color.holo_green_light, android.R.color.holo_orange_light,
                android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);

        scrollView = (ScrollView) view.findViewById(R.id.main_scroll_view);

        unreadDoctorCountView = (TextView) view.findViewById(R.id.faimly_doctor_unread);
        initAdvertPlayer(view);

        initBannerOfFeatureCategory(view);

        //我的服务
        personalServiceView = (MainPageCategoryView) view.findViewById(R.id.persnal_service);
        personalServiceDivider = view.findViewById(R.id.persnal_service_divider);
        // The "my service" list is the ListView owned by the category view, not a separate view in
        // the layout.
        personalServiceList = personalServiceView.getListView();
        // The 5dp gap between service rows is turned into pixels for the current screen density.
        personalServiceList.setDividerHeight(CommonUtils.dip2px(getActivity(), 5.0F));//设置分割线的高度
        // Adds the bottom "show more / hide" toggle; DisplayCountToggleListener gets this fragment
        // to switch how many rows the adapter shows.
        personalServiceView.addBottomView(R.string.category_list_more_display, R.string.category_list_more_hide, true,
                new DisplayCountToggleListener(this));


        // The adapter starts with no data, a display count of 2 and a maximum of 10; logout later
        // clears it and calls resetDisplayCount.
        personalServiceAdapter = new MyServiceAdapter(getActivity(), null);
        personalServiceAdapter.setDisplayCount(2);
        personalServiceAdapter.setMaxDisplayCount(10);
        personalServiceList.setAdapter(personalServiceAdapter);
        personalServiceList.setOnItemClickListener(personalServiceItemClickListener);
        // The section stays hidden until a GET_MY_SERVICE_PACKET reply brings a non-empty list.
        setPersonalServiceHidden(true);

        initExpert(view);

//        健康商城
        healthStoreView = (MainPageCategoryView) view.findViewById(R.id.health_store_container);
        healthStoreList = healthStoreView.getListView();
        healthStoreView.setCategoryTitle(R.string.category_health_store);
        healthStoreView.setMoreTip(R.string.str_look_more);
        healthStoreView.setEmptyViewTip(R.string.category_recommend_health_store_empty);
        healthStoreView.setMoreListener(new HealthShoppingClickListener(this));
        healthStoreView.setEmptyListener(new RecommendWareClickListener(this));

        healthStoreAdapter = new HealthStoreAdapter(getActivity(), null);
        healthStoreAdapter.setDisplayCount(2);
        healthStoreAdapter.setMaxDisplayCount(10);
        // Runs before any data has arrived, so the store section starts with its content hidden
        // until the adapter reports items.
        updateHealthStoreVisibility();
        healthStoreList.setAdapter(healthStoreAdapter);

        //列表每一行的点击监听
        healthStoreList.setOnItemClickListener(healthStoreItemClickListener);
        return view;
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Each model reports back through this fragment's onSuccess/onFailure; chatModel is
        // created without a listener.
        mainModel = new MainModel(getActivity());
        mainModel.setHttpListener(this);
        shopModel = new ShopModel(getActivity());
        shopModel.setHttpListener(this);
        expertFilterModel = new ExpertFilterModel(getActivity());
        expertFilterModel.setHttpListener(this);
        chatModel = new ChatModel(getActivity());
        // Brings the page back to the top once the fragment's views belong to the activity.
        scrollView.smoothScrollTo(0, 0);
    }
//    专家推荐
    private void initExpert(View view) {
        expertView = (MainPageCategoryView) view.findViewById(R.id.commened_expert);
        expertRecyclerView = expertView.getRecyclerView();
        expertView.setCategoryTitle(R.string.category_consult_expert);
        expertView.setMoreTip(R.string.str_look_more);
        expertView.setEmptyViewTip(R.string.recommend_expert_empty);
        expertView.setMoreListener(new ExpertConsultingClickListener(this));
        expertView.setEmptyListener(new RecommendDoctorClickListener(this));

        expertRecyclerView.setLinearLayout(getActivity(), 1001, null);
        expertAdapter = new DoctorRecyclerAdapter(getActivity(),
                11);
        // The recommended-expert list shows at most 4 doctors.
        expertAdapter.setDisplayCount(4);
        expertRecyclerView.setAdapter(expertAdapter);
        // The adapter has no data yet, so the expert section starts with its content hidden.
        updateExpertVisibility();
        expertAdapter.setOnItemClickLitener(expertItemClickListener);
    }

    private void updateExpertVisibility() {
        // Content is hidden when the adapter is missing or has zero items, and shown otherwise; it
        // is re-checked after each GET_RECOMMEND_DOCTOR reply.
        boolean hide = expertAdapter == null || expertAdapter.getItemCount() == 0;
        if (hide) {
            expertView.hideContentView(true);
        } else {
            expertView.hideContentView(false);
        }

    }

    private void updateConsultExpertVisibility() {
        // Same rule as the expert section, re-checked after a GET_CONSULT_EXPERT_LIST reply.
        boolean hide = consultExpertAdapter == null
                || consultExpertAdapter.getItemCount() == 0;
        if (hide) {
            consultExpertView.hideContentView(true);
        } else {
            consultExpertView.hideContentView(false);
        }

    }

    private void updateHealthStoreVisibility() {
        // Uses getCount because this is a ListView adapter, while the doctor lists use the
        // RecyclerView getItemCount.
        boolean hide = healthStoreAdapter == null || healthStoreAdapter.getCount() == 0;
        if (hide) {
            healthStoreView.hideContentView(true);
        } else {
            healthStoreView.hideContentView(false);
        }

    }

    /**
     * 初始化广告图片，设置滚动指示器
     */
    private void initAdvertPlayer(View view) {
        advertBanner = (SimpleImageBanner) view.findViewById(R.id.advert_player);
        advertBanner.setOnItemClickL(this);
        advertBanner.setTitleShow(false);
        bannerIndicator = (FlycoPageIndicaor) view.findViewById(R.id.indicator_default);
    }

    /**
     * 初始化功能分类入口的点击监听
     */
    private void initBannerOfFeatureCategory(View view) {
        view.findViewById(R.id.ask_online).setOnClickListener(this);
        view.findViewById(R.id.registration_appoint).setOnClickListener(this);
        view.findViewById(R.id.health_map_container).setOnClickListener(this);
        view.findViewById(R.id.family_doctor).setOnClickListener(this);
        view.findViewById(R.id.hospital_navigation).setOnClickListener(this);
        view.findViewById(R.id.health_examination_centor).setOnClickListener(this);
        view.findViewById(R.id.rehabilitation_treatment).setOnClickListener(this);
        view.findViewById(R.id.gout_evaluation).setOnClickListener(this);
    }

    /**
     * Toggles the "my service" section and its divider: true hides
     * both, false shows both. Each branch acts only when neither view is already in the target
     * state, so repeated calls cause no extra work or scroll jumps.
     */
    private void setPersonalServiceHidden(boolean hide) {
        if (hide) {
            if (personalServiceView.getVisibility() != View.GONE
                    && personalServiceDivider.getVisibility() != View.GONE) {
                personalServiceView.setVisibility(View.GONE);
                personalServiceDivider.setVisibility(View.GONE);
            }
        } else {
            if (personalServiceView.getVisibility() != View.VISIBLE
                    && personalServiceDivider.getVisibility() != View.VISIBLE) {
                // Scrolls to the top before revealing the section, so the newly shown "my service"
                // block at the top of the page is in view.
                scrollView.smoothScrollTo(0, 0);
                personalServiceView.setVisibility(View.VISIBLE);
                personalServiceDivider.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, the banner resumes scrolling and the service list
        // reloads; when it is hidden, auto-scroll pauses.
        if (!hidden) {
            advertBanner.goOnScroll();
            refreshPersonalService();
        } else {
            advertBanner.pauseScroll();
        }

    }

    private void refreshPersonalService() {
        // A user id of -1 counts as signed out: the section is hidden and the spinner stopped
        // here, because no GET_MY_SERVICE_PACKET reply will arrive to stop it.
        if (Cache.getInstance().getUserId() != -1) {
            shopModel.getMyServicePacketList(1);
        } else {
            setPersonalServiceHidden(true);
            stopRefreshing();
        }
    }


    @Override
    public void onNetworkAvailable(int type) {
        // When the network comes back, only sections that are still empty are requested again.
        loadHomeData(false);
    }

    /**
     * 加载首页数据
     */
    private void loadHomeData(boolean force) {
        // With force false, only empty parts are fetched; for example, a filled banner with an
        // empty expert list sends just getRecommendDoctor. Pull-to-refresh passes true and
        // refetches everything.
        if (advertBanner.isEmpty() || force) {
            mainModel.fetchAdvertList("1");
        }

        if (expertAdapter.isEmpty() || force) {
            mainModel.getRecommendDoctor();
        }
        if (healthStoreAdapter.isEmpty() || force) {
            mainModel.getRecommendWareList();
        }

        // The service list is reloaded every time, whatever force says; its reply, or a signed-out
        // user, is what ends the pull-to-refresh spinner.
        refreshPersonalService();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only a visible fragment loads here; a hidden one reloads through onHiddenChanged when it
        // is shown.
        if (!isHidden()) {
            loadHomeData(false);
            getQyysUnreadCount();
        }
    }

    public void getQyysUnreadCount() {
        if (isUserLogin()) {
            // A count of 0 or less hides the badge, and 3 shows it; signed-out users never see it.
            boolean hide = ConsultMessageCache
                    .getUnReadTotalCountOnlySignDoctor() <= 0;
            unreadDoctorCountView.setVisibility(hide ? View.GONE : View.VISIBLE);
        } else {
            unreadDoctorCountView.setVisibility(View.GONE);
        }
    }

    /**
     * 跳转到指定activity
     */
    void openActivity(Class<? extends Activity> activityClass) {
        Intent intent = new Intent(getActivity(), activityClass);
        startActivity(intent);
    }

    @Override
    public void onSuccess(RequestType type, int statusCode,
                          String response, HttpClientWrapper httpClientWrapper) {
        // Replies that arrive after the fragment has been detached are dropped before they touch
        // any view.
        if (!isAdded()) {
            return;
        }
        super.onSuccess(type, statusCode, response, httpClientWrapper);
        // Both models are told that this request type has finished, whichever model sent it.
        mainModel.removeRequest(type);
        shopModel.removeRequest(type);

        // Only HTTP 200 with a body code of 0 changes the screen; any other status or code leaves
        // the sections as they were.
        if (statusCode == 200
                && JsonUtils.parseCodeValue(response) == 0) {
            List list = null;
            switch (type) {
                case FETCH_ADVERT:
                    List<Advert> advertList = JsonUtils.parseDataArrayValue(
                            response, Advert.class);
                    // The banner's source is replaced and scrolling starts, then the indicator is
                    // bound to the banner's ViewPager so its dots follow the new pages.
                    advertBanner.setBannerSource(advertList).startScroll();
                    bannerIndicator.setViewPager(advertBanner.getViewPager());
                    break;
                case GET_RECOMMEND_DOCTOR:
                    list = JsonUtils.parseDataArrayValue(response, Doctor.class);
                    expertAdapter.setData(list);
                    updateExpertVisibility();
                    break;
                case GET_CONSULT_EXPERT_LIST:
                    list = JsonUtils.parseDataArrayValue(response, Doctor.class);
                    consultExpertAdapter.setData(list);
                    updateConsultExpertVisibility();
                    break;
                case GET_RECOMMEND_WARE_LIST:
                    list = JsonUtils.parseDataArrayValue(response,
                            WareSummary.class);
                    healthStoreAdapter.setData(list);
                    updateHealthStoreVisibility();
                    break;
                case GET_MY_SERVICE_PACKET:
                    list = JsonUtils.parseDataArrayValue(response,
                            MyPacketSummay.class);
                    // Sorted by MyPacketSummay's own natural ordering before display, so the list
                    // element type must be Comparable.
                    Collections.sort(list);
                    personalServiceAdapter.setData(list);
                    // The section is shown only if the adapter holds at least one packet after
                    // setData; an empty reply hides it again.
                    if (personalServiceAdapter.isEmpty()) {
                        setPersonalServiceHidden(true);
                    } else {
                        setPersonalServiceHidden(false);
                    }

                    // On success, only this reply stops the spinner, since loadHomeData requests
                    // the service list every time.
                    stopRefreshing();
                    break;
            }
        }
    }


    @Override
    public void logout() {
        // The views and adapter are assigned only in onCreateView, so logout can run before they
        // exist and must check for null.
        if (personalServiceView != null) {
            setPersonalServiceHidden(true);
        }
        if (personalServiceAdapter != null) {
            personalServiceAdapter.clear();
            // Clears the previous user's packets and returns the adapter to its display-count
            // starting point for the next user.
            personalServiceAdapter.resetDisplayCount();
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String response,
                          HttpClientWrapper httpRequest, Throwable error) {
        // The spinner is stopped before the isAdded check, so a failure ends it even when the
        // fragment is detached; any failing request type ends it.
        stopRefreshing();
        if (!isAdded()) {
            return;
        }

        super.onFailure(type, statusCode, response, httpRequest, error);
        mainModel.removeRequest(type);
        shopModel.removeRequest(type);

        // One generic error toast covers every request type.
        showToast(R.string.request_error);
    }

    /**
     * 停止刷新动画
     */
    private void stopRefreshing() {
        // setRefreshing(false) is called only while the spinner is active.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.setRefreshing(false);
        }
    }

    @Override
    public void onRefresh() {
        // A swipe forces every section to reload, not only the empty ones.
        loadHomeData(true);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ask_online://在线咨询
                Intent intent = new Intent(getActivity(),
                        AskOnlineActivity.class);
                // Online consult opens with a ConsultItem whose consult type id is 1, passed as
                // the "data" extra.
                ConsultItem data = new ConsultItem();
                ConsultItem.ConsultType type = new ConsultItem.ConsultType();
                type.setId(1);
                data.setConsultType(type);
                intent.putExtra("data",
                        data);
                startActivity(intent);
                break;
            case R.id.registration_appoint://挂号预约
                // Registration, the family doctor and health assessment need a logged-in user;
                // otherwise the login screen opens instead.
                if (isUserLogin()) {
                    openActivity(IntelligentGuideWebActivity.class);
                } else {
                    openLoginActivity(false);
                }
                break;
            case R.id.health_map_container://健康小屋
                openActivity(HealthRoomActivity.class);
                break;
            case R.id.family_doctor://家庭医生
                if (isUserLogin()) {
                    openActivity(FamilyDoctorMainActivity.class);
                } else {
                    openLoginActivity(false);
                }
                break;
            case R.id.hospital_navigation://医院室内导航
                // Indoor navigation reuses HospitalActivity, with the navigation extra set to
                // true.
                Intent navigationIntent = new Intent();
                navigationIntent.putExtra(
                        "EXTRA_KEY_HOSPITAL_INDOOR_NAVIGATION",
                        true);
                navigationIntent.setClass(getActivity(), HospitalActivity.class);
                startActivity(navigationIntent);
                break;
            // This entry has no screen; tapping it only shows a toast.
            case R.id.health_examination_centor://暂未开放，仅提示
                showToast(R.string.tip_unhandle_click);
                break;
            case R.id.rehabilitation_treatment://健康评估
                if (isUserLogin()) {
                    openActivity(HealthAssessmentWebActivity.class);
                } else {
                    openLoginActivity(false);
                }
                break;
            case R.id.gout_evaluation://痛风评估
                openActivity(MainGoutEvaluate.class);
                break;
        }
    }

    @Override
    public void onItemClick(int position) {
        Advert adControl = advertBanner.getBannerSource(position);
        // A null advert at the tapped position is ignored.
        if (adControl != null) {
            // 套餐
            if (adControl.isPacket()) {
                Intent intent = new Intent(getActivity(),
                        SaleServicePacketDetailActivity.class);
                // The packet, ware and medic branches all pass getWareId, each under the extra key
                // its target screen reads.
                intent.putExtra(
                        "EXTRA_PACKET_ID",
                        adControl.getWareId());
                getActivity().startActivity(intent);
                // 商品
            } else if (adControl.isWare()) {
                Intent intent = new Intent(getActivity(),
                        ProductDetailActivity.class);
                intent.putExtra("product_detail_id", adControl.getWareId());
                getActivity().startActivity(intent);
                // 资讯内容
            } else if (adControl.isMedic()) {
                Intent intent = new Intent(getActivity(), InforContentActivity.class);
                intent.putExtra("INFOR_ID", adControl.getWareId());
                getActivity().startActivity(intent);
                // web页面
            } else if (adControl.isWeb()) {
                // Web adverts open in AdvertWebActivity with the target URL, the name, the share
                // URL and the image URL for sharing.
                Intent intent = new Intent(getActivity(), AdvertWebActivity.class);
                intent.putExtra("url_extra", adControl.getToUrl());
                intent.putExtra("name_extra", adControl.getName());
                intent.putExtra("share_url", adControl.getShareUrl());
                intent.putExtra("share_image_url", adControl.getImageUrl());
                getActivity().startActivity(intent);
            }
        }
    }
}
