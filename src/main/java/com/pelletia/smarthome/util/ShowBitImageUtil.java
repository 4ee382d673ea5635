/*
 * Activity that shows one image full screen. onCreate sets the imageview_photo layout and then
 * calls loadImage, which reads the "url" extra and passes it to ccpApplication.imageLoader for the
 * PhotoView. Tapping the image finishes the activity.
 */
package com.pelletia.smarthome.util;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.pelletia.smarthome.R;
import com.syvovio.health.view.PhotoView;

public class ShowBitImageUtil extends BaseActivity implements View.OnClickListener {
	private PhotoView photoView;
	private String imageUrl;
	
	@SuppressWarnings("static-access")
	private void loadImage(){
		AppState.pageState=0;
		photoView = (PhotoView) findViewById(R.id.photo_view);
		photoView.setOnClickListener(this);
		Intent intent = getIntent();
		imageUrl = intent.getStringExtra("url");
		ccpApplication.imageLoader.displayImage(imageUrl, photoView, ccpApplication.displayOptions);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.photo_view:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.imageview_photo);
		// loadImage must follow setContentView, since it looks up photo_view in that layout.
		loadImage();
	}
	
	
}
