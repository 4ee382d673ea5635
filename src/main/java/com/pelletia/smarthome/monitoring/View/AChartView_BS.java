/*
 * Follows the same sizing flow as AChartView, but for a ChartInnerView_BS. It inflates
 * R.layout.achartview, finds the chart, scroll view and content layout, and sets the chart width
 * once during construction from the short display side and the AppState.chartData count.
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

public class AChartView_BS extends RelativeLayout {
	private int screenSize;
	private ChartInnerView_BS chartInner;
	HorizontalScrollView scrollView;
	RelativeLayout contentLayout;


	public AChartView_BS(Context context) {
		
		super(context);
		init();
	}

	private void init() {
		
		View v = LayoutInflater.from(getContext()).inflate(R.layout.achartview, null);
		// The cast succeeds only if the chartInner element in the inflated layout is a
		// ChartInnerView_BS; otherwise it throws ClassCastException.
		chartInner = (ChartInnerView_BS) v.findViewById(R.id.chartInner);
		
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
		// Integer division: a 1080-pixel short side gives 120 per point, so 9 points need 120 +
		// 120 * 9 = 1200 pixels.
		int designerBaseSize = screenSize / 9;
		LayoutParams lp;
		if (AppState.chartData != null && AppState.chartData.size() > 0) {
			int num = AppState.chartData.size();
			// Null or empty lists, and lists of 1 to 7 points, leave the chart with the layout's
			// own width.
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
