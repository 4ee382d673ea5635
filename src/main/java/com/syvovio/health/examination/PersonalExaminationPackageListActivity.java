/*
 * Shows a list of personal examination packages for the city stored in preferences, narrowed by a
 * price filter and a suitable-group filter chosen from two tabs. onCreate builds the views and
 * requests the list, and onSuccess either fills the adapter and empty view or passes filter
 * options back to the tab view. The current city is kept as JSON under "key_location_city"; the
 * title-bar button opens LocationActivity, and onActivityResult rewrites that entry and reloads
 * when the city changes. When no usable city is stored, onResume starts device location, and a
 * reverse-geocoded province and city trigger a list request if the list is still empty.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.appointment.LocationActivity;
import com.syvovio.health.appointment.Province;
import com.syvovio.health.db.domain.FilterObject;
import com.syvovio.health.examination.db.ExFilterBean;
import com.syvovio.health.examination.db.ExPersonalPkgSketchEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.BaiduCommonLocation;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.syvovio.health.view.XListView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * listView, titleBarView, expandTabView and refreshing are used here without being declared, so
 * they come from the parent filter activity.
 */
public class PersonalExaminationPackageListActivity extends ExStoreFilterActivity implements View.OnClickListener,
        BaiduCommonLocation.BaiDuLocationListener, XListView.IXListViewListener {

    /**
     * Sends list and filter requests whose results come back to this activity's onSuccess and
     * onFailure; createFilterData replaces it with a new instance.
     */
    private ExaminationModel examRequester;
    /**
     * Stays null until initLocation succeeds and is reset to null if construction throws, so every
     * use checks for null first.
     */
    private BaiduCommonLocation locationHelper;

    private TextView emptyView2;
    private TextView cityTextView;

    private ExamPkgSketchAdapter listAdapter;

    /**
     * Set only inside onFilterItemSelect and cleared at the end of each call, so it never carries
     * over between selections.
     */
    private boolean filterChanged = false;

    /**
     * Incremented after every successful response, including filter-option responses.
     */
    private int pageIndex = 1;
    /**
     * Set back to true by onListRefresh and cleared by the first list response after it.
     */
    private boolean isFirstPage = true;

    /**
     * Stamped with the current time at the start of each loadPackageList call.
     */
    private long lastLoadTime;

    private boolean pendingRefresh = false;

    /**
     * Starts true; any accepted pick from LocationActivity turns it off, after which location
     * fixes no longer change the title text.
     */
    private boolean autoLocate = true;

    /**
     * lastPriceId and lastGroupId hold the previous selection so picking the same option again
     * causes no reload.
     */
    private int lastPriceId = -1;
    private int lastGroupId = -1;
    /**
     * Sent with every list request; they stay -1 until an option is chosen or when the chosen
     * value fails to parse.
     */
    private int priceTypeId = -1;
    private int suitPersonId = -1;

    /**
     * Parallel to tabRequestTypes3: the title at index i is mapped to the request type at index i
     * in generateTabTextMapRq.
     */
    private int[] tabTitleIds = new int[]{
            R.string.price_area_str,
            R.string.apply_group_str};

    private ArrayList<String> tabTextList;

    private RequestType[] tabRequestTypes3 = new RequestType[]{RequestType.GET_EXAMINATION_SOTR_PRICE,
            RequestType.GET_EXAMINATION_SOTR_GROUP};

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        initUI();
        examRequester = new ExaminationModel(this, this);
        loadPackageList();
    }

    /**
     * Resets the empty view to the reload prompt and makes it clickable, so a tap goes through
     * onClick to onRefresh. The loading dialog shown here is closed in onSuccess or onFailure.
     */
    private void loadPackageList() {
        lastLoadTime = System.currentTimeMillis();
        Province.City city = getCurCity();
        emptyView2.setText(R.string.xlistview_content_no_data_reload);
        emptyView2.setOnClickListener(this);

        // Only the city name is checked; the province name is sent as stored.
        if (city != null && !TextUtils.isEmpty(city.getCityName())) {
            showLoadingDialog();
            examRequester.getExaminationPackageList(city.getProvinceName(), city
                    .getCityName(), priceTypeId, suitPersonId);

            new StringBuilder("city.getProvinceName()--").append(city.getProvinceName())
                    .append("city.getCityName()--")
                    .append(city.getCityName()).append("priceTypeId==").append(priceTypeId)
                    .append("suitPersonId==").append(suitPersonId);
        } else {
            // With no stored city no request is sent; the empty view keeps the click listener set
            // above.
            emptyView2.setText("请先选择城市");
        }
    }

    /**
     * Pull-to-refresh and pull-to-load are both turned off, so loads come only from the empty
     * view, city picks, filter changes and location fixes.
     */
    private void initUI() {
        emptyView2 = (TextView) findViewById(android.R.id.empty);
        cityTextView = (TextView) titleBarView.findViewById(R.id.titlebar_right_view);
        cityTextView.setOnClickListener(this);
        // The 7dp gap is converted to pixels for the current screen density before being applied.
        cityTextView.setCompoundDrawablePadding(CommonUtils.dip2px(this, 7.0f));
        cityTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this,
                R.drawable.ex_location), null, null, null);
        cityTextView.setVisibility(View.VISIBLE);

        listView.setPullLoadEnable(false);
        listView.setPullRefreshEnable(false);
        listView.setEmptyView(emptyView2);
        // The cast holds because createDataListAdapter below always returns an
        // ExamPkgSketchAdapter.
        listAdapter = (ExamPkgSketchAdapter) createDataListAdapter();
        listView.setAdapter(listAdapter);

    }

    @Override
    public void onEvent(BaseActivity.SystemEventType event) {
        // Closes the list once a payment-done event arrives.
        if (event == BaseActivity.SystemEventType.WARE_PAY_DONE) {
            finish();
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response,
            HttpClientWrapper wrapper) {
        super.onSuccess(requestType, statusCode, response, wrapper);
        // The dialog is dismissed and the request is dropped from the model's bookkeeping for
        // every request type, before the status is even checked.
        dismissLoadingDialog();
        examRequester.removeRequest(requestType);

        // On a failed status the server's message is shown as a toast and nothing else changes.
        if (isRequestSuccess(statusCode, response)) {

            switch (requestType) {

                case GET_PERSIONAL_PACKAGE_LIST:
                    emptyView2.setOnClickListener(this);
                    if (isFirstPage) {
                        isFirstPage = false;
                    }
                    List<ExPersonalPkgSketchEntity> resultList = JsonUtils.parseDataArrayValue(
                            response, ExPersonalPkgSketchEntity.class);

                    // A non-empty result replaces the adapter data; null or empty clears it and
                    // shows the no-data text with the click listener removed, so tapping no longer
                    // reloads.
                    if (resultList != null && resultList.size() > 0) {
                        emptyView2.setVisibility(View.GONE);
                        listAdapter.setData(resultList);
                    } else {
                        listAdapter.clear();
                        emptyView2.setVisibility(View.VISIBLE);
                        emptyView2.setText(R.string.no_data);
                        emptyView2.setOnClickListener(null);
                    }
                    break;

                case GET_EXAMINATION_SOTR_PRICE:
                    List<ExFilterBean> resultListSortPrice = JsonUtils.parseDataArrayValue(
                            response, ExFilterBean.class);
                    // A null result leaves the tab's options untouched, while an empty list is
                    // still passed on and converted to an empty option list.
                    if (resultListSortPrice != null) {
                        udpateFilterData(RequestType.GET_EXAMINATION_SOTR_PRICE,
                                convertToFilterObjects(resultListSortPrice));
                    }

                    break;

                case GET_EXAMINATION_SOTR_GROUP:
                    List<ExFilterBean> resultListSortGroup = JsonUtils.parseDataArrayValue(
                            response, ExFilterBean.class);
                    if (resultListSortGroup != null) {
                        udpateFilterData(RequestType.GET_EXAMINATION_SOTR_GROUP,
                                convertToFilterObjects(resultListSortGroup));
                    }

                    break;

                default:
                    break;
            }

            // Runs after every successful response of any type.
            pageIndex++;

        } else {

            showToast(getRequestFailedMessage(response));
        }

    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String responseString,
            HttpClientWrapper wrapper, Throwable error) {
        super.onFailure(requestType, statusCode, responseString, wrapper, error);
        dismissLoadingDialog();
        examRequester.removeRequest(requestType);

        // Any failure shows the same generic toast, whatever the request type.
        showToast(R.string.error_data);
    }

    /**
     * Convert type 12 selects the only branch handled in BaiDuLocationSuccess; the helper's own
     * loading indicator is switched off.
     */
    private void initLocation() {
        try {
            locationHelper = new BaiduCommonLocation(this);
            locationHelper.setBaiDuLocationListener(this);
            // 12: address geo convert
            locationHelper.setmDataConvertType(12);
            locationHelper.setIsNeedShowLoading(false);
        } catch (BaiduCommonLocation.BaiduCommonLocationException e) {
            e.printStackTrace();
            locationHelper = null;
        }
    }

    /**
     * Creates the helper lazily; if creation fails, no location is started and the error only
     * reaches the stack trace.
     */
    private void startLocation2() {
        if (locationHelper == null) {
            initLocation();
        }
        try {
            if (locationHelper != null) {
                locationHelper.startLocation();

            }
        } catch (BaiduCommonLocation.BaiduCommonLocationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns null when the preference is missing or empty; otherwise the stored JSON is decoded
     * into a City.
     */
    public Province.City getCurCity() {
        Province.City city = null;
        String temp = PreferenceHelper.getString("key_location_city", null);
        if (!TextUtils.isEmpty(temp)) {
            city = JsonUtils.fromJson(temp, Province.City.class);
            new StringBuilder("getCurCity temp provice=").append(city.getProvinceName())
                    .append(" / city=").append(city.getCityName());
        }
        return city;
    }

    @Override
    public void BaiDuLocationSuccess(BDLocation location, ReverseGeoCodeResult.AddressComponent addressComponent,
            int flag, int converType) {
        // Only convert type 12 is handled; any other type is ignored.
        switch (converType) {
            case 12:

                if (location != null) {
                    new StringBuilder("ADDRESS_GEO_CONVERT latitude:").append(location
                            .getLatitude()).append(" / longtitude:").append(location
                            .getLongitude());
                }

                // Both province and city must be non-empty before the result is used.
                if (addressComponent != null && !TextUtils.isEmpty(addressComponent.province)
                        && !TextUtils.isEmpty(addressComponent.city)) {

                    new StringBuilder("provice:").append(addressComponent.province)
                            .append(" / city:").append(addressComponent.city);
                    onLocationSucceed(addressComponent.province, addressComponent.city);

                }
                break;

            default:
                break;
        }
    }

    @Override
    public void BaiDuLocationFail(String errorMsg, int converType) {
        new StringBuilder("BaiDuLocationFail msg:").append(errorMsg).append(" dataType:")
                .append(converType);

    }

    /**
     * When autoLocate is on and the located place differs from the stored one, a new City is built
     * only to update the title text; the preference entry is left as it was.
     */
    private void onLocationSucceed(String province, String city) {
        Province.City curCity = getCurCity();
        if (autoLocate) {
            // For example, stored Guangdong/Shenzhen with located Guangdong/Guangzhou matches the
            // province but not the city, so the title changes to Guangzhou; in effect any
            // difference in either name triggers it.
            if (curCity == null || !province.equals(curCity.getProvinceName())
                    || (province.equals(curCity.getProvinceName()) && !city.equals(curCity
                            .getCityName()))) {
                curCity = new Province.City();
                curCity.setProvinceName(province);
                curCity.setCityName(city);
                cityTextView.setText(city);
            }

        }

        // Requests only when the list is empty, so a fix never replaces data already shown; it
        // uses the located names rather than the stored city and shows no loading dialog.
        if (listAdapter.getCount() <= 0) {
            refreshing = true;
            examRequester.getExaminationPackageList(province, city, priceTypeId, suitPersonId);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With RESULT_OK the result Intent is read without a null check.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                // city picked in LocationActivity
                case 1000:
                    boolean isCityChange = false;
                    Province.City city = (Province.City) data.getSerializableExtra("extra_city");
                    cityTextView.setText(city.getCityName());
                    Province.City temp = getCurCity();
                    // This special city name clears the stored city, and counts as a change only
                    // if one was stored; picking it with nothing stored does not reload.
                    if (city.getCityName().equals("不限")) {
                        if (temp != null) {
                            isCityChange = true;
                        }
                        PreferenceHelper.remove("key_location_city");
                    } else if (temp == null || !temp.getProvinceName().equals(city
                            .getProvinceName())
                            || (temp.getProvinceName().equals(city.getProvinceName()) && !temp
                                    .getCityName().equals(city.getCityName()))) {
                        // A different province, or the same province with a different city, is
                        // stored as JSON and forces a reload.
                        isCityChange = true;
                        PreferenceHelper.putString("key_location_city", JsonUtils
                                .toJson(city));
                    }
                    // Cleared after any accepted pick, even one that matches the stored city.
                    autoLocate = false;
                    if (isCityChange) {
                        // After the stored city is cleared, this finds no city, sends nothing and
                        // just shows the city prompt.
                        loadPackageList();
                    }
                    break;

                default:
                    break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_right_view:
                // Passes the stored city, possibly null, to the picker; the choice returns to
                // onActivityResult under code 1000.
                Province.City city = getCurCity();
                Intent loc_intent = new Intent(this, LocationActivity.class);
                loc_intent.putExtra("extra_city", city);
                startActivityForResult(loc_intent, 1000);

                break;

            case android.R.id.empty:
                // The parent's refreshing flag is set before onRefresh runs.
                refreshing = true;
                onRefresh();
                break;

            default:
                break;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Province.City city = getCurCity();
        // Shows the city name, else the province name, else a placeholder; location starts only
        // when neither name is available.
        if (city != null) {
            if (!TextUtils.isEmpty(city.getCityName())) {
                cityTextView.setText(city.getCityName());
            } else if (!TextUtils.isEmpty(city.getProvinceName())) {
                cityTextView.setText(city.getProvinceName());
            } else {
                cityTextView.setText("城市选择");
                startLocation2();
            }
        } else {
            cityTextView.setText("城市选择");
            startLocation2();
        }
    }

    @Override
    public void onStop() {
        super.onStop();

        // Creates the helper here if it was never built, just so it can be stopped.
        if (locationHelper == null) {
            initLocation();
        }
        try {
            if (locationHelper != null) {
                locationHelper.stoptLocation();

            }
        } catch (BaiduCommonLocation.BaiduCommonLocationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        try {
            // Unlike onStop, nothing is created here; removal happens only if a helper exists.
            if (locationHelper != null) {
                locationHelper.removeLocation();
            }
        } catch (BaiduCommonLocation.BaiduCommonLocationException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getExTitle() {
        return R.string.examination_personal_package;
    }

    @Override
    public BaseListAdapter createDataListAdapter() {
        // The adapter starts with null data and is filled later through setData.
        return new ExamPkgSketchAdapter(this, null);
    }

    @Override
    public void onListRefresh() {
        // Marks the next list response as the first page and reloads with the current filters.
        refreshListTime(0);
        isFirstPage = true;
        loadPackageList();
    }

    @Override
    public void onListLoadMore() {
        // Stops the load-more indicator at once; no further pages are ever requested.
        listView.stopLoadMore();

    }

    @Override
    public void onListItemClick(AdapterView<?> parent, View view, int position,
            long id) {
        // The item is read through the parent's own adapter, so the position passed in needs no
        // adjusting here.
        ExPersonalPkgSketchEntity pack = (ExPersonalPkgSketchEntity) parent.getAdapter().getItem(
                position);
        Intent intent = new Intent(this, ExamPkgDetailPersonalActivity.class);
        // Only a positive id is passed; otherwise the detail page opens with no ware id extra.
        if (pack.getId() > 0)
            intent.putExtra(ExamPkgDetailPersonalActivity.EXTRA_WAREID, pack.getId());
        startActivity(intent);
    }

    /**
     * Maps each bean's id to a string, sortName to the description and weight to the index,
     * keeping input order; an empty input gives an empty list.
     */
    private List<FilterObject> convertToFilterObjects(List<ExFilterBean> resultList) {

        List<FilterObject> list = new ArrayList<FilterObject>();
        for (ExFilterBean bean : resultList) {
            FilterObject o = new FilterObject();
            o.setId(bean.getId() + "");
            o.setDescription(bean.getSortName());
            o.setIndex(bean.getWeight());
            list.add(o);
        }
        return list;
    }

    @Override
    public ArrayList<String> generateTabTextView() {
        // Must run before generateTabTextMapRq, which reads tabTextList by index and would throw
        // on a null list.
        tabTextList = new ArrayList<String>();

        for (int i = 0; i < tabTitleIds.length; i++) {
            tabTextList.add(i, getString(tabTitleIds[i]));
        }
        return tabTextList;
    }

    @Override
    public HashMap<String, RequestType> generateTabTextMapRq() {
        HashMap<String, RequestType> map = new HashMap<String, RequestType>();
        for (int i = 0; i < tabTitleIds.length; i++) {
            map.put(tabTextList.get(i), tabRequestTypes3[i]);
        }
        return map;
    }

    @Override
    public List<FilterObject> createFilterData(RequestType requestType) {
        // Replaces examRequester with a fresh model on each call and always returns null; the
        // options arrive later through onSuccess and udpateFilterData.
        examRequester = new ExaminationModel(this, this);
        switch (requestType) {
            case GET_EXAMINATION_SOTR_PRICE:
                examRequester.getExaminationFilterList(RequestType.GET_EXAMINATION_SOTR_PRICE, 3);
                break;
            case GET_EXAMINATION_SOTR_GROUP:
                examRequester.getExaminationFilterList(RequestType.GET_EXAMINATION_SOTR_GROUP, 4);
                break;
            default:
                return null;
        }

        return null;
    }

    @Override
    public void onFilterItemSelect(View child, int groupPos, String value, String showText,
            RequestType requestType) {
        // id stays -1 when value is not a number, since NumberFormatException is an
        // IllegalArgumentException.
        int id = -1;
        try {
            int index = expandTabView.getPosition(child);
            expandTabView.setTitle(index, showText);
            id = Integer.parseInt(value);

        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        }
        switch (requestType) {
            // For example, picking price "5" after "5" leaves filterChanged false and nothing
            // reloads, while switching to "7" sets priceTypeId to 7 and reloads.
            case GET_EXAMINATION_SOTR_PRICE:
                priceTypeId = id;
                if (id != lastPriceId) {
                    filterChanged = true;
                }
                lastPriceId = id;
                break;

            case GET_EXAMINATION_SOTR_GROUP:
                suitPersonId = id;
                if (id != lastGroupId) {
                    filterChanged = true;
                }
                lastGroupId = id;
                break;
            default:
                break;
        }// end switch

        if (filterChanged) {
            loadPackageList();
        }
        // Cleared so the next selection starts from no change.
        filterChanged = false;
    }

    @Override
    public void onFilterItemRefresh(RequestType requestType) {
        // Updates only the refresh time; no data is reloaded.
        refreshListTime(0);
    }

    private void refreshListTime(int listType) {
        updateRefreshTime();
    }

}
