/*
 * Fills each BaseBanner page with one image loaded from its CommonImageEntity URL.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.syvovio.health.R;
import com.syvovio.health.util.ImageLoaderUtils;
import com.syvovio.health.util.ViewFinder;

/**
 * Banner of plain pictures given by URL.
 */
public class CommonBanner extends BaseBanner<CommonImageEntity, CommonBanner> {

	public CommonBanner(Context context, AttributeSet attrs) {
		super(context, attrs, 0);
	}

	@Override
	public View onCreateItemView(int position) {
		// A fresh layout per page with no parent; BaseBanner's adapter adds it to the pager.
		View inflate = View.inflate(getContext(), R.layout.adapter_simple_image, null);
		ImageView iv = (ImageView) ViewFinder.find(inflate, R.id.iv);
		// FIT_XY stretches the picture to the page's full size, ignoring its aspect ratio.
		iv.setScaleType(ImageView.ScaleType.FIT_XY);
		// default_advertise is passed as the fallback drawable; position must be within
		// mBannerSourceList.
		ImageLoaderUtils.displayImage(iv, mBannerSourceList.get(position).getImageUrl(), R.drawable.default_advertise);
		return inflate;
	}
}
