/*
 * Extends a LinearLayout so it also paints a filled right triangle in its top-left corner, with an
 * optional label rotated -45 degrees across it. The constructor reads size, colors, text and
 * visibility from styled attributes, then initPaint builds the paints and measures the label.
 * showTag and hideTag change that state at runtime and invalidate, and onDraw paints the tag
 * through drawTag while mNeedShowTip is set.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;

import com.syvovio.health.R;

public class TriangleTipLinearLayout extends LinearLayout {
    private final String TAG = "TriangleTipLinearLayout";
    private int mStrokeColor;
    private int mTriangleColor;
    private Paint mTrianglePaint;

    private Paint mTextPaint;
    private String mTipText;
    private int mTextColor;
    private int mTextSize;
    private int mTextWidth, mTextHeight;

    private int mWidth, mHeight;

    private boolean mNeedShowTip = true;

    public TriangleTipLinearLayout(Context context) {
        this(context, null);
    }

    public TriangleTipLinearLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TriangleTipLinearLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Resources.Theme theme = context.getTheme();
        TypedArray array = theme.obtainStyledAttributes(attrs, R.styleable.TriangleTipLinearLayout, defStyleAttr, 0);
        int count = array.getIndexCount();
        // Only attributes actually set in XML or the style are visited, so unset ones keep the
        // field initializers: 0 for sizes and colors, no text, and true for mNeedShowTip.
        for (int i = 0; i < count; i++) {
            int attr = array.getIndex(i);
            // attribute indices within R.styleable.TriangleTipLinearLayout
            switch (attr) {
                case 0:
                    mWidth = array.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                                    getResources().getDisplayMetrics()));
                    break;
                case 1:
                    mHeight = array.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 120,
                                    getResources().getDisplayMetrics()));
                    break;
                case 2:
                    mStrokeColor = array.getColor(attr, Color.BLACK);
                    break;
                case 3:
                    mTriangleColor = array.getColor(attr, Color.RED);
                    break;
                case 4:
                    mTipText = array.getString(attr);
                    break;
                case 5:
                    mTextSize = array.getDimensionPixelSize(attr,
                            (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 16,
                                    getResources().getDisplayMetrics()));
                    break;
                case 6:
                    mTextColor = array.getColor(attr, Color.WHITE);
                    break;
                case 7:
                    mNeedShowTip = array.getBoolean(attr, false);
                    break;
            }
        }
        // Recycled only after every index has been read, since the array must not be touched
        // afterward.
        array.recycle();
        // Must follow the loop because the paints copy the colors, text size and text that were
        // just read.
        initPaint();
        // A view group without a background would otherwise skip onDraw, and the tag with it.
        setWillNotDraw(false);
    }

    /**
     * Re-run by every showTag so a new triangle color or text takes effect, while the text paint
     * keeps the XML color and size. The text bounds are cached for centering, and -1 marks an
     * empty label, which drawTag never uses because it skips empty text.
     */
    private void initPaint() {
        mTrianglePaint = new Paint();
        mTrianglePaint.setAntiAlias(true);
        mTrianglePaint.setColor(mTriangleColor);
        mTrianglePaint.setStyle(Paint.Style.FILL);
        mTrianglePaint.setStrokeWidth(3);
        mTextPaint = new Paint();
        mTextPaint.setColor(mTextColor);
        mTextPaint.setTextSize(mTextSize);
        if (!TextUtils.isEmpty(mTipText)) {
            Rect bounds = new Rect();
            mTextPaint.getTextBounds(mTipText, 0, mTipText.length(), bounds);
            mTextWidth = bounds.width();
            mTextHeight = bounds.height();
        } else {
            mTextHeight = -1;
            mTextWidth = -1;
        }
    }

    public void hideTag() {
        mNeedShowTip = false;
        invalidate();
    }

    /**
     * The triangle paint holds its own copy of the color, so initPaint has to run again before
     * invalidating.
     */
    public void showTag(int color, String text) {
        mNeedShowTip = true;
        mTriangleColor = color;
        mTipText = text;
        initPaint();
        invalidate();
    }

    public void showTag(String text) {
        showTag(getResources().getColor(R.color.color_light_red), text);
    }

    /**
     * The path runs along the top edge to mWidth and down the left edge to mHeight, putting the
     * right angle at the view's origin. The label's baseline start is the box center shifted by
     * half the text size: with a 120x120 box and 60x20 text it starts at (30, 70).
     */
    public void drawTag(Canvas canvas) {
        Path path = new Path();
        path.moveTo(0, 0);
        path.lineTo(mWidth, 0);
        path.lineTo(0, mHeight);
        path.close();
        canvas.drawPath(path, mTrianglePaint);

        if (!TextUtils.isEmpty(mTipText)) {
            drawText(canvas, mTipText, mWidth / 2 - mTextWidth / 2,
                    mHeight/2 + mTextHeight/2, mTextPaint, -45);
        }
    }

    /**
     * Turns the canvas about the baseline start (x, y), draws, then applies the opposite turn so
     * the children drawn after onDraw are not tilted. A degree of 0 skips both turns.
     */
    private void drawText(Canvas canvas, String text, float x, float y, Paint paint, float degree) {
        if (degree != 0) {
            canvas.rotate(degree, x, y);
        }
        canvas.drawText(text, x, y, paint);
        if (degree != 0) {
            canvas.rotate(-degree, x, y);
        }
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Drawn before super.onDraw so the layout's own drawing goes over the triangle.
        if (mNeedShowTip) {
            drawTag(canvas);
        }
        super.onDraw(canvas);
    }
}
