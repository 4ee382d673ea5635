/*
 * Animated position marker for navigation: a pulsing circle and an optional rotated icon move
 * toward targets given to moveSparkTo, and a dashed red route from drawNaviPath is drawn in map
 * coordinates. A background SparkThread advances the state each frame, growing and fading the
 * pulse, taking queued headings from updateDirection, and stepping the position through
 * interpolated points; draw renders that shared state. Callers take the lock when changing the
 * target queue, route or heading queue. startSpark or onResume must run for anything to animate,
 * and once the thread stops the overlay removes itself from the map's overlays.
 */
package com.syvovio.indoornavi.widget.svgmapview.overlay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.view.MotionEvent;

import com.syvovio.indoornavi.pojo.PathPoint;
import com.syvovio.indoornavi.widget.svgmapview.core.componet.MapMainView;

import java.util.Vector;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 寻路图层
 *
 */
public class SparkPathOverlay extends MapOverlay
{

	
	//路径点插入数
	private final int steps = 50;
	
	/**
	 * Pause between animation frames in milliseconds, about 25 frames per second; with 50 steps a
	 * move to a new target takes about 2 seconds.
	 */
	private long frameDelay = 40;
	/**
	 * Current pulse radius in screen pixels; it grows by 2 each frame and wraps to 0 at range.
	 */
	private int phase = 0;
	//路径点队列
	private Vector<PointF> pendingTargets = new Vector<PointF>();
	
	//地图视图
	private MapMainView mapView;
	//当前位置坐标点
	private PointF position;
	//旋转角度
	private float heading;
	//移动半径
	private float range;

	private Paint dotPaint;
	//是否移动中
	private boolean moving = false;
	//透明度步长
	private int fadeStep = 0;
	//透明度
	private int alpha = 255;
	private int startAlpha = 255;
	private SparkThread sparkThread = new SparkThread();
	private Bitmap sparkIcon = null;
	private Paint pathPaint;
	private Vector<Float> directions = new Vector<Float>();
	private final ReentrantLock lock = new ReentrantLock();
	//导航路线点
	private Vector<PointF> naviPoints = new Vector<PointF>();
	private Vector<PointF> interpolatedPoints = new Vector<PointF>();
	/**
	 * When false, the animation thread itself requests a redraw every frame.
	 */
	private boolean compassExisted = true;

	/**
	 * 构造函数
	 * @param mapView MapMainView
	 * @param range 显示范围
	 * @param position 显示位置
	 * @param color 阴影颜色
	 * @param icon 标记iconMarker
	 */
	public SparkPathOverlay(MapMainView mapView, float range, PointF position, int color, int phase, int icon) {
		this.range = range;
		// The pulse's starting alpha is the top byte of the ARGB color; with alpha 128 and range
		// 64, fadeStep is 4, so over the 32 frames phase takes to reach 64 the alpha falls to 0.
		this.alpha = color>>>24;
		this.startAlpha = this.alpha;
		this.fadeStep = (int) (this.alpha / (this.range/2));
		this.mapView = mapView;
		this.position = position;
		this.minZoom = Integer.MAX_VALUE;
		this.heading = 0.0f;
		this.dotPaint = new Paint();
		this.dotPaint.setColor(color);
		this.dotPaint.setAntiAlias(true);
		this.dotPaint.setStyle(Paint.Style.FILL_AND_STROKE);
		this.path = new Path();
		this.pathPaint = new Paint();
		this.pathPaint.setColor(Color.RED);
		this.pathPaint.setPathEffect(new DashPathEffect(new float[] { 5, 5, 5, 5 }, 1));  
        this.pathPaint.setStyle(Paint.Style.STROKE); 
        this.pathPaint.setStrokeWidth(4);
		if(icon != -1)
		{
			this.sparkIcon = BitmapFactory.decodeResource(this.mapView.getResources(), icon);
			Bitmap bitmap = this.sparkIcon;
			int w = this.sparkIcon.getWidth();  
			int h = this.sparkIcon.getHeight();  
			Matrix matrix = new Matrix();  
			float scaleWidht = ((float) 38 / w);  
			float scaleHeight = ((float) 54 / h);  
			matrix.postScale(scaleWidht, scaleHeight);  
			// The icon is scaled to a fixed 38 by 54 pixels regardless of map size.
			this.sparkIcon = Bitmap.createBitmap(bitmap, 0,0,w, h, matrix, true);  
		}
		
		this.logTag = SparkPathOverlay.class.toString();
	}
	
	/**
	 * 设置是否存在指针
	 */
	public void setCompassExisted(boolean existed)
	{
		this.compassExisted = existed;
	}
	
