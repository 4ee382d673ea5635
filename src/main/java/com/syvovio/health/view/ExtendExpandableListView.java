/*
 * An ExpandableListView that measures itself at the full height of all its groups and children.
 * onMeasure swaps the incoming height spec for an AT_MOST spec with a very large bound, so the
 * list lays out every row instead of scrolling within a fixed height, and it can sit inside an
 * outer scrolling container. The width spec passes through unchanged, after PatchProxy has had the
 * chance to run a registered replacement.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ExpandableListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ExtendExpandableListView extends ExpandableListView{
	public static ChangeQuickRedirect changeQuickRedirect;

	public ExtendExpandableListView(Context context) {
		super(context);
	}
	
	public ExtendExpandableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 5124, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 5124, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
		} else {
			// Integer.MAX_VALUE >> 2 keeps the size clear of the two high bits a MeasureSpec uses
			// for its mode, so makeMeasureSpec keeps it as a plain size.
			int expandSpec = MeasureSpec.makeMeasureSpec(
					Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
			super.onMeasure(widthMeasureSpec, expandSpec);
		}
	}
}
