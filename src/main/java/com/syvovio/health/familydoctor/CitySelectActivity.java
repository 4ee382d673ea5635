/*
 * Shows the list of cities where the service is open and returns the user's pick to the caller.
 * initView sets up the list, a header row showing the city name passed in under SELECT_CITY_DATA,
 * and an empty view. It then calls loadCities, which asks FamilyDoctorModel for the cities. The
 * reply lands in onSuccess or onFailure, which fill the adapter or report the problem and end any
 * pull refresh. Tapping a list row or the header city builds a Province.City, puts it back into
 * the starting intent under the same key with RESULT_OK, and finishes.
 */
package com.syvovio.health.familydoctor;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.CityListAdapter;
import com.syvovio.health.appointment.Province;
import com.syvovio.health.db.domain.City;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 可开展服务的城市列表
 */
public class CitySelectActivity extends BaseActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, XListView.IXListViewListener {
	/**
	 * Hot-patch hook: each guarded method first asks PatchProxy.isSupport whether this field holds
	 * a replacement for it, and if so runs that through accessDispatch instead of its own body.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
private LinearLayout headerView;
    private TextView cityNameView;
	private XListView listView;
	private FamilyDoctorModel model;
	private CityListAdapter adapter;
	private TextView emptyView;
	/**刷新标志*/
	private boolean refreshing;
	/**
	 * The city last picked; set by onClick or onItemClick just before its data is sent back.
	 */
	private City selectedCity;
    /**
     * Name shown in the header; overwritten from the intent in initView.
     */
    private String selectedCityName = "";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2023, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2023, new Class[]{Bundle.class}, Void.TYPE);
        } else {
    		super.onCreate(savedInstanceState);
    		setContentView(R.layout.city_list_activity);
    		initView();
        }
	}
	/**
	 * Must run after setContentView, since every view here is looked up in that layout; ends by
	 * starting the first load with the loading dialog.
	 */
	private void initView() {
if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2024, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2024, new Class[0], Void.TYPE);
        } else {
    		setTitle(R.string.city);
    		model = new FamilyDoctorModel(this, this);
    		//empty行为
    		listView = (XListView) findViewById(R.id.list);
    		// Only pull-to-refresh is used; paging is off, which is why onLoadMore does nothing.
    		listView.setPullLoadEnable(false);
    		listView.setXListViewListener(this);
    		emptyView = (TextView) findViewById(R.id.empty);
    		// Tapping the empty view retries the load (see onClick) until a reply with no cities
    		// removes this listener.
    		emptyView.setOnClickListener(this);
    		listView.setEmptyView(emptyView);
    		
    		//adapter
    		adapter = new CityListAdapter(this,null,R.layout.category_item_align_left);
    		listView.setAdapter(adapter);
    		listView.setOnItemClickListener(this);
            // Inflated without a parent so it can be handed to addHeaderView; its city name is
            // clickable and returns that name without a pick from the list.
            headerView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.nearby_city_header, null);
            cityNameView = (TextView) headerView.findViewById(R.id.city_name);
            cityNameView.setOnClickListener(this);
            listView.addHeaderView(headerView);
            if (getIntent() != null) {
                // If the extra is absent, getStringExtra gives null, which replaces the empty
                // default and is what onClick later sends back.
                selectedCityName = getIntent().getStringExtra("SELECT_CITY_DATA");
                cityNameView.setText(selectedCityName);
            }
            loadCities(true);
        }
	}
	
	/**
	 * showDialog is true for the first load and empty-view retries, and false for pull refresh,
	 * where the list's own refresh header already shows progress.
	 */
	private void loadCities(boolean showDialog) {
if (PatchProxy.isSupport(new Object[]{new Byte(showDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2025, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(showDialog ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 2025, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
    		if (showDialog) {
    			showLoadingDialog();
    		}
    		model.getOpenCscCity();
        }
	}
	
	@Override
	public void onSuccess(RequestType type, int statusCode,
			String responseString, HttpClientWrapper client) {
if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), responseString, client}, this, changeQuickRedirect, false, 2026, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), responseString, client}, this, changeQuickRedirect, false, 2026, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
        } else {
    		    super.onSuccess(type, statusCode, responseString, client);
                // The dialog is dismissed and the request removed from the model on every reply,
                // whatever the outcome, so a later load can start.
                dismissLoadingDialog();
                model.removeRequest(type);
            if(isRequestSuccess(statusCode, responseString)) {
                @SuppressWarnings("unchecked")
				List<City> citys = JsonUtils.parseDataArrayValue(responseString, City.class);
                // A parse result of null or an empty list counts as no data: the empty view shows
                // the no-data text and loses its click listener, so tapping it no longer reloads.
                if(citys != null && citys.size() > 0) {
                    adapter.setData(citys);
                } else {
                	showToast(R.string.no_data);
                	emptyView.setText(R.string.no_data);
                	emptyView.setOnClickListener(null);
                }
            } else {
            	// The server reported failure; the list keeps its current rows and the empty view
            	// stays tappable for a retry.
            	showToast(getRequestFailedMessage(responseString));
            }
    		// Runs on every branch so the pull header does not stay spinning.
    		finishRefresh();
        }
	}
	
	@Override
	public void onFailure(RequestType type, int statusCode,
			String responseString, HttpClientWrapper client, Throwable throwable) {
if (PatchProxy.isSupport(new Object[]{type, new Integer(statusCode), responseString, client, throwable}, this, changeQuickRedirect, false, 2027, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{type, new Integer(statusCode), responseString, client, throwable}, this, changeQuickRedirect, false, 2027, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
        } else {
        	super.onFailure(type, statusCode, responseString, client, throwable);
    		dismissLoadingDialog();
            model.removeRequest(type);
        	// A network failure leaves the empty view's retry listener in place.
        	showToast(R.string.error_data);
        	finishRefresh();
        }
	}
	
	private void finishRefresh() {
if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2028, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2028, new Class[0], Void.TYPE);
        } else {
    		// stopRefresh is called only for loads started by onRefresh; loads from initView or
    		// the empty view leave the pull header alone.
    		if (refreshing) {
    			listView.stopRefresh();
    		}
    		refreshing = false;
        }
	}
	@Override
	public void onClick(View v) {
if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2029, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2029, new Class[]{View.class}, Void.TYPE);
        } else {
        	switch (v.getId()) {
    		case R.id.empty:
    			loadCities(true);
    			break;
            case R.id.city_name:
                // The new City carries only the header's name; its code is whatever a fresh City
                // holds, and no province is set, unlike a pick from the list.
                selectedCity = new City();
                selectedCity.setCityName(selectedCityName);
    			if (selectedCity != null) {
                    Province.City cityObject = new Province.City();
                    cityObject.setCityName(selectedCity.getCityName());
                    cityObject.setCityCode(selectedCity.getCityCode());
    				// The result goes back in the same intent that started this screen, under the
    				// key it was read from, so the caller reads a Province.City where it sent a
    				// String.
    				Intent result = getIntent();
    				if(result != null) {
    					result.putExtra("SELECT_CITY_DATA", cityObject);
    					setResult(RESULT_OK, result);
    				}
    				finish();
    			}
    			break;
    		default:
    			break;
    		}
        }
	}

	@Override
	public void onRefresh() {
if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2030, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2030, new Class[0], Void.TYPE);
        } else {
        	// Set before the load so that finishRefresh knows to close the pull header when the
        	// reply comes.
        	refreshing = true;
        	loadCities(false);
        }
	}

	@Override
	public void onLoadMore() {
		
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2031, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 2031, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        } else {
        	 // parent.getAdapter() is the list's own adapter, which counts header rows, so
        	 // position is used unchanged; a null item, as from a header without data, leaves the
        	 // screen open.
        	 selectedCity = (City) parent.getAdapter().getItem(position);
 			if (selectedCity != null) {
                Province.City cityObject = new Province.City();
                cityObject.setCityName(selectedCity.getCityName());
                cityObject.setCityCode(selectedCity.getCityCode());
                // The city's province name and a fixed fallback string go through
                // CommonUtils.getXString, and its result becomes the province name sent back.
                cityObject.setProvinceName(CommonUtils.getXString(selectedCity.getProvinceName(), "\u56db\u5ddd\u7701"));
 				Intent result = getIntent();
 				if(result != null) {
 					result.putExtra("SELECT_CITY_DATA", cityObject);
 					setResult(RESULT_OK, result);
 				}
 				finish();
 			}
        }
	}
	
}
