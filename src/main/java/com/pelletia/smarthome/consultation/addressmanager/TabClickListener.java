/*
 * Switches the AddressChoose picker to the tapped tab's level, showing exactly one of the three
 * layouts.
 */
package com.pelletia.smarthome.consultation.addressmanager;

import android.view.View;

import com.pelletia.smarthome.R;

/**
 * 选择地区的“省份/城市/区县”页签：切到所点的一级（城市、区县在选过上一级后才可切换）
 */
class TabClickListener implements View.OnClickListener {

	private final AddressChoose activity;

	TabClickListener(AddressChoose activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		int id = view.getId();
		// An empty city or district list means that level has not been reached yet, so the tap is
		// ignored; && binds tighter than || here.
		if (id == R.id.city_text && activity.cityNames.isEmpty() || id == R.id.district_text && activity.districtNames.isEmpty()) {
			return;
		}
		activity.provinceLayout.setVisibility(id == R.id.province_text ? View.VISIBLE : View.GONE);
		activity.cityLayout.setVisibility(id == R.id.city_text ? View.VISIBLE : View.GONE);
		activity.districtLayout.setVisibility(id == R.id.district_text ? View.VISIBLE : View.GONE);
	}
}
