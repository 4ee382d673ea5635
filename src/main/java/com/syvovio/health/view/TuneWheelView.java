/*
 * Draws a horizontal ruler whose ticks slide under a fixed red center line, and lets the user pick
 * an integer between mMinValue and mMaxValue by dragging or flinging. Touch moves add pixels to
 * mMove, changeMoveAndValue turns whole tick spacings into value steps, and countMoveEnd rounds
 * the remainder and clamps when the finger lifts or a fling stops. A Scroller drives flings
 * through computeScroll, which feeds the same mMove path. initViewParam must be called with
 * MOD_TYPE_ONE for the value, range and label settings to take effect.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.GradientDrawable;
import android.text.Layout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

import com.syvovio.health.util.DecimalMath;

public class TuneWheelView extends View {

    /**
     * Also the label interval: every tenth value gets a long, labeled tick.
     */
    public static final int MOD_TYPE_ONE = 10;
    private static final int TEXT_SIZE = 18;

    private static final int ITEM_MIN_HEIGHT = 20;
    private static final int ITEM_MAX_HEIGHT = 40;
    private static final int ITEM_ONE_DIVIDER = 10;
    private static final int ITEM_HALF_DIVIDER = 40;

    private float mDensity;
    private int mWidth, mHeight;
    private int mMinVelocity;
    private int mValue = 50, mMaxValue = 100, mMinValue = 0;
    /**
     * Defaults before initViewParam: a long tick every 10 values and 40 dp spacing; MOD_TYPE_ONE
     * shrinks the spacing to 10 dp.
     */
    private int mModType = ITEM_ONE_DIVIDER;
    private int mLineDivider = ITEM_HALF_DIVIDER;
    private float mBi = 1;
    private boolean mIF = true;
    private OnValueChangeListener mListener;

    private VelocityTracker mVelocityTracker;
    private Scroller mScroller;

    private int mLastX;
    /**
     * Pixel offset of the ruler from the current value; positive shifts the ticks left, toward
     * higher values.
     */
    private int mMove;


    public TuneWheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mScroller = new Scroller(getContext());
        mDensity = getContext().getResources().getDisplayMetrics().density;
        mMinVelocity = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity();
        setBackgroundDrawable(createBackground());
    }

    /**
     * create dynamic background
     *
     * @return background
     */
    private GradientDrawable createBackground() {
        int strokeWidth = (int) (1 * mDensity);
        float strokeRadius = 1 * mDensity;
        int strokeColor = Color.parseColor("#FFD0D0D0");
        int fillColor = Color.parseColor("#FFFFFF");
        // Keeps the tick area inside the 1 dp border on the left, top and right.
        setPadding(strokeWidth, strokeWidth, strokeWidth, 0);
        GradientDrawable background = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT,
                new int[]{0xFFFFFF, 0xFFFFFF, 0xFFFFFF});
        // Gives a solid white fill in place of the gradient colors.
        background.setColor(fillColor);
        background.setCornerRadius(strokeRadius);
        background.setStroke(strokeWidth, strokeColor);
        return background;
    }

    /**
     * config data
     *
     * @param value     default selected value
     * @param maxValue  max value
     * @param bi        display multiplier, only applied to the shown text
     * @param isInteger whether the shown text is cut to an integer
     * @param modType   mod type
     */
    public void initViewParam(int value, int maxValue, float bi, boolean isInteger, int modType) {
        // Any other modType leaves value, range and label settings unchanged, yet the drag state
        // is still reset and the listener still notified.
        switch (modType) {
            case MOD_TYPE_ONE:
                mModType = MOD_TYPE_ONE;
                mLineDivider = ITEM_ONE_DIVIDER;
                mValue = value;
                mBi = bi;
                mIF = isInteger;
                mMaxValue = maxValue;
                break;
        }
        invalidate();
        mLastX = 0;
        mMove = 0;
        notifyValueChange();
    }

    public void initViewParam(int value, int maxValue, float bi, boolean isInteger, int modType, int minValue) {
        mMinValue = minValue;
        initViewParam(value, maxValue, bi, isInteger, modType);
    }

    /**
     * set value change listener
     *
     * @param listener listener
     */
    public void setValueChangeListener(OnValueChangeListener listener) {
        mListener = listener;
    }

    public float getValue() {
        return mValue;
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        mWidth = getWidth();
        mHeight = getHeight();
        super.onLayout(changed, left, top, right, bottom);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        drawScaleLine(canvas);
        drawMiddleLine(canvas);
    }

    /**
     * draw mark line
     *
     * @param canvas canvas
     */
    private void drawScaleLine(Canvas canvas) {
        canvas.save();
        Paint paint = new Paint();
        paint.setStrokeWidth(2);
        paint.setColor(Color.BLACK);
        TextPaint textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint.setTextSize(TEXT_SIZE * mDensity);
        int w = mWidth;
        // Width of one digit, used both to center labels by digit count and as the label
        // baseline's distance above the bottom.
        float per = Layout.getDesiredWidth("0", textPaint);
        int dis = 0, index = 0;
        // Each pass places the tick index steps right and left of center, and dis grows by two
        // spacings per pass. With w=1080 px, density 3 and 10 dp spacing (30 px), dis steps by 60
        // and the walk covers 73 indices, reaching 2160 px per side, well past the half-width.
        while (dis <= w * 4) {
            int num = String.valueOf(mValue + index).length();
            // w / 2 is integer division, so the center is 540 for w=1080; with mValue 47 and mMove
            // 0, index 3 lands at 630 as value 50, a long labeled tick.
            float rx = w / 2 - mMove + mLineDivider * index * mDensity;
            if (rx + getPaddingRight() < mWidth) {
                if ((mValue + index) % mModType == 0) {
                    if (mValue + index <= mMaxValue) {
                        canvas.drawLine(rx, getPaddingTop(), rx, ITEM_HALF_DIVIDER * mDensity, paint);
                        switch (mModType) {
                            case MOD_TYPE_ONE:
                                // The label is the tick value passed with mBi to DecimalMath.mul,
                                // cast to int when mIF is set; num counts digits of the right-side
                                // value and is reused for the left label.
                                canvas.drawText(mIF ? String.valueOf((int) DecimalMath.mul(mValue + index, mBi)) : String.valueOf(DecimalMath.mul(mValue + index, mBi)), rx - num * per / 2, getHeight() - per, textPaint);
                                break;
                        }
                    }
                } else {
                    if (mValue + index <= mMaxValue) {
                        canvas.drawLine(rx, getPaddingTop(), rx, ITEM_MIN_HEIGHT * mDensity, paint);
                    }
                }
            }
            // Mirror of the right side, skipping ticks below mMinValue; index 0 is drawn by both
            // halves at the same x.
            float lx = w / 2 - mMove - mLineDivider * index * mDensity;
            if (lx > getPaddingLeft()) {
                if ((mValue - index) % mModType == 0) {
                    if (mValue - index >= mMinValue) {
                        canvas.drawLine(lx, getPaddingTop(), lx, ITEM_HALF_DIVIDER * mDensity, paint);
                        switch (mModType) {
                            case MOD_TYPE_ONE:
                                canvas.drawText(mIF ? String.valueOf((int) DecimalMath.mul(mValue - index, mBi)) : String.valueOf(DecimalMath.mul(mValue - index, mBi)), lx - num * per / 2, getHeight() - per, textPaint);
                                break;
                        }
                    }
                } else {
                    if (mValue - index >= mMinValue) {
                        canvas.drawLine(lx, getPaddingTop(), lx, ITEM_MIN_HEIGHT * mDensity, paint);
                    }
                }
            }
            dis += (int) (mLineDivider * 2 * mDensity);
            index++;
        }
        canvas.restore();
    }

    private float countLeftStart(int num, float perTextSize, float divider) {
        return num < 20 ? perTextSize - divider * 1 / 2 : perTextSize - divider * 2 / 2;
    }

    /**
     * draw middle line
     *
     * @param canvas canvas
     */
    private void drawMiddleLine(Canvas canvas) {
        canvas.save();
        Paint paint = new Paint();
        paint.setStrokeWidth(4);
        paint.setColor(Color.RED);
        // Sits at the same integer center where drawScaleLine places the current value.
        canvas.drawLine(mWidth / 2, mHeight / 3, mWidth / 2, mHeight, paint);
        canvas.restore();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getAction();
        int x = (int) event.getX();

        if (mVelocityTracker == null) {
            mVelocityTracker = VelocityTracker.obtain();
        }
        mVelocityTracker.addMovement(event);

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mLastX = x;
                mMove = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                // A finger moving left gives a positive delta, so dragging left raises the value.
                mMove += (mLastX - x);
                changeMoveAndValue();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // countMoveEnd resets mLastX to 0 before the fling, which also starts at x 0, so
                // computeScroll's deltas match the scroller's positions.
                countMoveEnd();
                countVelocityTracker(event);
                return false;
        }
        mLastX = x;
        return true;
    }

    private void countVelocityTracker(MotionEvent event) {
        // Pixels per second; a release below the system minimum fling velocity just stays snapped.
        mVelocityTracker.computeCurrentVelocity(1000);
        float xVelocity = mVelocityTracker.getXVelocity();
        if (Math.abs(xVelocity) > mMinVelocity) {
            // The x range is unbounded: the clamp in changeMoveAndValue stops the fling once the
            // value leaves the range.
            mScroller.fling(0, 0, (int) xVelocity, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
        }
    }

    private void changeMoveAndValue() {
        // Truncates toward zero: with 30 px spacing, mMove 65 gives 2 steps and leaves 5 px, and
        // mMove -40 gives -1 and leaves -10.
        int tValue = (int) (mMove / (mLineDivider * mDensity));
        if (Math.abs(tValue) > 0) {
            mValue += tValue;
            mMove -= tValue * mLineDivider * mDensity;
            // Reaching mMinValue itself also clamps, zeroing the offset and stopping any fling, so
            // neither end can be dragged past.
            if (mValue <= mMinValue || mValue > mMaxValue) {
                mValue = mValue <= mMinValue ? mMinValue : mMaxValue;
                mMove = 0;
                mScroller.forceFinished(true);
            }
            notifyValueChange();
        }
        postInvalidate();
    }

    private void countMoveEnd() {
        // Rounds the leftover to the nearest tick: 20 px of a 30 px spacing adds 1, 14 px adds 0;
        // the next two lines clamp to the range.
        mValue = mValue + Math.round(mMove / (mLineDivider * mDensity));
        mValue = mValue <= mMinValue ? mMinValue : mValue;
        mValue = mValue > mMaxValue ? mMaxValue : mValue;

        mLastX = 0;
        mMove = 0;
        notifyValueChange();
        postInvalidate();
    }

    private void notifyValueChange() {
        if (mListener != null) {
            // Only MOD_TYPE_ONE reports, passing the raw value rather than the scaled label.
            switch (mModType) {
                case MOD_TYPE_ONE:
                    mListener.onValueChange(mValue);
                    break;
            }
        }
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // Each frame advances the fling; changeMoveAndValue posts the next invalidate, which
        // brings the next computeScroll, until the final x is reached and countMoveEnd snaps to a
        // tick.
        if (mScroller.computeScrollOffset()) {
            if (mScroller.getCurrX() == mScroller.getFinalX()) {
                countMoveEnd();
            } else {
                int xPosition = mScroller.getCurrX();
                mMove += (mLastX - xPosition);
                changeMoveAndValue();
                mLastX = xPosition;
            }
        }
    }

    public interface OnValueChangeListener {
        void onValueChange(float value);
    }

}
