/*
 * Click handler for PopUp's navigate button. When the target is on the floor being viewed and the
 * user's position is known, it asks the shared PathHelper for a route. It then turns the route's
 * values into coordinates from PopUp.pathPoints, draws them on the map and broadcasts a navigate
 * message. A target on another floor only triggers the broadcast. The popup closes in every case.
 */
package com.syvovio.indoornavi.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.syvovio.indoornavi.R;
import com.syvovio.indoornavi.pojo.PathPoint;
import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;

import java.util.Vector;

public final class NaviClickListener implements View.OnClickListener {
	
	final PopUp popUp;
	
	// 是否与当前楼层相匹配
	final boolean hitFloorSameWithViewFloor;
	
	// 当前路径点
	final PathPoint currentP;
	
	final PopUp.CurrentPoint currentPointInfo;
	
	// 目标点id
	final int targetPId;
	
	final Context context;
	
	
	NaviClickListener(PopUp popUp, boolean hitFloorSameWithViewFloor, PathPoint currentP, PopUp.CurrentPoint currentPointInfo, int targetPId, Context context) {
	
		this.popUp = popUp;
		this.hitFloorSameWithViewFloor = hitFloorSameWithViewFloor;
		this.currentP = currentP;
		this.currentPointInfo = currentPointInfo;
		this.targetPId = targetPId;
		this.context = context;
		
	}
	

	@Override
	public final void onClick(View v) {
		
		if (hitFloorSameWithViewFloor) {
			
			if (currentP != null) {   // 展示路径并广播导航事件				

				// 通知activty有定位到点，绘制路径
				final SVGMapView mapView = currentPointInfo.getMapView();

				// 根据目标点和当前点，绘制路径

				String paths = PopUp.pathHelper.findPath(currentP.getId(),
						targetPId);

				// findPath returns comma-separated values; an empty string means no route and
				// nothing is drawn, though the broadcast below still goes out.
				if (!paths.isEmpty()) {

					String[] nP = paths.split(",");
					// 从pathlist中找到该点
					Vector<PointF> pathCoord = new Vector<PointF>();
					for (int i = 0; i < nP.length; i++) {

						if (!PopUp.pathPoints.isEmpty()) {

							// Each value is parsed as an int and used as a list index into
							// pathPoints: "3,7,12" takes the points at positions 3, 7 and 12 in
							// that order. When pathPoints is empty, no coordinates are added.
							PathPoint p = PopUp.pathPoints.get(Integer
									.parseInt(nP[i]));
							pathCoord.add(p.getCoord());

						}
					}

					//绘制路径
					mapView.getController().drawNaviPath(pathCoord);

				}
				

				Intent naviItent = new Intent("com.syvovio.indoornavi.BroadcastMessage_NAVIGATE");
				Bundle naviBundle = new Bundle();
				naviBundle.putBoolean("isSame", true);

				naviItent.putExtras(naviBundle);

				popUp.context.sendBroadcast(naviItent);
				
				
			} else {

				// Uses the context passed at construction, while the broadcasts go through
				// popUp.context.
				Toast.makeText(context, R.string.no_location_toast,
						Toast.LENGTH_LONG).show();
			}

			
		} else {
			
			// 跨楼层路径搜索，发广播
			Intent naviItent = new Intent("com.syvovio.indoornavi.BroadcastMessage_NAVIGATE");

			Bundle naviBundle = new Bundle();

			naviBundle.putBoolean("isSame", false);

			naviItent.putExtras(naviBundle);

			popUp.context.sendBroadcast(naviItent);

		}
		
		popUp.popupWindow.dismiss();
		
	}	

}
