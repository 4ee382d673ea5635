/*
 * Receives both buttons of the locate confirmation dialog built in
 * MapViewActivity.currentLocationClick. The positive button first registers the presenter's
 * location listener, and for any button the activity then shows the locating progress dialog and
 * asks the presenter to start location.
 */
package com.syvovio.indoornavi.activity;

import android.content.DialogInterface;

import com.syvovio.indoornavi.R;

/**
 * 定位确认对话框的按钮监听器
 */
public final class LocationConfirmListener implements DialogInterface.OnClickListener {
	
	final MapViewActivity mapActivity;
	
	LocationConfirmListener(MapViewActivity mapActivity){
		this.mapActivity=mapActivity;
	}
	
	@Override
	public final void onClick(DialogInterface dialogI, int which){
        // -1 and -2 are the values of DialogInterface.BUTTON_POSITIVE and BUTTON_NEGATIVE.
        if (which == -1){
        	mapActivity.presenter.setLocationListener();
        }
        else if (which == -2){
            if (mapActivity.confirmDialog != null && mapActivity.confirmDialog.isShowing())
            	mapActivity.confirmDialog.dismiss();
            
        }
        
        // The text is the location string, which makes MapLoadingKeyListener skip its cancel
        // handling for this dialog.
        mapActivity.showLoadingDialog(mapActivity.getResources().getString(R.string.location));
        mapActivity.presenter.startLocation();                  
	}

}
