/*
 * Click handler for the cross-floor note in PopUp: it broadcasts a turn-back message carrying the
 * user's floor under the key cFloor, then closes the popup.
 */
package com.syvovio.indoornavi.widget;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;

public final class CrossFloorClickListener implements View.OnClickListener {
	
	final PopUp popUp;
	
	final String currentFloor;
	
	CrossFloorClickListener(PopUp popUp, String currentFloor) {
		
		this.popUp = popUp;
		this.currentFloor = currentFloor;
		
	}


	@TargetApi(Build.VERSION_CODES.GINGERBREAD)
	@Override
	public final void onClick(View v) {
		
		Intent naviBackItnet = new Intent("com.syvovio.indoornavi.BroadcastMessage_TURNBACK");
		
		Bundle mBundle = new Bundle();
		mBundle.putString("cFloor", currentFloor);
		
		naviBackItnet.putExtras(mBundle);
		
		popUp.context.sendBroadcast(naviBackItnet);
		
		// Dismisses whichever window PopUp stored last, since showing any popup replaces that
		// field.
		popUp.popupWindow.dismiss();
		
	}
	

}
