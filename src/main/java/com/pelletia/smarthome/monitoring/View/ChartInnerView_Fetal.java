/*
 * Charts AppState.chartData in reverse order, so the last stored entry is drawn first at the left.
 * loadData copies the list once at construction. onDraw then builds its paints, sets spacing from
 * the screen's shorter side, and draws a baseline, a dashed midline or a placeholder message,
 * segments between neighbours, and a dot, value and x label for each reading. valueToY maps 0 to
 * 200 onto y 406 to 6 and sets both line and dot positions. Readings from 110 to 160 use the low
 * paint and all others the high paint.
 */
package com.pelletia.smarthome.monitoring.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Paint.Style;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.util.AppState;

import java.util.ArrayList;
import java.util.List;

public class ChartInnerView_Fetal extends View {
	/**
	 * Created once per view; loadData clears it before adding, so a repeat call would not
	 * duplicate entries.
	 */
	private List<XYData> points=new ArrayList<XYData>();
	
	public ChartInnerView_Fetal(Context context) {
        super(context);
        loadData();
    }
    public ChartInnerView_Fetal(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadData();
    }
    private void loadData(){

    	points.clear();
    	// Null or empty chartData leaves the list empty, and onDraw then shows the placeholder
    	// text instead of the dashed midline. Otherwise stored entries A, B, C are shown as C, B,
    	// A from left to right.
    	if(AppState.chartData!=null&&AppState.chartData.size()>0){
    		for(int i=AppState.chartData.size()-1;i>=0;i--){
        		points.add(AppState.chartData.get(i));
        	}
    	}
    }
    int shortSide=0;
    int longSide=0;
    // 将数值映射为纵坐标
    public float valueToY(float f) {
        float y=0.0f;
        if(f>=0&&f<=200){
        	y=(float) ((5-f/40)*80+6.0);
        }else if(f>200){
        	y=6f;
        }else{
        	y=406f;
        }
        return y;
    }
    
    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
  // 首先绘制坐标轴
        Paint pValue = new Paint();
        pValue.setAntiAlias(true);
        pValue.setStrokeWidth(3);
        pValue.setColor(this.getResources().getColor(R.color.grey_blue));

        Paint pAxis = new Paint();
        pAxis.setAntiAlias(true);
        
        pAxis.setTextSize(32);
        pAxis.setColor(this.getResources().getColor(R.color.grey));

        Paint pHigh = new Paint();
        pHigh.setAntiAlias(true);
        pHigh.setStrokeWidth(3);
        pHigh.setTextSize(32);
        pHigh.setColor(this.getResources().getColor(R.color.redall));
        Paint pLow = new Paint();
        pLow.setAntiAlias(true);
        pLow.setStrokeWidth(3);
        pLow.setTextSize(32);
        pLow.setColor(this.getResources().getColor(R.color.yellow));
        
        Paint pMiddle = new Paint();
        pMiddle.setAntiAlias(true);
        pMiddle.setStrokeWidth(3);
        pMiddle.setTextSize(32);
        pMiddle.setColor(this.getResources().getColor(R.color.green));
        Paint dashedPaint = new Paint();  
        dashedPaint.setStyle(Style.STROKE); 
        dashedPaint.setColor(this.getResources().getColor(R.color.dash)); 
        PathEffect effects = new DashPathEffect(new float[]{9,5,9,5},1); 
        dashedPaint.setPathEffect(effects);
        dashedPaint.setStrokeWidth((float) 1.2); 
        Paint pDashed = new Paint();  
        pDashed.setStyle(Style.STROKE); 
        pDashed.setColor(this.getResources().getColor(R.color.dash));
        pDashed.setTextSize(60f);
DisplayMetrics displayMetrics = new DisplayMetrics();
        
        WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
     wm.getDefaultDisplay().getMetrics(displayMetrics);
     
     int width = displayMetrics.widthPixels;
     int height = displayMetrics.heightPixels;
     
