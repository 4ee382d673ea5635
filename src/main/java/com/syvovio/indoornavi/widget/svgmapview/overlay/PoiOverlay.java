/*
 * Map overlay for a point of interest defined by an outline path. The constructor builds bounds
 * and a hit region from the path and loads up to four optional icons scaled to the map size. draw
 * shows a stacked active, marker and info icon at the outline's center while marked, and otherwise
 * a single icon once the zoom is high enough. onTap reports the path point nearest a tap inside
 * the region to the map's listener.
 */
package com.syvovio.indoornavi.widget.svgmapview.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.view.MotionEvent;

import com.syvovio.indoornavi.pojo.PathPoint;
import com.syvovio.indoornavi.widget.svgmapview.MapViewListener;
import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;

/**
 * 地图的POI层
 */
public class PoiOverlay extends MapOverlay{

	private SVGMapView mapView;
	private Bitmap icon; //图标
	private Bitmap infoIcon;
	private Bitmap markerIcon;
	private Bitmap activeIcon;
	private RectF bounds = null;
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private Paint bitmapPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	
	public PoiOverlay(SVGMapView mapView, Path shape,
			String partLoc, String desc,String partUrl,
			int partIcon, int partActiveIcon,int infoIconId,int markerIconId,
			int minZoom,int mapWidth,int mapHeight) {
		this.mapView = mapView;
		
		bounds = new RectF();
		shape.computeBounds(bounds, false);
		// The region is clipped to the path's bounding box so it matches the filled outline used
		// by contains and onTap.
		this.region.setPath(shape, new Region((int)bounds.left, (int)bounds.top, 
				(int)bounds.right, (int)bounds.bottom));
		
		this.name = desc;
		this.info = partUrl;
		this.code = partLoc;
		
		// A resource id of -1 means that icon is not used and stays null, which draw checks before
		// drawing it.
		if(partIcon != -1)
		{
			icon = BitmapFactory.decodeResource(mapView.getResources(), partIcon);
			// Most icons are square at one twentieth of the map width, e.g. 50 by 50 for a
			// 1000-wide map; the info icon instead takes its height from mapHeight/22.
			icon = resizeImage(icon, mapWidth/20, mapWidth/20);
		}
		if(infoIconId != -1)
		{
			this.infoIcon = BitmapFactory.decodeResource(mapView.getResources(), infoIconId);
			this.infoIcon = resizeImage(this.infoIcon, mapWidth/20, mapHeight/22);
		}
		if(markerIconId != -1)
		{
			this.markerIcon = BitmapFactory.decodeResource(mapView.getResources(), markerIconId);
			this.markerIcon = resizeImage(this. markerIcon, mapWidth/20, mapWidth/20);
		}
		if(partActiveIcon != -1)
		{
			this.activeIcon = BitmapFactory.decodeResource(mapView.getResources(), partActiveIcon);
			this.activeIcon = resizeImage(this.activeIcon, mapWidth/20, mapWidth/20);
		}
		this.logTag  =  PoiOverlay.class.toString();
		this.minZoom = minZoom;
	}
	
	@Override
	public void setParkMarked(boolean parking) {
		
	}
	
	@Override
	public void setPathPoint(PathPoint pathPoint) {
		this.pathPoints.add(pathPoint);
	}
    
    
	public static Bitmap resizeImage(Bitmap bitmap, int width, int height)  
	{  
		int w = bitmap.getWidth();  
		int h = bitmap.getHeight();  
		Matrix matrix = new Matrix();  
		float scaleWidht = ((float) width / w);  
		float scaleHeight = ((float) height / h);  
		matrix.postScale(scaleWidht, scaleHeight);  
		Bitmap newbmp = Bitmap.createBitmap(bitmap, 0,0,w, h, matrix, true);  
		return newbmp;  
	}  

	@Override
	public boolean contains(PointF point) {
		// Coordinates are truncated to whole units for the region test.
		return region.contains((int)point.x, (int)point.y);
	}