	/** 
	 * 动态更新箭头指向
	 * */
	public void updateDirection(float angle)
	{
		try{
			this.lock.lock();
			// Headings are stored as 180 minus the angle and consumed one per frame by the thread,
			// so a burst of updates plays out over several frames.
			this.directions.add(180-Float.valueOf(angle));
			this.mapView.refresh(this.logTag);
		}finally{
			this.lock.unlock();
		}
	}
	
	/**
	 * 绘制导航路径
	 * @param path 路径点
	 */
	public void drawNaviPath(Vector<PointF> path)
	{
		// A null path clears the route, and an empty one leaves the current route unchanged. A
		// non-empty path becomes the route object itself, so later changes to the caller's vector
		// show up in draw.
		if(path == null)
		{
			try{
				this.lock.lock();
				this.naviPoints.clear();
				this.mapView.refresh(this.logTag);
			}finally{
				this.lock.unlock();
			}
		}
		else if (!path.isEmpty())
		{
			try{
				this.lock.lock();
				this.naviPoints.clear();
				this.naviPoints = path;
				
				this.mapView.refresh(this.logTag);
			}finally{
				this.lock.unlock();
			}
		}
	}
	
	
	/**
	 * 动画线程：闪烁扩散、箭头转向与位置插值移动
	 *
	 */
	private final class SparkThread extends Thread{
		private boolean running = true;
		public final void setRunning(boolean running)
		{
			// true keeps the loop running and false ends it.
			this.running = running;
		}
		
		@Override
		public final void run()
		{
			super.run();
			while(this.running)
			{
				// When the pulse reaches its range it restarts at radius 0 with the starting
				// alpha; that frame skips the heading update.
				if(SparkPathOverlay.this.phase >= SparkPathOverlay.this.range)
				{
					SparkPathOverlay.this.phase = 0;
					SparkPathOverlay.this.alpha = SparkPathOverlay.this.startAlpha;
				}else
				{
					if(!SparkPathOverlay.this.directions.isEmpty())
					{
						SparkPathOverlay.this.heading = SparkPathOverlay.this.directions.get(0);
						SparkPathOverlay.this.directions.remove(0);
					}
					SparkPathOverlay.this.phase += 2;
					SparkPathOverlay.this.alpha = Math.max(0, SparkPathOverlay.this.alpha - SparkPathOverlay.this.fadeStep);
					// Alpha is restored when phase wraps, so each pulse fades from its starting alpha.
					SparkPathOverlay.this.dotPaint.setAlpha(SparkPathOverlay.this.alpha);
				}
				
				//矢量移动处理
				SparkPathOverlay.this.lock.lock();
				try{
				if(!SparkPathOverlay.this.pendingTargets.isEmpty() && 
					!SparkPathOverlay.this.moving)
				{
					// A new target is taken only when no move is in progress; a target equal to
					// the current position is dropped.
					if (SparkPathOverlay.this.position.x == 
							SparkPathOverlay.this.pendingTargets.get(0).x && 
							SparkPathOverlay.this.position.y == 
							SparkPathOverlay.this.pendingTargets.get(0).y)
					{
						SparkPathOverlay.this.pendingTargets.remove(0);
					}
					else
					{
						float dx = SparkPathOverlay.this.pendingTargets.get(0).x - SparkPathOverlay.this.position.x;
						float dy = SparkPathOverlay.this.pendingTargets.get(0).y - SparkPathOverlay.this.position.y;
						SparkPathOverlay.this.pendingTargets.remove(0);
						if (Math.abs(dx) >= 0 && Math.abs(dy) >= 0)
						{
							// The move is split into steps equal pieces ending at the target, e.g.
							// from (0,0) to (100,50) the first point is (2,1).
							float stepX = dx / steps;
							float stepY = dy / steps;
							//路径插值为steps个点
							for (int i = 0; i<steps; i++)
								SparkPathOverlay.this.interpolatedPoints.add(
										new PointF(
												SparkPathOverlay.this.position.x + (i+1) * stepX, 
												SparkPathOverlay.this.position.y + (i+1) * stepY));
						}
					}
				}
				
				}finally{
					SparkPathOverlay.this.lock.unlock();
				}
				
				// The position advances one interpolated point per frame; moving stays true until
				// the points run out, which holds back the next target.
				if (!SparkPathOverlay.this.interpolatedPoints.isEmpty())
				{
					SparkPathOverlay.this.moving = true;
					SparkPathOverlay.this.position.x = SparkPathOverlay.this.interpolatedPoints.get(0).x;
					SparkPathOverlay.this.position.y = SparkPathOverlay.this.interpolatedPoints.get(0).y;
					SparkPathOverlay.this.interpolatedPoints.remove(0);
				}
				else
				{
					SparkPathOverlay.this.moving = false;
				}
				
				if(!SparkPathOverlay.this.compassExisted)
					SparkPathOverlay.this.mapView.refresh();
		
				try { Thread.sleep(frameDelay); }  catch (InterruptedException e) { e.printStackTrace();}

			}
			// After the loop ends, a final refresh runs and the overlay removes itself from the
			// map's overlay list.
			SparkPathOverlay.this.mapView.refresh();
			SparkPathOverlay.this.mapView.getOverLays().remove(SparkPathOverlay.this);
		}
	}

