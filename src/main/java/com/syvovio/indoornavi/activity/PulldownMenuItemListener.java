/*
 * Reacts to the amenity pull-down menu opened from MapViewActivity.pointFilterClick. A tapped item
 * marks the overlays of that amenity type on the current floor's map. When nothing is marked, it
 * shows the no-facilities text followed by the amenity's Chinese name. Closing the menu restores
 * the filter icon through releasePopupMenu.
 */
package com.syvovio.indoornavi.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.syvovio.indoornavi.R;
import com.syvovio.indoornavi.activity.utils.OverlayMarkUtils;
import com.syvovio.indoornavi.pojo.AmenityConfig;
import com.syvovio.indoornavi.widget.menu.PulldownMenuView;

/**
 * 弹出下拉菜单监听器
 */
public final class PulldownMenuItemListener implements PulldownMenuView.MenuItemClickListener {
	
	final MapViewActivity mapActivity;
	
	PulldownMenuItemListener(MapViewActivity mapActivity){
		this.mapActivity=mapActivity;
	}
	
	@Override
	public final void onMenuItemClick(AdapterView<?> parent, View view, int position) {
		StringBuilder sb=new StringBuilder("pointFilterClick::mapView=");
		sb.append(mapActivity.mapView);
		// position indexes the parallel NAMES_EN and NAMES_CN arrays, which MenuUtility was built
		// from, so menu rows and names line up.
		if(!OverlayMarkUtils.markOverlayByType(mapActivity.mapView,AmenityConfig.NAMES_EN[position]))
			Toast.makeText(mapActivity, mapActivity.getResources().getString(R.string.no_facilities)+AmenityConfig.NAMES_CN[position], Toast.LENGTH_LONG).show();
	}

	@Override
	public final void hideMenu() {
		mapActivity.releasePopupMenu();
	}

}
