/*
 * Horizontal scroller holding a screen-wide left panel and a right panel a quarter of that width;
 * it snaps to one panel or the other when a drag ends. initView builds a horizontal container of
 * two LinearLayouts, and setLeftView and setRightView place the caller's views into them. While
 * the finger moves, onTouchEvent lets the base class scroll. On release it picks a side from the
 * drag distance and calls smoothShowLeft or smoothShowRight, which notify the MoveListener before
 * animating.
 */
package com.pelletia.smarthome.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;

public class MyPanelScrollView extends HorizontalScrollView
{
    /**
     * X of the first move event of the current gesture; the release distance is measured from it.
     */
    private float touchStartX;

    private int leftWidth;
    private int rightWidth;

    private View leftView;
    private View rightView;
	 private MoveListener moveListener;

    private LinearLayout.LayoutParams contentParams;
    private LinearLayout container;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    private boolean isDragging;
    private boolean isLeftShown;
    private boolean isRightShown;

    public MyPanelScrollView(Context context)
    {
        super(context);
        initView();
    }

    @SuppressLint("NewApi") private void initView()
    {
        this.setClickable(true);
        this.setLongClickable(true);
        this.setOverScrollMode(OVER_SCROLL_NEVER);
        this.setHorizontalScrollBarEnabled(false);
        DisplayMetrics dm = getContext().getResources().getDisplayMetrics();
        // Widths come from the screen. On a 1080 px wide screen the right panel gets 270 px and
        // the left gets 1080 minus this view's horizontal padding.
        leftWidth = dm.widthPixels;
        rightWidth = leftWidth * 1 / 4;
        leftWidth = leftWidth - this.getPaddingLeft() - this.getPaddingRight();
        contentParams = new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams rightrams = new LinearLayout.LayoutParams(rightWidth,
                LayoutParams.MATCH_PARENT);
        LinearLayout.LayoutParams leftparams = new LinearLayout.LayoutParams(leftWidth,LayoutParams.MATCH_PARENT);
        rightLayout = new LinearLayout(getContext());
        leftLayout = new LinearLayout(getContext());
        leftLayout.setOrientation(LinearLayout.HORIZONTAL);
        rightLayout.setOrientation(LinearLayout.HORIZONTAL);
        leftLayout.setLayoutParams(leftparams);
        rightLayout.setLayoutParams(rightrams);
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.HORIZONTAL);
        container.setLayoutParams(contentParams);
        container.addView(leftLayout);
        container.addView(rightLayout);
        this.addView(container);
		
		// AbsListView params let the panel be returned as a row of a list, with a wrapped height.
		this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

    public void showRight()
    {
        // The scroll range is the container width minus the visible width. With panels of 1080 and
        // 270 and a 1080 px view it is 270, which brings the right panel fully into view.
        int measuredWidth = container.getMeasuredWidth() - this.getWidth();  
		isLeftShown = false;  
		isRightShown = true;  
        this.scrollTo(measuredWidth, 0);
    }

    public void showLeft()
    {
        isLeftShown = true;
        isRightShown = false;
        this.scrollTo(0, 0);
    }

	public void smoothShowRight()  
    {  
		int measuredWidth = container.getMeasuredWidth() - this.getWidth();
	
		isLeftShown = false;  
		isRightShown = true; 
		// The listener is called with no null check, so setMove must be called before any touch
		// release or smooth show.
		moveListener.onShowRight();
        this.smoothScrollTo(measuredWidth, 0);  
    }  

    public void smoothShowLeft()  
    { 
		isLeftShown = true;  
		isRightShown = false; 
		moveListener.onShowLeft();
        this.smoothScrollTo(0, 0);  
    } 

    @Override
    public boolean onTouchEvent(MotionEvent ev)
    {
        boolean result = true;
        switch (ev.getAction())
        {
            case MotionEvent.ACTION_DOWN:
                touchStartX = ev.getX();
                isDragging = false;
                break;
            case MotionEvent.ACTION_CANCEL:
                isDragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!isDragging)
                {
                    // The start point is reset on the first move rather than kept from the press,
                    // so the distance counts from when dragging began.
                    touchStartX = ev.getX();
                    isDragging = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                int dragX = (int) (ev.getX() - touchStartX);
                isDragging = false;
                int measuredWidth = container.getMeasuredWidth() - this.getWidth();
                // A move under 20 px is treated as a tap and returns to the left panel.
                if (Math.abs(dragX) < 20)
                {
                    smoothShowLeft();
                }
                else if (dragX < 0)
                {
                    // A leftward drag must cover over half the scroll range to open the right
                    // panel. With a range of 270 the threshold is 135, so a drag of -150 opens it
                    // and a drag of -100 returns left.
                    if (Math.abs(dragX) > measuredWidth * 1 / 2)
                    {
                        smoothShowRight();
                    }
                    else
                    {
                        smoothShowLeft();
                    }
                }
                else
                {
                    // A rightward drag over half the range returns to the left panel.
                    if (dragX > measuredWidth * 1 / 2)

                    {
                        smoothShowLeft();
                    }
                    else
                    {
                        smoothShowRight();
                    }
                }
                break;
        }
        // the release is consumed here, all other events go to the scroll view
		if(ev.getAction()!=MotionEvent.ACTION_UP){
			result = super.onTouchEvent(ev);
		}
        return result;
    }

    public View getLeftView()
    {
        return leftView;
    }

    public int getLeftWidth()
    {
        return leftWidth;
    }

    public MoveListener getMove()
    {
        return moveListener;
    }

    public View getRightView()
    {
        return rightView;
    }

    public int getRightWidth()
    {
        return rightWidth;
    }

    public void setLeftView(View leftView)
    {
        this.leftView = leftView;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        // The view fills the left panel. Each call adds one more child, so setting a second view
        // keeps the first.
        this.leftView.setLayoutParams(params);
        leftLayout.addView(this.leftView);
    }

    public void setLeftWidth(int leftWidth)
    {
        // Only the field changes; the left panel's layout params were fixed in initView, so its
        // width on screen stays the same.
        this.leftWidth = leftWidth;
    }

    public void setMove(MoveListener lis)
    {
        this.moveListener = lis;
    }

    public void setOnLeftViewClickListener(OnClickListener click)
    {
        leftLayout.setOnClickListener(click);
    }

    public void setRightView(View rightView)
    {
        this.rightView = rightView;
        LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,LayoutParams.MATCH_PARENT);
        this.rightView.setLayoutParams(params);
        rightLayout.addView(rightView);
    }

    public void setRightWidth(int rightWidth)
    {
        this.rightWidth = rightWidth;
    }
}
