/*
 * Loads the BUA readings once at construction, reversed, and on each draw rebuilds every paint. It
 * then sets the x spacing from the screen's shorter side and draws a baseline, then a dashed
 * midline or a placeholder, then segments between neighbours, then colour-coded dots with value
 * and x labels. valueToY is the only place a reading becomes a vertical position, and both size
 * branches call it, so changing the value scale means changing just that method. shortSide is
 * written by onDraw and kept between draws. Layout splits on whether the shorter screen side
 * exceeds 840 px.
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

/**
 * Draws a fixed-height line chart of AppState.buaChartList as it stood when the view was built; later
 * changes to that list are not picked up.
 */
public class ChartInnerView_BUA extends View {
/**
 * Filled only by loadData; add() stores references, so the elements are the same XYData objects
 * held in the shared list.
 */
private List<XYData> points;
	
	public ChartInnerView_BUA(Context context) {
        super(context);
        loadData();
    }

    public ChartInnerView_BUA(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadData();
    }
    private void loadData(){

    	points = new ArrayList<XYData>();
    	points.clear();
    	if(AppState.buaChartList!=null&&AppState.buaChartList.size()>0){
	        	// Copies the shared list in reverse, so the last entry in AppState.buaChartList
	        	// becomes the first point drawn at the left.
	        	for(int i=AppState.buaChartList.size()-1;i>=0;i--){
	        		points.add(AppState.buaChartList.get(i));
	        	}
    	}
    }
    /**
     * Shorter screen side in pixels, set in onDraw; on a square display neither branch assigns it,
     * so it keeps its previous value, which is 0 on the first draw and makes gap 0.
     */
    int shortSide=0;
    int longSide=0;
    // 将数值映射为纵坐标
    public float valueToY(float f) {
        float y=0.0f;
        if(f>=0.00&&f<=0.54f){
        	y=(float) ((5-f/0.12)*80+6.0);
        }else if(f>0.54f){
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
        
        // The full display size is used, not this view's measured size, so spacing does not depend
        // on the width the layout gives the view.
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
        // Each point gets one ninth of the shorter side: with 1080 px, gap is 120 and point k sits
        // at x = (k+1)*120.
        int gap= shortSide/9;
        // The dashed midline is at least the shorter side long and longer when the points need
        // more room. With gap 120, five points give 600, raised to 1080, while twelve give 1440.
        int paintWidth=gap*points.size();
        if(gap*points.size()<shortSide){
        	paintWidth= shortSide;
        }else{
        	paintWidth=gap*points.size();
        }
        
       // Screens whose shorter side is over 840 px get 32 px text and 10 px dots; the rest get 20
       // px text and 6 px dots.
       if(shortSide>840){
        // Baseline at y 405, one pixel above where a zero reading lands (406); its far end runs
        // well past any chart width.
        canvas.drawLine(0, 405, 110000, 405, pAxis);     
        Path path = new Path();  
          path.moveTo(2, 206);  
          path.lineTo(paintWidth,206);
          
          // With no points the midline is skipped and the placeholder text is drawn at x 400, y
          // 206 in the 60 px dashed-text paint.
          if(points.size()>0){
              canvas.drawPath(path, dashedPaint);
          }else{
        	  int a= 400;
          	int b= 206;
          canvas.drawText("暂无数据",a,b,pDashed);}
           // Segment i joins point i-1 at x = i*gap to point i at x = (i+1)*gap; because the loop
           // starts at 1, fewer than two points draw no line.
           for (int i = 1; i < points.size(); i++) // 绘制连线
           {
               canvas.drawLine(i*gap, this.valueToY(points.get(i-1).getGetNum()), (i+1)*gap, this.valueToY(points.get(i).getGetNum()),
                       pAxis);
           }
           
           for (int i = 0; i < points.size(); i++) // 绘制点
           {
           	float value= points.get(i).getGetNum();
               // The x label sits 40 px left of the dot and below the baseline, at y 436.
               canvas.drawText(points.get(i).getXvalue(), (i+1)*gap-40, 436, pAxis);
               // Values above 0.54 use the high paint and values from 0.48 to 0.54 the middle
               // paint. Anything below 0.48, negatives included, uses the low paint.
               if(value>0.54f){
               	canvas.drawCircle((i+1)*gap, this.valueToY(value), 10,pHigh);
	               	// Any value reaching this test is above 0.5, so the text goes 35 px below the
	               	// dot; the dot is at y 6, which puts the text at y 41.
	               	if(value>0.5){
	               		canvas.drawText(value+"", (i+1)*gap-40, this.valueToY(value)+35,pHigh);
	               	}else{
	               		canvas.drawText(value+"", (i+1)*gap-40, this.valueToY(value)-15,pHigh);
	               	}
               }else if(value<=0.54f&&value>=0.48f){
               	canvas.drawCircle((i+1)*gap, this.valueToY(value), 10,pMiddle);
               	canvas.drawText(value+"", (i+1)*gap-40, this.valueToY(value)-15,pMiddle);
               }
               else{
               	canvas.drawCircle((i+1)*gap, this.valueToY(value), 10,pLow);
               	canvas.drawText(value+"", (i+1)*gap-40, this.valueToY(value)-15,pLow);
               }
           }
       }else{
    	   // Smaller screens shrink text to 20 px and the baseline to 1100 px, and the placeholder
    	   // moves to x 250 with 40 px text.
    	   pValue.setStrokeWidth((float) 1.3);
           pAxis.setTextSize(20);
           pHigh.setTextSize(20);
           pMiddle.setTextSize(20);
           pLow.setTextSize(20);
                canvas.drawLine(0, 405, 1100, 405, pAxis);
            
              Path path = new Path();  
              path.moveTo(2, 206);  
              path.lineTo(paintWidth,206);
              pDashed.setTextSize(40);
              if(points.size()>0){
                canvas.drawPath(path, dashedPaint);
              }else{
            	  int a= 250;              	
              	int b= 206;
              canvas.drawText("暂无数据",a,b,pDashed);}
               for (int i = 1; i < points.size(); i++) // 绘制连线
               {
                   canvas.drawLine(i*gap, this.valueToY(points.get(i-1).getGetNum()), (i+1)*gap, this.valueToY(points.get(i).getGetNum()),
                           pAxis);
               }
               
               for (int i = 0; i < points.size(); i++) // 绘制点
               {
               	float value= points.get(i).getGetNum();
                // Here x labels sit 20 px left of the dot at y 430, closer in than on large
                // screens.
                canvas.drawText(points.get(i).getXvalue(), (i+1)*gap-20, 430, pAxis);
                if(value>0.54f){
                	canvas.drawCircle((i+1)*gap, this.valueToY(value), 6,pHigh);
	               	if(value>0.5){
	               		canvas.drawText(value+"", (i+1)*gap-40, this.valueToY(value)+35,pHigh);
	               	}else{
	               		canvas.drawText(value+"", (i+1)*gap-40, this.valueToY(value)-15,pHigh);
	               	}
                }else if(value<=0.54f&&value>=0.48f){
                	canvas.drawCircle((i+1)*gap, this.valueToY(value), 6,pMiddle);
                	canvas.drawText(value+"", (i+1)*gap-40, this.valueToY(value)-15,pMiddle);
                }
                else{
                	canvas.drawCircle((i+1)*gap, this.valueToY(value), 6,pLow);
                	canvas.drawText(value+"", (i+1)*gap-40, this.valueToY(value)-15,pLow);
                }
               }
       }

    }
    
    }
