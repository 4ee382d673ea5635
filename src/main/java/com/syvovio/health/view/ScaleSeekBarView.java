/*
 * Draws a horizontal stepped slider: a rounded bar with one text label per section, a thumb bitmap
 * snapped to the selected section, and a caption string above the bar. init reads colors, sizes
 * and the thumb image from XML attributes and builds the paints; onMeasure fixes the height and
 * the spacing between section stops from the title list; onDraw places everything from those
 * values. Each touch snaps the thumb to a section and reports its index to a ResponseOnTouch
 * listener. setScaleData needs at least two titles and setResponseOnTouch must be called before
 * the first touch, since measuring, drawing and touching use both without checks.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.syvovio.health.R;
import com.syvovio.health.util.CommonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

/**
 * 分段刻度拖动条
 */
public class ScaleSeekBarView extends View {
    public static ChangeQuickRedirect changeQuickRedirect;
    private final String TAG;
    private final int MIN_HEIGHT_DP = 100;
    private Context mCotext;
    //数据部分

    private ArrayList<String> section_title;
    //画笔部分
    private Paint mProgPaint;
    private Paint mProTextPaint;
    private Paint buttonPaint;
    private Paint mCurProgTextPaint;
    private int progTextColor;  //进度文字颜色
    private int curProTextColor; ////当前进度文字颜色
    private int progColor;  //进度条颜色
    private int progTextSize;  //进度文字大小
    private int curTextSize;  //当前进度文字大小
    private int height;
    private int width;
    /**
     * Top edge of the bar in pixels, set in onMeasure; the labels, caption and thumb are all
     * placed relative to it.
     */
    private float progressY;
    private Bitmap thumbImg;
    private int bitMapWidth;
    private int bitMapHeight;
    /**
     * Last touch coordinates per action; only the x value decides the section, the y values are
     * stored but not used for it.
     */
    private int downX = 0, downY = 0;
    private int upX = 0, upY = 0;
    private int moveX = 0, moveY = 0;
    /**
     * Pixel distance between neighboring section stops, computed in onMeasure. Example: width
     * 1080, marginLR 24 and a 60 px thumb with five titles give (1080 - 48 - 60) / 4 = 243.
     */
    private int perWidth = 0;
    /**
     * Selected section index; responseTouch keeps it within 0..size-1, while setProgress stores
     * whatever it is given.
     */
    private int cur_sections = 0;
    /**
     * The 10 here is replaced in init by the attribute value converted to pixels.
     */
    private int progHeight = 10;
    private int marginLR;
    /**
     * Distance in dp from the bar's top down to the baseline of the section labels.
     */
    private int textMove = 35;
    /**
     * Caption drawn above the track; the empty default draws nothing visible.
     */
    private String stateStr = "";
    private ResponseOnTouch responseOnTouch;

    public ScaleSeekBarView(Context context) {
        super(context);
        TAG = "ScaleSeekBarView";
        this.mCotext = context;
    }


