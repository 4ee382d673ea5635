/*
 * Shows AppState.cutPhotoBitmap and, on confirm, crops it to the largest centered square. It saves
 * the square as both the cut photo and the portrait, then returns to the account page with
 * "isback" set.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;

/**
 * 裁剪头像：取 AppState.cutPhotoBitmap 中间的正方形，作为新头像交回账户信息页（"isback"）
 */
public class PersonalCenter_CutPhoto extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppersonal_cut_photo);
		((ImageView) findViewById(R.id.cut_photo_image)).setImageBitmap(AppState.cutPhotoBitmap);
		findViewById(R.id.cut_photo_confirm).setOnClickListener(this);
	}

	public void backtopre(View v) {
		finish();
	}

	@Override
	public void onClick(View v) {
		Bitmap source = AppState.cutPhotoBitmap;
		// With no bitmap, confirm still returns to the account page without changing either image.
		if (source != null) {
			// Example: an 800×600 image gives side 600 and offsets (100, 0), so the middle 600×600
			// is kept.
			int side = Math.min(source.getWidth(), source.getHeight());
			Bitmap square = Bitmap.createBitmap(source, (source.getWidth() - side) / 2, (source.getHeight() - side) / 2, side, side);
			AppState.cutPhotoBitmap = square;
			AppState.portraitBitmap = square;
		}
		Intent intent = new Intent(this, PersonalCenter_Account_Message_Activity.class);
		intent.putExtra("isback", true);
		// CLEAR_TOP returns to the existing account page and closes the pages above it rather than
		// stacking a new copy.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
}
