/*
 * Map overlay for a bike parking spot defined by an outline path. The constructor derives a bounds
 * rectangle and hit region from the path, loads two icons scaled to the map size, and picks a
 * label text size from minZoom. setName splits a name containing '(' into two label lines, and
 * draw places an icon above the outline's center and the label in map coordinates. onTap reports
 * the path point nearest the tap to the map's listener, and the mark flags decide which icon
 * draws.
 */
package com.syvovio.indoornavi.widget.svgmapview.overlay;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.Typeface;
import android.text.TextPaint;
import android.view.MotionEvent;

import com.syvovio.indoornavi.pojo.PathPoint;
import com.syvovio.indoornavi.widget.svgmapview.MapViewListener;
import com.syvovio.indoornavi.widget.svgmapview.SVGMapView;

public class ParkingOverlay extends MapOverlay{

	private final String typeTag = "POLEOVERLAY";
	private int textSize = 12;//文字大小
	private SVGMapView mapView; 
	private String line1 = "";
	private String line2 = "";
	private float  line1X;
	private float  line1Y;
	private float  line2X;
	private float  line2Y;
	private Bitmap icon; //单车杆图标
	private Bitmap activeIcon;
	private RectF bounds = null;
	private TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
	private Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	private float nameX;
	private float nameY;
	
	
	public ParkingOverlay(SVGMapView mapView, String name, Path shape,
			int bikeIcon, int bikeActiveIcon, int minZoom,int mapWidth,int mapHeight) {

		this.code = name;
		this.mapView = mapView;
		this.path = shape;
		
		bounds = new RectF();
		shape.computeBounds(bounds, false);
		// The region is clipped to the path's bounding box so it covers the filled outline;
		// contains and onTap test against it.
		this.region.setPath(shape, new Region((int)bounds.left, (int)bounds.top, 
				(int)bounds.right, (int)bounds.bottom));

		this.icon = BitmapFactory.decodeResource(mapView.getResources(), bikeIcon);
		// Icons are sized relative to the map, e.g. a 1000 by 880 map gives 50 by 40 pixel icons.
		this.icon = resizeImage(this.icon, mapWidth/20, mapHeight/22);
			
		this.activeIcon = BitmapFactory.decodeResource(this.mapView.getResources(), bikeActiveIcon);
		this.activeIcon = resizeImage(this.activeIcon, mapWidth/20, mapHeight/22);
		
		this.logTag  =  ParkingOverlay.class.toString();
		this.minZoom = minZoom;
		 // Zoom levels outside 1 to 4 keep the default text size of 12.
		 switch (minZoom) {
         case 1:
        	 this.textSize = 28;
             break;
         case 2:
        	 this.textSize = 12;
             break;
         case 3:
        	 this.textSize = 6;
             break;
         case 4:
        	 this.textSize = 5;
             break;
     }
		textPaint.setTextSize(this.textSize);//设定文本字体大小
		Typeface typeFace =Typeface.create(Typeface.SERIF,Typeface.NORMAL);
		textPaint.setTypeface(typeFace);//设定文本样式

	}

	@Override
	public void setParkMarked(boolean marked) {
		this.parkMarked = marked;
	}
	
	@Override
	public void setPathPoint(PathPoint pathPoint) {
		this.pathPoints.add(pathPoint);
	}
    
	public void setName(String name)
	{
		this.name = name;
		// Centering is approximated by treating each character as one text size wide: with size 12
		// and a 4-character name the label starts 24 units left of the center.
		this.nameX = this.bounds.centerX() - (this.textPaint.getTextSize() * this.name.length()/2);
		this.nameY = this.bounds.centerY();
		char[] chars =this.name.toCharArray();
		for(int i=0;i<chars.length;i++){
		
		    if(chars[i] == '(' )
		    {
		    	// The cut at i-1 drops the character just before the bracket, meant for a
		    	// separating space; a name starting with '(' leaves line1 empty.
		    	this.line1 = this.name.substring(0,Math.max(0, i-1));
		    	this.line2 = this.name.substring(i);
		    	this.line1X = this.bounds.centerX() - (this.textPaint.getTextSize() * this.line1.length()/2);
		    	this.line1Y = this.bounds.centerY();	
		    	this.line2X = this.bounds.centerX() - (this.textPaint.getTextSize() * this.line1.length()/2);
		    	// The second line sits one text size below the first.
		    	this.line2Y = this.bounds.centerY()+ this.textPaint.getTextSize();		
		    	break; 
		    }
		  
		}
		
	}
    
	
	@Override
	public void markOverlay(boolean tapped) {
		this.marked = tapped;
	}
	
