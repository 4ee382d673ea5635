/*
 * Runs when the hospital drawer closes and sets fragment.drawerOpen to true. This is the same
 * value NotVipHospitalItemClickListener leaves after it closes the drawer.
 */
package com.pelletia.smarthome.consultation.Fragment;

import com.pelletia.smarthome.consultation.View.DrawerCloseListener;

/**
 * 免费咨询的医院抽屉收起后：下次点切换按钮再打开抽屉
 */
class NotVipDrawerCloseHandler implements DrawerCloseListener {

	private final Consultation_NotVip_Main_Fragment fragment;

	NotVipDrawerCloseHandler(Consultation_NotVip_Main_Fragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onDrawerClose() {
		fragment.drawerOpen = true;
	}
}
