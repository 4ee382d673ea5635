/*
 * A GridView that reports the height of all its rows instead of a fixed window. onMeasure replaces
 * the height spec with AT_MOST and a very large bound and keeps the given width, so every cell is
 * laid out and the grid itself does not scroll.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExtendGridView extends GridView {
	public static ChangeQuickRedirect changeQuickRedirect;

	public ExtendGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 5125, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 5125, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			// The shifted value stays below the two high bits that hold the MeasureSpec mode, so
			// it survives as a size.
			int expandSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}
}
