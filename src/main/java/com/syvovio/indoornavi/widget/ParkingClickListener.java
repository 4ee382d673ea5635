/*
 * Click handler for PopUp's parking button, which has two roles chosen by the button's current
 * label. When the label is 标记停车位, it saves the map floor and shop name to preferences, relabels
 * the button and marks that spot on the map. With any other label it behaves like
 * NaviClickListener: it draws a route when the target is on the viewed floor and the position is
 * known, and it broadcasts a navigate message. The popup closes either way.
 */
package com.syvovio.indoornavi.widget;

import android.content.Context;
import android.content.Intent;
import android.graphics.PointF;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import com.syvovio.indoornavi.R;
import com.syvovio.indoornavi.pojo.PathPoint;
import com.syvovio.indoornavi.utils.SharedPrefUtils;
import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;

import java.util.Vector;

public final class ParkingClickListener implements View.OnClickListener {

	final PopUp popUp;

	final Button button;
	final Context context;
	final SVGMapView mapView;
	final String shopName;
	final boolean hitFloorSameWithViewFloor;
	final PathPoint currentP;
	final int targetPId;

	ParkingClickListener(PopUp popUp, Button button, Context context,
			SVGMapView mapView, String shopName,
			boolean hitFloorSameWithViewFloor, PathPoint currentP, int targetPId) {

		this.popUp = popUp;
		this.button = button;
		this.context = context;
		this.mapView = mapView;
		this.shopName = shopName;
		this.hitFloorSameWithViewFloor = hitFloorSameWithViewFloor;
		this.currentP = currentP;
		this.targetPId = targetPId;

	}

	@Override
	public final void onClick(View v) {

		// The label is compared to literal text, not to a resource, so the branch depends on the
		// text PopUp set on the button.
		if (button.getText().equals("标记停车位")) {
			// 保存停车位置
			SharedPrefUtils.saveData(context, "markPoint_floor",
					mapView.getFloor());
			SharedPrefUtils.saveData(context, "markPoint_name",
					shopName);
			button.setText(R.string.navigate_mark);
			// Also clears the marked flag on every overlay with another name, so only overlays
			// named shopName stay marked.
			popUp.markParkingPointByName(mapView, shopName);
			mapView.refresh();

		} else {

			if (hitFloorSameWithViewFloor) {

				if (currentP != null) { // 展示路径并广播导航事件

					// 根据目标点和当前点，绘制路径
					String paths = PopUp.pathHelper.findPath(
							currentP.getId(), targetPId);

					if (!paths.isEmpty()) {

						String[] nP = paths.split(",");
						// 从pathlist中找到该点
						Vector<PointF> pathCoord = new Vector<PointF>();
						for (int i = 0; i < nP.length; i++) {

							if (!PopUp.pathPoints.isEmpty()) {

								// Route values are list indexes into pathPoints, as in
								// NaviClickListener.
								PathPoint p = PopUp.pathPoints.get(Integer
										.parseInt(nP[i]));
								pathCoord.add(p.getCoord());

							}
						}

						// 绘制路径
						mapView.getController().drawNaviPath(pathCoord);
					}

					Intent naviItent = new Intent("com.syvovio.indoornavi.BroadcastMessage_NAVIGATE");
					Bundle naviBundle = new Bundle();
					naviBundle.putBoolean("isSame", true);

					naviItent.putExtras(naviBundle);

					popUp.context.sendBroadcast(naviItent);

				} else {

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

		}

		popUp.popupWindow.dismiss();

	}

}
