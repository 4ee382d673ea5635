/*
 * Draws a line-only chart of AppState.chartData: loadData takes the list at construction, and
 * onDraw draws a baseline, five horizontal grid lines, segments between consecutive readings and
 * an x label under each reading. valueToY turns a reading from 0 to 200 into a pixel y, and the
 * grid lines are placed on that same scale. Readings are spaced one fiftieth of the screen's
 * shorter side apart, and shortSide persists between draws.
 */
package com.pelletia.smarthome.monitoring.View;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.monitoring.PO.XYData;
import com.pelletia.smarthome.util.AppState;

import java.util.ArrayList;
import java.util.List;

public class ChartInnerView_FM extends View {
/**
 * When chartData is non-empty this refers to that very list object, so entries later added to it
 * show on the next draw, in stored order without reversal.
 */
private List<XYData> points;
	
	public ChartInnerView_FM(Context context) {
        super(context);
        loadData();
    }

    public ChartInnerView_FM(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadData();
    }
    private void loadData(){

    	 	points = new ArrayList<XYData>();
    	 	points.clear();
            // Null or empty chartData leaves a fresh empty list, so onDraw draws only the baseline
            // and grid.
            if(AppState.chartData!=null&&AppState.chartData.size()>0){
            	points=AppState.chartData;
    	}
    }
    int shortSide=0;
    int longSide=0;
    // 将数值映射为纵坐标
    public float valueToY(float f) {
        float y=0.0f;
        if(f>=0&&f<=200){
        	y=(float) (5-f/40)*80+6;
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
        
        pAxis.setTextSize(28);
        pAxis.setColor(this.getResources().getColor(R.color.blue));
        
        
     DisplayMetrics displayMetrics = new DisplayMetrics();
     WindowManager wm = (WindowManager)getContext().getSystemService(Context.WINDOW_SERVICE);
     wm.getDefaultDisplay().getMetrics(displayMetrics);
     
     int width = displayMetrics.widthPixels;
     int height = displayMetrics.heightPixels;
     
     if (height < width) {
        shortSide=height;
        longSide=width;
     } else if (height > width) {
         shortSide=width;
         longSide=height;
     }
        // With a 1080 px shorter side, gap is 21, so readings sit at x = 21, 42, 63 and so on.
        int gap= shortSide/50;
     if(shortSide>840){
            canvas.drawLine(0, 405, 110000, 405, pAxis);
            // Only even i draw, giving five lines at y 6, 86, 166, 246 and 326, which valueToY
            // assigns to 200, 160, 120, 80 and 40.
            for(int i=1;i<=10;i++){
            if(i%2 == 0){            	
            canvas.drawLine(0, (i/2-1)*80+6, 110000, (i/2-1)*80+6, pValue); 
            }
         }
       // Segment i runs from reading i-1 at x = i*gap to reading i at x = (i+1)*gap; a single
       // reading draws nothing here, and no dots are drawn at all.
       for (int i = 1; i < points.size(); i++) // 绘制连线
       {
           canvas.drawLine(i*gap, this.valueToY(points.get(i-1).getGetNum()), (i+1)*gap, this.valueToY(points.get(i).getGetNum()),
                   pAxis);
       }
       
       for (int i = 0; i < points.size(); i++) // 绘制横坐标文字
       {
           canvas.drawText(points.get(i).getXvalue(), (i+1)*gap-20, 430, pAxis);
           float f= points.get(i).getGetNum();
       }
       
     }else{
     	// Smaller screens thin the grid to 1.2 px, use 20 px labels and end the lines at x 1100.
     	pValue.setStrokeWidth((float) 1.2);
         pAxis.setTextSize(20);
         canvas.drawLine(0, 405, 1100, 405, pAxis);
         for(int i=1;i<=10;i++){
         if(i%2 == 0){            	
         canvas.drawLine(0, (i/2-1)*80+6, 1100, (i/2-1)*80+6, pValue); 
         }
      }
      for (int i = 1; i < points.size(); i++) // 绘制连线
     {
         canvas.drawLine(i*gap, this.valueToY(points.get(i-1).getGetNum()), (i+1)*gap, this.valueToY(points.get(i).getGetNum()),
                 pAxis);
     }
     
     for (int i = 0; i < points.size(); i++) // 绘制横坐标文字
     {
         canvas.drawText(points.get(i).getXvalue(), (i+1)*gap-20, 430, pAxis);
         float f= points.get(i).getGetNum();
     }
     
     }
     }
    	
    }
