/*
 * Shows one tab of the information list: a paged XListView of articles topped by a header with an
 * auto-scrolling banner of recommended items and its page indicator. onActivityCreated builds the
 * header and list and fires the first list page and recommend requests through InforModel.
 * onSuccess appends pages, replaces the list on refresh, or fills the banner. offset and
 * totalCount, both taken from list responses, decide whether load-more asks for another page or
 * shows the end-of-list footer. Tapping a banner item opens InforContentActivity for its id.
 */
package com.syvovio.health.information;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.alibaba.fastjson.JSONObject;
import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.adapter.InforListAdapter;
import com.syvovio.health.db.domain.Advert;
import com.syvovio.health.db.domain.InforList;
import com.syvovio.health.db.domain.InforRecommend;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.BaseBanner;
import com.syvovio.health.view.FlycoPageIndicaor;
import com.syvovio.health.view.SimpleImageBanner;
import com.syvovio.health.view.XListView;

import java.util.ArrayList;
import java.util.List;

public class InforFragment extends BaseFragment implements BaseBanner.OnItemClickListener,XListView.IXListViewListener {
    public LayoutInflater inflater;
    //item list
    public XListView listView;
    public InforListAdapter adapter;
    private List<InforList> items = new ArrayList<InforList>();

    public SimpleImageBanner banner;
    private FlycoPageIndicaor indicator;
    /**
     * Time of the last refresh; onRefresh shows it as a relative label before replacing it.
     */
    private long lastRefreshTime;
    public InforModel model;
    private int tabId;
    /**
     * totalCount is the server's total for the tab, and offset is the index after the last item
     * received; the two are equal once every item is loaded.
     */
    private int totalCount;
    private int offset = 0;

    /**
     * tabId goes into the fragment arguments, which onCreate reads back, so the tab survives the
     * system recreating the fragment.
     */
    public static final InforFragment newInstance(int tabId) {
        InforFragment fragment = new InforFragment();
        Bundle bundle = new Bundle(1);
        bundle.putInt("tabId",tabId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tabId = getArguments().getInt("tabId");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_infor, container, false);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        inflater = LayoutInflater.from(getActivity());
        int barColor = Color.parseColor("#7f000000");
        // The header is inflated without a parent and attached later with addHeaderView.
        View view = inflater.inflate(R.layout.infor_header, null);
        banner = (SimpleImageBanner) view.findViewById(R.id.advert_player);
        banner.setOnItemClickL(this);
        banner.setBarColor(barColor);
        indicator = (FlycoPageIndicaor) view.findViewById(R.id.indicator_default);
        indicator.setIndicatorGravity(0x15);
        // The cast requires the indicator's parent in infor_header to be a RelativeLayout;
        // otherwise it throws ClassCastException.
        RelativeLayout.LayoutParams linearParams = (RelativeLayout.LayoutParams) indicator.getLayoutParams();
        linearParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        indicator.setLayoutParams(linearParams);
        model = new InforModel(getActivity());
        // The listener is set before the first requests; offset is still 0 here, so the first page
        // starts at the top.
        model.setHttpListener(this);
        model.getInforList(RequestType.GET_INFOR_LIST,tabId, offset);
        model.getRecommendList(RequestType.GET_INFOR_RECOMMEND);
        listView = (XListView) getView().findViewById(R.id.xlistview_infor);
        listView.setPullLoadEnable(true);
        listView.setPullRefreshEnable(true);
        listView.addHeaderView(view);
        adapter = new InforListAdapter(getActivity(), items);
        listView.setAdapter(adapter);
        listView.setXListViewListener(this);
        listView.setOnItemClickListener(itemClickListener);
        // Starting the clock here makes the first pull-to-refresh label show the time since
        // creation.
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onRefresh() {
        // The label shows the previous refresh time, so lastRefreshTime is updated only after the
        // request is sent.
        listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(lastRefreshTime).toString());
        // Refresh has its own request type, so a pending GET_INFOR_LIST load does not block it; it
        // always asks from offset 0.
        model.getInforList(RequestType.GET_INFOR_LIST_REFRESH,tabId, 0);
        lastRefreshTime = System.currentTimeMillis();
    }

