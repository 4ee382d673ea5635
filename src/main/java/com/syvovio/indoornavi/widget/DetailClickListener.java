/*
 * Click handler for the shop text in PopUp. For a known shop (shopId other than -1) it first
 * broadcasts a shop-detail message with the mall, floor, shop id and name. On every click it then
 * opens DetailActivity with the mall, floor, path id and name.
 */
package com.syvovio.indoornavi.widget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

import com.syvovio.indoornavi.activity.DetailActivity;

public final class DetailClickListener implements View.OnClickListener {
	
	final PopUp popUp;
	
	
	final int shopId;
	final String mallId;
	final String cFloor;
	final String shopName;
	final String pathId;
	
	
	DetailClickListener(PopUp popUp, int shopId, String mallId, String cFloor, String shopName, String pathId) {
		
		this.popUp = popUp;
		this.shopId = shopId;
		this.mallId = mallId;
		this.cFloor = cFloor;
		this.shopName = shopName;
		this.pathId = pathId;
		
	}
	

	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public final void onClick(View v) {
		
		if (popUp.context != null) {
			
			if (shopId != -1) {

				Intent mDetailIntent = new Intent(
						"com.syvovio.indoornavi.BroadcastMessage_SHOPDETAIL");

				Bundle dBundle = new Bundle();

				dBundle.putString("mallId", mallId);
				dBundle.putString("cFloor", cFloor);
				// The id travels as a string; -1 marks an entry with no shop record and skips this
				// broadcast.
				dBundle.putString("shopId", String.valueOf(shopId));
				dBundle.putString("shopName", shopName);

				mDetailIntent.putExtras(dBundle);

				popUp.context.sendBroadcast(mDetailIntent);
			}
		}
		
		// Runs for every click, including shopId -1, so the detail screen opens even when no
		// detail broadcast was sent.
		Intent intent = new Intent();
		intent.setClass(popUp.context,
				DetailActivity.class);

		Bundle bundle = new Bundle();
		bundle.putString("mallId", mallId);
		bundle.putString("cFloor", cFloor);
		bundle.putString("pathId", pathId);
		bundle.putString("name", shopName);

		intent.putExtras(bundle);

		popUp.context.startActivity(intent);
		
	}
	
}
