/*
 * Draws a scrolling line chart of integer samples, with the current sample under a vertical center
 * line, a shaded middle band and value labels, and reports that sample to a listener on every
 * draw. A background thread posts a message to the Handler once per step, allTime divided by the
 * number of intervals. The Handler advances move and redraws until the last sample is centered.
 * Touch drags shift moveFinger, so the centered sample index is move - moveFinger, clamped to the
 * data range. setData and setOnDataChangeListener must be called before startMove or the first
 * draw.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.util.DisplayUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class WaveView extends View{

	public static ChangeQuickRedirect changeQuickRedirect;
	//是否销毁
	boolean isDestory = true;
	//全部时间
	long allTime = 0;
	//是否运行
	boolean isRun = false;
	//当前运行的点
	int move = 0;
	//手指运行多少个点
	int moveFinger = 0;
	//手指全程运行的个数
	private int moveFingerAll = 0;
	//数据
	int [] data;
	//按下坐标
	private float xd = 0;
	//最大值
	private float max = 220;
	//最小值
	private float min = 60;
	//中间最大值
	private float midMax = 160;
	//中间最小值
	private float midMin = 120;
	//两点之间的距离
	private int mX = DisplayUtils.px2dip(150);
	//中分线
	private Paint mPaintMidline = null;
	//中分线宽度
	private int mMidlineStrokeWidth = 4;
	//中分线颜色
	private int mMidlineColor = R.color.color_fh_mid_line;
	//中间矩形
	private Paint mPaintMidRect = null;
	//中间矩形颜色
	private int mPaintMidRectColor = R.color.color_fh_green;
	//波浪线画笔
	private Paint mPaintWaveLine = null;
	//波浪线宽度
	private int mWaveLineStrokeWidth = 2;
	//波浪线的颜色
	private int mWaveLineColor = R.color.text_color_red;
	//数字
	private Paint mPaintNum = null;
	//文字大小
	private int mTextSize = 30;
	//文字颜色
	private int mPaintNumColor = R.color.color_fh_text;
	//数据变化监听
	private OnDataChangeListener onDataChangeListener;
	//线程控制
	String control = "";
	//循环线程
	Runnable runnable = new Runnable() {
		// Loops while isDestory is true; when not running it blocks on control until startMove or
		// setThreadDestroy notifies, then rechecks both flags.
		public void run() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5546, new Class[0], Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5546, new Class[0], Void.TYPE);
				return;
			}
			while (isDestory) {
				if(!isRun){
					synchronized (control) {
						try {
							control.wait();
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					continue;
				}
				handler.sendEmptyMessage(0);
				try {
					// Each step waits allTime/(data.length-1) ms, with integer division, e.g. 5
					// samples over 4000 ms gives 1000 ms per step.
					Thread.sleep(allTime/(data.length-1));
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}            
		}
	};
	//处理器
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, 5547, new Class[]{Message.class}, Void.TYPE)) {
				PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, 5547, new Class[]{Message.class}, Void.TYPE);
				return;
			}
			switch (msg.what) {
				case 0:
					// move - moveFinger is the centered index; once it reaches the last index
					// playback stops instead of advancing past the data.
					if(-moveFinger+move>=data.length-1){
						stopMove();
						return;
					}
					invalidate();
					// move is incremented before the queued redraw runs on this thread, so onDraw
					// sees the new value.
					move++;
					break;
			}
		}
	};
	//设定是否销毁线程
	public void setThreadDestroy(boolean isDes){
		// notifyAll wakes a thread blocked in wait so it rereads the flag; false lets the loop
		// end.
		this.isDestory = isDes;
		synchronized (control) {
			control.notifyAll();
		}
	}
	private Thread mThread;
	public WaveView(Context context) {
		super(context);
		//初始化线
		mPaintMidline = new Paint();
		mPaintMidline.setAntiAlias(true);
		mPaintMidline.setStrokeWidth(mMidlineStrokeWidth);
		mPaintMidline.setColor(getResources().getColor(mMidlineColor));
		//中间矩形
		mPaintMidRect = new Paint();
		mPaintMidRect.setAntiAlias(true);
		mPaintMidRect.setColor(getResources().getColor(mPaintMidRectColor));
		// Alpha 100 of 255 makes the middle band translucent so the wave line shows through it.
		mPaintMidRect.setAlpha(100);
		//波浪线
		mPaintWaveLine = new Paint();
		mPaintWaveLine.setAntiAlias(true);
		mPaintWaveLine.setStrokeWidth(mWaveLineStrokeWidth);
		mPaintWaveLine.setColor(getResources().getColor(mWaveLineColor));
		//数字
		mPaintNum = new Paint();
		mPaintNum.setTextSize(mTextSize);
		mPaintNum.setFlags(Paint.ANTI_ALIAS_FLAG);
		mPaintNum.setColor(getResources().getColor(mPaintNumColor));
		//初始化线程
		mThread = new Thread(runnable);
	}
	//设定数据
	public void setData(int [] data,long allTime){
		//如果只有一个点 就复制它
		if(data.length == 1){
			// Duplicating a single point keeps data.length-1 at least 1, which the step delay and
			// time values divide by.
			this.data = new int[]{data[0],data[0]};
		}else{
			this.data = data;
		}
		this.allTime = allTime;
	}
	//计算Y坐标
	private float mesureY(int y){
		if (PatchProxy.isSupport(new Object[]{new Integer(y)}, this, changeQuickRedirect, false, 5548, new Class[]{Integer.TYPE}, Float.TYPE)) {
			return ((Float) PatchProxy.accessDispatch(new Object[]{new Integer(y)}, this, changeQuickRedirect, false, 5548, new Class[]{Integer.TYPE}, Float.TYPE)).floatValue();
		}
		// Maps a value linearly from min..max onto height..0, so larger values sit higher; with
		// defaults and height 320, y=140 gives (220-140)/160*320 = 160, the vertical middle.
		return (max - y)/(max - min)*getHeight();
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5549, new Class[]{Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5549, new Class[]{Canvas.class}, Void.TYPE);
			return;
		}
		super.onDraw(canvas);
		//背景
		canvas.drawColor(Color.WHITE);
		//中间线 居中
		canvas.drawLine(getWidth()/2f, 0, getWidth()/2f, getHeight(), mPaintMidline);
		//中间矩形
		canvas.drawRect(0, getHeight()/(max - min)*(max - midMax), getWidth(), getHeight()/(max - min)*(max - midMin), mPaintMidRect);
		//画数字
		canvas.drawText(""+(int)max, getWidth()-80, 30, mPaintNum);
		canvas.drawText(""+(int)midMax, getWidth()-80, getHeight()/(max - min)*(max - midMax) - 10, mPaintNum);
		canvas.drawText(""+(int)midMin, getWidth()-80, getHeight()/(max - min)*(max - midMin) + 30, mPaintNum);
		canvas.drawText(""+(int)min, getWidth()-80, getHeight()-10, mPaintNum);
		//循环画点的线
		for(int i=0;i<data.length-1;i++){
			// Sample i is drawn at center + (i - move + moveFinger)*mX, so index move-moveFinger
			// sits on the center line; e.g. move 5 and moveFinger 2 put index 3 at the center.
			canvas.drawLine(getWidth()/2f + mX*i - move*mX+moveFinger*mX, mesureY(data[i]), getWidth()/2f + mX*(i+1) - move*mX+moveFinger*mX, mesureY(data[i+1]), mPaintWaveLine);
		}
		//手指坐标有效并且在数据范围内才回调返回数据
		if(-moveFinger + move>=0&&-moveFinger + move<=data.length-1){
			onDataChangeListener.onDataChange(data[move-moveFinger], allTime/(data.length-1)*(-moveFinger+move),-moveFinger+move==data.length-1?true:false);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5550, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
			return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5550, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
		}
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			// xd is the down position; each move measures from here and adds moveFingerAll, saved
			// at the last up, so successive drags accumulate.
			xd = event.getX();
			break;
		case MotionEvent.ACTION_UP:
			moveFingerAll = moveFinger;
			break;
		case MotionEvent.ACTION_MOVE:
			//判断是否是最后一个点
			if(-moveFinger + move>=data.length-1){
				//如果是则只允许回滚 不允许向左平移
				if(event.getX() -xd < 0){
					stopMove();
					return true;
				}
				// Converts drag distance to whole steps; if mX were 100, moveFingerAll 1 and the
				// drag +250 px, this gives (100+250)/100 = 3.
				moveFinger = (int) ((moveFingerAll*mX + event.getX() -xd)/mX);
			}else{
				// moveFinger >= move means index 0 or earlier is centered, so only leftward drags
				// are applied.
				if(moveFinger - move >= 0){
					//如果是则只允许向左平移 不允许向右平移
					if(event.getX() -xd > 0){
						return true;
					}
					moveFinger = (int) ((moveFingerAll*mX + event.getX() -xd)/mX);
				}else{
					moveFinger = (int) ((moveFingerAll*mX + event.getX() -xd)/mX);
				}
			}
			// Clamps the centered index: below 0 it resets to index 0, and at or past the end it
			// pins to the last index and stops playback.
			if(-moveFinger + move < 0){
				moveFinger = move;
			}
			if(-moveFinger + move >= data.length-1){
				moveFinger = move - (data.length-1);
				stopMove();
			}
			invalidate();
			break;
		}
		return true;
	}
	//数据变化回调接口
	public void setOnDataChangeListener(
			OnDataChangeListener onDataChangeListener) {
		this.onDataChangeListener = onDataChangeListener;
	}
	//数据变化回调接口
	public interface OnDataChangeListener{
		//当前心跳  当前时间 是否是最后一个点
		public void onDataChange(int heart,long time,boolean last);
	}
	//开始移动
	public void startMove(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5551, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5551, new Class[0], Void.TYPE);
			return;
		}
		// isRun is set before notifying so the woken thread passes its check; when the thread is
		// not alive it is started instead.
		isRun =true;
		if(mThread.isAlive()){
			synchronized (control) {
				control.notifyAll();
			}
		}else{
			mThread.start();
		}
	}
	//停止移动
	public void stopMove(){
		// Only clears the flag; the thread finishes its current sleep, then blocks on its next
		// pass.
		isRun =false;
	}

	public void reInit(){
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 5552, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 5552, new Class[0], Void.TYPE);
			return;
		}
		// Resetting both offsets centers index 0 again before playback resumes.
		this.moveFinger = 0;
		this.move = 0;
		startMove();
	}
}
