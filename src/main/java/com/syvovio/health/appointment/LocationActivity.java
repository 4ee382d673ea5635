/*
 * Screen for picking a province and then a city from two lists. onCreate shows the city passed in
 * the extra_city extra, attaches empty views and click listeners to both lists, and makes this
 * activity the HTTP listener of a LocationModel. Each onResume asks the model for the area list,
 * which it fetches only while nothing is cached. onSuccess parses the reply into the province
 * list, selects the first province and fills the city list with its cities. getCurCity reads a
 * city saved as JSON in preferences, and a REGISTER_SUCCESS event closes the screen.
 */
package com.syvovio.health.appointment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.util.PreferenceHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 选择城市页面。
 */
public class LocationActivity extends BaseActivity{

	/**
	 * When a patch object is set here, PatchProxy can route this activity's lifecycle and callback
	 * methods to it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private ListView provinceListView;
	private ListView cityListView;
	/**
	 * Created anew on every successful reply, so it always holds the latest province list.
	 */
	ProvinceAdapter provinceAdapter;
	/**
	 * Null until a reply with at least one province arrives, and then set in onSuccess from the
	 * first province's cities.
	 */
	CityAdapter cityAdapter;
	/**
	 * Shows the current city taken from the launching intent, and keeps the layout's own text when
	 * no usable city is passed.
	 */
	TextView locationText;
	/**
	 * Created once in onCreate and kept for the life of the activity, so its cached province list
	 * carries over between onResume calls.
	 */
	private LocationModel locationModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if(PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 377, new Class[]{Bundle.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 377, new Class[]{Bundle.class}, Void.TYPE);
		}else{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_location);
			titleBarView.setTitle("选择地区");
			locationText = (TextView)findViewById(R.id.tv_location);
			
			Intent intent = getIntent();
			if(intent != null){
				Province.City city = (Province.City)intent.getSerializableExtra("extra_city");
				// A city counts as usable when either of its names is non-empty. The city name is
				// preferred, and the province name is shown only when the city name is empty:
				// cityName "" with provinceName "X" shows X.
				if(city != null && (!TextUtils.isEmpty(city.getProvinceName()) ||!TextUtils.isEmpty(city.getCityName()))){
					locationText.setText("当前所在的城市:"+(TextUtils.isEmpty(city.getCityName()) ? city.getProvinceName() : city.getCityName()));
				}
			}
			
			provinceListView = (ListView)findViewById(R.id.lv_province);
			cityListView = (ListView)findViewById(R.id.lv_city);
	        // Each list shows its empty view while its adapter is null or has no items. This
	        // covers the time before the reply arrives and a province that has no cities.
	        provinceListView.setEmptyView(findViewById(R.id.empty_list_view_province));
	        cityListView.setEmptyView(findViewById(R.id.empty_list_view_city));
			
			locationModel = new LocationModel(this);
			// This must run before onResume sends the request, because the model builds each
			// HttpClientWrapper from this listener.
			locationModel.setHttpListener(this);
			
			provinceListView.setOnItemClickListener(new ProvinceItemClickListener(this));
			cityListView.setOnItemClickListener(new CityItemClickListener(this));
		}
	}
	
	@Override
	public void onResume() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 378, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 378, new Class[0], Void.TYPE);
		}else{
			super.onResume();
			// getProvice returns true only when it actually sent a request, so the loading dialog
			// appears only then. Returning to the screen with provinces already cached shows no
			// dialog and makes no call.
			if(locationModel.getProvice()){
				showLoadingDialog();
			}
		}
	}
	
	//获取用户保存的城市
	public Province.City getCurCity(){
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 379, new Class[0], Province.City.class)){
			return ((Province.City)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 379, new Class[0], Province.City.class));
		}else{
			String cityJson = PreferenceHelper.getString("key_city", null);
			Province.City savedCity = null;
			if(!TextUtils.isEmpty(cityJson)){
				savedCity  = JsonUtils.fromJson(cityJson, Province.City.class);
			}
			return savedCity;
		}
	}
	
	/**
	 * Closes the screen on REGISTER_SUCCESS after BaseActivity has handled the event. Other events
	 * get only the base handling.
	 */
	@Override
	public void onEvent(SystemEventType evt) {
		if(PatchProxy.isSupport(new Object[]{evt}, this, changeQuickRedirect, false, 380, new Class[]{SystemEventType.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{evt}, this, changeQuickRedirect, false, 380, new Class[]{SystemEventType.class}, Void.TYPE);
		}else{
			super.onEvent(evt);
			if(evt == SystemEventType.REGISTER_SUCCESS){
				finish();
			}
		}
	}

	/**
	 * The loading dialog is dismissed and GET_PROVINCE is cleared before the status check. A
	 * failed reply leaves provinces unset, so the next onResume sends the request again.
	 */
	@Override
	public void onSuccess(RequestType requestType, int statusCode,
			String result, HttpClientWrapper httpClientWrapper) {
		if(PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), result, httpClientWrapper}, this, changeQuickRedirect, false, 381, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), result, httpClientWrapper}, this, changeQuickRedirect, false, 381, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
		}else{
			super.onSuccess(requestType, statusCode, result, httpClientWrapper);
			dismissLoadingDialog();
			// Cleared whatever requestType is, because GET_PROVINCE is the only request this
			// screen's model sends.
			locationModel.removeRequest(RequestType.GET_PROVINCE);
			
			if(isRequestSuccess(statusCode, result)){
				// parse replaces the model's list. Once that list is non-empty, getProvice skips
				// any further fetch.
				locationModel.parse(result);
				locationModel.getProvinces().toString();
				// A new adapter is made each time, so a repeated reply replaces the list rather
				// than adding to it.
				provinceAdapter = new ProvinceAdapter(this, locationModel.getProvinces());
				provinceListView.setAdapter(provinceAdapter);
				//设置默认
				if(locationModel.getProvinces() != null && locationModel.getProvinces().size() > 0){
					// Both the list position and the adapter's own selected index are set to 0,
					// and the city list is built from that same province, so the two lists start
					// in step. Given provinces [A, B], A is highlighted and A's cities fill the
					// second list.
					provinceListView.setSelection(0);
					provinceAdapter.setSelectPosition(0);
					cityAdapter = new CityAdapter(this, locationModel.getProvinces().get(0).getCities());
					cityListView.setAdapter(cityAdapter);
				}
			}else{
				// On a non-success status, the message parsed from the body is shown as a toast,
				// and both lists keep whatever they already held.
				showToast(JsonUtils.parseMessageValue(result));
			}
		}
	}

	/**
	 * Handles a failed request with the same cleanup as onSuccess (dismissing the dialog and
	 * clearing GET_PROVINCE), then shows the throwable's message.
	 */
	@Override
	public void onFailure(RequestType requestType, int statusCode,
			String result, HttpClientWrapper httpClientWrapper, Throwable throwable) {
		if(PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), result, httpClientWrapper, throwable}, this, changeQuickRedirect, false, 382, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)){
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), result, httpClientWrapper, throwable}, this, changeQuickRedirect, false, 382, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
		}else{
			super.onFailure(requestType, statusCode, result, httpClientWrapper, throwable);
			dismissLoadingDialog();
			locationModel.removeRequest(RequestType.GET_PROVINCE);
			showToast(throwable.getMessage());
		}
	}
	
	/**
	 * No teardown beyond BaseActivity's, and the model with its cached list goes away with the
	 * activity.
	 */
	@Override
	public void onDestroy() {
		if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 383, new Class[0], Void.TYPE)){
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 383, new Class[0], Void.TYPE);
		}else{
			super.onDestroy();
		}
	}

}
