/*
 * Inflates R.layout.achartview_bua into this RelativeLayout, which holds the ChartInnerView_BUA
 * chart plus a scroll view and a content layout. The constructor reads AppState.buaChartList only
 * once, so the list must be filled first; later changes to it leave the chart width as it was.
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

/**
 * Container for the ChartInnerView_BUA chart, sized from the short screen side and the point count
 * in AppState.buaChartList.
 */
public class AChartView_BUA extends RelativeLayout {
	/**
	 * Pixels on the display's shorter side, read from the default display.
	 */
	private int screenSize;
	private ChartInnerView_BUA chartInner;
	HorizontalScrollView scrollView;
	RelativeLayout contentLayout;


	public AChartView_BUA(Context context) {
		
		super(context);
		init();
	}

	private void init() {
		
		View v = LayoutInflater.from(getContext()).inflate(R.layout.achartview_bua, null);
		
		chartInner = (ChartInnerView_BUA) v.findViewById(R.id.chartInner_bua);
		
		scrollView = (HorizontalScrollView) v.findViewById(R.id.scrollView);
		contentLayout = (RelativeLayout) v.findViewById(R.id.contentLayout);
		
		DisplayMetrics outMetrics = new DisplayMetrics();
		((WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(outMetrics);
		
		
		
		int screenHeight = outMetrics.heightPixels;
		int screenWidth = outMetrics.widthPixels;
		if (screenHeight < screenWidth) {
						
			screenSize = screenHeight;			
		} else if (screenHeight > screenWidth) {
						
			screenSize = screenWidth;			
		}
		// Nine slots across the short side. A 720-pixel side gives 80, and 8 points, the smallest
		// count that gets widened, give 80 + 80 * 8 = 720 pixels.
		int designerBaseSize = screenSize / 9;
		LayoutParams lp;
		// Null and empty lists skip the resize, and so do lists of 7 or fewer, which keep the
		// inflated layout's width.
		if (AppState.buaChartList != null && AppState.buaChartList.size() > 0) {
			int num = AppState.buaChartList.size();
			if (num > 7) {
				lp = new RelativeLayout.LayoutParams(designerBaseSize
						+ designerBaseSize * num, RelativeLayout.LayoutParams.MATCH_PARENT);
				chartInner.setLayoutParams(lp);
				
			}
		}
		lp = new LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
		addView(v, lp);

		scrollView.post(new Runnable() {

			@Override
			public void run() {
			}
		});
	}
	
	
	
}
