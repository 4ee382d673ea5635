/*
 * Supplies Html with image drawables. It loads each source synchronously through the application's
 * image loader, wraps the bitmap in a BitmapDrawable and sizes it to its intrinsic dimensions.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.Html;

import com.pelletia.smarthome.phone.CCPApplication;

/**
 * html内容的图片加载器：下载图片（在后台线程里调用）
 */
class HtmlImageGetter implements Html.ImageGetter {

	private final Context context;

	HtmlImageGetter(Context context) {
		this.context = context;
	}

	@Override
	public Drawable getDrawable(String source) {
		Bitmap bitmap = CCPApplication.instance.imageLoader.loadImageSync(source);
		if (bitmap == null) {
			return null;
		}
		Drawable drawable = new BitmapDrawable(context.getResources(), bitmap);
		// Bounds must be set or the drawable has no size to draw at; here they match the bitmap's
		// own width and height.
		drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
		return drawable;
	}
}