     // A square display sets neither side, leaving shortSide as it was, which is 0 on the first
     // draw and makes gap 0.
     if (height < width) {
        shortSide=height;
        longSide=width;
     } else if (height > width) {
         shortSide=width;
         longSide=height;
     }
        // With 1080 px, gap is 120. The dashed line spans gap times the reading count but at least
        // 1080, so 3 readings give 1080 and 10 give 1200.
        int gap= shortSide/9;
        int paintWidth=gap*points.size();
        if(gap*points.size()<shortSide){
        	paintWidth= shortSide;
        }else{
        	paintWidth=gap*points.size();
        }
       // Above 840 px the text is 32 px and labels sit 40 px left at y 436; dots are 6 px in both
       // branches.
       if(shortSide>840){
        canvas.drawLine(0, 405, 110000, 405, pAxis);
      
        Path path = new Path();  
          path.moveTo(2, 206);  
          path.lineTo(paintWidth,206);
          
          if(points.size()>0){
              canvas.drawPath(path, dashedPaint);
          }else{
        	  int a= 400;
          	int b= 206;
          canvas.drawText("暂无数据",a,b,pDashed);}
          
       // Because the loop starts at 1, a single reading draws its dot but no segment.
       for (int i = 1; i < points.size(); i++) // 绘制连线
       {
           canvas.drawLine(i*gap, this.valueToY(points.get(i-1).getGetNum()), (i+1)*gap, this.valueToY(points.get(i).getGetNum()),
                   pAxis);
       }
       
       for (int i = 0; i < points.size(); i++) // 绘制点
       {
          float value = points.get(i).getGetNum();
           canvas.drawText(points.get(i).getXvalue(), (i+1)*gap-40, 436, pAxis);
           // Readings over 160 or under 110 use the high paint, and 110 to 160 inclusive use the
           // low paint.
           if(value>160||value<110){
           	canvas.drawCircle((i+1)*gap, this.valueToY(value), 6,pHigh);
               // The text drops ".0", so 140.0 prints as 140; it sits 15 px above the dot.
               canvas.drawText(String.valueOf(value).replace(".0", ""), (i+1)*gap-40, this.valueToY(value)-15,pHigh);
           }else{
           	canvas.drawCircle((i+1)*gap, this.valueToY(value), 6,pLow);
           	canvas.drawText(String.valueOf(value).replace(".0", ""), (i+1)*gap-40, this.valueToY(value)-15,pLow);
           }
       }
     }else{
       // Smaller screens switch to 20 px text and draw the placeholder at x 250 with 40 px text.
       pValue.setStrokeWidth((float) 1.3);
       pAxis.setTextSize(20);
       pHigh.setTextSize(20);
       pMiddle.setTextSize(20);
       pLow.setTextSize(20);
       
      canvas.drawLine(0, 405, 110000, 405, pAxis);
      
      Path path = new Path();  
        path.moveTo(2, 206);  
        path.lineTo(paintWidth,206);
        pDashed.setTextSize(40);
        if(points.size()>0){
          canvas.drawPath(path, dashedPaint);
        }else{
        	canvas.drawText("暂无数据",250,206,pDashed);
        }
        
     for (int i = 1; i < points.size(); i++) // 绘制连线
     {
         canvas.drawLine(i*gap, this.valueToY(points.get(i-1).getGetNum()), (i+1)*gap, this.valueToY(points.get(i).getGetNum()),
                 pAxis);
     }
     
     for (int i = 0; i < points.size(); i++) // 绘制点
     {
         float value= points.get(i).getGetNum();
         // In this branch x labels move 20 px left of the dot and sit at y 430.
         canvas.drawText(points.get(i).getXvalue(), (i+1)*gap-20, 430, pAxis);
         if(value>160||value<110){
         	canvas.drawCircle((i+1)*gap, this.valueToY(value), 6,pHigh);
             canvas.drawText(String.valueOf(value).replace(".0", ""), (i+1)*gap-40, this.valueToY(value)-15,pHigh);
         }else{
         	canvas.drawCircle((i+1)*gap, this.valueToY(value), 6,pLow);
         	canvas.drawText(String.valueOf(value).replace(".0", ""), (i+1)*gap-40, this.valueToY(value)-15,pLow);
         }
     }
     }
    }
    
    }
