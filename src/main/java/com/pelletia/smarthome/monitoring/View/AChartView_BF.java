/*
 * Inflates R.layout.achartview_bf and finds the ChartInnerView_BF chart, a horizontal scroll view
 * and a content layout. It then sizes the chart from the short display side and the size of
 * AppState.chartDataList before adding the layout to itself. The width is fixed once during
 * construction, so AppState.chartDataList must be filled before the view is built.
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

public class AChartView_BF extends RelativeLayout {
	private int screenSize;
	private ChartInnerView_BF chartInner;
	HorizontalScrollView scrollView;
	RelativeLayout contentLayout;

	public AChartView_BF(Context context) {
		super(context);
		init();
	}

	private void init() {
		View v = LayoutInflater.from(getContext()).inflate(
				R.layout.achartview_bf, null);
		chartInner = (ChartInnerView_BF) v.findViewById(R.id.chartInner_bf);
		scrollView = (HorizontalScrollView) v.findViewById(R.id.scrollView);
		contentLayout = (RelativeLayout) v.findViewById(R.id.contentLayout);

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
		// Per-point width from integer division. With a 720-pixel short side this is 80, and 12
		// points give 80 + 80 * 12 = 1040 pixels.
		int designerBaseSize = screenSize / 9;
		RelativeLayout.LayoutParams lp;
		if (AppState.chartDataList != null && AppState.chartDataList.size() > 0) {
			int num = AppState.chartDataList.size();
			// Lists of up to 7 points keep whatever layout params the inflated layout gave the
			// chart; only longer lists get an explicit width.
			if (num > 7) {
				lp = new RelativeLayout.LayoutParams(designerBaseSize
						+ designerBaseSize * num,
						RelativeLayout.LayoutParams.MATCH_PARENT);
				chartInner.setLayoutParams(lp);

			}
		}
		lp = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(v, lp);

		scrollView.post(new Runnable() {

			@Override
			public void run() {
			}
		});
	}
}