    @Override
    public void onLoadMore() {
        // With total 45 and pages of 20, offset goes 20, 40, 45, so the fourth pull only stops the
        // footer.
        if (totalCount != offset) {
            model.getInforList(RequestType.GET_INFOR_LIST,tabId, offset);
        } else
            stopLoading();
    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        if(hidden){
            banner.pauseScroll();
        }else{
            // An empty adapter, for example after the first requests failed, makes showing the tab
            // retry both requests.
            if (adapter.getCount() == 0) {
                model.getInforList(RequestType.GET_INFOR_LIST,tabId, offset);
                model.getRecommendList(RequestType.GET_INFOR_RECOMMEND);
            }
            banner.goOnScroll();
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int httpCode, String response, HttpClientWrapper httpClientWrapper) {
        super.onSuccess(requestType, httpCode, response, httpClientWrapper);
        model.removeRequest(requestType);
        // Non-zero codes are ignored, so the refresh and load-more spinners keep spinning.
        if(httpCode== 200){
            if(JsonUtils.parseCodeValue(response)== 0){
                switch (requestType) {
                    case GET_INFOR_LIST:
                        // A missing data array gives null and leaves the list and spinners
                        // untouched.
                        List<InforList> infors = JsonUtils.parseDataArrayValue(response,InforList.class);
                        if(infors!=null){
                            totalCount = JSONObject.parseObject(response).getIntValue("total");
                            // The new offset is the server's echoed offset plus the items
                            // received, so offset 20 with 20 items gives 40.
                            offset = JSONObject.parseObject(response).getIntValue("offset")+infors.size();
                            items.addAll(infors);
                            adapter.setData(items);
                            stopLoading();
                        }
                        break;
                    case GET_INFOR_LIST_REFRESH:
                        List<InforList> infor = JsonUtils.parseDataArrayValue(response,InforList.class);
                        if(infor!=null){
                            // A refresh replaces the list instead of appending to it, and loading
                            // more works again after a "no more" footer.
                            items.clear();
                            totalCount = JSONObject.parseObject(response).getIntValue("total");
                            offset = JSONObject.parseObject(response).getIntValue("offset")+infor.size();
                            items.addAll(infor);
                            adapter.setData(items);
                            listView.setPullLoadEnable(true);
                            stopLoading();
                        }
                        break;
                    case GET_INFOR_RECOMMEND:
                        List<InforRecommend> infoAdvert = JsonUtils.parseDataArrayValue(response,InforRecommend.class);
                        List<Advert> adService = new ArrayList<Advert>();
                        // If the response has no data array, infoAdvert is null and the banner is
                        // left as it is.
                        if(infoAdvert==null) break;
                        for(int i=0;i<infoAdvert.size();i++){
                            // Each recommended item becomes an Advert: its id, its title as intro
                            // and its icon2 as image URL, with createTime simply set to now.
                            Advert adServie = new Advert();
                            adServie.setId(infoAdvert.get(i).getId());
                            adServie.setIntro(infoAdvert.get(i).getTitle());
                            adServie.setImageUrl(infoAdvert.get(i).getIcon2());
                            adServie.setCreateTime(System.currentTimeMillis());
                            adService.add(adServie);
                        }
                        banner.setBannerSource(adService);
                        banner.startScroll();
                        // The indicator is bound after the banner has its source, so it attaches
                        // to the filled ViewPager.
                        indicator.setViewPager(banner.getViewPager());
                        break;
                }
            }
        }
    }


    @Override
    public void onFailure(RequestType requestType, int httpCode, String response, HttpClientWrapper httpClientWrapper, Throwable throwable) {
        super.onFailure(requestType, httpCode, response, httpClientWrapper, throwable);
        model.removeRequest(requestType);
        // Only the spinner matching the failed request is stopped; a failed recommend request
        // leaves the banner unchanged.
        if (requestType == RequestType.GET_INFOR_LIST_REFRESH) {
            listView.stopRefresh();
        } else if (requestType == RequestType.GET_INFOR_LIST) {
            listView.stopLoadMore();
        }
    }

    /**
     * Ends any list load: refresh is always stopped, and the footer either switches to no-more
     * when offset has reached totalCount or goes back to load-more.
     */
    private void stopLoading() {
        listView.stopRefresh();
        if (totalCount == offset) {
            listView.showNoMore();
        }else
            listView.stopLoadMore();
    }

    @Override
    public void onItemClick(int pos) {
        // A position without an advert gives null and is ignored; the id goes into INFOR_ID, the
        // extra InforContentActivity reads.
        Advert advert=banner.getBannerSource(pos);
        if(advert!=null){
            Intent intent = new Intent(getActivity(),InforContentActivity.class);
            intent.putExtra("INFOR_ID", advert.getId());
            getActivity().startActivity(intent);
        }
    }

    /**
     * Row taps go to InforItemClickListener, which is given this fragment.
     */
    AdapterView.OnItemClickListener itemClickListener = new InforItemClickListener(this);
}
