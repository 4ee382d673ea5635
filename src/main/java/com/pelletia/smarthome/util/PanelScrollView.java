/*
 * Horizontal scroller that shows either a screen-wide left panel or a quarter-width right panel,
 * snapping between them when a drag ends. initView builds a container of two LinearLayouts, and
 * setLeftView and setRightView fill them. onTouchEvent lets the base class scroll during the drag,
 * then chooses a side on release. smoothShowLeft and smoothShowRight record which side is shown,
 * readable through isLeftShown and isRightShown, and animate the scroll.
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

public class PanelScrollView extends HorizontalScrollView
{
    /**
     * Set on the press and again on the first move of a gesture; the release distance is measured
     * from it.
     */
    private float touchStartX;

    private int leftWidth;
    private int rightWidth;

    private View leftView;
    private View rightView;

    private LinearLayout.LayoutParams contentParams;
    private LinearLayout container;
    private LinearLayout leftLayout;
    private LinearLayout rightLayout;

    private boolean isDragging;
    private boolean isLeftShown;
    private boolean isRightShown;

    public PanelScrollView(Context context)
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
        // A 1080 px screen gives a right panel of 270 px and a left panel of 1080 minus this
        // view's horizontal padding.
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
		
		// AbsListView params let the panel serve as a list row with a wrapped height.
		this.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));

    }

    /**
     * Both flags start false and change only through the smooth show methods, so they say nothing
     * before the first release or call.
     */
    public boolean isLeftShown()
    {
        return isLeftShown;
    }

    public boolean isRightShown()
    {
        return isRightShown;
    }

    public void smoothShowRight()  
    {  
		// Scrolling by the container width minus the visible width brings the right panel fully
		// into view; for example, 1350 minus 1080 gives 270.
		int measuredWidth = container.getMeasuredWidth() - this.getWidth();
	
		isLeftShown = false;  
		isRightShown = true;  
        this.smoothScrollTo(measuredWidth, 0);  
    }  

    public void smoothShowLeft()  
    { 
		isLeftShown = true;  
		isRightShown = false; 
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
                    touchStartX = ev.getX();
                    isDragging = true;
                }
                break;
				
            case MotionEvent.ACTION_UP:
                int dragX = (int) (ev.getX() - touchStartX);
                isDragging = false;
                int measuredWidth = container.getMeasuredWidth() - this.getWidth();
                // A move under 20 px counts as a tap and returns to the left panel.
                if (Math.abs(dragX) < 20)
                {
                    smoothShowLeft();
                }
                else if (dragX < 0)
                {
                    // Integer halving sets the threshold. With a range of 271 it is 135, so a
                    // leftward drag of 150 opens the right panel and one of 100 returns left.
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
        if (ev.getAction() != MotionEvent.ACTION_UP)
        {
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
        this.leftView.setLayoutParams(params);
        // Each call adds another child to the left panel without removing the one before.
        leftLayout.addView(this.leftView);
    }

    public void setLeftWidth(int leftWidth)
    {
        // Only the stored value changes; the panel's width was fixed in initView.
        this.leftWidth = leftWidth;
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