    public ScaleSeekBarView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ScaleSeekBarView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        TAG = "ScaleSeekBarView";
        this.mCotext = context;
        init(attrs);
    }


    private void init(AttributeSet attrs) {
        // When PatchProxy reports a patch for this method, the call is handed to it and the setup
        // below is skipped.
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, 5392, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, 5392, new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        cur_sections = 0;
        // Sizes are read as plain integers and converted to pixels further down: text sizes as sp,
        // bar height and side margin as dp.
        TypedArray a = getContext().obtainStyledAttributes(attrs,
                R.styleable.ScaleSeekBarView);
        progTextSize = a.getInt(R.styleable.ScaleSeekBarView_textSize, 15);
        curTextSize = a.getInt(R.styleable.ScaleSeekBarView_textSize, 15);
        progTextColor = a.getColor(R.styleable.ScaleSeekBarView_progTextColor, mCotext.getResources().getColor(R.color.common_bottom_bar_normal_bg));
        progColor = a.getColor(R.styleable.ScaleSeekBarView_progColor, mCotext.getResources().getColor(R.color.seek_progress_grey));
        curProTextColor = a.getColor(R.styleable.ScaleSeekBarView_curProTextColor, mCotext.getResources().getColor(R.color.text_color_blue));
        progHeight = a.getInt(R.styleable.ScaleSeekBarView_progHeight, 4);
        marginLR = a.getInt(R.styleable.ScaleSeekBarView_marginLR, 8);
        // The thumb is decoded once here; its width and height drive the bar ends, label positions
        // and thumb placement.
        thumbImg = BitmapFactory.decodeResource(getResources(), a.getResourceId(R.styleable.ScaleSeekBarView_thumbImg, R.drawable.blue_circle));
        // Recycled after the last attribute read, as TypedArray requires.
        a.recycle();
        bitMapWidth = thumbImg.getWidth();
        bitMapHeight = thumbImg.getHeight();
        progTextSize = CommonUtils.sp2px(mCotext, progTextSize);
        curTextSize = CommonUtils.sp2px(mCotext, curTextSize);
        progHeight = CommonUtils.dip2px(mCotext, progHeight);
        marginLR = CommonUtils.dip2px(mCotext, marginLR);

        mProgPaint = new Paint(Paint.DITHER_FLAG);
        mProgPaint.setAntiAlias(true);
        mProgPaint.setColor(progColor);
        // STROKE style draws the bar as an outline in progColor rather than a filled shape.
        mProgPaint.setStyle(Paint.Style.STROKE);

        mProTextPaint = new Paint(Paint.DITHER_FLAG);
        mProTextPaint.setAntiAlias(true);
        mProTextPaint.setTextSize(progTextSize);
        mProTextPaint.setColor(progTextColor);

        mCurProgTextPaint = new Paint(Paint.DITHER_FLAG);
        mCurProgTextPaint.setAntiAlias(true);
        mCurProgTextPaint.setTextSize(curTextSize);
        mCurProgTextPaint.setColor(curProTextColor);
        buttonPaint = new Paint(Paint.DITHER_FLAG);
        buttonPaint.setAntiAlias(true);
    }


    /**
     * One title per section, left to right; their count sets the number of stops. Nothing is
     * remeasured or redrawn here, so this has to happen before layout.
     */
    public void setScaleData(ArrayList<String> data) {
        this.section_title = data;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 5393, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, 5393, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int widthModel = MeasureSpec.getMode(widthMeasureSpec);
        width = MeasureSpec.getSize(widthMeasureSpec);
        int modelHeight = MeasureSpec.getMode(heightMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);

        // Wrap-content or unspecified height gets a fixed 100 dp; an exact height below 100 dp is
        // raised to 100 dp, so the view is never shorter than that.
        if ((modelHeight == MeasureSpec.AT_MOST)
                || (modelHeight == MeasureSpec.UNSPECIFIED)) {
            height = CommonUtils.dip2px(mCotext, 100);
        } else {
            height = heightSize;
            if (height < CommonUtils.dip2px(mCotext, 100)) {
                height = CommonUtils.dip2px(mCotext, 100);
            }
        }
        // Integer arithmetic before the float store: height 300 gives 600 / 5 = 120.
        progressY = height * 2 / 5;
        // The usable track is the width minus both side margins and one thumb width, shared among
        // size - 1 gaps.
        perWidth = (width - marginLR * 2 - thumbImg.getWidth()) / (section_title.size() - 1);
        setMeasuredDimension(width, height);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5394, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5394, new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // The bar runs from half a thumb inside the left margin to half a thumb inside the right
        // margin, so the thumb's center can reach both ends.
        RectF rect = new RectF(bitMapWidth / 2 + marginLR, progressY, width - bitMapWidth / 2 - marginLR, progressY + progHeight);//进度条背景矩形
        canvas.drawRoundRect(rect, 5, 5, mProgPaint);//第二个参数是x半径，第三个参数是y半径

        // The caption sits near the middle of the track, nudged left by a quarter of the text
        // size, and about 20 px above the top of the thumb.
        canvas.drawText(stateStr, (width - marginLR * 2) / 2 - progTextSize / 4 + marginLR, progressY - bitMapHeight / 2 - 20, mCurProgTextPaint);
        for (int i = 0; i < section_title.size(); i++) {
            // The last label is anchored from the right edge, which keeps it at the bar's end even
            // when perWidth was rounded down.
            if (i == section_title.size() - 1) {
                canvas.drawText(section_title.get(i), width - bitMapWidth / 2 - progTextSize / 2 - marginLR, progressY + CommonUtils.dip2px(mCotext, textMove), mProTextPaint);
            } else {
                canvas.drawText(section_title.get(i), bitMapWidth / 2 + perWidth * i - progTextSize / 4 + marginLR, progressY + CommonUtils.dip2px(mCotext, textMove), mProTextPaint);
            }
        }
        new StringBuilder().append("cur_sections:").append(cur_sections);
        // The last section's thumb sits flush with the right margin; any other thumb has its left
        // edge at marginLR + index * perWidth, which puts its center on the stop. Vertically the
        // thumb is centered on the bar's middle line.
        if (cur_sections == section_title.size() - 1) {
            canvas.drawBitmap(thumbImg, width - bitMapWidth - marginLR, progressY - bitMapHeight / 2 + progHeight / 2, buttonPaint);
        } else {
            canvas.drawBitmap(thumbImg, cur_sections * perWidth + marginLR, progressY - bitMapHeight / 2 + progHeight / 2, buttonPaint);
        }
    }

    /**
     * No invalidate here; the new caption appears on the next redraw, for example after a touch or
     * setProgress.
     */
    public void setStateStr(String str) {
        stateStr = str;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5395, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5395, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // The base result is ignored and this path returns true, so the view keeps receiving the
        // rest of the gesture.
        super.onTouchEvent(event);
        int action = event.getAction();
        switch (action){

            // Down, move and up all snap the thumb, so a tap selects a section directly and
            // dragging follows the finger.
            case MotionEvent.ACTION_DOWN:
                downX = (int) event.getX();
                downY = (int) event.getY();
                responseTouch(downX, downY);
                break;
            case MotionEvent.ACTION_UP:
                upX = (int) event.getX();
                upY = (int) event.getY();
                responseTouch(upX, upY);
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = (int) event.getX();
                moveY = (int) event.getY();
                responseTouch(moveX, moveY);
                break;
            default:
                break;
        }
        // Called after every event, including unhandled action types, so the listener may get the
        // same index many times during one drag.
        responseOnTouch.onTouchResponse(cur_sections);
        return true;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, 5396, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, 5396, new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        // Asking the parent not to intercept, on every dispatched event, keeps drags from being
        // taken over by a scrolling parent.
        getParent().requestDisallowInterceptTouchEvent(true);
        return super.dispatchTouchEvent(event);


    }

    /**
     * 响应点击和滑动事件
     */
    private void responseTouch(int x, int y) {
        if (PatchProxy.isSupport(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 5397, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(x), new Integer(y)}, this, changeQuickRedirect, false, 5397, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Within a quarter of the thumb height from the right edge, the last section is chosen
        // directly.
        if (x <= width - bitMapHeight / 4) {
            // Adding a third of a step rounds forward early. For example, x=500 with perWidth 228
            // gives 576/228 = 2.
            cur_sections = (perWidth / 3 + x) / perWidth;
        } else {
            cur_sections = section_title.size() - 1;
        }
        // Clamps the result into 0..size-1 for touches outside the stops.
        if (cur_sections <= 0) {
            cur_sections = 0;
        } else if (cur_sections >= section_title.size() - 1) {
            cur_sections = section_title.size() - 1;
        }
        // Only a redraw is requested here; the listener is notified afterwards in onTouchEvent.
        invalidate();
    }

    public void setResponseOnTouch(ResponseOnTouch listener) {
        this.responseOnTouch = listener;
    }

    /**
     * 根据当前的状态来显示进度
     */
    public interface ResponseOnTouch {
        /**
         * Receives the section index, from 0 to size - 1.
         */
        public void onTouchResponse(int progress);
    }

    /**
     * 设置当前的进度
     */
    public void setProgress(int progress) {
        if (PatchProxy.isSupport(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 5398, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(progress)}, this, changeQuickRedirect, false, 5398, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // The value is drawn as given, so callers pass 0..size-1; the listener is not notified.
        cur_sections = progress;
        invalidate();
    }

}
