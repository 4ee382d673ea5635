/*
 * Draws divider lines for a RecyclerView and reserves room for them: getItemOffsets leaves a gap
 * after each item, and onDrawOver paints the divider into that gap for each attached child. The
 * constructor's second argument is either a LinearLayoutManager orientation, which uses the
 * theme's listDivider drawable, or a drawable resource id, which leaves orientation at -1 and
 * draws horizontal lines below each item, as in the vertical case.
 */
package com.syvovio.health.medication;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

public class ItemDivider extends RecyclerView.ItemDecoration{

    /**
     * Theme attribute read in the constructor for the default divider drawable.
     */
    private static final int[] ATTRS = new int[]{
            android.R.attr.listDivider,
    };

    private static final int HORIZONTAL_LIST = LinearLayoutManager.HORIZONTAL;

    private static final int VERTICAL_LIST = LinearLayoutManager.VERTICAL;

    private Drawable divider;

    /**
     * -1 marks the custom-drawable mode; setOrientation accepts only HORIZONTAL_LIST or
     * VERTICAL_LIST.
     */
    private int orientation = -1;


    /**
     * 自定义分隔线
     * @param orientation 列表方向,或分隔线Drawable的资源id
     */
    public ItemDivider(Context context, int orientation) {

        //如果不是水平或垂直方向,则按自定义处理
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {

            //通过orientation作为资源id,取值分隔资源Drawable
            divider = context.getResources().getDrawable(orientation);

        } else {
            //是已定义的方向左右或者上下
            final TypedArray typedArray = context.obtainStyledAttributes(ATTRS);
            // The typed array must be recycled once the drawable is read.
            divider = typedArray.getDrawable(0);
            typedArray.recycle();

            setOrientation(orientation);
        }
    }

    /**
     * 设置RecycleView的方向
     * @param orientation 上下或者左右
     */
    public void setOrientation(int orientation) {
        if (orientation != HORIZONTAL_LIST && orientation != VERTICAL_LIST) {
            throw new IllegalArgumentException("invalid orientation");
        } else {
            this.orientation = orientation;
        }
    }

    @Override
    public void onDrawOver(Canvas c, RecyclerView parent) {
        // Vertical and custom modes draw lines under items; horizontal mode draws bars to their
        // right.
        if (orientation == VERTICAL_LIST) {
            drawVertical(c, parent);
        } else if (orientation == HORIZONTAL_LIST) {
            drawHorizontal(c, parent);
        } else {
            drawCustomHorizontal(c, parent);
        }
    }

    public void drawCustomHorizontal(Canvas c, RecyclerView parent) {
        // Lines span the parent's width inside its padding.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View child = parent.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) child.getLayoutParams();

            // Each line starts below the child's bottom margin and is as tall as the drawable:
            // bottom 200, margin 8 and height 2 give 208 to 210.
            final int top = child.getBottom() + params.bottomMargin;
            final int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawVertical(Canvas c, RecyclerView parent) {
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = parent.getChildAt(i);
            RecyclerView r = new RecyclerView(parent.getContext());
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();

            int top = v.getBottom() + params.bottomMargin;
            int bottom = top + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    public void drawHorizontal(Canvas c, RecyclerView parent) {
        int top = parent.getPaddingTop();
        int bottom = parent.getHeight() - parent.getPaddingBottom();

        int childCount = parent.getChildCount();
        for (int i = 0; i < childCount; i++) {
            View v = parent.getChildAt(i);
            RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) v.getLayoutParams();

            // Each bar starts after the child's right margin and spans the parent's height inside
            // its padding.
            int left = v.getRight() + params.rightMargin;
            int right = left + divider.getIntrinsicHeight();

            divider.setBounds(left, top, right, bottom);
            divider.draw(c);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, int itemPosition, RecyclerView parent) {
        if (orientation == VERTICAL_LIST) {
            // Vertical lists reserve the divider height below each item, and horizontal lists
            // reserve its width to the right.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        } else if (orientation == HORIZONTAL_LIST) {
            outRect.set(0, 0, divider.getIntrinsicWidth(), 0);
        } else {
            // Custom mode reserves the height below each item, matching drawCustomHorizontal.
            outRect.set(0, 0, 0, divider.getIntrinsicHeight());
        }
    }
}
