/*
 * Draws blood-pressure readings as three stacked line charts: systolic on top, diastolic in the
 * middle and pulse difference at the bottom. The readings are copied once, in reverse order, from
 * shared app state when the view is built. Each onDraw call reads the display size and picks one
 * of two hard-coded pixel layouts. For each row it then draws an axis line, a dashed reference
 * line (or a no-data message), segments between neighbouring readings and coloured value dots. The
 * mapToRow methods turn each reading into a fixed-pixel y position within its row.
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
import android.util.Log;
import android.view.View;
import android.view.WindowManager;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.util.AppState;

import java.util.ArrayList;
import java.util.List;

public class ChartInnerView_BP extends View{
	/**
	 * Recomputed on every draw from the display metrics, not from the view's own size. When height
	 * equals width neither branch sets it, so it keeps its earlier value, which is 0 before the
	 * first draw.
	 */
	int shortSide = 0;//屏幕最短的边
	private List<XYData> points;

	public ChartInnerView_BP(Context context) {
		super(context);
		loadData();
	}
	
	public ChartInnerView_BP (Context context, AttributeSet attrs) {
		super(context, attrs);
		loadData();
	}
	
	/**
	 * Copies AppState.bpChartDataList in reverse order, and only at construction. Later changes to
	 * that list show only in a newly created view.
	 */
	private void loadData() {
		points = new ArrayList<XYData>();
		points.clear();// 获取数据之前清空数据，避免影响
		// A null or empty source leaves points empty, and onDraw then shows the no-data text in
		// each row instead of the dashed reference lines.
		if (AppState.bpChartDataList != null&&AppState.bpChartDataList.size()>0) {
			// 得到数据
			// 数据翻转倒序，order by desc日期降序排列
			for (int i = AppState.bpChartDataList.size() - 1; i >= 0; i--) {
				points.add(AppState.bpChartDataList.get(i));
			}

		}
	}
	// 映射舒张压到手机的坐标
		public float mapToRowTwo(float getNum2) {
			// Large-layout diastolic scale: 0–150 maps linearly onto 966–566 at 80 px per 30
			// units. For example, 80 gives 566 + (5 − 2.667)·80 ≈ 752.7. Values above 150 keep the
			// row top of 566, and negatives fall to 966.
			float y = 526 + 40;
			if (getNum2 >= 0 && getNum2 <= 150) {
				y = 526 + 40 + (5 - getNum2 / 30) * 80;
			} else if (!(getNum2 > 150)) {
				y = 966;
			}
			return y;
		}
		// 映射脉压差、幅压差到手机的坐标
		public float mapToRowThree(float getNum3) {
			// Uses the same scale as mapToRowTwo, shifted down to the third row: 0–150 spans
			// 1526–1126, so 80 gives about 1312.7. Values above 150 stay at 1126 and values below
			// 0 drop to 1526.
			float y3 = 1046 + 40 + 40;
			if (getNum3 >= 0 && getNum3 <= 150) {
				y3 = 1046 + 40 + 40 + (5 - getNum3 / 30) * 80;
			} else if (!(getNum3 > 150)) {
				y3 = 1526;
			}
			return y3;
		}

		// 映射收缩压到手机的坐标
		public int mapToRowOne(float getNum) {
			// Systolic scale shared by both layouts: 0–300 maps onto 406–6 at 80 px per 60 units,
			// then rounds. For example, 160 gives 6 + 2.333·80 ≈ 192.7, which rounds to 193, and
			// 150 gives 206. Values above 300 clamp to 6 and negatives clamp to 406.
			int y = 6;
			if (getNum >= 0 && getNum <= 300) {
				y = Math.round(6 + (5 - getNum / 60) * 80);
			} else if (getNum > 300) {
				y = 6;
			} else {
				y = 406;
			}
			return y;
		}

		// 映射舒张压到手机的坐标
		public int mapToRowTwoInt(float getNum2) {
			// Small-layout diastolic scale, 40 px higher than mapToRowTwo: 0–150 maps onto 926–526
			// and is rounded, so 80 gives 713. Values out of range clamp to 526 or 926.
			int y = 526;
			if (getNum2 >= 0 && getNum2 <= 150) {
				y = Math.round(526 + (5 - getNum2 / 30) * 80);
			} else if (getNum2 > 150) {
				y = 526;
			} else {
				y = 926;
			}
			return y;
		}

		// 映射脉压差到手机的坐标
		public int mapToRowThreeInt(float getNum3) {
			// Small-layout pulse scale: 0–150 maps onto 1446–1046 and is rounded, so 80 gives
			// 1233. Values above 150 clamp to 1046 and values below 0 clamp to 1446.
			int y = 1046;
			if (getNum3 >= 0 && getNum3 <= 150) {
				y = Math.round(1046 + (5 - getNum3 / 30) * 80);
			} else if (getNum3 > 150) {
				y = 1046;
			} else {
				y = 1446;
			}
			return y;
		}
	@SuppressLint("DrawAllocation")
	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		
		// All paints are rebuilt on every onDraw call. The small-layout branch changes their
		// sizes, and that change does not carry into the next draw.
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
		//蓝绿色的画笔，用来画偏高的值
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
		line.setColor(getResources()
				.getColor(R.color.monitor_line));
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
				}else  if( heigh > width){
					shortSide = width;
				}
		// Point i is drawn at x = (i+1)·xDistance, so nine slots fit across the short side. For
		// example, a 1080 px short side gives 120 px spacing.
		int xDistance = shortSide/9;//x轴上每个点的间隔
		int lineDistance;//直线列表的长度
		// Reference lines cover at least the short side and grow with the record count. With 120
		// px spacing, 5 points give 600 < 1080, so the line is 1080 long; 12 points give 1440.
		if (points.size() * xDistance < shortSide) {//记录条数较少时直线列表的长度为屏幕短边
			lineDistance = shortSide;
		} else {//记录条数较多时直线列表的长度为记录列表长度
			lineDistance = points.size() * xDistance;
		}
		
		// Short sides above 840 px use the large layout: 32 px text, 10 px dots and labels shifted
		// 40 px left. Otherwise the else branch uses 20 px text and 6 px dots, and draws rows two
		// and three with the Int mappers, which place them 40 px higher.
		if (shortSide > 840) {
			// 直线列表----第一行，收缩压
			canvas.drawLine(0, 405, 110000, 405, m_coorPaint);// 直线
			// 直线列表的收缩压标线
			Path timePath = new Path();
			// The dashed marker sits at systolic 160 (y 193), the lower edge of the blue-green
			// band below.
			timePath.moveTo(2, mapToRowOne(160));
			timePath.lineTo(lineDistance, mapToRowOne(160));
			if (points.size() > 0) {
				canvas.drawPath(timePath, line);// 直线
			} else {
				canvas.drawText("暂无数据", 400,206, nullPaint);
			}
			// 收缩压的折线图
			for (int i = 1; i < points.size(); i++) {
				// 依次画点
				canvas.drawLine(i * xDistance, mapToRowOne(points
						.get(i - 1).getGetNum()), (i + 1) * xDistance,
						mapToRowOne(points.get(i).getGetNum()), m_coorPaint);
			}
			
			// Runs after the segment loop so that dots and labels are painted over the lines. Each
			// reading gets an x label under the axis, a dot and its rounded value 15 px above the
			// dot.
			for (int i = 0; i < points.size(); i++) {
				int motionData = Math.round(points.get(i).getGetNum());
				Log.e("value", motionData + "");
				canvas.drawText(points.get(i).getXvalue(), (i + 1) * xDistance- 40, 440, m_coorPaint);// X轴标签
					// Colour is chosen from the rounded value: purple above 180 or below 80,
					// blue-green for 160–180, orange for 80–159. A reading of 179.6 therefore
					// rounds to 180 and is drawn blue-green.
					if (motionData > 180 || motionData < 80) {// 超出80~180
					// 圆点
					canvas.drawCircle((i + 1) * xDistance, mapToRowOne(motionData), 10, purpleNormal);
					// y轴数字在圆点附近
					canvas.drawText(motionData + "",
							(i + 1) * xDistance - 40,
							mapToRowOne(motionData) - 15, purpleNormal);
				}else if (motionData<= 180&& motionData >= 160) {//偏高
					// 圆点
					canvas.drawCircle((i + 1) * xDistance, mapToRowOne(motionData), 10, lightGreenNormal);
					// y轴数字在圆点附近
					canvas.drawText(motionData + "",(i + 1) * xDistance - 40,
							mapToRowOne(motionData) - 15, lightGreenNormal);
				}else {//正常
					// 圆点
					canvas.drawCircle((i + 1) * xDistance, mapToRowOne(motionData), 10, orangeNormal);
					// y轴数字在圆点附近
					canvas.drawText(motionData + "",(i + 1) * xDistance - 40,
							mapToRowOne(motionData) - 15, orangeNormal);
				}
			}
			

			// 直线列表----第二行，舒张压
			canvas.drawLine(0, 965, 110000, 965, m_coorPaint);// 直线
		    // 画 80	
			Path diastolicPath = new Path();
			// The dashed marker sits at diastolic 80, y ≈ 752.7 on the large scale.
			diastolicPath.moveTo(2, mapToRowTwo(80));
			diastolicPath.lineTo(lineDistance, mapToRowTwo(80));
			if (points.size() > 0) {
				canvas.drawPath(diastolicPath, line);//直线
			} else {
				canvas.drawText("暂无数据", 400, mapToRowTwo(80) + 10, nullPaint);
			}
			

			// 舒张压的折线图
			for (int i = 1; i < points.size(); i++) {
				// Each segment joins point i−1 at x = i·xDistance to point i at (i+1)·xDistance,
				// using the unrounded diastolic values, while the dots below use rounded ones.
				canvas.drawLine(i * xDistance, mapToRowTwo(points
						.get(i - 1).getGetNum2()), (i + 1) * xDistance,
						mapToRowTwo(points.get(i).getGetNum2()), m_coorPaint);
			}
			for (int i = 0; i < points.size(); i++) {
				int motionData = Math.round(points.get(i).getGetNum2());
				canvas.drawText(points.get(i).getXvalue(), (i + 1) * xDistance- 40, 1000, m_coorPaint);// X轴标签
				// Purple outside 50–110, blue-green for 100–110, orange for 50–99.
				if (motionData > 110 || motionData < 50) {// 舒张压范围50~110之外
					// 圆点
					canvas.drawCircle((i + 1) * xDistance, mapToRowTwo(motionData), 10, purpleNormal);
					// Above 130 a dot lies within about 53 px of the row top (566 at 150), so its
					// label goes 40 px below the dot instead of 15 px above it.
					if (motionData > 130) {//y轴数字在圆点附近
						
						canvas.drawText(motionData + "", (i + 1) * xDistance - 40,
								mapToRowTwo(motionData) + 40, purpleNormal);
					} else {
						canvas.drawText(motionData + "", (i + 1) * xDistance - 40,
								mapToRowTwo(motionData) - 15, purpleNormal);
					}
				}else if (motionData <= 110&& motionData >= 100) {
					// 圆点
					canvas.drawCircle((i + 1) * xDistance, mapToRowTwo(motionData), 10, lightGreenNormal);
					// y轴数字在圆点附近
					canvas.drawText(motionData + "",(i + 1) * xDistance - 40,
							mapToRowTwo(motionData) - 15, lightGreenNormal);
				}else {
					// 圆点
					canvas.drawCircle((i + 1) * xDistance, mapToRowTwo(motionData), 10, orangeNormal);
					// y轴数字在圆点附近
					canvas.drawText(motionData + "",(i + 1) * xDistance - 40,
							mapToRowTwo(motionData) - 15, orangeNormal);
				}
			}

			// /////////////////////////////////////画第三行 脉压差 ///////////////////////////////////////

			// 直线列表----第三行，脉压差
			canvas.drawLine(0, 1525, 110000, 1525, m_coorPaint);// 直线

			Path firstPath = new Path();
			// The pulse marker sits at 80, y ≈ 1312.7 on the large scale.
			firstPath.moveTo(2, mapToRowThree(80));
			firstPath.lineTo(lineDistance, mapToRowThree(80));
			if (points.size() > 0) {
				canvas.drawPath(firstPath, line);
			} else {
				canvas.drawText("暂无数据", 400, mapToRowThree(80) + 10, nullPaint);
			}

			for (int i = 1; i < points.size(); i++) {
				canvas.drawLine(i * xDistance, mapToRowThree(points.get(i - 1).getGetNum3()),
						(i + 1) * xDistance, mapToRowThree(points.get(i).getGetNum3()),m_coorPaint);
			}

			// 折线图
			for (int i = 0; i < points.size(); i++) {
				// Every pulse value uses the orange paint whatever its size. Its label starts at
				// the dot's x, without the 40 px left shift used in the other two rows.
				int motionData = Math.round(points.get(i).getGetNum3());
				canvas.drawText(points.get(i).getXvalue(), (i + 1) * xDistance - 40, 1560, m_coorPaint);// X轴标签
				// 圆点
				canvas.drawCircle((i + 1) * xDistance, mapToRowThree(motionData), 10, orangeNormal);
				// y轴数字在圆点附近
				canvas.drawText(motionData + "", (i + 1) * xDistance, mapToRowThree (motionData) - 15, orangeNormal);
			}
		

		} else {
			// Row one keeps the same systolic scale and axis at 405 in this layout. Rows two and
			// three move up 40 px through the Int mappers, and x labels shift only 20 px left.
			m_paint.setStrokeWidth(1.3f);
			m_coorPaint.setTextSize(20);
			purpleNormal.setTextSize(20);
			lightGreenNormal.setTextSize(20);
			orangeNormal.setTextSize(20);
					// 直线列表----第一行，收缩压
					canvas.drawLine(0, 405, 110000, 405, m_coorPaint);// 直线
					// 直线列表的收缩压标线
					Path timePath = new Path();
					timePath.moveTo(2, mapToRowOne(160));
					timePath.lineTo(lineDistance, mapToRowOne(160));
					nullPaint.setTextSize(40);
					if (points.size() > 0) {
						canvas.drawPath(timePath, line);// 直线
					} else {
						canvas.drawText("暂无数据", 250,mapToRowOne(160), nullPaint);
					}
					// 收缩压的折线图
					for (int i = 1; i < points.size(); i++) {
						// 依次画点
						canvas.drawLine(i * xDistance, mapToRowOne(points
								.get(i - 1).getGetNum()), (i + 1) * xDistance,
								mapToRowOne(points.get(i).getGetNum()), m_coorPaint);
					}
					
					for (int i = 0; i < points.size(); i++) {
						int motionData = Math.round(points.get(i).getGetNum());
						canvas.drawText(points.get(i).getXvalue(), (i + 1) * xDistance- 20, 435, m_coorPaint);// X轴标签
							if (motionData > 180 || motionData < 80) {// 超出80~180
							// 圆点
							canvas.drawCircle((i + 1) * xDistance, mapToRowOne(motionData), 6, purpleNormal);
							// y轴数字在圆点附近
							canvas.drawText(motionData + "",
									(i + 1) * xDistance - 40,
									mapToRowOne(motionData) - 15, purpleNormal);
						}else if (motionData<= 180&& motionData >= 160) {//偏高
							// 圆点
							canvas.drawCircle((i + 1) * xDistance, mapToRowOne(motionData), 6, lightGreenNormal);
							// y轴数字在圆点附近
							canvas.drawText(motionData + "",(i + 1) * xDistance - 40,
									mapToRowOne(motionData) - 15, lightGreenNormal);
						}else {//正常
							// 圆点
							canvas.drawCircle((i + 1) * xDistance, mapToRowOne(motionData), 6, orangeNormal);
							// y轴数字在圆点附近
							canvas.drawText(motionData + "",(i + 1) * xDistance - 40,
									mapToRowOne(motionData) - 15, orangeNormal);
						}
					}
					

					// 直线列表----第二行，舒张压
					canvas.drawLine(0, 925, 110000, 925, m_coorPaint);// 直线
				    // 画 80	
					Path diastolicPath = new Path();
					// Marker at diastolic 80 on the small scale, y = 713.
					diastolicPath.moveTo(2, mapToRowTwoInt(80));
					diastolicPath.lineTo(lineDistance, mapToRowTwoInt(80));
					nullPaint.setTextSize(40);
					if (points.size() > 0) {
						canvas.drawPath(diastolicPath, line);//直线
					} else {
						canvas.drawText("暂无数据", 250, mapToRowTwoInt(80), nullPaint);
					}
					

					// 舒张压的折线图
					for (int i = 1; i < points.size(); i++) {
						canvas.drawLine(i * xDistance, mapToRowTwoInt(points
								.get(i - 1).getGetNum2()), (i + 1) * xDistance,
								mapToRowTwoInt(points.get(i).getGetNum2()), m_coorPaint);
					}
					for (int i = 0; i < points.size(); i++) {
						int motionData = Math.round(points.get(i).getGetNum2());
						canvas.drawText(points.get(i).getXvalue(), (i + 1) * xDistance- 20, 955, m_coorPaint);// X轴标签
						if (motionData > 110 || motionData < 50) {// 舒张压范围50~110之外
							// 圆点
							canvas.drawCircle((i + 1) * xDistance, mapToRowTwoInt(motionData), 6, purpleNormal);
							if (motionData > 130) {//y轴数字在圆点附近
								
								canvas.drawText(motionData + "", (i + 1) * xDistance - 40,
										mapToRowTwoInt(motionData) + 40, purpleNormal);
							} else {
								canvas.drawText(motionData + "", (i + 1) * xDistance - 40,
										mapToRowTwoInt(motionData) - 15, purpleNormal);
							}
						}else if (motionData <= 110&& motionData >= 100) {
							// 圆点
							canvas.drawCircle((i + 1) * xDistance, mapToRowTwoInt(motionData), 6, lightGreenNormal);
							// y轴数字在圆点附近
							canvas.drawText(motionData + "",(i + 1) * xDistance - 40,
									mapToRowTwoInt(motionData) - 15, lightGreenNormal);
						}else {
							// 圆点
							canvas.drawCircle((i + 1) * xDistance, mapToRowTwoInt(motionData), 6, orangeNormal);
							// y轴数字在圆点附近
							canvas.drawText(motionData + "",(i + 1) * xDistance - 40,
									mapToRowTwoInt(motionData) - 15, orangeNormal);
						}
					}

					// /////////////////////////////////////画第三行 脉压差 ///////////////////////////////////////

					// 直线列表----第三行，脉压差
					canvas.drawLine(0, 1445, 110000, 1445, m_coorPaint);// 直线

					Path firstPath = new Path();
					// Fixed y of 1226, inside the small-layout pulse band 1046–1446; the no-data
					// text below uses the same y.
					firstPath.moveTo(2, 1226);
					firstPath.lineTo(lineDistance, 1226);
					nullPaint.setTextSize(40);
					if (points.size() > 0) {
						canvas.drawPath(firstPath, line);
					} else {
						canvas.drawText("暂无数据", 250, 1226, nullPaint);
					}

					for (int i = 1; i < points.size(); i++) {
						canvas.drawLine(i * xDistance, mapToRowThreeInt(points.get(i - 1).getGetNum3()),
								(i + 1) * xDistance, mapToRowThreeInt(points.get(i).getGetNum3()),m_coorPaint);
					}

					// 折线图
					for (int i = 0; i < points.size(); i++) {
						// As in the large layout, every pulse dot is orange, here with a 6 px
						// radius.
						int motionData = Math.round(points.get(i).getGetNum3());
						canvas.drawText(points.get(i).getXvalue(), (i + 1) * xDistance - 20, 1475, m_coorPaint);// X轴标签
						// 圆点
						canvas.drawCircle((i + 1) * xDistance, mapToRowThreeInt(motionData), 6, orangeNormal);
						// y轴数字在圆点附近
						canvas.drawText(motionData + "", (i + 1) * xDistance, mapToRowThreeInt (motionData) - 15, orangeNormal);
					}

		}
	}
	

}