	public void moveSparkTo(PointF target)
	{
		try{
			this.lock.lock();
			 // Only the latest distinct target is kept: a new target replaces any queued ones, and
			 // a repeat of the last queued target is ignored.
			 if(this.pendingTargets.isEmpty())
				 this.pendingTargets.add(target);
			 else
				 if(!(this.pendingTargets.lastElement().x == target.x && this.pendingTargets.lastElement().y == target.y))
				 {
					 this.pendingTargets.clear();
					 this.pendingTargets.add(target);
				 }
		}finally{
			this.lock.unlock();
		}
	}
	
	public void startSpark()
	{
		try{
			 this.lock.lock();
			 if(!this.sparkThread.isAlive())
			 {
				this.sparkThread.start();
			 }
		}finally{
			this.lock.unlock();
		}
	}
	
	public void stopThread()
	{
		try{
			 this.lock.lock();
			 this.pendingTargets.clear();
			 // Clearing the running flag ends the loop, and the interrupt wakes the thread from
			 // its sleep so it exits without waiting out a full frame.
			 this.sparkThread.setRunning(false);
			 this.sparkThread.interrupt();
		}finally{
			this.lock.unlock();
		}
	}

	@Override
	public void markOverlay(boolean tapped)
	{
		
	}

	@Override
	public void onDestroy()
	{
		this.stopThread();
	}

	@Override
	public void onPause() 
	{
		
	}

	@Override
	public void onResume()
	{
		if(!this.sparkThread.isAlive())
		{
			// A Thread that has finished cannot be started again, so a new one replaces a
			// stopped thread that has ended.
			if(this.sparkThread.getState() == Thread.State.TERMINATED)
				this.sparkThread = new SparkThread();
			this.sparkThread.setRunning(true);
			this.sparkThread.start();
		}
	}

	@Override
	public void onTap(MotionEvent event)
	{
		
	}
	
	@Override
	public void setPathPoint(PathPoint pathPoint) {
		
	}

	@Override
	public void draw(Canvas canvas, Matrix matrix,
			float zoomLevel, float tiltAngle) 
	{
		canvas.save();
		float[] dstPoints = new float[]{this.position.x, this.position.y};
		float[] srcPoints = new float[]{this.position.x, this.position.y};
		if(this.visible){
			matrix.mapPoints(dstPoints,srcPoints);		
			canvas.drawCircle(dstPoints[0], dstPoints[1], phase, this.dotPaint);
		}
		if(this.visible && this.sparkIcon != null)
		{
			// The icon is rotated to heading only while its top-left corner stays on screen;
			// otherwise it draws unrotated.
			if(dstPoints[0] - this.sparkIcon.getWidth()/2 >=0 && dstPoints[1] - this.sparkIcon.getHeight()/2 >=0)
			   canvas.rotate(this.heading, dstPoints[0],dstPoints[1]);
			canvas.drawBitmap(this.sparkIcon, dstPoints[0]- this.sparkIcon.getWidth()/2, dstPoints[1] - this.sparkIcon.getHeight()/2, new Paint(Paint.ANTI_ALIAS_FLAG));
		}
		if(!this.naviPoints.isEmpty())
		{
			path.reset();
			path.moveTo(this.naviPoints.firstElement().x,this.naviPoints.firstElement().y);
			// Once the marker reaches the route's last point the route is cleared and no longer
			// drawn.
			if(this.naviPoints.lastElement().x == this.position.x && this.naviPoints.lastElement().y == this.position.y)
				this.naviPoints.clear();
			
			for(int i=0;i<this.naviPoints.size();i++)
			{
				path.lineTo(this.naviPoints.get(i).x, this.naviPoints.get(i).y);
			}
			// Route points are in map coordinates, so the canvas takes the view matrix before
			// drawing the path; restore undoes this.
			canvas.setMatrix(matrix);
			canvas.drawPath(path, pathPaint);
		}

		canvas.restore();
		
	}

	@Override
	public boolean contains(PointF point) {
		// The marker never reports a hit.
		return false;
	}

	@Override
	public void setParkMarked(boolean parking) {
		
	}

	
}
