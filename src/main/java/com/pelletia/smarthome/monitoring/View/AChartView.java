/*
 * Inflates R.layout.achartview, measures the default display, and may give the inner
 * ChartInnerView an explicit pixel width before adding the inflated tree to itself.
 * AppState.chartData is read once in the constructor, so it must be filled before the view is
 * created; later changes to it do not resize the chart.
 */
package com.pelletia.smarthome.monitoring.View;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;

/**
 * Chart container that widens the inner chart when AppState.chartData holds more than 7 points.
 */
public class AChartView extends RelativeLayout {
	/**
	 * Length of the display's shorter side in pixels, read from the default display's metrics.
	 */
	private int screenSize;
	private ChartInnerView chartInner;

	public AChartView(Context context) {
		super(context);
		init();
	}

	private void init() {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.achartview, null);
		chartInner = (ChartInnerView) v.findViewById(R.id.chartInner);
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
		// One ninth of the short side per point. On a 1080 by 1920 screen this is 120, so 10
		// points give 120 + 120 * 10 = 1320 pixels.
		int designerBaseSize = screenSize / 9;
		RelativeLayout.LayoutParams lp;
		if (AppState.chartData != null && AppState.chartData.size() > 0) {
			int num = AppState.chartData.size();
			if (num > 7) {
				lp = new RelativeLayout.LayoutParams(designerBaseSize
						+ designerBaseSize * num,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				chartInner.setLayoutParams(lp);

			}
		}
		lp = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(v, lp);
	}
}
