/*
 * Click handler that sets the sugar fragment's measurement type to "01". The second icon is
 * switched on and the first and third are switched off.
 */
package com.pelletia.smarthome.monitoring.Fragment;

import android.view.View;
import android.widget.ImageView;

import com.pelletia.smarthome.R;

/**
 * 血糖：选择测量类别 "01"（00 空腹、01 餐前、02 餐后），选中项的图标高亮
 */
class BeforeMealOptionClick implements View.OnClickListener {

	private final Monitoring_BloodSugar_Fragment fragment;
	private final ImageView selected;
	private final ImageView other1;
	private final ImageView other2;

	BeforeMealOptionClick(Monitoring_BloodSugar_Fragment fragment, ImageView first, ImageView second, ImageView third) {
		this.fragment = fragment;
		// The constructor takes the icons in the same first, second, third order as the other
		// option listeners and picks the second as selected.
		this.selected = second;
		this.other1 = first;
		this.other2 = third;
	}

	@Override
	public void onClick(View v) {
		fragment.currentType = "01";
		selected.setImageResource(R.drawable.info_dot_on);
		other1.setImageResource(R.drawable.info_dot_off);
		other2.setImageResource(R.drawable.info_dot_off);
	}
}
