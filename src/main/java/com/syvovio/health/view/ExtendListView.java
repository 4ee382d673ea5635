/*
 * A ListView that measures itself at the height of all its rows, and is used as the promotion list
 * in DiscountServiceItemView. onMeasure replaces the height spec with AT_MOST and a very large
 * bound while keeping the given width, so the list does not scroll on its own.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExtendListView extends ListView {
	public static ChangeQuickRedirect changeQuickRedirect;

	public ExtendListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 5126, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 5126, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			// Integer.MAX_VALUE >> 2 leaves the two high MeasureSpec mode bits free, so the bound
			// is read as a size.
			int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}
}
