/*
 * Handles the back key on the detail page's dialog: one back press marks the DetailActivity as
 * cancelled, closes its dialog and replaces the description with the no-details text.
 */
package com.syvovio.indoornavi.activity;

import android.content.DialogInterface;
import android.view.KeyEvent;

import com.syvovio.indoornavi.R;

/**
 * 详情页面Dialog的键盘按键监听器
 */
public final class DetailKeyListener implements DialogInterface.OnKeyListener {
	
	final DetailActivity detailActivity;
	
	DetailKeyListener(DetailActivity detailActivity){
		this.detailActivity=detailActivity;
	}
	
	@Override
	public final boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Only the key-down of back is handled, so one press acts once.
		if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
        	detailActivity.cancelled=true;
        	detailActivity.disMissDialog();
        	detailActivity.describeTv.setText(detailActivity.getResources().getString(R.string.no_details));
        }
		// Returning false leaves the key unconsumed, so the dialog's own back handling still runs.
		return false;
	}

}
