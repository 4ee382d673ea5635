/*
 * Lets the user pick a province, then a city, then a district from a locally stored region table,
 * shown as three panels of which only the province panel is visible at first. onCreate loads the
 * rows whose superior column is "1" into the province list and wires three ListViews to adapters
 * backed by the name lists. The item and tab listener classes receive this activity and work
 * through its package-visible fields and the static current selections.
 */
package com.pelletia.smarthome.consultation.addressmanager;

import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.consultation.addressmanager.db.LandDivideDB;
import com.pelletia.smarthome.consultation.addressmanager.model.Region;
import com.pelletia.smarthome.util.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * 省市选择
 */
public class AddressChoose extends BaseActivity {

	private ListView provinceList;
	private ListView cityList;
	ListView districtList;
	private ArrayAdapter<String> provinceAdapter;
	ArrayAdapter<String> cityAdapter;
	ArrayAdapter<String> districtAdapter;
	/**
	 * Each adapter keeps one of these lists as its data. The city and district lists start empty,
	 * and filling them in place, then notifying the adapter, changes what those panels show.
	 */
	List<String> provinceNames = new ArrayList<String>();
	List<String> cityNames = new ArrayList<String>();
	List<String> districtNames = new ArrayList<String>();
	LandDivideDB landDivideDb;
	/**
	 * These are static, so the chosen province, city and district are shared by every instance of
	 * this screen and outlive any single one.
	 */
	static String currentProvince;
	static String currentCity;
	static String currentDistrict;

	TextView provinceTab;
	TextView cityTab;
	TextView districtTab;

	TextView areaText;
	LinearLayout provinceLayout;
	LinearLayout cityLayout;
	LinearLayout districtLayout;

	View.OnClickListener tabClickListener = new TabClickListener(this);

	/**
	 * 返回上一页
	 */
	public void backtopre(View v) {
		this.finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_choose);

		provinceLayout = (LinearLayout) findViewById(R.id.province_layout);
		cityLayout = (LinearLayout) findViewById(R.id.city_layout);
		districtLayout = (LinearLayout) findViewById(R.id.district_layout);
		// The screen starts on the province step, and the city and district panels stay hidden
		// until something makes them visible.
		provinceLayout.setVisibility(View.VISIBLE);
		cityLayout.setVisibility(View.GONE);
		districtLayout.setVisibility(View.GONE);

		// 页面title
		String title = getResources().getString(R.string.address_choose_title);
		((TextView) findViewById(R.id.title)).setText(title);

		provinceTab = (TextView) findViewById(R.id.province_text);
		cityTab = (TextView) findViewById(R.id.city_text);
		districtTab = (TextView) findViewById(R.id.district_text);
		areaText = (TextView) findViewById(R.id.tab_text);
		// 从本地加载省市区
		landDivideDb = LandDivideDB.getInstance(getBaseContext());
		// Top-level rows are those whose superior column holds "1". Each region's name becomes one
		// province entry, in query order.
		List<Region> provinces = landDivideDb.query("superior=?", new String[]{"1"});
		landDivideDb.query("name=?", new String[]{"北京"});
		// If the query returns null, no adapters or click listeners are attached at all.
		if (provinces != null) {
			for (Region region : provinces) {
				provinceNames.add(region.getName());
			}

			provinceAdapter = new ArrayAdapter<String>(this, R.layout.province_item_layout, R.id.province_item_text, provinceNames);
			cityAdapter = new ArrayAdapter<String>(this, R.layout.province_item_layout, R.id.province_item_text, cityNames);
			districtAdapter = new ArrayAdapter<String>(this, R.layout.province_item_layout, R.id.province_item_text, districtNames);

			provinceList = (ListView) findViewById(R.id.province_list);
			provinceList.setAdapter(provinceAdapter);
			cityList = (ListView) findViewById(R.id.city_list);
			cityList.setAdapter(cityAdapter);
			districtList = (ListView) findViewById(R.id.district_list);
			districtList.setAdapter(districtAdapter);

			provinceTab.setOnClickListener(tabClickListener);
			cityTab.setOnClickListener(tabClickListener);
			districtTab.setOnClickListener(tabClickListener);

			provinceList.setOnItemClickListener(new ProvinceItemClickListener(this));
			cityList.setOnItemClickListener(new CityItemClickListener(this));
			districtList.setOnItemClickListener(new DistrictItemClickListener(this));
		}
	}
}
