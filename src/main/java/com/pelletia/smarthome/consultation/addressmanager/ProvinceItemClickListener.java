/*
 * Tapping a province finds its region row among the top-level rows and fills cityNames with its
 * children in code order. It then switches AddressChoose to the city page, with the province shown
 * in the header.
 */
package com.pelletia.smarthome.consultation.addressmanager;

import android.view.View;
import android.widget.AdapterView;

import com.pelletia.smarthome.consultation.addressmanager.model.Region;

/**
 * 选择地区：点选省份，列出它的城市并切到城市页
 */
class ProvinceItemClickListener implements AdapterView.OnItemClickListener {

	private final AddressChoose activity;

	ProvinceItemClickListener(AddressChoose activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AddressChoose.currentProvince = activity.provinceNames.get(position);
		Region province = activity.landDivideDb.query("name=? AND superior=?", new String[] { AddressChoose.currentProvince, "1" }).get(0);
		// The city list is cleared first, so choosing a second province replaces the previous
		// cities rather than adding to them.
		activity.cityNames.clear();
		for (Region city : activity.landDivideDb.query("superior=?", new String[] { province.getId() })) {
			activity.cityNames.add(city.getName());
		}
		activity.cityAdapter.notifyDataSetChanged();
		activity.areaText.setText(AddressChoose.currentProvince);
		activity.provinceLayout.setVisibility(View.GONE);
		activity.cityLayout.setVisibility(View.VISIBLE);
		activity.districtLayout.setVisibility(View.GONE);
	}
}
