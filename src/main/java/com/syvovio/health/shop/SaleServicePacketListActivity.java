/*
 * Shows a paged list of service packets for one category passed in the launching intent, narrowed
 * by province, city and a sort key that the server supplies. onCreate asks ShopModel for the sort
 * options and the first page. ShopModel reports back to onSuccess and onFailure by request type,
 * and onSuccess either replaces the rows, appends a page or fills the sort tab. The filter tabs
 * built in generateTabView call onSelected, onProvinceSelected and onCitySelected; onSelected and
 * onCitySelected clear the rows and request from offset zero. totalCount is shared across loads so
 * that a page is dropped when the server total changes during paging.
 */
package com.syvovio.health.shop;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.SaleGoodsAdapter;
import com.syvovio.health.consult.FilterBaseActivity;
import com.syvovio.health.db.domain.City;
import com.syvovio.health.db.domain.FilterObject;
import com.syvovio.health.db.domain.Province;
import com.syvovio.health.db.domain.SortItem;
import com.syvovio.health.db.domain.WareCategory;
import com.syvovio.health.db.domain.WareSummary;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ViewArea;
import com.syvovio.health.view.ViewListDisplay;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SaleServicePacketListActivity extends FilterBaseActivity<WareSummary> implements View.OnClickListener,
        ViewArea.AreaSelectionListener, ViewListDisplay.OnFilterSelectedListener {

    /**
     * Checked by PatchProxy.isSupport at the top of every method except getExpertTitle and
     * getExpertType. When it reports support, accessDispatch runs the replacement and the method
     * returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private WareCategory category;
    private ViewListDisplay listDisplay;
    private ShopModel shopModel;
    private ViewArea areaView;
    /**
     * Current sort key sent with every ware-list request. It starts at "1" and is replaced by the
     * key chosen in onSelected.
     */
    private String filter = "1";
    /**
     * Server total from the last accepted page. A value of -1, or anything at or below 0, means
     * there is no baseline yet, so the next GET_WARE_LIST response adopts its own total.
     */
    private int totalCount = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4423, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 4423, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Every later request reads category.getId(), so without a category the activity closes
        // before any request is made.
        category = (WareCategory) getIntent().getSerializableExtra("EXTRA_PACKET_CATEGORY");
        if (category == null) {
            finish();
            return;
        }
        setTitle(category.getName());
        TextView emptyView = (TextView) findViewById(android.R.id.empty);
        emptyView.setText(R.string.xlistview_content_no_data_reload);
        emptyView.setOnClickListener(this);

        shopModel = new ShopModel(this);
        shopModel.setHttpListener(this);
        // The sort options and the first page are requested together. The first page goes through
        // onLoadMore, whose offset is 0 because the adapter is still empty.
        shopModel.getPacketOrderItem();
        onLoadMore();
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper client) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), content, client}, this, changeQuickRedirect, false, 4424, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), content, client}, this, changeQuickRedirect, false, 4424, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(type, statusCode, content, client);
        // The pending entry for this request type is removed here on success, and in onFailure on
        // failure.
        shopModel.removeRequest(type);
        // Responses that fail isRequestSuccess are not parsed, and none of the cases below runs
        // for them.
        if (isRequestSuccess(statusCode, content)) {
            switch (type) {
                case GET_WARE_LIST_REFRESH: {
                    dismissLoadingDialog();
                    List<WareSummary> list = JsonUtils.parseDataArrayValue(content, WareSummary.class);
                    // A refresh replaces the rows instead of appending to them.
                    dataAdapter.clear();
                    dataAdapter.addData(list);
                    stopLoadAndRefresh();
                    // The next page adopts the current server total as its new baseline.
                    totalCount = -1;
                    break;
                }
                case GET_WARE_LIST: {
                    int total = JsonUtils.parseIntValue(content, "total");
                    // Example: with totalCount at -1 and a response total of 25, the baseline
                    // becomes 25 and the page is appended. If a later page reports 27 while
                    // filterChanged is false, the check below fires and that page is discarded.
                    if (totalCount <= 0) {
                        totalCount = total;
                    }
                    // The server-side total changed since the last page: ask the user to refresh
                    if (!filterChanged && totalCount != total) {
                        showToast(R.string.refresh_to_reload);
                        // Returning here leaves the page unappended, so the list keeps its current
                        // rows until the user refreshes.
                        stopLoadAndRefresh();
                        dismissLoadingDialog();
                        return;
                    }
                    List<WareSummary> list = JsonUtils.parseDataArrayValue(content, WareSummary.class);
                    dataAdapter.addData(list);

                    stopLoadAndRefresh();

                    // Storing the total again keeps the baseline equal to the last accepted page.
                    // After a filter change, this adopts the new filter's total.
                    totalCount = total;
                    dismissLoadingDialog();
                    break;
                }
                case GET_PACKET_ORDER_ITEM: {
                    // Each sort option becomes a FilterObject with index 0, the option key as its
                    // id and the option name as its description. listDisplay must already exist
                    // from generateTabView when this response arrives.
                    List<SortItem> sortList = JsonUtils.parseDataArrayValue(content, SortItem.class);
                    List<FilterObject> filterList = new ArrayList<FilterObject>();
                    for (SortItem sort : sortList) {
                        FilterObject e = new FilterObject();
                        e.setIndex(0);
                        e.setId(sort.getKey());
                        e.setDescription(sort.getName());
                        filterList.add(e);
                    }
                    listDisplay.updateList(filterList);
                    break;
                }
            }
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper client, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), content, client, error}, this, changeQuickRedirect, false, 4427, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), content, client, error}, this, changeQuickRedirect, false, 4427, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        // The loading dialog is closed before the base failure handling runs, so a failed load
        // does not leave it on screen.
        dismissLoadingDialog();
        shopModel.removeRequest(type);
        super.onFailure(type, statusCode, content, client, error);
    }

    @Override
    public void onRefresh() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4428, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4428, new Class[0], Void.TYPE);
            return;
        }
        showLoadingDialog();
        // A refresh always starts at offset 0. The matching GET_WARE_LIST_REFRESH response
        // replaces the rows and resets totalCount.
        shopModel.getWareListRefresh(category.getId(), provinceCode, cityCode, null, filter,
                0);
        // filterChanged is cleared after the request is issued, so later pages are checked against
        // totalCount again.
        filterChanged = false;
    }

    @Override
    public void onLoadMore() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4429, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4429, new Class[0], Void.TYPE);
            return;
        }
        showLoadingDialog();
        // The offset is the number of rows already shown; for example, 20 loaded rows request the
        // page that starts at 20.
        shopModel.getWareList(category.getId(), provinceCode, cityCode, null, filter,
                dataAdapter.getCount());
        filterChanged = false;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4430, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 4430, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        // Rows whose adapter item is null are ignored. Otherwise the packet id is passed to the
        // detail screen.
        WareSummary ware = (WareSummary) parent.getAdapter().getItem(position);
        if (ware != null) {
            Intent intent = new Intent(this, SaleServicePacketDetailActivity.class);
            intent.putExtra("EXTRA_PACKET_ID", ware.getId());
            startActivity(intent);
        }
    }

    @Override
    public BaseListAdapter<WareSummary> createDataListAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4431, new Class[0], BaseListAdapter.class)) {
            return (BaseListAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4431, new Class[0], BaseListAdapter.class);
        }
        // The adapter starts with null data, and rows arrive through addData in onSuccess.
        return new SaleGoodsAdapter(SaleServicePacketListActivity.this, null);
    }

    @Override
    public void generateTabView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 4432, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 4432, new Class[0], Void.TYPE);
            return;
        }
        // Titles and views are paired by position: tab 0 is the area picker and tab 1 is the sort
        // list.
        ArrayList<String> list_title = new ArrayList<String>();
        list_title.add(getString(R.string.consulting_area_category));
        list_title.add(getString(R.string.consulting_order_category));
        ArrayList<View> list_items = new ArrayList<View>();

        areaView = new ViewArea(this);
        areaView.setAreaSelectionListener(this);
        areaView.setViewSelectionListener(this);
        list_items.add(areaView);

        listDisplay = new ViewListDisplay(this);
        listDisplay.setOnItemSelectedListener(this);
        listDisplay.setViewSelectionListener(this);
        list_items.add(listDisplay);

        filterTabView.setValue(list_title, list_items);
    }

    @Override
    public int getExpertTitle() {
        return 0;
    }

    @Override
    public void onSelected(int position, String key) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), key}, this, changeQuickRedirect, false, 4433, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position), key}, this, changeQuickRedirect, false, 4433, new Class[]{Integer.TYPE, String.class}, Void.TYPE);
            return;
        }
        // checkFilterChange runs before filter is overwritten, so it compares the old key with the
        // new one.
        checkFilterChange(filter, key);
        filter = key;
        // The rows are cleared first, so the GET_WARE_LIST response for offset 0 is appended to an
        // empty list.
        dataAdapter.clear();
        shopModel.getWareList(category.getId(), provinceCode, cityCode, null, filter,
                0);
        dismissPopWindow();
    }

    @Override
    public String getExpertType() {
        return null;
    }

    @Override
    public void onProvinceSelected(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, 4434, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, 4434, new Class[]{String.class}, Void.TYPE);
            return;
        }
        // An empty or null key is the nationwide choice. The tab title is reset, and
        // onCitySelected(null, null) clears both area codes and reloads.
        if (TextUtils.isEmpty(key)) {
            filterTabView.setTitle(0, getString(R.string.nation_wide));
            onCitySelected(null, null);
            return;
        }
        // For a real province only its cities are fetched, and no list reload happens in this
        // branch.
        expertModel.getAreaCities(key);

    }

    @Override
    public void updateProvinces(List<Province> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4425, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4425, new Class[]{List.class}, Void.TYPE);
            return;
        }
        // The first province's cities are loaded at once so that the city column has content. A
        // null or empty list skips this step but is still passed to areaView.
        if (data != null && data.size() > 0) {
            String defaultId = data.get(0).getProvinceCode();
            expertModel.getAreaCities(defaultId);
        }
        areaView.updateProvinces(data);
    }

    @Override
    public void updateCities(List<City> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, 4426, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 4426, new Class[]{List.class}, Void.TYPE);
            return;
        }
        areaView.updateCities(data);
    }

    @Override
    public void onCitySelected(String firstKey, String secondKey) {
        if (PatchProxy.isSupport(new Object[]{firstKey, secondKey}, this, changeQuickRedirect, false, 4435, new Class[]{String.class, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{firstKey, secondKey}, this, changeQuickRedirect, false, 4435, new Class[]{String.class, String.class}, Void.TYPE);
            return;
        }
        // The province is compared first. The city check runs only if filterChanged is still false
        // after that comparison.
        checkFilterChange(provinceCode, firstKey);
        if (!filterChanged) {
            checkFilterChange(cityCode, secondKey);
        }
        // The codes are stored before the request so that it uses the new area. Null codes are
        // what onProvinceSelected passes for the nationwide choice.
        provinceCode = firstKey;
        cityCode = secondKey;
        shopModel.getWareList(category.getId(), provinceCode, cityCode, null, filter,
                0);
        dataAdapter.clear();
        dismissPopWindow();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 4436, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 4436, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Only the empty view is handled. Tapping it retries loading at offset getCount(), which
        // is 0 while the list is empty.
        switch (v.getId()) {
            case android.R.id.empty:
                onLoadMore();
                break;

            default:
                break;
        }
    }
}
