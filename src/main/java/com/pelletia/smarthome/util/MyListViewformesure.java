/*
 * Measures with an AT_MOST height of Integer.MAX_VALUE >> 2, the largest size a measure spec can
 * carry, so the list takes the full height of all its rows instead of scrolling.
 */
package com.pelletia.smarthome.util;

import android.content.Context;
import android.widget.ListView;

public class MyListViewformesure extends ListView {

	
	
	public MyListViewformesure(Context context) {
		super(context);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
	    int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2
	            ,MeasureSpec.AT_MOST);
	    super.onMeasure(widthMeasureSpec, expandSpec);

	}
	
}
