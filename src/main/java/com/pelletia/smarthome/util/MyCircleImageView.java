/*
 * Clips the drawn image to a circle, a rectangle or a rounded rectangle, then strokes a border of
 * the same shape over it. The three-argument constructor reads the shape flags, border colour,
 * border width and corner radii from the XImageView styled attributes, and onDraw uses them on
 * every pass. Shapes are checked in a fixed order: circle, then rectangle, then rounded rectangle.
 * A circle flag therefore wins over the others.
 */
package com.pelletia.smarthome.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import com.pelletia.smarthome.R;

public class MyCircleImageView extends ImageView {
	 private boolean isCircle;     //是否显示为圆形，如果为圆形则设置的corner无效
	    private boolean isRect;
	    private int borderColor = Color.BLACK; //边框颜色
	    private float borderWidth = 10;        //边框宽度
	    private float topLeftRadius;           //左上角的圆角半径
	    private float topRightRadius;           //右上角的圆角半径
	    private float bottomLeftRadius;           //左下角的圆角半径
	    private float bottomRightRadius;           //右下角的圆角半径
	    private float cornerRadius;            //圆角半径
	    /**
	     * Set from attributes, or forced on when cornerRadius is non-zero; onDraw only consults it
	     * when neither isCircle nor isRect is set.
	     */
	    private boolean isRoundRect;
	    
    public MyCircleImageView(Context context) {
        this(context,null);
    }

    public MyCircleImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
       
    }

    public MyCircleImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        // Attributes are read by index in the styleable array. The defaults passed here match the
        // field initialisers: black and 10 for the border.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XImageView);
        isCircle = a.getBoolean(0,false);
        isRoundRect=a.getBoolean(1, false);
        isRect = a.getBoolean(2, false);
        borderColor=a.getColor(3, Color.BLACK);
           cornerRadius=a.getFloat(4,0);
           topLeftRadius= a.getFloat(5, 0);
           topRightRadius=a.getFloat(6, 0);
           bottomLeftRadius=a.getFloat(7, 0);
           bottomRightRadius=a.getFloat(8,0);
           borderWidth=a.getFloat(9, 10);

        a.recycle();

        
        // A non-zero cornerRadius overrides the four corner values and turns on the rounded shape.
        // For example, cornerRadius 12 sets every corner to 12, even if XML set isRoundRect to
        // false.
        if(cornerRadius!=0){
        	topLeftRadius=topRightRadius=bottomLeftRadius=bottomRightRadius=cornerRadius;
        	isRoundRect=true;
        }
        if(getDrawable()!=null){
        	setImageDrawable(getDrawable());
        }
        if(isCircle||isRoundRect||isRect){
            invalidate();}

    }

    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
    	
        int h = getHeight();
        int w = getWidth();
        float cx=w/2.0f;
        float cy=h/2.0f;
            RectF borderRect=null;
           // The circle is centred and uses the smaller half-side as its radius, so a 200 by 100
           // view is clipped to a circle of radius 50 at (100, 50).
           if(isCircle){
           	 Path path = new Path();
                path.addCircle(
                (float) w / 2, 
                (float) h / 2,
                Math.min(
                		(float) w / 2,
                		(float) h / 2),
                Path.Direction.CW);
                canvas.clipPath(path);
           }else if(isRect)
           {
               Path path = new Path();
               path.addRect(
               0,
               0,
               (float) w,
               (float) h,
               Path.Direction.CCW);
               canvas.clipPath(path);
           }
           else if(isRoundRect){
          
        	   Path path = new Path();
               borderRect=new RectF(0,0, (int) w, (int) h);
               float topLeftRadiusV=1.0F*topLeftRadius/w*h;
            	   float topRightRadiusV=1.0F*topLeftRadius/w*h;
            	   float bottomRightRadiusV=1.0F*topLeftRadius/w*h;
            	   float bottomLeftRadiusV=1.0F*topLeftRadius/w*h;
            	   // addRoundRect takes eight values: an x and a y radius for each corner,
            	   // clockwise from top-left.
            	   float[] radius=new float[]{topLeftRadius,topLeftRadiusV,
            			   topRightRadius,topRightRadiusV,
            			   bottomRightRadius,bottomRightRadiusV,
            			   bottomLeftRadius,bottomLeftRadiusV};
                path.addRoundRect(borderRect, radius, Path.Direction.CW);
                canvas.clipPath(path);
           }
           // The clip is set before the image is drawn and stays in force for the border, since
           // the canvas is never restored. A stroke is centred on its outline, so only the inner
           // half of the border width shows at the view's edge.
           super.onDraw(canvas);
        Paint paint = new Paint();
        paint.setColor(borderColor);
        paint.setAntiAlias(true);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(borderWidth);
        if(isCircle){
         canvas.drawCircle(
                 cx,
                 cy,
                 Math.min(
                		 cx,
                		 cy),
                 paint);

        }else if(isRect){
            canvas.drawRect(0,0,w,h,paint);
        }else if(isRoundRect){
        	canvas.drawRoundRect(borderRect, borderWidth,borderWidth, paint);
        }
    }

}
