/*
 * Lets the user pick a hospital for an appointment. Normally it shows a paged list filtered by a
 * saved city; when the indoor-navigation intent flag is set, it shows a single unpaged
 * indoor-navigation list instead. The saved city is stored as JSON under the preference key
 * "key_city": getCurCity reads it, setCity and the city picker result write it, and loadHospitals
 * turns it into a HospitalModel request. Replies arrive in onSuccess or onFailure, which fill the
 * adapter and stop the list's indicators through finishLoading. A Baidu location fix feeds
 * distances to the indoor adapter and may offer to switch the saved city, until shouldLocate is
 * cleared by a hand-picked city. Each method begins with a PatchProxy guard that, when a redirect
 * is reported, hands the call to accessDispatch and skips the rest of the body.
 */
package com.syvovio.health.appointment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.search.geocode.ReverseGeoCodeResult;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.appointment.Province.City;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.BaiduCommonLocation;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.syvovio.health.view.HealthAlertDialog;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

/**
 * 功能:预约-选择医院<br> 
 */
public class HospitalActivity extends BaseActivity implements View.OnClickListener, BaiduCommonLocation.BaiDuLocationListener, XListView.IXListViewListener {
	
	/**
	 * Passed to every PatchProxy guard in this class to decide whether a call is redirected.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private HospitalModel hospitalModel;
	private XListView listView;
	private TextView locationText;
	private HospitalAdapter hospitalAdapter;
	/**
	 * 内部导航医院适配器<br>
	 */
	private HospitalIndoorAdapter indoorAdapter;
	
	/**
	 * Shown by the list when it has no rows. Its text moves between loading, no data and loading
	 * error, and tapping it reloads until a no-data reply removes its click listener.
	 */
	private TextView emptyView;
	
	/**
	 * 用于控制是新增数据还是更换数据<br>
	 */
	private boolean replaceData = false;
	
	/**
	 * Set through finishLoading once a page comes back with fewer than 10 rows. While true,
	 * onLoadMore shows a toast instead of sending a request; onRefresh clears it.
	 */
	private boolean noMoreData = false;
	
	/**
	 * Time of the latest loadHospitals call. onRefresh shows it as relative time before starting
	 * the next load, so the label reports the previous refresh.
	 */
	private long lastRefreshTime;
	
	private BaiduCommonLocation location;
	
	/**
	 * Starts true and is cleared once the user returns a city from the picker. After that,
	 * onResume no longer starts location and a location fix no longer offers a city switch.
	 */
	boolean shouldLocate = true;
	
	/**
	 * Latest non-null fix from BaiDuLocationSuccess, applied to the indoor adapter when indoor
	 * results arrive after it.
	 */
	private BDLocation currentLocation;
	
	/**
	 * Read once in onCreate from EXTRA_KEY_HOSPITAL_INDOOR_NAVIGATION, defaulting to false. It
	 * makes loadHospitals send the indoor request and turns off pull refresh.
	 */
	boolean indoorNavigation = false;

