/*
 * Inflates R.layout.achartview_fm, finds its ChartInnerView_FM and, from the short display side
 * and the AppState.chartData count, gives the chart an explicit width before adding the layout. It
 * uses much narrower slots and a higher threshold than the other chart containers. The data is
 * read only during construction, so AppState.chartData must be set first.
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

public class AChartView_FM extends RelativeLayout {
	private int screenSize;
	private ChartInnerView_FM chartInner;

	public AChartView_FM(Context context) {
		super(context);
		init();
	}

	private void init() {
		View v = LayoutInflater.from(getContext()).inflate(R.layout.achartview_fm, null);
		
		chartInner = (ChartInnerView_FM) v.findViewById(R.id.chartInner_fm);
		DisplayMetrics outMetrics = new DisplayMetrics();
		((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
		
		int screenHeight = outMetrics.heightPixels;
		int screenWidth = outMetrics.widthPixels;
		if (screenHeight < screenWidth) {
						
			screenSize = screenHeight;			
		} else if (screenHeight > screenWidth) {
						
			screenSize = screenWidth;			
		}
		// Fifty slots across the short side. 1080 / 50 truncates to 21, so 45 points give 21 + 21
		// * 45 = 966 pixels.
		int designerBaseSize = screenSize / 50;
		LayoutParams lp;
		if (AppState.chartData != null && AppState.chartData.size() > 0) {
			int num = AppState.chartData.size();
			// The threshold is inclusive: 44 or fewer points keep the inflated width, while 45 or
			// more get the explicit width.
			if (num >= 45) {
				lp = new RelativeLayout.LayoutParams(designerBaseSize
						+ designerBaseSize * num, RelativeLayout.LayoutParams.MATCH_PARENT);
				chartInner.setLayoutParams(lp);
				
			}
		}
		lp = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(v, lp);
		

	}

}
