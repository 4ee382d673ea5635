/*
 * Back-key handler given to each progress dialog the map activity shows; it keeps that dialog's
 * message so it can tell the map-loading dialog from the locating one.
 */
package com.syvovio.indoornavi.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.syvovio.indoornavi.R;

/**
 * 地图Dialog的键盘按键监听器
 */
public final class MapLoadingKeyListener implements DialogInterface.OnKeyListener {
	
	final MapViewActivity mapActivity;
	final String loadingMessage;
	
	MapLoadingKeyListener(MapViewActivity mapActivity, String loadingMessage){
		this.mapActivity=mapActivity;
		this.loadingMessage=loadingMessage;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
        	// For any dialog other than the locating one, back closes it. The first time, it also
        	// sets loadCancelled, which makes doDownloadMapResult drop the late result, and shows
        	// the error state with the cancel text.
        	if(!loadingMessage.equals(mapActivity.getResources().getString(R.string.location))){
        		mapActivity.dismissLoadingDialog();
        		if(!mapActivity.loadCancelled){
        			mapActivity.loadCancelled=true;
	           		mapActivity.showErrorState();
	           		mapActivity.errorText.setText(R.string.cancel_loading);
        		}
           	}
        }
		// False leaves the key to the dialog's default handling.
		return false;
	}

}
