/*
 * Runs a filterable, pull-to-refresh list screen in which subclasses supply the expert type,
 * title, adapter and filter tabs, while this base class holds the area, department and sort state.
 * onCreate finds the views, builds the tabs, then has expertModel load provinces and departments.
 * Replies arrive in onSuccess or onFailure, which parse them and pass the lists to update hooks
 * that subclasses override. Each filter callback updates the shared fields and filterChanged,
 * queries the expert list with every current filter value, and closes the drop-down.
 */
package com.syvovio.health.consult;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.db.domain.City;
import com.syvovio.health.db.domain.Department;
import com.syvovio.health.db.domain.FilterObject;
import com.syvovio.health.db.domain.Province;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ExpandTabView;
import com.syvovio.health.view.ViewArea;
import com.syvovio.health.view.ViewDept;
import com.syvovio.health.view.ViewListDisplay;
import com.syvovio.health.view.ViewSelectionListener;
import com.syvovio.health.view.XListView;

import java.util.List;

public abstract class FilterBaseActivity<T> extends BaseActivity implements
		AdapterView.OnItemClickListener, ViewArea.AreaSelectionListener,
		ViewDept.OnDeptSelectedListener, ViewListDisplay.OnFilterSelectedListener,
		ViewSelectionListener, XListView.IXListViewListener {

	/**
	 * A null provinceCode and cityCode mean the whole nation, as set when an empty province is
	 * chosen.
	 */
	protected String provinceCode = null;
	protected String cityCode = null;
	protected String deptId;
	protected String parentDeptId = null;
	protected String sortType = "score"; // 排序方式

	protected XListView dataListView;
	protected ExpandTabView filterTabView;
	protected BaseListAdapter<T> dataAdapter;
	protected ExpertFilterModel expertModel;
	/**
	 * Written only by checkFilterChange and onProvinceSelected, and it reflects the most recent
	 * selection.
	 */
	protected boolean filterChanged;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.filter_mode_base);
		initView();
		generateTabView();

		// The model is created after generateTabView, so subclass tab-building code runs while
		// expertModel is still null.
		expertModel = new ExpertFilterModel(this);
		expertModel.setHttpListener(this);

		// Both loads are issued together, and the province reply then requests the cities of its
		// first province.
		expertModel.getAreaProvince();
		expertModel.getDepartments(CommonUtils.getVersion(this));
	}

	private void initView() {
		int tittleId = getExpertTitle();
		// A title id of zero or less keeps the activity's default title.
		if (tittleId > 0)
			setTitle(tittleId);
		filterTabView = (ExpandTabView) findViewById(R.id.expandtab_view);
		dataListView = (XListView) findViewById(R.id.data_list);
		dataListView.setPullLoadEnable(true);
		dataListView.setPullRefreshEnable(true);
		dataListView.setXListViewListener(this);
		// initView runs before generateTabView, so filterTabView is already bound when subclasses
		// build their tabs.
		dataAdapter = createDataListAdapter();
		dataListView.setAdapter(dataAdapter);
		dataListView.setOnItemClickListener(this);
	}

	public abstract String getExpertType();

	public abstract int getExpertTitle();

	public abstract BaseListAdapter<T> createDataListAdapter();

	public abstract void generateTabView();

	@Override
	public void onSelected(View v, String result) {
		try {
			// If this throws IllegalArgumentException, the trace is printed and no tab title
			// changes.
			int position = filterTabView.getPosition(v);
			filterTabView.setTitle(position, result);
		} catch (IllegalArgumentException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The update hooks are empty here, and each receives null when its request failed.
	 */
	public void updateProvinces(List<Province> data) {
	}

	public void updateCities(List<City> data) {
	}

	public void updateDept(int index, List<FilterObject> data) {

	}

	public void updateDept(List<Department> data) {
		
	}

	public void reloadContent() {

	}

	@Override
	public void onReloadFilter(int index) {

	}

	@Override
	public void onSuccess(RequestType type, int statusCode, String content,
			HttpClientWrapper httpWrapper) {
		super.onSuccess(type, statusCode, content, httpWrapper);

		// The request type is removed whether or not the reply reports success.
		expertModel.removeRequest(type);
		if (isRequestSuccess(statusCode, content)) {
			switch (type) {
			case GET_AREA_PROVINCE:
				List<Province> provinces = JsonUtils.parseDataArrayValue(
						content, Province.class);

				// Cities are requested only for a non-empty list, but updateProvinces still
				// receives null or empty lists.
				if (provinces != null && provinces.size() > 0) {
					String code = provinces.get(0).getProvinceCode();
					expertModel.getAreaCities(code);
				}
				updateProvinces(provinces);
				break;
			case GET_AREA_CITY:
				List<City> cities = JsonUtils.parseDataArrayValue(content,
						City.class);

				updateCities(cities);
				break;
			case GET_DEPRTMENT_LIST:
				List<Department> deptLst = JsonUtils.parseDataArrayValue(
						content, Department.class);
				updateDept(deptLst);
				break;
			default:
				break;
			}
		} else {
			// On a failed status only a dialog is shown, and no update hook is called.
			String message = getRequestFailedMessage(content);
			showOneButtonMessageDialog(message);
		}
	}

	@Override
	public void onFailure(RequestType type, int statusCode, String content,
			HttpClientWrapper httpWrapper, Throwable error) {
		expertModel.removeRequest(type);
		switch (type) {
		case GET_AREA_PROVINCE:
			// Cities depend on the province, so they are cleared along with it.
			updateProvinces(null);
			updateCities(null);
			break;
		case GET_AREA_CITY:
			updateCities(null);
			break;
		case GET_DEPRTMENT_LIST:
			updateDept(null);
			break;
		case GET_CONSULT_EXPERT_LIST:
			// Only the plain list request clears the adapter, while category and refresh failures
			// just stop the spinners and keep the old rows.
			setExpertList(null);
			stopLoadAndRefresh();
			break;
		case GET_CONSULT_EXPERT_LIST_WITH_CATEGORY:
			stopLoadAndRefresh();
			break;
		case GET_CONSULT_EXPERT_LIST_REFRESH:
			stopLoadAndRefresh();
			break;
		default:
			break;
		}
	}

	public void setFilterVisible(boolean visible) {
		filterTabView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void dismissPopWindow() {
		filterTabView.onPressBack();
	}

	public void setExpertList(List<T> experts) {
		dismissLoadingDialog();
		dataAdapter.setData(experts);
		setEmptyView();
	}

	public void clear() {
		dataAdapter.clear();
	}

	/**
	 * Both indicators are stopped because either a refresh or a load-more may be running.
	 */
	public final void stopLoadAndRefresh() {
		dataListView.stopRefresh();
		dataListView.stopLoadMore();
	}

	public void setEmptyView() {
		View emptyView = findViewById(android.R.id.empty);
		dataListView.setEmptyView(emptyView);
		// Tapping the empty view reloads through ReloadClickListener.
		emptyView.setOnClickListener(new ReloadClickListener(this));
	}

	@Override
	public void onBackPressed() {
		dismissPopWindow();
		super.onBackPressed();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		dismissPopWindow();
		// Only the three filter-data requests are removed here, not the expert-list requests.
		expertModel.removeRequest(RequestType.GET_AREA_PROVINCE);
		expertModel.removeRequest(RequestType.GET_AREA_CITY);
		expertModel.removeRequest(RequestType.GET_DEPRTMENT_LIST);
	}

	@Override
	public void onReloadArea() {
		// The pending province request is removed before it is issued again.
		expertModel.removeRequest(RequestType.GET_AREA_PROVINCE);
		expertModel.getAreaProvince();
	}

	@Override
	public void onProvinceSelected(String data) {
		// A non-empty code only loads that province's cities, and the expert list is queried once
		// a city is picked.
		if (!TextUtils.isEmpty(data)) {
			expertModel.getAreaCities(data);
		} else {
			if (TextUtils.isEmpty(provinceCode) && TextUtils.isEmpty(cityCode)) {
				// Choosing nationwide when no area was set before counts as no change.
				filterChanged = false;
			} else {
				filterChanged = true;
			}
			provinceCode = null;
			cityCode = null;
			expertModel.getConsultExpertListWithCategory(getExpertType(),
					provinceCode, cityCode, parentDeptId, sortType, deptId);

			filterTabView.setTitle(0, getString(R.string.nation_wide));
			dismissPopWindow();
			updateCities(null);
		}
	}

	@Override
	public void onCitySelected(String provinceCode, String cityCode) {
		// The province is compared first and the city only when the province matched, so a change
		// in either sets filterChanged; for example, old 11/1101 and new 11/1102 gives true.
		checkFilterChange(this.provinceCode, provinceCode);
		if (!filterChanged)
			checkFilterChange(this.cityCode, cityCode);
		this.provinceCode = provinceCode;
		// An empty city code is stored as null, so the province alone filters.
		if (!TextUtils.isEmpty(cityCode))
			this.cityCode = cityCode;
		else
			this.cityCode = null;
		expertModel.getConsultExpertListWithCategory(getExpertType(),
				this.provinceCode, this.cityCode, this.parentDeptId, sortType,
				deptId);
		dismissPopWindow();
	}

	// Marks the filter as changed when the new value differs from the current one.
	public void checkFilterChange(String oldValue, String newValue) {
		// For example, old null with new "" gives false, old "a" with new "b" gives true, and old
		// "a" with new null gives true.
		if (!TextUtils.isEmpty(oldValue)) {
			if (oldValue.equals(newValue))
				this.filterChanged = false;
			else
				this.filterChanged = true;
		} else {
			if (TextUtils.isEmpty(newValue))
				this.filterChanged = false;
			else
				this.filterChanged = true;

		}
	}

	@Override
	public void onSelected(int id, String value) {
		// Id 1 sets the parent department and id 2 sets the sort, while any other id re-queries
		// with unchanged filters.
		switch (id) {
		case 1:
			checkFilterChange(parentDeptId, value);
			parentDeptId = value;
			break;
		case 2:
			checkFilterChange(sortType, value);
			sortType = value;
			break;
		default:
			break;
		}
		expertModel.getConsultExpertListWithCategory(getExpertType(),
				provinceCode, cityCode, parentDeptId, sortType, deptId);
		dismissPopWindow();
	}

	@Override
	public void onDeptSelected(Department dept) {
		// A department without an id only closes the popup.
		if (dept != null && dept.getId() != null) {
			Integer id = dept.getId();
			checkFilterChange(parentDeptId, id.toString());
			if (dept.getParentId() != null) {
				checkFilterChange(deptId, dept.getParentId().toString());
				parentDeptId = dept.getParentId().toString();
			} else {
				checkFilterChange(deptId, null);
				// A top-level department takes Department.ROOT_ID as its parent.
				parentDeptId = Department.ROOT_ID.toString();
			}
			deptId = id.toString();

			expertModel.getConsultExpertListWithCategory(getExpertType(),
					provinceCode, cityCode, parentDeptId, sortType, deptId);
		}
		dismissPopWindow();
	}

	@Override
	public void onReloadDept() {
		// Any pending department request is removed before a new one is issued for the current
		// version.
		expertModel.removeRequest(RequestType.GET_DEPRTMENT_LIST);
		expertModel.getDepartments(CommonUtils.getVersion(this));
	}
}
