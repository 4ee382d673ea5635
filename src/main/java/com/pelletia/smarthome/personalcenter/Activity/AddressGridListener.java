/*
 * Drives the three-level home address picker, with one listener per level handling both that
 * level's button and its grid, while all the state lives on the activity. A button click hides the
 * other two grids and shows its own, but the city and district buttons only act once a province or
 * a city has been picked. Picking an item stores its text, resets every level below it and swaps
 * to the next grid, so choices must be made in the order province, city, district.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.pelletia.smarthome.R;

/**
 * 家庭住址的省、市、区县：按钮打开对应网格，选中一项后打开下一级（省 → 该省的城市表，市 → 该市的区县表）
 */
class AddressGridListener implements View.OnClickListener, AdapterView.OnItemClickListener {

	/**
	 * Level codes passed in by the subclasses; they pick the branch in both onClick and
	 * onItemClick.
	 */
	static final int PROVINCE = 0, CITY = 1, DISTRICT = 2;
	final PersonalCenter_Add_ConsulationPerson_HomeAdress_Activity activity;
	private final int level;

	AddressGridListener(PersonalCenter_Add_ConsulationPerson_HomeAdress_Activity activity, int level) {
		this.activity = activity;
		this.level = level;
	}

	/** 各省（按省表的顺序）的区县表 id，每个城市一个；港澳台没有 */
	private int[] districtRows(int province) {
		PersonalCenter_Add_ConsulationPerson_HomeAdress_Activity a = activity;
		// The order must match the province grid, because position p picks rows[p]: picking
		// position 2 gives iconIdsRow1. Any position at or past the 31 entries gets an empty
		// array, so no district grid can open for it.
		int[][] rows = { a.iconIdsPairA, a.iconIdsPairB, a.iconIdsRow1, a.iconIdsRow2, a.iconIdsRow3, a.iconIdsRow4,
				a.iconIdsRow5, a.iconIdsRow6, a.iconIdsPairC, a.iconIdsRow7, a.iconIdsRow8, a.iconIdsRow9, a.iconIdsRow10,
				a.iconIdsRow11, a.iconIdsRow12, a.iconIdsRow13, a.iconIdsRow14, a.iconIdsRow15, a.iconIdsRow16,
				a.iconIdsRow17, a.iconIdsPairD, a.iconIdsTriple, a.iconIdsRow18, a.iconIdsRow19, a.iconIdsRow20,
				a.iconIdsRow21, a.iconIdsRow22, a.iconIdsRow23, a.iconIdsRow24, a.iconIdsRow25, a.iconIdsRow26 };
		return province < rows.length ? rows[province] : new int[0];
	}

	@Override
	public void onClick(View v) {
		PersonalCenter_Add_ConsulationPerson_HomeAdress_Activity a = activity;
		if (level == PROVINCE) {
			a.cityGrid.setVisibility(View.GONE);
			a.districtGrid.setVisibility(View.GONE);
			a.showGrid(a.provinceGrid, a.provinceAdapter, R.array.ppersonal_provinces);
		} else if (level == CITY && a.selectedProvince >= 0) {
			a.provinceGrid.setVisibility(View.GONE);
			a.districtGrid.setVisibility(View.GONE);
			// The city grid shows the single resource id stored in cityIds when the province was
			// picked.
			a.showGrid(a.cityGrid, a.cityAdapter, a.cityIds[0]);
		} else if (level == DISTRICT && a.selectedCity >= 0 && a.selectedCity < a.districtIds.length) {
			a.provinceGrid.setVisibility(View.GONE);
			a.cityGrid.setVisibility(View.GONE);
			// The length check stops a city that has no district table from indexing out of range,
			// and selectedCity of -1 means no city has been picked yet.
			a.showGrid(a.districtGrid, a.districtAdapter, a.districtIds[a.selectedCity]);
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		PersonalCenter_Add_ConsulationPerson_HomeAdress_Activity a = activity;
		// Grid item views must be TextViews, and their shown text becomes the stored value.
		String name = ((TextView) view).getText().toString();
		if (level == PROVINCE) {
			a.province = name;
			a.provinceButton.setText(name);
			a.selectedProvince = position;
			// Changing province drops the old city and district, and selectedCity = -1 keeps the
			// district button inert until a new city is picked.
			a.selectedCity = -1;
			a.city = "";
			a.district = "";
			// iconIdsMain needs an entry for every province position, and that value becomes the
			// city grid's content id.
			a.cityIds = new int[] { a.iconIdsMain[position] };
			a.districtIds = districtRows(position);
			a.cityGrid.setVisibility(View.VISIBLE);
			a.switchGrid(a.provinceGrid, a.cityGrid, a.cityAdapter, a.cityIds[0]);
		} else if (level == CITY) {
			a.city = name;
			a.cityButton.setText(name);
			a.selectedCity = position;
			a.district = "";
			// When the province has no district table for this position, which is every position
			// for a province with an empty table, the city grid just closes and the district stays
			// empty.
			if (position < a.districtIds.length) {
				a.districtGrid.setVisibility(View.VISIBLE);
				a.switchGrid(a.cityGrid, a.districtGrid, a.districtAdapter, a.districtIds[position]);
			} else {
				a.cityGrid.setVisibility(View.GONE);
			}
		} else {
			a.district = name;
			a.districtButton.setText(name);
			a.districtGrid.setVisibility(View.GONE);
		}
	}
}