	@Override
	public void markOverlay(boolean tapped) {
		this.marked = tapped;
	}

	@Override
	public void onDestroy() {

		this.marked = false;
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onTap(MotionEvent e) {
		
		float[] mapCoord;
		int x = 0;
		int y = 0; 
		// The tap is converted to map coordinates; the region test uses them truncated to whole
		// units.
		mapCoord = mapView.getMapCoordinateWithScreenCoordinate(e.getX(), e.getY());
		x = (int)mapCoord[0];
		y = (int)mapCoord[1];
		if(this.region.contains(x, y))
		{
			MapViewListener listener = mapView.getMapViewListener();
			if(!this.pathPoints.isEmpty())
			{
				float x1 = mapCoord[0];
				float y1 = mapCoord[1];
				// With one path point it is used directly; otherwise the loop keeps the one
				// nearest the tap, with -1 marking that no distance has been recorded yet.
				PathPoint p = new PathPoint();
		        if(pathPoints.size() == 1)
		        {
		        	p = pathPoints.get(0);
		        }else {
		        	// 选取距离点击位置最近的路径点
		        	double  max = -1.0;
		        	for (int i=0;i < pathPoints.size();i++) {
					
		        		float dx =  x1 - pathPoints.get(i).getCoord().x;
		        		float dy =  y1 - pathPoints.get(i).getCoord().y;
		        		if(max == -1.0)
		        		{
		        			max = Math.sqrt(dx*dx+dy*dy);
		        			p = pathPoints.get(i);
		        		}else if(max  > Math.sqrt(dx*dx+dy*dy)){
		        			
		        			max = Math.sqrt(dx*dx+dy*dy);
		        			p = pathPoints.get(i);
		        		}
				}
					
				}
		        // This listener call passes only code, name and url, leaving index and info out.
		        listener.onPoleClick(p,this.code,this.name,this.url);	
			}
		}
	
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix, float zoomLevel,
			float tiltAngle) {
	
		canvas.save();
		float[] dstPoints = new float[2];
		float[] srcPoints = new float[2];
		srcPoints[0] = this.bounds.centerX(); //X坐标位置
		srcPoints[1] = this.bounds.centerY(); //Y坐标位置
		// The outline's center is mapped to screen coordinates; each icon is drawn with its bottom
		// edge centered there, and the info icon is lifted a further half marker height so it sits
		// above the marker.
		matrix.mapPoints(dstPoints, srcPoints);
		// The marked view draws only when all three of its icons exist; otherwise the zoom-gated
		// single icon is used instead.
		if(this.marked && this.activeIcon != null &&this.markerIcon != null&&this.infoIcon != null)
		{
			//绘制POI点
			canvas.drawBitmap(this.activeIcon, dstPoints[0]-this.activeIcon.getWidth()/2, dstPoints[1]-this.activeIcon.getHeight(), bitmapPaint);
			//绘制POI点底标记
			canvas.drawBitmap(this.markerIcon, dstPoints[0]- this.markerIcon.getWidth()/2,  dstPoints[1]-this.markerIcon.getHeight(), bitmapPaint);
			//绘制POI点底提示图标
			canvas.drawBitmap(this.infoIcon, dstPoints[0]-this.infoIcon.getWidth()/2, dstPoints[1]-this.infoIcon.getHeight()-this.markerIcon.getHeight()/2, bitmapPaint);
		}else if(this.bounds != null && (this.minZoom -0.7 <=zoomLevel)){
			
			//绘制icon路牌
			if(this.icon!=null)
			{
			    // This icon shows only when the zoom level is at least minZoom minus 0.7, e.g. 2.3
			    // for minZoom 3.
			    canvas.drawBitmap(this.icon, dstPoints[0]-this.icon.getWidth()/2, dstPoints[1]-this.icon.getHeight(), bitmapPaint);
			}
		
			
		    
		}
		canvas.setMatrix(matrix);
		canvas.restore();
	}

}
