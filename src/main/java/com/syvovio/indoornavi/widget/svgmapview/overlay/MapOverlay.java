/*
 * Abstract base shared by the map overlays. It holds the identity, text and display fields each
 * overlay carries, an outline path with a hit-test region, two mark flags and a list of path
 * points. It declares the hit test, drawing, tap, marking and lifecycle methods that every
 * concrete overlay supplies.
 */
package com.syvovio.indoornavi.widget.svgmapview.overlay;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.Region;
import android.view.MotionEvent;

import com.syvovio.indoornavi.pojo.PathPoint;

import java.util.ArrayList;
import java.util.List;

/**
 * 地图覆盖层对象，定义了所有地图覆盖层需要实现的方法
 */
public abstract class MapOverlay
{
    //是否为显示状态
    public boolean visible = true;
    //标签
    public String code = "";
    //轮廓，路径等
    public Path path = null;
    //名称
    public String name = "";
    //URL
    public String url = "";
    //额外信息
    public String info = "";
	//在一个图层中的位置编号
    public int index = -1;
    //是否为商铺（进入搜索列表）
    public boolean isShop;
    /**
     * In the parking and POI overlays, labels and icons are drawn only once the zoom level reaches
     * minZoom minus 0.7.
     */
    public int minZoom;
	public String logTag = "";
	protected Region region = new Region();
	protected boolean marked = false;
	protected boolean parkMarked = false;
	/** 矢量点坐标集 */
	protected List<PathPoint> pathPoints = new ArrayList<PathPoint>();
	
	public abstract boolean contains(PointF point);

	public abstract void draw(Canvas canvas, Matrix matrix, float zoomLevel, float tiltAngle);
	
	public abstract void markOverlay(boolean tapped);
	
	public abstract void onDestroy();
	
	public abstract void onPause();
	
	public abstract void onResume();
	
	public abstract void onTap(MotionEvent event);
	
	public abstract void setParkMarked(boolean parking);
	
	public abstract void setPathPoint(PathPoint pathPoint);
		
}
