/*
 * Screen for creating a delivery address: the user picks province, city and an optional county
 * through AddressSelectDialog and types a receiver name, phone and street detail. The choices
 * arrive through onAddressSelect and are kept in fields; the confirm button checks them, runs
 * AddressModel.isValid, then AddressModel.add, and shows a loading dialog if add reports true. The
 * result comes back through onSuccess or onFailure, which close the dialog and remove the stored
 * ADDRESS_ADD request; only success finishes the screen. Every overridden method first lets
 * PatchProxy take the call.
 */
package com.syvovio.health.address;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.City;
import com.syvovio.health.db.domain.Country;
import com.syvovio.health.db.domain.Province;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AddAddressActivity extends BaseActivity implements View.OnClickListener, AddressSelectDialog.AddressSelectListener {
	public static ChangeQuickRedirect changeQuickRedirect;

	private TextView addressView;
	private EditText nameInput;
	private EditText phoneInput;
	private EditText detailInput;
	/**
	 * Created in onCreate with this activity as its HTTP listener, so its request results come
	 * back to onSuccess and onFailure here.
	 */
	private AddressModel addressModel;
	/**
	 * These three hold the last choice from the dialog; they stay null until onAddressSelect runs,
	 * and confirm refuses to submit while province or city is null.
	 */
	private Province province;
	private City city;
	private Country county;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] { savedInstanceState }, this,
				changeQuickRedirect, false, 183, new Class[] { Bundle.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { savedInstanceState }, this,
					changeQuickRedirect, false, 183, new Class[] { Bundle.class },
					Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_address);
		setTitle("新建收货地址");
		
		findViewById(R.id.btn_confirm).setOnClickListener(this);
		addressView = (TextView) findViewById(R.id.tv_receiver_address);
		addressView.setOnClickListener(this);
		nameInput = (EditText) findViewById(R.id.et_receiver_name);
		phoneInput = (EditText) findViewById(R.id.et_receiver_phone);
		detailInput = (EditText) findViewById(R.id.et_receiver_address_detail);
		
		addressModel = new AddressModel(this);
		addressModel.setHttpListener(this);
	}
	
	@Override
	public void onResume() {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
				184, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
					false, 184, new Class[] {}, Void.TYPE);
			return;
		}
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect, false,
				185, new Class[] {}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
					false, 185, new Class[] {}, Void.TYPE);
			return;
		}
		super.onDestroy();
	}
	
	@Override
	public void onSuccess(RequestType type, int code, String message, HttpClientWrapper client) {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] { type, new Integer(code),			 message, client }, this,
				changeQuickRedirect, false, 186, new Class[] { RequestType.class,
						int.class, String.class, HttpClientWrapper.class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { type, new Integer(code),
					message, client }, this, changeQuickRedirect, false, 186,
					new Class[] { RequestType.class, int.class, String.class,
							HttpClientWrapper.class }, Void.TYPE);
			return;
		}
		super.onSuccess(type, code, message, client);
		// The loading dialog opened on confirm is closed whether the server accepted the address
		// or not.
		dismissLoadingDialog();
		addressModel.removeRequest(RequestType.ADDRESS_ADD);
		// isRequestSuccess judges from both the code and the response body; on rejection the
		// message body is passed through JsonUtils.parseMessageValue to get the toast text.
		if (isRequestSuccess(code, message)) {
			showToast("添加成功");
			finish();
		} else {
			showToast(JsonUtils.parseMessageValue(message));
		}
	}
	
	@Override
	public void onFailure(RequestType type, int code, String message, HttpClientWrapper client, Throwable e) {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] { type, new Integer(code),			 message, client, e }, this,
				changeQuickRedirect, false, 187, new Class[] { RequestType.class,
						int.class, String.class, HttpClientWrapper.class,
						Throwable.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { type, new Integer(code),
					message, client, e }, this, changeQuickRedirect, false, 187,
					new Class[] { RequestType.class, int.class, String.class,
							HttpClientWrapper.class, Throwable.class },
					Void.TYPE);
			return;
		}
		super.onFailure(type, code, message, client, e);
		addressModel.removeRequest(RequestType.ADDRESS_ADD);
		dismissLoadingDialog();
		// Unlike the success path, the screen stays open, so the entered values remain for another
		// try.
		showToast("请求失败");
		
	}
	
	@Override
	public void onClick(View v) {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] { v }, this, changeQuickRedirect,
				false, 188, new Class[] { View.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { v }, this, changeQuickRedirect,
					false, 188, new Class[] { View.class }, Void.TYPE);
			return;
		}
		switch (v.getId()) {
		// Tapping the address text opens the picker; its choice returns through onAddressSelect.
		case R.id.tv_receiver_address:
			AddressSelectDialog dialog = new AddressSelectDialog();
			dialog.show(getFragmentManager(), "AddressSelectDialog");
			break;

		case R.id.btn_confirm:
			// A second PatchProxy check, with an id distinct from the one above, lets the confirm
			// path alone be taken over apart from the rest of onClick.
			if (PatchProxy.isSupport(new Object[] {}, this, changeQuickRedirect,
					false, 189, new Class[] {}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[] {}, this, changeQuickRedirect,
						false, 189, new Class[] {}, Void.TYPE);
				return;
			}
			// Province and city are required while county is optional; this check must come first
			// because their codes are read just below and a null would fail there.
			if (province == null || city == null) {
				showToast("地址不能为空");
				return;
			}
			// A missing county is sent as a null code.
			String countyCode = county == null ? null : county.getCountyCode();
			String errMsg = addressModel.isValid(Cache.getInstance().getUserId(), nameInput.getText().toString(), phoneInput.getText().toString(), province.getProvinceCode(), city.getCityCode(), countyCode, detailInput.getText().toString());
			// A non-null result from isValid is the text to show, and no request is sent.
			if (errMsg != null) {
				showToast(errMsg);
				return;
			}
			// add reports whether a request was started; the loading dialog is shown only in that
			// case.
			if (addressModel.add(Cache.getInstance().getUserId(), nameInput.getText().toString(), phoneInput.getText().toString(), province.getProvinceCode(), city.getCityCode(), countyCode, detailInput.getText().toString())) {
				showLoadingDialog();
			}
			break;

		default:
			break;
		}
	}

	@Override
	public void onAddressSelect(Province province, City city, Country county) {
		// Robust hot-patch redirect
		if (PatchProxy.isSupport(new Object[] { province, city, county }, this,
				changeQuickRedirect, false, 190, new Class[] { Province.class,
						City.class, Country.class }, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { province, city, county },
					this, changeQuickRedirect, false, 190, new Class[] {
							Province.class, City.class, Country.class },
					Void.TYPE);
			return;
		}
		// Values are stored as given, nulls included; a null county is accepted later, but a null
		// province or city blocks confirm.
		this.province = province;
		this.city = city;
		this.county = county;
		
		StringBuilder sb = new StringBuilder();
		// Names are joined with no separator and a null part adds an empty string, e.g. province
		// "A", city "B" and no county give "AB".
		sb.append(province == null ? "" : province.getProvinceName()).append(
				city == null ? "" : city.getCityName()).append(
				county == null ? "" : county.getCountyName());
		addressView.setText(sb.toString());
	}
	
}
