/*
 * Tapping a city looks up its region row under the chosen province and fills districtNames with
 * that city's children. It then switches AddressChoose to the district page, with the header
 * showing the province and city.
 */
package com.pelletia.smarthome.consultation.addressmanager;

import android.view.View;
import android.widget.AdapterView;

import com.pelletia.smarthome.consultation.addressmanager.model.Region;

/**
 * 选择地区：点选城市，列出它的区县并切到区县页
 */
class CityItemClickListener implements AdapterView.OnItemClickListener {

	private final AddressChoose activity;

	CityItemClickListener(AddressChoose activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		AddressChoose.currentCity = activity.cityNames.get(position);
		// The province is found again by name under superior "1", the top-level marker. The city
		// is then matched by name under that province's id, so a city of the same name in another
		// province is not picked. Both lookups expect a match, because get(0) throws on an empty
		// result.
		Region province = activity.landDivideDb.query("name=? AND superior=?", new String[] { AddressChoose.currentProvince, "1" }).get(0);
		Region city = activity.landDivideDb.query("name=? AND superior=?", new String[] { AddressChoose.currentCity, province.getId() }).get(0);
		activity.districtNames.clear();
		for (Region district : activity.landDivideDb.query("superior=?", new String[] { city.getId() })) {
			activity.districtNames.add(district.getName());
		}
		activity.districtAdapter.notifyDataSetChanged();
		activity.areaText.setText(AddressChoose.currentProvince + " " + AddressChoose.currentCity);
		activity.provinceLayout.setVisibility(View.GONE);
		activity.cityLayout.setVisibility(View.GONE);
		activity.districtLayout.setVisibility(View.VISIBLE);
	}
}
