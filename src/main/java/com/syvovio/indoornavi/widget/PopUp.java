/*
 * A singleton that shows the bottom popups of the indoor map and holds the route data its click
 * listeners use. setContext must run first, because it sets both the context the listeners
 * broadcast through and the directory that path files are read from. setPathPointListAndFloor
 * switches the current floor. It reuses a cached PathHelper, or it installs an empty one and
 * starts PathLoadThread to read that floor's paths.xml; the loaded helper is swapped in only if
 * that floor is still current. Each showPopupWindow overload builds a window, stores it in
 * popupWindow and attaches listeners that later dismiss it.
 */
package com.syvovio.indoornavi.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.indoornavi.R;
import com.syvovio.indoornavi.pojo.PathPoint;
import com.syvovio.indoornavi.utils.SharedPrefUtils;
import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;
import com.syvovio.indoornavi.widget.svgmapview.core.helper.PathHelper;
import com.syvovio.indoornavi.widget.svgmapview.overlay.MapOverlay;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PopUp implements Serializable {
	
	/**
	 * Path helpers per mall and floor, keyed "mallId/floor".
	 */
	private static Map<String, PathHelper> pathCache = new HashMap<String, PathHelper>();
	/**
	 * The helper for the current floor, empty until its path file has loaded; a background thread may replace it.
	 */
	static PathHelper pathHelper = new PathHelper();
	/**
	 * Points of the current floor, indexed by the values findPath returns; this is the caller's
	 * own list, because setPathPointListAndFloor keeps the reference.
	 */
	static List<PathPoint> pathPoints = new ArrayList<PathPoint>();
	/**
	 * "mallId/floor" of the current floor, whose helper pathHelper is.
	 */
	private static String pathKey = "";

	/**
	 * Set by setContext; the click listeners broadcast and start activities through it.
	 */
	Context context = null;
	
	/**
	 * 用来保存室内地图目录
	 */
	private String indoorDir = "";
	
	/**
	 * 各个楼层的paths.xml文件
	 */
	private String pathFileName = "/paths.xml";

	PopupWindow popupWindow = null;
	
	/**
	 * Empties the helper cache and the current points list; pathHelper and pathKey are left as
	 * they are. Because pathPoints is the caller's list, that list is emptied too.
	 */
	public void clearData() {

		if (pathCache  != null) {
			pathCache.clear();
		}

		if (pathPoints != null) {
			pathPoints.clear();
		}
	}
	
	public void setContext(Context context) {

		this.context = context;
		// If the files directory is absent, indoorDir stays empty and path file paths start at the
		// mall id with no base directory.
		if (context.getFilesDir().exists()) {
			indoorDir = context.getFilesDir().getAbsolutePath() + "/indoor/";
		}
	}
	
	/**
	 * 单例对象
	 */
	private static final class SingletonHolder {
		/**
		 * Created on the first getInstance call; class initialisation makes that happen once, even
		 * across threads.
		 */
		static final PopUp instance = new PopUp();
	}

	private PopUp() {

	}

	public static PopUp getInstance() {
		return SingletonHolder.instance;
	}
	
	/**
	 * Popup for a public facility: the name and a facility label, both in textColor, above a
	 * navigate button wired to NaviClickListener.
	 */
	@SuppressLint("InlinedApi")
	public void showPopupWindow(Context context, CurrentPoint currentPoint) {

		final SVGMapView mapView = currentPoint.getMapView();
		final PathPoint currentP = currentPoint.getCurrentP();
		final int targetPId = currentPoint.getTargetPId();
		String shopName = currentPoint.getShopName();
		final boolean hitFloorSameWithViewFloor = currentPoint
				.isHitFloorSameWithViewFloor();
		
		View popView = LayoutInflater.from(context)
				.inflate(R.layout.pop_window, null);

		SpannableString mSpannableString = new SpannableString(shopName
				+ "               " + "公共设施" + " ");

		mSpannableString.setSpan(new ForegroundColorSpan(context
				.getResources().getColor(R.color.textColor)), 0,
				shopName.length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		// The span covers the whole suffix: 15 spaces, the four-character label and one space make
		// 20 characters, so a name of length 3 gets a span from 3 to 23.
		mSpannableString.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						R.color.textColor)), shopName.length(), shopName
						.length() + ("               " + "公共设施" + " ").length(),
				Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

		TextView mTextView = (TextView) popView
				.findViewById(R.id.tv_popW_shop_info);

		mTextView.setText(mSpannableString);

		mTextView.setMovementMethod(LinkMovementMethod.getInstance());

		// The true argument makes the window focusable; the field is replaced on each show, and
		// listeners dismiss whatever it holds when clicked.
		popupWindow = new PopupWindow(popView,
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT,
				true);
		popupWindow.setBackgroundDrawable(context.getResources()
				.getDrawable(R.drawable.home_btn_bg_n));

		popupWindow.showAtLocation(mapView,
				Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

		Button navBtn = (Button) popView.findViewById(R.id.btn_popW_navi);
		navBtn.setTextColor(Color.WHITE);
		navBtn.setText(R.string.navigate);
		
		navBtn.setOnClickListener(new NaviClickListener(this, hitFloorSameWithViewFloor, currentP,
				currentPoint, targetPId, context));
	}
	
	/**
	 * Popup for a shop or parking spot, shown only when the map view is non-null. shopId -1 shows
	 * the name alone; any other id appends a >> 详情 suffix, and the text then opens details through
	 * DetailClickListener. popType picks the button label, which is replaced by the marked label
	 * if preferences hold this name and floor.
	 */
	@SuppressLint({ "InlinedApi", "ResourceAsColor" })
	public void showPopupWindow(Context context, CurrentPoint currentPoint, final String mallId, final String pathId, final String cFloor,
			int popType, final int shopId) {

		final SVGMapView mapView = currentPoint.getMapView();
		final PathPoint currentP = currentPoint.getCurrentP();
		final int targetPId = currentPoint.getTargetPId();
		String shopName = currentPoint.getShopName();
		final boolean hitFloorSameWithViewFloor = currentPoint
				.isHitFloorSameWithViewFloor();
		
		if (mapView != null) {
			View popView = LayoutInflater.from(context).inflate(
					R.layout.pop_window, null);

			popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
					LayoutParams.WRAP_CONTENT, true);

			popupWindow.setTouchable(true);

			SpannableString mSpannableString;

			if (shopId == -1) {

				mSpannableString = new SpannableString(shopName);

			} else {

				mSpannableString = new SpannableString(shopName + "               "
						+ ">> 详情");
			}

			mSpannableString.setSpan(
					new ForegroundColorSpan(context.getResources().getColor(
							R.color.textColor)), 0, shopName.length(),
					Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

			// Same arithmetic as the first overload: 15 spaces plus the five characters of >> 详情
			// give 20, so the selectedTextColor span runs from shopName.length() to the end.
			if (shopId != -1) {

				mSpannableString.setSpan(
						new ForegroundColorSpan(context.getResources()
								.getColor(R.color.selectedTextColor)),
						shopName.length(), shopName.length()
								+ ("               " + ">> 详情").length(),
						Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			}

			TextView mTextView = (TextView) popView
					.findViewById(R.id.tv_popW_shop_info);

			mTextView.setText(mSpannableString);

			mTextView.setMovementMethod(LinkMovementMethod.getInstance());

			mTextView.setOnClickListener(new DetailClickListener(this, shopId, mallId, cFloor, shopName, pathId));

			popupWindow.setBackgroundDrawable(context.getResources()
					.getDrawable(R.drawable.home_btn_bg_n));

			popupWindow.showAtLocation(mapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

			Button navBtn = (Button) popView.findViewById(R.id.btn_popW_navi);

			// Any popType other than 1 or 2 keeps the label from the layout.
			if (popType == 1) {

				navBtn.setText(R.string.navigate);

			} else if (popType == 2) {

				navBtn.setText(R.string.markParking);
			}

			navBtn.setTextColor(Color.WHITE);

			// The empty-string defaults make getData use getString, so an unmarked spot yields ""
			// and does not match a non-empty name.
			String markedName = (String) SharedPrefUtils.getData(context,
					"markPoint_name", "");

			String markedFloor = (String) SharedPrefUtils.getData(context,
					"markPoint_floor", "");

			// Overrides the popType label; ParkingClickListener chooses its branch from whatever
			// label ends up on the button.
			if (shopName.equals(markedName) && markedFloor.equals(mapView.getFloor())) {

				// 该停车点已经被标记过
				navBtn.setText(R.string.navigate_mark);

			}			
			
			navBtn.setOnClickListener(new ParkingClickListener(this, navBtn, context, mapView, shopName, hitFloorSameWithViewFloor, currentP, targetPId));
		}
	}

	/**
	 * 标记停车位置
	 * 
	 * @param shopName
	 *            店名称
	 */
	public void markParkingPointByName(SVGMapView mapView, String shopName) {

		//清除所有车位的标志状态
		for (int i = 0; i < mapView.getOverLays().size(); i++) {
			// Every overlay is visited, so marking one spot unmarks all the others, and all
			// overlays that share the name are marked.
			if (shopName.equals(mapView.getOverLays().get(i).name)) {
				mapView.getOverLays().get(i).setParkMarked(true);
			} else {
				mapView.getOverLays().get(i).setParkMarked(false);
			}
		}		
		//刷新
		mapView.refresh();
	}
	
	
	/**
	 * 更新path文件
	 * 
	 * @param floor
	 * @param mallId
	 */
	public class PathLoadThread extends Thread {

		private final String tag = PathLoadThread.class.getSimpleName();
		private String mallId;
		private String floor;

		public PathLoadThread(String mallId, String floor) {
			this.mallId = mallId;
			this.floor = floor;
		}

		@Override
		public void run() {

			// A fresh local helper, separate from the static pathHelper, which stays empty until
			// the swap below.
			PathHelper pathHelper = new PathHelper();
			
			// With indoorDir D, mall m1 and floor 2, this gives D + "m1/2/paths.xml".
			String pathFilePath = indoorDir + this.mallId + "/" + this.floor + pathFileName;
			
			File pathFile = new File(pathFilePath);
			
			// A missing file leaves nothing in the cache, so the next switch to this floor starts
			// another load, and the empty helper stays current meanwhile.
			if (pathFile.exists()) {
				
				pathHelper.init(pathFilePath);

				// A thread of a floor left meanwhile only fills the cache.
				synchronized (PopUp.this) {
					pathCache.put(mallId + "/" + floor, pathHelper);
					if (pathKey.equals(mallId + "/" + floor)) {
						PopUp.pathHelper = pathHelper;
					}
				}
				
			}
		}
	}
	
	
	/**
	 * 获取各楼层的数据
	 * 
	 * @param ps
	 * @param mallId 
	 * @param floor 楼层
	 */
	public synchronized void setPathPointListAndFloor(List<PathPoint> ps, String mallId, String floor) {
		// The list is stored by reference, not copied.
		pathPoints = ps;
		pathKey = mallId + "/" + floor;
		// 更新
		if (!pathCache.containsKey(mallId + "/" + floor)) {
			pathHelper = new PathHelper();
			PathLoadThread plt = new PathLoadThread(mallId, floor);
			plt.start();
		} else {
			pathHelper = pathCache.get(mallId + "/" + floor);
		}
	}
	
	
	/**
	 * Cross-floor notice naming the current and destination floors; tapping the text sends the
	 * turn-back broadcast through CrossFloorClickListener and closes the window.
	 */
	@SuppressLint("InlinedApi")
	public void showPopupWindow(Context context, SVGMapView mapView, String cFloor, String destFloor) {

		View popView = LayoutInflater.from(context).inflate(R.layout.pop_window_crossfloor, null);

		// With cFloor 1 and destFloor 3, the note reads 您现在1层, 请先搭乘电梯到 3层!
		String noteText = "您现在" + cFloor + "层, 请先搭乘电梯到 "
				+ destFloor + "层!";

		TextView mTextView = (TextView) popView.findViewById(R.id.tv_popW_note_info);

		mTextView.setText(noteText);

		mTextView.setMovementMethod(LinkMovementMethod.getInstance());

		mTextView.setOnClickListener(new CrossFloorClickListener(this, cFloor));

		popupWindow = new PopupWindow(popView, LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT, true);

		popupWindow.showAtLocation(mapView, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);

	}
	

	/**
	 * 定义属性类
	 * 
	 * 
	 */
	public final class CurrentPoint {

		// 保存一个公用的mapView控件的实例
		private SVGMapView mapView;

		// 当前路径点
		private PathPoint currentP;

		// 目标点id
		private int targetPId;

		// 店铺名称
		private String shopName;

		// 是否与当前楼层相匹配
		private boolean isHitFloorSameWithViewFloor;

		/**
		 * CurrentPoint is an inner class, so it is created through a PopUp instance, as
		 * getInstance().new CurrentPoint(). Its fields should be set before it is passed to a
		 * showPopupWindow overload, which reads all five.
		 */
		public final SVGMapView getMapView() {
			return mapView;
		}

		public final void setMapView(SVGMapView mapView) {
			this.mapView = mapView;
		}

		public final PathPoint getCurrentP() {
			return currentP;
		}

		public final void setCurrentP(PathPoint currentP) {
			this.currentP = currentP;
		}

		public final int getTargetPId() {
			return targetPId;
		}

		public final void setTargetPId(int targetPId) {
			this.targetPId = targetPId;
		}

		public final String getShopName() {
			return shopName;
		}

		public final void setShopName(String shopName) {
			this.shopName = shopName;
		}

		public final boolean isHitFloorSameWithViewFloor() {
			return isHitFloorSameWithViewFloor;
		}

		public final void setHitFloorSameWithViewFloor(
				boolean isHitFloorSameWithViewFloor) {
			this.isHitFloorSameWithViewFloor = isHitFloorSameWithViewFloor;
		}

		@Override
		public final String toString() {
			return "CurrentPoint{" + "mapView=" + mapView + ", mCurrentP="
					+ currentP + ", targetPId=" + targetPId + ", shopName='"
					+ shopName + '\'' + ", isHitFloorSameWithViewFloor="
					+ isHitFloorSameWithViewFloor + '}';
		}
	}
	
}