	public void setUrl(String info)
	{
		this.url = info;
	}

	@Override
	public void onDestroy() {
		this.bounds = null;
	}

	@Override
	public void onPause() {
		
	}

	@Override
	public void onResume() {
		
	}

	@Override
	public void onTap(MotionEvent event) {
		
		// Hidden overlays ignore taps.
		if(!this.visible)return;
		
		float[] mapCoord;
		int x = 0;
		int y = 0; 
		// Screen coordinates are converted to map coordinates, and the region test below uses them
		// truncated to whole units.
		mapCoord = this.mapView.getMapCoordinateWithScreenCoordinate(event.getX(), event.getY());
		x = (int)mapCoord[0];
		y = (int)mapCoord[1];
		if(this.region.contains(x, y))
		{
			MapViewListener listener = mapView.getMapViewListener();
			if(!this.pathPoints.isEmpty())
			{
				float x1 = mapCoord[0];
				float y1 = mapCoord[1];
				PathPoint p = null;
		        // With one path point it is used directly; otherwise the loop keeps the point with
		        // the smallest straight-line distance to the tap, with max starting at -1 to mark
		        // that no distance has been taken yet, and ties keep the earlier point.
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
		          // The listener is reached only when the tap falls inside the region and the
		          // overlay has at least one path point.
		          if(p!=null)
		             listener.onPoleClick(p,this.code,this.name,this.url,this.index,this.info);
		          else{
		             new StringBuilder().append(this.name).append("Not find PathPoint");
		          }
			}
		}
	}
    
	/**
	 * Scales the bitmap on each axis independently to exactly width by height, e.g. a 100 by 80
	 * image asked for 50 by 40 uses factors 0.5 and 0.5; the last createBitmap argument turns on
	 * filtering.
	 */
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
	
	@SuppressLint("NewApi")
	@Override
	public void draw(Canvas canvas, Matrix matrix, float zoomLevel,
			float tiltAngle) {
		
		canvas.save();
		float[] dstPoints = new float[2];
		float[] srcPoints = new float[2];
		srcPoints[0] = this.bounds.centerX(); //X坐标位置
		srcPoints[1] = this.bounds.centerY(); //Y坐标位置
		// The outline's center is mapped through the view matrix to screen coordinates, and each
		// icon is drawn with its bottom edge centered on that point.
		matrix.mapPoints(dstPoints, srcPoints);
		if(this.marked )
		{
			//绘制车杆图标
			canvas.drawBitmap(this.icon, dstPoints[0]-this.icon.getWidth()/2, dstPoints[1]-this.icon.getHeight(), this.paint);
		}
	
		if(this.parkMarked)
		{
			//绘制车杆点
			canvas.drawBitmap(this.activeIcon, dstPoints[0]-this.activeIcon.getWidth()/2, dstPoints[1]-this.activeIcon.getHeight(), this.paint);
			// Clearing marked lets the parked state override a tap mark, so the plain icon stops
			// drawing from the next frame.
			this.marked = false;
		}
		// From here the canvas draws in map coordinates, matching the label positions computed in
		// setName; restore undoes this.
		canvas.setMatrix(matrix);
		// With minZoom 2 the label appears from zoom level 1.3 upward.
		if(this.bounds != null && (this.minZoom -0.7 <=zoomLevel))
		{ 
			// The first line draws one size smaller and the second two sizes smaller than
			// textSize.
			this.textPaint.setTextSize(this.textSize-1);
			if(!this.line1.isEmpty() &&!this.line2.isEmpty())
			{
				canvas.drawText(this.line1, this.line1X, this.line1Y, this.textPaint);
				this.textPaint.setTextSize(this.textSize-2);
				canvas.drawText(this.line2, this.line2X, this.line2Y, this.textPaint);
				this.textPaint.setTextSize(this.textSize);//恢复文本字体大小
			}else
				canvas.drawText(this.name, this.nameX, this.nameY, this.textPaint);
		}
		
		canvas.restore();		
	}

	@Override
	public boolean contains(PointF point) {
		
		// Coordinates are truncated to whole units before the region test.
		return region.contains((int)point.x, (int)point.y);
	}

}
