/*
 * Draws one line chart of readings that the file's comments label blood sugar. The readings are
 * copied once, in reverse order, from shared app state when the view is built. Each onDraw call
 * sizes the layout from the display's short side and chooses a large or small variant. It then
 * draws an axis, a dashed reference line or a no-data message, segments between neighbouring
 * readings, and dots whose colour follows fixed value bands. mapToPixel turns each value into a y
 * position within the chart's 6–406 px band.
 */
package com.pelletia.smarthome.monitoring.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.util.AppState;

import java.util.ArrayList;
import java.util.List;

public class ChartInnerView_BS extends View{
	/**
	 * Both are recomputed on every draw from the display metrics. When height equals width neither
	 * is set, so they keep their earlier values, 0 before the first draw.
	 */
	int shortSide = 0,longSide = 0;//屏幕最短的边、最长的边
	private List<XYData> points;

	public ChartInnerView_BS(Context context) {
		super(context);
		loadData();
	}
	
	public ChartInnerView_BS (Context context, AttributeSet attrs) {
		super(context, attrs);
		loadData();
	}
	
	/**
	 * Reverses AppState.chartData into a new list once, at construction. Later changes need a
	 * new view.
	 */
	private void loadData() {
		points = new ArrayList<XYData> ();
		points.clear();//获取数据之前清空所有数据，避免影响
		// A null or empty chartData leaves points empty, so onDraw shows the no-data text instead
		// of the reference line.
		if (AppState.chartData != null&&AppState.chartData.size()>0) {
			// 得到数据
			// 数据翻转倒序，order by desc日期降序排列
			for (int i = AppState.chartData.size() - 1; i >= 0; i--) {
				points.add(AppState.chartData.get(i));
			}
		}
	}
	//映射函数
	public float mapToPixel(float getNum) {
		// Maps 0–20 onto 406–6 at 80 px per 4 units. For example, 10 gives 6 + 2.5·80 = 206 and
		// 5.6 gives 294. Values above 20 clamp to 6 and negatives go to 406.
		float y = 6;
		//血糖值映射到手机的坐标
		if (getNum >= 0 && getNum <= 20) {
			y = 6 + (5 - getNum / 4) * 80;
		} else if (getNum > 20) {
			y = 6;
		} else {
			y = 406;
		}
		return y;
	}
	
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// Paints are created fresh on every draw, so the small layout's size changes do not carry
		// over to later draws.
		Paint m_paint = new Paint();// 画笔
		m_paint.setAntiAlias(true);
		m_paint.setStrokeWidth(3f);
		m_paint.setColor(getResources().getColor(R.color.mColorPrimary));
		
		//画坐标的画笔
		Paint m_coorPaint = new Paint ();
		m_coorPaint.setAntiAlias(true);
		m_coorPaint.setTextSize(32);
		m_coorPaint.setColor(getResources().getColor(R.color.light_gray));
	
		//紫色的画笔，用来画超出范围的值
		Paint purpleNormal = new Paint ();
		purpleNormal.setAntiAlias(true);
		purpleNormal.setStrokeWidth(3f);
		purpleNormal.setTextSize(32);
		purpleNormal.setColor(getResources().getColor(R.color.purple));
		//蓝绿色的画笔，用来画偏高或偏低的值
		Paint lightGreenNormal = new Paint ();
		lightGreenNormal.setAntiAlias(true);
		lightGreenNormal.setStrokeWidth(3f);
		lightGreenNormal.setTextSize(32);
		lightGreenNormal.setColor(getResources().getColor(R.color.darkblue_green));
		
		//橙色的画笔，用来画其余的值
		Paint orangeNormal = new Paint ();
		orangeNormal.setAntiAlias(true);
		orangeNormal.setStrokeWidth(3f);
		orangeNormal.setTextSize(32);
		orangeNormal.setColor(getResources().getColor(R.color.orange));
		
