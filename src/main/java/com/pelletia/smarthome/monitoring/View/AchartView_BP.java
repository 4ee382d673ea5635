/*
 * Inflates R.layout.achartview_bp and finds the ChartInnerView_BP chart, scroll view and content
 * layout under ids ending in 1. During construction it widens the chart from the short display
 * side and the size of AppState.bpChartDataList. The list is read once, so it must be assigned and
 * filled before the view is created; later changes leave the width as set.
 */
package com.pelletia.smarthome.monitoring.View;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.HorizontalScrollView;
import android.widget.RelativeLayout;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;

public class AchartView_BP extends RelativeLayout {
	private int screenSize;
	private ChartInnerView_BP chartInner;
	HorizontalScrollView scrollView;
	RelativeLayout contentLayout;


	public AchartView_BP(Context context) {
		
		super(context);
		init();
	}

	private void init() {
		
	
		View v = LayoutInflater.from(getContext()).inflate(R.layout.achartview_bp, null);
		chartInner = (ChartInnerView_BP) v.findViewById(R.id.chartInner_bp);
		scrollView = (HorizontalScrollView) v.findViewById(R.id.scrollView1);
		contentLayout = (RelativeLayout) v.findViewById(R.id.contentLayout1);
		

		
		/** 获取屏幕的宽和高 **/
		DisplayMetrics outMetrics = new DisplayMetrics();
		((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
		
		int screenHeight = outMetrics.heightPixels;
		int screenWidth = outMetrics.widthPixels;
		// Without braces, each branch is a single assignment that keeps the shorter side, so a
		// landscape display of 1920 by 1080 still yields 1080.
		if (screenHeight < screenWidth) 
						
			screenSize = screenHeight;			
		 else if (screenHeight > screenWidth) 
						
			screenSize = screenWidth;			
		
		// Per-point width: 1080 / 9 = 120, so 12 points give 120 + 120 * 12 = 1560 pixels.
		int designerBaseSize = screenSize / 9;
		RelativeLayout.LayoutParams lp;
		
		// Unlike the other views this does not check for null first, so a null AppState.bpChartDataList
		// throws NullPointerException here.
		if (AppState.bpChartDataList.size() > 0) {
			
			int num = AppState.bpChartDataList.size();
			
			// Seven or fewer points leave the width from the inflated layout, and so does an empty
			// list, which already fails the check above.
			if (num > 7) {
				
				lp = new RelativeLayout.LayoutParams(designerBaseSize+ designerBaseSize * num, RelativeLayout.LayoutParams.MATCH_PARENT);	
				chartInner.setLayoutParams(lp);			
			}
		}
		
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(v, lp);

		scrollView.post(new Runnable() {

			@Override
			public void run() {
			}
		});
	}
}
