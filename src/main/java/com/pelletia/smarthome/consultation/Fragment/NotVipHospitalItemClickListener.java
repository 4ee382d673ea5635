/*
 * Handles a tap on a hospital in the free-consultation drawer. It records the index, reuses the
 * fragment's onItemSelected to reload that hospital's departments, shows the hospital's name and
 * closes the drawer.
 */
package com.pelletia.smarthome.consultation.Fragment;

import android.view.View;
import android.widget.AdapterView;

/**
 * 免费咨询的医院抽屉：点选医院，重新读取该医院的科室，显示所选医院并收起抽屉
 */
class NotVipHospitalItemClickListener implements AdapterView.OnItemClickListener {

	private final Consultation_NotVip_Main_Fragment fragment;

	NotVipHospitalItemClickListener(Consultation_NotVip_Main_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.selectedHospitalIndex = position;
		// The parent and view passed in are null, so onItemSelected must rely on position alone.
		fragment.onItemSelected(null, null, position, 0);
		// position indexes hospitalNames directly, so that array must follow the drawer list's
		// order.
		fragment.selectedHospitalText.setText(fragment.hospitalNames[position]);
		fragment.hospitalDrawer.c();
		fragment.drawerOpen = true;
	}
}