		Paint line = new Paint();// 直线列表用的画笔
		line.setStyle(Paint.Style.STROKE);
		line.setColor(getResources().getColor(R.color.monitor_line));
		//虚线
		line.setStrokeWidth(1.2f);
		float[] intervals = new float[]{9, 5, 9, 5};
		line.setPathEffect(new DashPathEffect(intervals, 1));
		Paint nullPaint = new Paint ();
		nullPaint.setStyle(Paint.Style.STROKE);
		nullPaint.setColor(getResources().getColor(R.color.monitor_line));
		nullPaint.setTextSize(60);
		 
		//获取屏幕像素
		DisplayMetrics dm = new DisplayMetrics();
		((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getMetrics(dm);
		int width = dm.widthPixels; //宽度
		int heigh = dm.heightPixels;//高度
				if (heigh < width) {//在短边
					shortSide = heigh;
					longSide = width;
				}else  if( heigh > width){
					shortSide = width;
					longSide = heigh;
				}
		// Point i is drawn at x = (i+1)·xDistance. For example, a 1080 px short side gives 120 px
		// spacing.
		int xDistance = shortSide/9;//x轴上每个点的间隔
		int lineDistance;//直线列表的长度
		// With 120 px spacing, 5 readings give 600 < 1080, so the reference line is 1080 long; 12
		// readings give 1440.
		if (points.size() * xDistance < shortSide) {//记录条数较少时直线列表的长度为屏幕短边
			lineDistance = shortSide;
		} else {//记录条数较多时直线列表的长度为记录列表长度
			lineDistance = points.size() * xDistance;
		}
		
		// Short sides above 840 px get 32 px text and 10 px dots; smaller screens get 20 px text
		// and 6 px dots.
		if (shortSide > 840) {
			// 直线列表----血糖
			canvas.drawLine(0, 405, 110000, 405, m_coorPaint);// 直线
			// 直线列表的血糖标线
			Path timePath = new Path();
			// The reference line at y 206 is exactly where a value of 10 maps.
			timePath.moveTo(2, 206);
			timePath.lineTo(lineDistance, 206);
			if (points.size() > 0) {
				canvas.drawPath(timePath, line);// 直线
			} else {
				canvas.drawText("暂无数据", 400, 206, nullPaint);
			}
			// 血糖的折线图
			for (int i = 1; i < points.size(); i++) {
				// 依次画点
				canvas.drawLine(i * xDistance, mapToPixel(points.get(i - 1).getGetNum()), (i + 1) * xDistance,
						mapToPixel(points.get(i).getGetNum()), m_coorPaint);
			}
			
			for (int i = 0; i < points.size(); i++) {
				// The value is kept as a float and printed in Float's string form, for example
				// 5.6, rather than rounded.
				float  motionData = points.get(i).getGetNum();
				canvas.drawText(points.get(i).getXvalue(), (i + 1) * xDistance- 40, 436, m_coorPaint);// X轴标签
					// Purple outside 2.8–16.7, blue-green for 13.9–16.7 and for 2.8–3.9, orange
					// for values between 3.9 and 13.9.
					if (motionData > 16.7f || motionData < 2.8f) {// 超出2.8~16.7
						// 圆点
						canvas.drawCircle((i + 1) * xDistance, mapToPixel(motionData), 10, purpleNormal);
						// Above 18.5 the dot sits within 30 px of the top (18.5 maps to 36, 20 to
						// 6), so a label 15 px above it would be cut off. The label is placed 35
						// px below the dot instead.
						if (motionData > 18.5f) {
							// y轴数字在圆点附近
							canvas.drawText(motionData + "",
									(i + 1) * xDistance - 40,
									mapToPixel(motionData) + 35, purpleNormal);
						}else {
							// y轴数字在圆点附近
							canvas.drawText(motionData + "",
									(i + 1) * xDistance - 40,
									mapToPixel(motionData) - 15, purpleNormal);
						}
					}else if (motionData <= 16.7f&& motionData >= 13.9f) {
						// 偏高13.9~16.7
						// 圆点
						canvas.drawCircle((i + 1) * xDistance, mapToPixel(motionData), 10, lightGreenNormal);
						// y轴数字在圆点附近
						canvas.drawText(motionData + "",(i + 1) * xDistance - 40,
								mapToPixel(motionData) - 15, lightGreenNormal);
					}else if (motionData >= 2.8f&& motionData <= 3.9f) {
						// 偏低2.8~3.9
						// 圆点
						canvas.drawCircle((i + 1) * xDistance, mapToPixel(motionData), 10, lightGreenNormal);
						// y轴数字在圆点附近
						canvas.drawText(motionData + "",(i + 1) * xDistance - 40,
								mapToPixel(motionData) - 15, lightGreenNormal);
					}
					else {
						// 圆点
						canvas.drawCircle((i + 1) * xDistance, mapToPixel(motionData), 10, orangeNormal);
						// y轴数字在圆点附近
						canvas.drawText(motionData + "",(i + 1) * xDistance - 40,
								mapToPixel(motionData) - 15, orangeNormal);
					}
			}
		} else {
			// Small layout: text and dots shrink, x labels shift only 20 px left, and the axis
			// below is drawn only to x 1100.
			m_paint.setStrokeWidth(1.3f);
			m_coorPaint.setTextSize(20);
			purpleNormal.setTextSize(20);
			lightGreenNormal.setTextSize(20);
			orangeNormal.setTextSize(20);
					// 直线列表----血糖
					canvas.drawLine(0, 405, 1100, 405, m_coorPaint);// 直线
					// 直线列表的血糖标线
					Path timePath = new Path();
					timePath.moveTo(2, 206);
					timePath.lineTo(lineDistance, 206);
					nullPaint.setTextSize(40);
					if (points.size() > 0) {
						canvas.drawPath(timePath, line);// 直线
					} else {
						canvas.drawText("暂无数据", 250,206, nullPaint);
					}
					// 血糖的折线图
					for (int i = 1; i < points.size(); i++) {
						// 依次画点
						canvas.drawLine(i * xDistance, mapToPixel(points
								.get(i - 1).getGetNum()), (i + 1) * xDistance,
								mapToPixel(points.get(i).getGetNum()), m_coorPaint);
					}
					
					for (int i = 0; i < points.size(); i++) {
						float  motionData = points.get(i).getGetNum();
						canvas.drawText(points.get(i).getXvalue(), (i + 1) * xDistance- 20, 430, m_coorPaint);// X轴标签
						// The same colour bands and the same 18.5 label flip apply here as in the
						// large layout.
						if (motionData > 16.7f || motionData < 2.8f) {// 超出2.8~16.7
							// 圆点
							canvas.drawCircle((i + 1) * xDistance, mapToPixel(motionData), 6, purpleNormal);
							if (motionData > 18.5f) {
								// y轴数字在圆点附近
								canvas.drawText(motionData + "",
										(i + 1) * xDistance - 40,
										mapToPixel(motionData) + 35, purpleNormal);
							}else {
								// y轴数字在圆点附近
								canvas.drawText(motionData + "",
										(i + 1) * xDistance - 40,
										mapToPixel(motionData) - 15, purpleNormal);
							}
							
						}else if (motionData <= 16.7f&& motionData >= 13.9f) {
							// 偏高13.9~16.7
							// 圆点
							canvas.drawCircle((i + 1) * xDistance, mapToPixel(motionData), 6, lightGreenNormal);
							// y轴数字在圆点附近
							canvas.drawText(motionData + "",(i + 1) * xDistance - 40,
									mapToPixel(motionData) - 15, lightGreenNormal);
						}else if (motionData >= 2.8f&& motionData <= 3.9f) {
							// 偏低2.8~3.9
							// 圆点
							canvas.drawCircle((i + 1) * xDistance, mapToPixel(motionData), 6, lightGreenNormal);
							// y轴数字在圆点附近
							canvas.drawText(motionData + "",(i + 1) * xDistance - 40,
									mapToPixel(motionData) - 15, lightGreenNormal);
						}
						else {
							// 圆点
							canvas.drawCircle((i + 1) * xDistance, mapToPixel(motionData), 6, orangeNormal);
							// y轴数字在圆点附近
							canvas.drawText(motionData + "",(i + 1) * xDistance - 40,
									mapToPixel(motionData) - 15, orangeNormal);
						}
						
					}
		}
	}
	

}
