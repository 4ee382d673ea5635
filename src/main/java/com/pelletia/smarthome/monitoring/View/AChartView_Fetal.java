/*
 * Inflates R.layout.achartview_fetal, finds the ChartInnerView_Fetal under the id chartInner_bua
 * along with a horizontal scroll view, and sizes the chart from AppState.chartData once, when
 * constructed. Unlike the sibling containers, it keeps the per-point width and point count in the
 * fields itemWidth and itemCount after init returns, so both reflect the data as it was at
 * construction.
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

public class AChartView_Fetal extends RelativeLayout {
	private int screenSize;
	private ChartInnerView_Fetal chartInner;
	HorizontalScrollView scrollView;
	/**
	 * Stays 0 when AppState.chartData is null or empty.
	 */
	int itemCount = 0;
	/**
	 * One ninth of the short display side in pixels, set during init; a 1080-pixel side gives 120.
	 */
	int itemWidth ;

	public AChartView_Fetal(Context context) {
		super(context);
		init();
	}

	private void init() {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.achartview_fetal, null);
		chartInner = (ChartInnerView_Fetal) v
				.findViewById(R.id.chartInner_bua);
		scrollView = (HorizontalScrollView) v.findViewById(R.id.scrollView);
		/** 获取屏幕的宽和高 **/
		DisplayMetrics outMetrics = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
				.getDefaultDisplay().getMetrics(outMetrics);

		int screenHeight = outMetrics.heightPixels;
		int screenWidth = outMetrics.widthPixels;
		if (screenHeight < screenWidth) {
			screenSize = screenHeight;
		} else if (screenHeight > screenWidth) {
			screenSize = screenWidth;
		}
		itemWidth = screenSize / 9;
		RelativeLayout.LayoutParams lp;
		if (AppState.chartData != null && AppState.chartData.size() > 0) {
			itemCount = AppState.chartData.size();
			// With more than 7 points the chart gets one slot beyond the count: 10 points at 120
			// pixels make 120 + 120 * 10 = 1320 pixels.
			if (itemCount > 7) {
				lp = new RelativeLayout.LayoutParams(itemWidth+itemWidth*itemCount,RelativeLayout.LayoutParams.MATCH_PARENT);
				chartInner.setLayoutParams(lp);
			}
		}
		lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(v, lp);

		scrollView.post(new Runnable() {
			@Override
			public void run() {
			}
		});
	}

}
