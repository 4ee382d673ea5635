/*
 * Lists examination organizations for the city saved in preferences, on top of the tab-and-filter
 * screen inherited from ExStoreFilterActivity. The city is stored as JSON under key_location_city.
 * getCurCity reads it, the title-bar view shows it, and onActivityResult rewrites it after a pick
 * and reloads only when it changed. loadOrganizations asks requestHelper for the list; replies
 * arrive asynchronously in onSuccess, which either fills packageAdapter or turns sort-group
 * replies into filter entries. generateTabTextView must run before generateTabTextMapRq, because
 * the map is keyed by the texts stored in tabTexts2.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.appointment.Province.City;
import com.syvovio.health.db.domain.FilterObject;
import com.syvovio.health.examination.db.ExFilterBean;
import com.syvovio.health.examination.db.ExOrganazationData;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExaminationOrganization extends ExStoreFilterActivity {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Filled by generateTabTextView and read by generateTabTextMapRq; it stays null until the
	 * first of these runs.
	 */
	private ArrayList<String> tabTexts2;
	private TextView cityTextView;
	private ExaminationModel requestHelper;

	/**
	 * Parallel to tabRequestTypes2: entry i of each array describes the same tab, so both arrays
	 * need the same length.
	 */
	private int[] tabTitleIds = {
	R.string.str_institution_rank
	};
	private RequestType[] tabRequestTypes2 = {
	RequestType.GET_EXAMINATION_SOTR
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
	  
    // When PatchProxy reports a registered replacement for this method number, the call goes there
    // and the rest of the body is skipped; every method below starts with the same check.
    if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this, changeQuickRedirect, false, 1678, new Class[] { Bundle.class }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1678, new Class[]{Bundle.class}, Void.TYPE);

      return;
    }
    // Created before super.onCreate, so it is already set if the superclass setup calls overridden
    // methods that use it, such as createFilterData.
    requestHelper = new ExaminationModel(this, this);
    super.onCreate(savedInstanceState);
    setDiliverHeightDip(5);
    initCityFilterView();
    // The first load uses the saved city; with no saved city, the list is cleared instead.
    loadOrganizations(0);
  }

  private void initCityFilterView() {
    if(PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 1679, new Class[] {  }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1679, new Class[]{}, Void.TYPE);

      return;
    }
    // The city picker sits in the right-hand slot of the title bar, with a location icon drawn to
    // the left of the text.
    cityTextView = (TextView) titleBarView.findViewById(R.id.titlebar_right_view);
    cityTextView.setOnClickListener(new CityPickerClickListener(this));
    // 7 dp is converted to pixels for the current screen density.
    cityTextView.setCompoundDrawablePadding(CommonUtils.dip2px(this, 7.0F));
    cityTextView.setCompoundDrawablesWithIntrinsicBounds(
        ContextCompat.getDrawable(this, R.drawable.ex_location), null, null, null);
    cityTextView.setVisibility(View.VISIBLE);
    showCurCityName();
  }

  // Shows the saved city, falling back to its province or a placeholder
  private void showCurCityName() {
    if(PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 1680, new Class[] {  }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1680, new Class[]{}, Void.TYPE);

      return;
    }
    City city = getCurCity();
    if (city != null) {
      if (!TextUtils.isEmpty(city.getCityName())) {
        cityTextView.setText(city.getCityName());
      } else if (!TextUtils.isEmpty(city.getProvinceName())) {
        cityTextView.setText(city.getProvinceName());
      } else {
        cityTextView.setText("城市选择");
      }
    } else {
      cityTextView.setText("城市选择");
    }
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {

    if(PatchProxy.isSupport(new Object[] { new Integer(requestCode), new Integer(resultCode), data }, this, changeQuickRedirect, false, 1681, new Class[] { Integer.TYPE, Integer.TYPE, Intent.class }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 1681, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);

      return;
    }
    // Only RESULT_OK results are handled, and request code 1000 is expected to carry the picked
    // City in extra_city.
    super.onActivityResult(requestCode, resultCode, data);
    if (resultCode == RESULT_OK) {
      switch (requestCode) {
      case 1000:
        City temp = (City) data.getSerializableExtra("extra_city");
        // The label is updated at once, even when the pick turns out to equal the saved city and
        // nothing reloads.
        cityTextView.setText(temp.getCityName());

        boolean refresh = false;
        City city = getCurCity();
        // Picking "不限" deletes the saved city and reloads only if a city had been saved; that
        // reload then finds no city and clears the list.
        if (temp.getCityName().equals("不限")) {
          if (city != null) {
            refresh = true;
          }
          PreferenceHelper.remove("key_location_city");
        } else {
          // Example: the saved city is X in province A. Picking Y in A sets refresh, picking X in
          // A leaves it unset, and picking anything in province B sets it.
          if (city != null) {
            if (city.getProvinceName().equals(temp.getProvinceName())) {
              if (city.getProvinceName().equals(temp.getProvinceName())
                  && !city.getCityName().equals(temp.getCityName())) {
                refresh = true;
              }
            } else {
              refresh = true;
            }

          } else {
            refresh = true;

          }
          // The new city is written only when it differs from the saved one, so an unchanged pick
          // neither rewrites preferences nor reloads.
          if (refresh) {
            PreferenceHelper.putString("key_location_city",
                JsonUtils.toJson(temp));
          }
        }
        if (refresh) {
          loadOrganizations(0);
        }

        break;
      default:
        break;
      }
    }
  }

  /**
   * Returns null when nothing is stored under key_location_city or the stored string is empty;
   * otherwise it parses the JSON again on each call.
   */
  public City getCurCity() {
    if (PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 1682, new Class[] {  }, City .class)){
      return (City) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1682, new Class[]{}, City .class);
    }else{
      City city = null;
      String temp = PreferenceHelper.getString("key_location_city",
          null);
      if (!TextUtils.isEmpty(temp)) {
        city = JsonUtils.fromJson(temp, City.class);
      }
      return city;
    }
  }

  @Override
  public ArrayList<String> generateTabTextView() {
    if (PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 1683, new Class[] {  }, ArrayList .class)){
      return (ArrayList) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1683, new Class[]{}, ArrayList .class);
    }else{
      // Each call replaces tabTexts2 with texts resolved from tabTitleIds, in the same order. The
      // texts are kept in the field, and the method returns null.
      tabTexts2 = new ArrayList<String>();
      for (int i = 0; i < tabTitleIds.length; i++) {
        tabTexts2.add(i, getString(tabTitleIds[i]));

      }
      return null;
    }
  }

  @Override
  public HashMap<String, RequestType> generateTabTextMapRq() {
    if (PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 1684, new Class[] {  }, HashMap .class)){
      return (HashMap) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1684, new Class[]{}, HashMap .class);
    }else{
      // Maps each tab text to the request type at the same index. Example: the text of
      // str_institution_rank maps to GET_EXAMINATION_SOTR.
      HashMap<String, RequestType> tabRequestKeysMap = new HashMap<String, RequestType>();
      for (int i = 0; i < tabTitleIds.length; i++) {
        tabRequestKeysMap.put(tabTexts2.get(i), tabRequestTypes2[i]);
      }
      return tabRequestKeysMap;
    }
  }

  /**
   * Builds two fixed entries, average score and reception, both tagged with the given index. The
   * other overload passes the enum ordinal here.
   */
  public List<FilterObject> createFilterData(int requestType) {
    if (PatchProxy.isSupport(new Object[] { new Integer(requestType) }, this, changeQuickRedirect, false, 1685, new Class[] { Integer.TYPE }, List .class)){
      return (List) PatchProxy.accessDispatch(new Object[]{new Integer(requestType)}, this, changeQuickRedirect, false, 1685, new Class[]{Integer.TYPE}, List .class);
    }else{
      List<FilterObject> filterDatas = new ArrayList<FilterObject>();
      FilterObject obj = new FilterObject();
      obj.setIndex(requestType);
      obj.setId("111111111");
      obj.setDescription(getString(R.string.average_score));

      filterDatas.add(obj);
      obj = new FilterObject();
      obj.setIndex(requestType);
      obj.setId("22222222");
      obj.setDescription(getString(R.string.reception));

      filterDatas.add(obj);
      return filterDatas;
    }
  }

  @Override
  public List<FilterObject> createFilterData(RequestType requestType) {
    if (PatchProxy.isSupport(new Object[] { requestType }, this, changeQuickRedirect, false, 1686, new Class[] { RequestType.class }, List .class)){
      return (List) PatchProxy.accessDispatch(new Object[]{requestType}, this, changeQuickRedirect, false, 1686, new Class[]{RequestType.class}, List .class);
    }else{
      List<FilterObject> filterDatas = null;
      // Only GET_USER_VIP_STATE gets a list synchronously. GET_EXAMINATION_SOTR starts a request
      // and returns null here; its entries reach the filter later, through onSuccess and
      // udpateFilterData.
      switch (requestType) {
      case GET_USER_VIP_STATE:
        filterDatas = createFilterData(requestType.ordinal());
        break;
      case GET_EXAMINATION_SOTR:
        requestHelper.getExaminationFilterList(RequestType.GET_EXAMINATION_SOTR_GROUP,
            4);
        break;
      default:
        break;
      }
      return filterDatas;
    }
  }

  @Override
  public void onFilterItemSelect(View view, int filterIndex, String categoryId,
      String filterName, RequestType requestType) {
    if(PatchProxy.isSupport(new Object[] { view, new Integer(filterIndex), categoryId, filterName, requestType }, this, changeQuickRedirect, false, 1687, new Class[] { View.class, Integer.TYPE, String.class, String.class, RequestType.class }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{view, new Integer(filterIndex), categoryId, filterName, requestType}, this, changeQuickRedirect, false, 1687, new Class[]{View.class, Integer.TYPE, String.class, String.class, RequestType.class}, Void.TYPE);

      return;
    }
    // Shows the chosen filter's name, id and type in a toast.
    showToast("onFilterItemSelect " + filterName + " id:" + categoryId + " type="
        + requestType);

  }

  /**
   * Sends a request only when the saved city has both a province name and a city name; otherwise
   * the list is cleared and refreshing stops.
   */
  private void loadOrganizations(int index) {
    if(PatchProxy.isSupport(new Object[] { new Integer(index) }, this, changeQuickRedirect, false, 1688, new Class[] { Integer.TYPE }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{new Integer(index)}, this, changeQuickRedirect, false, 1688, new Class[]{Integer.TYPE}, Void.TYPE);

      return;
    }
    // The refresh time is updated before the city check, so it changes even when no request is
    // sent.
    updateRefreshTime();
    City city = getCurCity();
    if (city != null) {
      if (!TextUtils.isEmpty(city.getCityName())
          && !TextUtils.isEmpty(city.getProvinceName())) {
        requestHelper.getExaminationOrgernizationList(city.getProvinceName(),
            city.getCityName());
        return;
      }
    }
    // The adapter may still be null if createDataListAdapter has not run yet; in that case only
    // the refresh state is reset.
    if (packageAdapter != null) {
      packageAdapter.setData(new ArrayList<ExOrganazationData>());
    }
    refreshListView(false);
  }

  @Override
  public void onFilterItemRefresh(RequestType requestType) {
    if(PatchProxy.isSupport(new Object[] { requestType }, this, changeQuickRedirect, false, 1689, new Class[] { RequestType.class }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{requestType}, this, changeQuickRedirect, false, 1689, new Class[]{RequestType.class}, Void.TYPE);

      return;
    }
    showToast("onFilterItemRefresh type=" + requestType);
  }

  @Override
  public int getExTitle() {
    return R.string.str_examination_organization;
  }

  /**
   * Set by createDataListAdapter; loadOrganizations and onSuccess fill it with data.
   */
  private HospitalPackageAdapter packageAdapter;

  @Override
  public BaseListAdapter createDataListAdapter() {
    if (PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 1690, new Class[] {  }, BaseListAdapter.class)){
      return (BaseListAdapter) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1690, new Class[]{}, BaseListAdapter.class);
    }else{
      // Starts with null data; rows arrive through setData.
      packageAdapter = new HospitalPackageAdapter(this, null, R.layout.list_item_ex_pkg,
          true);
      return packageAdapter;
    }
  }

  @Override
  public void onListRefresh() {
    if(PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 1691, new Class[] {  }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1691, new Class[]{}, Void.TYPE);

      return;
    }
    // Pull-to-refresh reloads the whole list for the saved city.
    loadOrganizations(0);
  }

  @Override
  public void onListLoadMore() {
    if(PatchProxy.isSupport(new Object[] {  }, this, changeQuickRedirect, false, 1692, new Class[] {  }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, 1692, new Class[]{}, Void.TYPE);

      return;
    }
    // Load-more calls the same full reload as refresh.
    loadOrganizations(0);
  }

  @Override
  public void onListItemClick(AdapterView<?> parent, View view, int position, long id) {
    if(PatchProxy.isSupport(new Object[] { parent, view, new Integer(position), new Long(id) }, this, changeQuickRedirect, false, 1693, new Class[] { AdapterView.class, View.class, Integer.TYPE, Long.TYPE }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1693, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);

      return;
    }
    parent.getAdapter().getItem(position);
  }

  private List<FilterObject> toFilterObjects(List<ExFilterBean> data) {
    if (PatchProxy.isSupport(new Object[] { data }, this, changeQuickRedirect, false, 1694, new Class[] { List.class }, List .class)){
      return (List) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, 1694, new Class[]{List.class}, List .class);
    }else{
      // Maps typeName to id, sortName to description and weight to index. An empty input gives an
      // empty list.
      List<FilterObject> filterObjects = new ArrayList<FilterObject>();
      FilterObject filterObject = null;
      for (ExFilterBean bean : data) {
        filterObject = new FilterObject();
        filterObject.setId(bean.getTypeName());
        filterObject.setDescription(bean.getSortName());
        filterObject.setIndex(bean.getWeight());
        filterObjects.add(filterObject);

      }
      return filterObjects;
    }
  }

  @Override
  public void onSuccess(RequestType requestType, int statusCode, String content,
      HttpClientWrapper client) {
    if(PatchProxy.isSupport(new Object[] { requestType, new Integer(statusCode), content, client }, this, changeQuickRedirect, false, 1695, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, client}, this, changeQuickRedirect, false, 1695, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);

      return;
    }
    // The request is removed from requestHelper before the reply is parsed, whether or not the
    // reply reports success.
    super.onSuccess(requestType, statusCode, content, client);
    requestHelper.removeRequest(requestType);
    if (isRequestSuccess(statusCode, content)) {
      switch (requestType) {

      // A reply that parses to null keeps the current rows, but the refresh indicator is still
      // stopped.
      case GET_ORGERNIZATION_PKG_LIST:
        List<ExOrganazationData> data = JsonUtils.parseDataArrayValue(content,
            ExOrganazationData.class);
        if (data != null) {
          packageAdapter.setData(data);
        }
        refreshListView(false);
        break;
      case GET_EXAMINATION_SOTR:
      // Replies of both sort types are stored under GET_EXAMINATION_SOTR, so the group request
      // started in createFilterData fills that tab's filter.
      case GET_EXAMINATION_SOTR_GROUP:
        List<ExFilterBean> filterObjs = JsonUtils.parseDataArrayValue(content,
            ExFilterBean.class);
        if (filterObjs != null) {
          udpateFilterData(RequestType.GET_EXAMINATION_SOTR,
              toFilterObjects(filterObjs));
        }
        break;
      default:
        break;
      }
    } else {
      // The message is taken from the reply body when the status or content marks it as failed.
      showToast(getRequestFailedMessage(content));
    }
  }

  @Override
  public void onFailure(RequestType requestType, int statusCode, String content,
      HttpClientWrapper client, Throwable error) {
    if(PatchProxy.isSupport(new Object[] { requestType, new Integer(statusCode), content, client, error }, this, changeQuickRedirect, false, 1696, new Class[] { RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class }, Void.TYPE)){
      PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, client, error}, this, changeQuickRedirect, false, 1696, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);

      return;
    }
    // A failed request is also removed from requestHelper, so later requests of that type are not
    // blocked by it.
    super.onFailure(requestType, statusCode, content, client, error);
    requestHelper.removeRequest(requestType);
    showToast(R.string.request_error);

  }

}
