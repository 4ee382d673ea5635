/*
 * Receives bitmaps from BitmapCache for grid cells and shows one only if its first extra argument
 * still equals the ImageView's tag, so results for views rebound to another item are dropped.
 */
package com.syvovio.health.healthsickhistory;

import android.graphics.Bitmap;
import android.widget.ImageView;

import com.syvovio.health.healthsickhistory.util.BitmapCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class ImageLoadCallback implements BitmapCache.BitmapLoadCallback {

	public static ChangeQuickRedirect changeQuickRedirect;
	final ImageGridAdapter adapter;

	ImageLoadCallback(ImageGridAdapter adapter) {
		this.adapter = adapter;
	}

	@Override
	public final void imageLoad(ImageView imageView, Bitmap bitmap,
			Object... objects) {
		if (PatchProxy.isSupport(new Object[] { imageView, bitmap, objects },
				this, changeQuickRedirect, false, 2572, new Class[] {
						ImageView.class, Bitmap.class, Object[].class },
				Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[] { imageView, bitmap, objects
			}, this, changeQuickRedirect, false, 2572, new Class[] { ImageView.class,
					Bitmap.class, Object[].class }, Void.TYPE);
			return;
		}

		// A null view or bitmap leaves the current image unchanged.
		if ((imageView == null) || (bitmap == null)) {
			return;
		}

		// Callers must pass at least one extra argument, and it must be a String or null; a null
		// key never matches.
		String str = (String) objects[0];
		if (str != null && str.equals((String) imageView.getTag()))
			imageView.setImageBitmap(bitmap);
	}

}
