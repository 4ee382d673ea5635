/*
 * Marks the tapped address as the selected one in PersonAddress and redraws the list, so
 * AddressListAdapter moves the highlight to that row.
 */
package com.pelletia.smarthome.consultation.addressmanager;

import android.view.View;
import android.widget.AdapterView;

/**
 * 收货地址列表：点选一条地址作为本次的收货地址
 */
class AddressItemClickListener implements AdapterView.OnItemClickListener {

	private final PersonAddress activity;

	AddressItemClickListener(PersonAddress activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		activity.selectedIndex = position;
		activity.addressAdapter.notifyDataSetChanged();
	}
}
