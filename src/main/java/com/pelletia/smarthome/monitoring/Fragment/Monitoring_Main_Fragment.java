/*
 * Swaps one child fragment per radio tab into the monitoring content container. The blood fat,
 * blood sugar and uric acid ids map to their own pages, and any other id maps to blood pressure.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseFragment;

/**
 * 监测首页：在血压、血脂、血糖、尿酸之间切换
 */
public class Monitoring_Main_Fragment extends BaseFragment implements RadioGroup.OnCheckedChangeListener {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.monitoring_main_fragment, container, false);
		RadioGroup tabs = (RadioGroup) view.findViewById(R.id.monitoring_tabs);
		tabs.setOnCheckedChangeListener(this);
		// Checking only after the listener is set fires onCheckedChanged, so the blood pressure
		// page loads on first display.
		tabs.check(R.id.rb_blood_pressure);
		return view;
	}

	@Override
	public void onCheckedChanged(RadioGroup group, int checkedId) {
		Fragment fragment;
		if (checkedId == R.id.rb_blood_fat) {
			fragment = new Monitoring_BloodFat_Fragment();
		} else if (checkedId == R.id.rb_blood_sugar) {
			fragment = new Monitoring_BloodSugar_Fragment();
		} else if (checkedId == R.id.rb_bua) {
			fragment = new Monitoring_BUA_Fragment();
		} else {
			fragment = new Monitoring_BloodPressure_Fragment();
		}
		// A new fragment is built on every switch, so a page keeps no state across tabs.
		// commitAllowingStateLoss lets the swap run even after state was saved.
		getChildFragmentManager().beginTransaction().replace(R.id.monitoring_content, fragment)
				.commitAllowingStateLoss();
	}
}
