/*
 * Tapping a district completes the choice: the province, city and district, joined by single
 * spaces, go to a new BuyAddress as the "address" extra, and the picker closes.
 */
package com.pelletia.smarthome.consultation.addressmanager;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

/**
 * 选择地区：点选区县，带着“省 市 区”打开填写地址页并关闭本页
 */
class DistrictItemClickListener implements AdapterView.OnItemClickListener {

	private final AddressChoose activity;

	DistrictItemClickListener(AddressChoose activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// currentDistrict is static, so the choice can still be read after this activity finishes.
		AddressChoose.currentDistrict = activity.districtNames.get(position);
		Intent intent = new Intent(activity, BuyAddress.class);
		intent.putExtra("address", AddressChoose.currentProvince + " " + AddressChoose.currentCity + " " + AddressChoose.currentDistrict);
		activity.startActivity(intent);
		activity.finish();
	}
}