	/**
	 * 从哪个页面传过来<br>
	 */
	Class<? extends Activity> sourceActivityClass;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 338, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 338, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		indoorNavigation = getIntent().getBooleanExtra("EXTRA_KEY_HOSPITAL_INDOOR_NAVIGATION", false);
		setContentView(R.layout.activity_hospital);
		sourceActivityClass = getSourceActivity();
		titleBarView.setTitle("选择医院");
		locationText = (TextView) findViewById(R.id.tv_location);
		locationText.setOnClickListener(this);
		listView = (XListView) findViewById(R.id.lv_hospital);
		// Only the normal mode registers this activity as the XListView listener, so onRefresh and
		// onLoadMore are called by the list only there; in indoor mode the list has no listener to
		// call.
		if (!indoorNavigation) {
			listView.setPullLoadEnable(true);
			listView.setPullRefreshEnable(true);
			listView.setXListViewListener(this);
		}else {
			//不支持下拉刷新
			listView.setPullRefreshEnable(false);
		}
		emptyView = (TextView) findViewById(R.id.empty_list_view);
		emptyView.setOnClickListener(this);
		// The empty view doubles as a retry button, because onClick reloads when it is tapped.
		listView.setEmptyView(emptyView);
		hospitalModel = new HospitalModel(this);
		// Replies to hospitalModel requests come back to this activity's onSuccess and onFailure.
		hospitalModel.setHttpListener(this);
		HospitalItemClickListener listener = new HospitalItemClickListener(this);
		listView.setOnItemClickListener(listener);
		// Location is only set up here and is started in onResume, while the first list load goes
		// out at once using whatever city is already saved.
		initLocation();
		loadHospitals(true);
	}
	
	/**
	 * Saves newCity as JSON under "key_city" so that getCurCity returns it. With notify true it
	 * also marks the next reply as a replacement and reloads from offset 0; a null city changes
	 * nothing.
	 */
	final void setCity(City newCity,boolean notify){
		if (PatchProxy.isSupport(new Object[]{newCity,new Byte(notify?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 340, new Class[]{City.class,boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{newCity,new Byte(notify?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 340, new Class[]{City.class,boolean.class}, Void.TYPE);
			return;
		}
		if(newCity!=null){
			String sourceCityJson=JsonUtils.toJson(newCity);
			PreferenceHelper.putString("key_city", sourceCityJson);
			if(notify){
				replaceData=true;
				loadHospitals(true);
			}
		}
		
	}
	
	/**
	 * 初始化百度定位对象<br>
	 */
	private void initLocation() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 341, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 341, new Class[0], Void.TYPE);
			return;
		}
		// A BaiduCommonLocationException leaves location null. onResume and onPause call this
		// again to retry, and every use of location checks for null.
		try {
			location = new BaiduCommonLocation(this);
			location.setBaiDuLocationListener(this);
			// 12 is also the mapingCodeDataId value for which BaiDuLocationSuccess reads the
			// address component and may prompt a city switch.
			location.setmDataConvertType(12);
			location.setIsNeedShowLoading(true);
		} catch (BaiduCommonLocation.BaiduCommonLocationException e) {
			e.printStackTrace();
			location = null;
		}
	}

	@Override
	public void onEvent(SystemEventType type) {
		if (PatchProxy.isSupport(new Object[]{type}, this, changeQuickRedirect, false, 345, new Class[]{SystemEventType.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{type}, this, changeQuickRedirect, false, 345, new Class[]{SystemEventType.class}, Void.TYPE);
			return;
		}
		super.onEvent(type);
		// A REGISTER_SUCCESS event closes this screen; other events reach only the base class.
		if (type==SystemEventType.REGISTER_SUCCESS) {
			finish();
		}
	}	

	@Override
	public void onDestroy() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 346, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 346, new Class[0], Void.TYPE);
			return;
		}
		super.onDestroy();
		// A second guard, for method id 344, can skip the location cleanup while super.onDestroy
		// has already run.
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 344, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 344, new Class[0], Void.TYPE);
			return;
		}
		try {
			if (location != null) {
				location.removeLocation();
			}
		} catch (BaiduCommonLocation.BaiduCommonLocationException e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 347, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 347, new Class[0], Void.TYPE);
			return;
		}
		super.onResume();
		// Location restarts on every resume until the user has picked a city by hand. If
		// initLocation failed earlier, it is retried first; guard id 342 can skip the restart.
		if (shouldLocate) {
			// 恢复定位
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 342, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 342, new Class[0], Void.TYPE);
				return;
			}
			if (location == null) {
				initLocation();
			}
			try {
				if (location != null) {
					location.startLocation();
				}
			} catch (BaiduCommonLocation.BaiduCommonLocationException e) {
				e.printStackTrace();
			}
		}
	}
	
	@Override
	public void onPause() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 348, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 348, new Class[0], Void.TYPE);
			return;
		}
		super.onPause();
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 343, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 343, new Class[0], Void.TYPE);
			return;
		}
		// Stopping needs an instance, so a failed initLocation is retried even here; the guard
		// above, id 343, can skip the stop.
		if (location == null) {
			initLocation();
		}
		try {
			if (location != null) {
				location.stoptLocation();
			}
		} catch (BaiduCommonLocation.BaiduCommonLocationException e) {
			e.printStackTrace();
		}
	}
	/**
	 * 加载医院列表<br>
	 */
	private void loadHospitals(boolean replace){
		if (PatchProxy.isSupport(new Object[]{new Byte(replace?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 349, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(replace?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 349, new Class[]{boolean.class}, Void.TYPE);
			return;
		}
		lastRefreshTime=System.currentTimeMillis();
		// With replace false the request asks for the next page, using hospitalAdapter's row count
		// as the offset (20 rows shown means it starts at 20). With replace true it always starts
		// at 0.
		City curCity=getCurCity();
		new StringBuilder("getCity ").append(curCity);
		// Indoor requests send only the city name, or null when none is saved, and carry no paging
		// offset, so replace has no effect here.
		if (indoorNavigation) {
			if (curCity != null) {
				locationText.setText("当前所在的城市:" + curCity.getCityName());
				hospitalModel.getIndoorHospital(curCity.getCityName());
			}else {
				locationText.setText("当前所在的城市:" + "不限");
				hospitalModel.getIndoorHospital(null);
			}
		}else {
		if (curCity!=null) {
			// A saved city code is preferred; otherwise the province and city names are sent
			// together. A saved city with no code and a missing name sends no request and leaves
			// the label and list unchanged.
			if (!TextUtils.isEmpty(curCity.getCityCode())) {
				locationText.setText("当前所在的城市:" + curCity.getCityName());
				hospitalModel.getHospital(null, curCity.getCityCode(), null, null, null, replace?0:hospitalAdapter.getCount());
			}else if (!TextUtils.isEmpty(curCity.getProvinceName()) && !TextUtils.isEmpty(curCity.getCityName())) {
				locationText.setText("当前所在的城市:" + curCity.getCityName());
				hospitalModel.getHospital(null, null, null, curCity.getProvinceName(), curCity.getCityName(), replace?0:hospitalAdapter.getCount());
			}
		}else {
			// With no saved city the label reads "不限" and the request carries no location filter.
			locationText.setText("当前所在的城市:" + "不限");
			hospitalModel.getHospital(null, null, null, null, null, replace?0:hospitalAdapter.getCount());
		}
		}
	}
	
	@Override
	public void onClick(View v) {
		if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 350, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 350, new Class[]{View.class}, Void.TYPE);
			return;
		}
		switch (v.getId()) {
		case R.id.empty_list_view:
			 // Retrying from the empty view requests offset 0, and the text shows loading until a
			 // reply replaces it.
			 loadHospitals(true);
			 emptyView.setText(R.string.loading);
			break;
		case R.id.tv_location:
			City curCity =getCurCity();
			// The picker opens with the saved city, which may be null, and its result returns
			// through onActivityResult under request code 1000.
			Intent intent=new Intent(this,LocationActivity.class);
			intent.putExtra("extra_city", curCity);
			startActivityForResult(intent,1000);
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 351, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 351, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
			return;
		}
		super.onActivityResult(requestCode, resultCode, data);
		// Only an OK result is handled, so a cancelled pick leaves the saved city and list as they
		// were.
		if (resultCode==RESULT_OK) {
			switch (requestCode) {
			case 1000:
				City newCity=(City) data.getSerializableExtra("extra_city");
				locationText.setText("当前所在的城市:"+newCity.getCityName());
				City curCity=getCurCity();
				boolean shouldReload=false;
				// Choosing "不限" clears the saved city and reloads only if a city had been saved:
				// saved Shanghai followed by 不限 reloads, while 不限 followed by 不限 does not.
				if (newCity.getCityName().equals("不限")) {
					shouldReload = curCity != null;
					PreferenceHelper.remove("key_city");
				}else if ((curCity == null) || ((curCity != null) && (!curCity.getProvinceName().equals(newCity.getProvinceName())
						|| (curCity.getProvinceName().equals(newCity.getProvinceName()) && (!curCity.getCityName().equals(newCity.getCityName())))))) {
					// Any other pick reloads when nothing was saved or the province or city name
					// differs. It is saved without notify, so the single reload comes from
					// onRefresh below.
					shouldReload=true;
					setCity(newCity,false);
				}
				// Set whether or not a reload happens, so that a hand-picked city is not
				// overridden by the next location fix.
				shouldLocate=false;
				if (shouldReload) {
					onRefresh();
				}
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	public void onSuccess(RequestType requestType, int httpCode, String response, HttpClientWrapper req){
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(httpCode), response, req}, this, changeQuickRedirect, false, 352, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(httpCode), response, req}, this, changeQuickRedirect, false, 352, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
			return;
		}
		super.onSuccess(requestType, httpCode, response, req);
		dismissLoadingDialog();
		hospitalModel.removeRequest(requestType);
		// A failed check shows the server message as a toast and sets the loading-error text.
		if (isRequestSuccess(httpCode,response)){
			//解析数据
			if (requestType == RequestType.GET_HOSPITAL) {
				hospitalModel.parse(response);
				List<Hospital> currentDatas=hospitalModel.getHospitals();
				if (currentDatas!=null) {
					if (hospitalAdapter==null) {
						hospitalAdapter=new HospitalAdapter(this, null);
						listView.setAdapter(hospitalAdapter);
					}
					if (replaceData) {
						hospitalAdapter.setData(currentDatas);
						replaceData=false;
					}else {
						hospitalAdapter.addData(currentDatas);
					}
					// A short page ends paging while 10 or more rows keep load-more on. For
					// example, 7 rows call finishLoading(true), and the next pull-up only shows
					// the no-more-data toast.
					if (currentDatas.size()<10) {
						noMoreData=true;
						finishLoading(true);
					}else {
						finishLoading(false);
					}
				}else {
					// A null list clears existing rows and removes the empty view's click
					// listener, so tapping it no longer retries.
					if (hospitalAdapter!=null) {
						hospitalAdapter.setData(null);
					}
					emptyView.setText(R.string.no_data);
					emptyView.setOnClickListener(null);
					finishLoading(false);
				}
			}else {
				// Any request type other than GET_HOSPITAL is parsed as the indoor hospital reply.
				hospitalModel.parseIndoor(response);
				List<HospitalIndoor> hosptalIndoor = hospitalModel.getHospitalIndoors();
				JsonUtils.toJson(hosptalIndoor);
				// A null or empty indoor list clears the rows and shows no data; unlike the paged
				// branch, neither branch here calls finishLoading.
				if (hosptalIndoor != null && hosptalIndoor.size() > 0) {
					if (indoorAdapter == null) {
						// The first non-empty indoor result creates the adapter. Later results
						// replace its rows, and a known location fix is applied first.
						indoorAdapter = new HospitalIndoorAdapter(this, hosptalIndoor);
						listView.setAdapter(indoorAdapter);
					}
					if (currentLocation != null ) {
						indoorAdapter.setCurrentLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
					}
					if(indoorAdapter != null){
						indoorAdapter.setData(hosptalIndoor);
					}
				}else{
					if (indoorAdapter != null) {
						indoorAdapter.setData(null);
					}
					emptyView.setText(R.string.no_data);
					emptyView.setOnClickListener(null);
				}
			}
		}else {
			showToast(JsonUtils.parseMessageValue(response));
			emptyView.setText(R.string.loading_error);
			finishLoading(false);
		}
	}
	
	@Override
	public void onFailure(RequestType requestType, int httpCode, String response, HttpClientWrapper req, Throwable e) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(httpCode), response, req, e}, this, changeQuickRedirect, false, 353, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(httpCode), response, req, e}, this, changeQuickRedirect, false, 353, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
			return;
		}
		super.onFailure(requestType, httpCode, response, req, e);
		dismissLoadingDialog();
		hospitalModel.removeRequest(requestType);
		// Unlike a no-data reply, a request failure does not remove the empty view's click
		// listener.
		showToast(R.string.request_error);
		emptyView.setText(R.string.loading_error);
		finishLoading(false);
	}
	
	/**
	 * 功能: 获取当前保存的城市<br> 
	 * @return
	 */
	public City getCurCity() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 354, new Class[0], City.class)) {
			return (City) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 354, new Class[0], City.class);
		}
		// A missing or empty preference returns null, which loadHospitals shows as "不限".
		String currentCityJson = PreferenceHelper.getString("key_city", null);
		City city=null;
		if (!TextUtils.isEmpty(currentCityJson)) {
			 city = JsonUtils.fromJson(currentCityJson, City.class);
		   new StringBuilder("getCurCity temp provice=").append(city.getProvinceName()).append(" / city=").append(city.getCityName());
		}
		return city;
	}

	@Override
	public void BaiDuLocationSuccess(BDLocation location, ReverseGeoCodeResult.AddressComponent addressComponent, int dataCateory, int mapingCodeDataId) {
		if (PatchProxy.isSupport(new Object[]{location, addressComponent, new Integer(dataCateory), new Integer(mapingCodeDataId)}, this, changeQuickRedirect, false, 355, new Class[]{BDLocation.class, ReverseGeoCodeResult.AddressComponent.class, int.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{location, addressComponent, new Integer(dataCateory), new Integer(mapingCodeDataId)}, this, changeQuickRedirect, false, 355, new Class[]{BDLocation.class, ReverseGeoCodeResult.AddressComponent.class, int.class, int.class}, Void.TYPE);
			return;
		}
		// A fix updates distances in the indoor adapter when one exists; otherwise it waits in
		// currentLocation for the first indoor reply.
		if (location != null) {
			currentLocation = location;
			if(currentLocation != null && indoorAdapter != null){
				indoorAdapter.setCurrentLocation(currentLocation.getLatitude(), currentLocation.getLongitude());
				indoorAdapter.notifyDataSetChanged();
			}
		}
		switch (mapingCodeDataId) {
		case 11:
			if (location != null) {
				new StringBuilder("ADDRESS_NO_CONVERT latitude:").append(location.getLatitude()).append(" / longtitude:").append(location.getLongitude());
			}
			break;
		case 12:
			if (location != null) {
				new StringBuilder("ADDRESS_GEO_CONVERT latitude:").append(location.getLatitude()).append(" / longtitude:").append(location.getLongitude());
			}
			// Only a result carrying both a province and a city can offer a switch.
			if (addressComponent!=null && !TextUtils.isEmpty(addressComponent.province) && ! TextUtils.isEmpty(addressComponent.city)) {
				new StringBuilder("provice:").append(addressComponent.province).append(" / city:").append(addressComponent.city);
				String tempProvice=addressComponent.province;
				String tempCity=addressComponent.city;
				
				// Guard id 339 can take over the comparison, returning before the saved city is
				// read.
				if (PatchProxy.isSupport(new Object[]{tempProvice,tempCity}, this, changeQuickRedirect, false, 339, new Class[]{String.class,String.class}, Void.TYPE)) {
					PatchProxy.accessDispatch(new Object[]{tempProvice,tempCity}, this, changeQuickRedirect, false, 339, new Class[]{String.class,String.class}, Void.TYPE);
					return;
				}
				City curCity=getCurCity();
				// Location no longer prompts once the user has picked a city by hand.
				if (!shouldLocate) {
					return;
				}
				// A dialog is offered when nothing is saved or the located province or city
				// differs, for example saved Beijing/Beijing and located Guangdong/Shenzhen.
				// Confirming hands both names to CityConfirmListener, and the dialog is not
				// cancelable, so only its buttons close it.
				if ((curCity == null) || ((curCity != null) && (!tempProvice.equals(curCity.getProvinceName()) || (tempProvice.equals(curCity.getProvinceName()) && (!tempCity.equals(curCity.getCityName())))))) {
					new HealthAlertDialog.Builder(this).setMessage(getString(R.string.str_hospital_location,tempCity,tempCity))
					.setPositiveButton(R.string.str_sure, new CityConfirmListener(this,tempProvice,tempCity))
					.setCancelable(false).setNegativeButton(R.string.cancel, new DismissDialogListener(this)).create().show();
				}
			}
			break;
		case 13:
			new StringBuilder("Mapping code data id:").append(dataCateory);
			break;
		default:
			break;
		}
	}

	@Override
	public void BaiDuLocationFail(String reason, int errorCode) {
		if (PatchProxy.isSupport(new Object[]{reason, new Integer(errorCode)}, this, changeQuickRedirect, false, 356, new Class[]{String.class, int.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{reason, new Integer(errorCode)}, this, changeQuickRedirect, false, 356, new Class[]{String.class, int.class}, Void.TYPE);
			return;
		}
		new StringBuilder("BaiDuLocationFail msg:").append(reason).append(" dataType:").append(errorCode);
	}

	@Override
	public void onRefresh() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 357, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 357, new Class[0], Void.TYPE);
			return;
		}
		// The label uses the time of the previous load, because loadHospitals overwrites
		// lastRefreshTime right after.
		listView.setRefreshTime(DateUtils.getRelativeTimeSpanString(lastRefreshTime).toString());
		loadHospitals(true);
		// Both flags are reset after the request is issued; onSuccess then reads replaceData to
		// choose setData over addData.
		noMoreData=false;
		replaceData=true;
	}
	
	@Override
	public void onLoadMore() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 358, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 358, new Class[0], Void.TYPE);
			return;
		}
		// Once a short page has arrived, pull-up only shows a toast and stops the indicator.
		if (!noMoreData) {
			loadHospitals(false);
		}else {
			showToast(R.string.no_more_data);
			finishLoading(true);
		}
	}
	
	/**
	 * 功能: 停止加载刷新数据 <br> 
	 */
	private void finishLoading(boolean noMoreData) {
		if (PatchProxy.isSupport(new Object[]{new Byte(noMoreData?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 359, new Class[]{boolean.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Byte(noMoreData?(byte)1:(byte)0)}, this, changeQuickRedirect, false, 359, new Class[]{boolean.class}, Void.TYPE);
			return;
		}
		// Stores the flag for onLoadMore and stops both list indicators, whichever one is running.
		this.noMoreData=noMoreData;
		listView.stopRefresh();
		listView.stopLoadMore();
	}
}
