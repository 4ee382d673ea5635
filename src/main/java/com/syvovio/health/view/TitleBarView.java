/*
 * Title bar whose children come from the layout XML: a left view, a title, a right TextView, a
 * right container and a split line, all looked up by id. Every setter looks up its child on each
 * call and does nothing if that id is absent, so it is safe to use with layouts that omit some
 * parts. Setting text or an icon on the left or right view also makes that view visible. After
 * setRightView adds a custom view, every built-in right-view setter is skipped, and
 * setRightViewVisible acts on the custom view instead.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;

public class TitleBarView extends LinearLayout {
    private View mCustomRightView;

    public TitleBarView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TitleBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TitleBarView(Context context) {
        super(context);
    }

    /**
     * setOnLeftViewClickListener
     *
     * @param listener
     */
    public void setOnLeftViewClickListener(View.OnClickListener listener) {
        // The listener goes on the left view itself, the same view that the left text and icon
        // setters change.
        View leftView = findViewById(R.id.titlebar_left_view);
        if (leftView != null) {
            leftView.setOnClickListener(listener);
        }
    }

    /**
     * set on right view click.
     *
     * @param listener
     */
    public void setOnRightViewClickListener(View.OnClickListener listener) {
        // The listener is attached to the right container, not the right TextView, so it also
        // catches taps on a custom view added with setRightView.
        View rightView = findViewById(R.id.titlebar_right_layout);
        if (rightView != null) {
            rightView.setOnClickListener(listener);
        }
    }

    /**
     * setTitle
     *
     * @param title
     */
    public void setTitle(CharSequence title) {
        TextView titleView = (TextView) findViewById(R.id.titlebar_title_view);
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    /**
     * Takes a raw visibility constant, such as View.VISIBLE or View.GONE, unlike the boolean
     * visibility setters below.
     */
    public void setTitleBarSplit(int visible){
        View titleBarLine = findViewById(R.id.title_bar_split);
        if(titleBarLine != null){
            titleBarLine.setVisibility(visible);
        }
    }

    /**
     * setTitle
     *
     * @param resId
     */
    public void setTitle(int resId) {
        // Resolves the string resource, then delegates to the CharSequence overload, so a missing
        // title view is skipped the same way.
        setTitle(getContext().getString(resId));
    }

    /**
     * left action
     *
     * @param drawable
     */
    public void setLeftViewIcon(int drawable) {
        TextView leftView = (TextView) findViewById(R.id.titlebar_left_view);
        if (leftView != null) {
            // The drawable goes in the left (start) slot of the TextView; 0 clears the other three
            // slots.
            leftView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
            setLeftViewVisible(true);
        }
    }


    /**
     * setLeftText
     */
    public void setLeftViewText(int textId) {
        TextView leftView = (TextView) findViewById(R.id.titlebar_left_view);
        if (leftView != null) {
            leftView.setText(textId);
            setLeftViewVisible(true);
        }
    }

    /**
     * right action
     */
    public void setRightViewText(int textId) {
        // Skipped once a custom right view is set; the same guard applies to each right-view
        // setter below.
        if(mCustomRightView == null) {
            TextView rightView = (TextView) findViewById(R.id.titlebar_right_view);
            if (rightView != null) {
                rightView.setText(textId);
                setRightViewVisible(true);
            }
        }
    }
    public void setRightViewText(int textId, int colorId) {
        if(mCustomRightView == null) {
            TextView rightView = (TextView) findViewById(R.id.titlebar_right_view);
            if (rightView != null) {
                // colorId is passed to setTextColor, which takes a packed ARGB colour value.
                rightView.setTextColor(colorId);
                rightView.setText(textId);
                setRightViewVisible(true);
            }
        }
    }
    /**
     * Changes only the background; unlike the text and icon setters, it does not change
     * visibility.
     */
    public void setRightViewTextBackground(int bgId) {
        if(mCustomRightView == null) {
            TextView rightView = (TextView) findViewById(R.id.titlebar_right_view);
            if (rightView != null) {
                rightView.setBackgroundResource(bgId);
            }
        }
    }

    public void setRightViewIcon(int drawable) {
        if(mCustomRightView == null) {
            TextView rightView = (TextView) findViewById(R.id.titlebar_right_view);
            if (rightView != null) {
                // The drawable goes in the right (end) slot; any left, top or bottom drawables are
                // cleared.
                rightView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
                setRightViewVisible(true);
            }
        }
    }

    /**
     * setLeftViewVisible
     *
     * @param visible
     */
    public void setLeftViewVisible(boolean visible) {
        TextView leftView = (TextView) findViewById(R.id.titlebar_left_view);
        if (leftView != null) {
            leftView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * setRightViewVisible
     *
     * @param visible
     */
    public void setRightViewVisible(boolean visible) {
        // Without a custom view, this toggles the built-in right TextView. With one, it toggles
        // the custom view and leaves the built-in view as it is.
        if(mCustomRightView == null) {
            TextView rightView = (TextView) findViewById(R.id.titlebar_right_view);
            if (rightView != null) {
                rightView.setVisibility(visible ? View.VISIBLE : View.GONE);
            }
        } else {
            mCustomRightView.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    /**
     * The custom view is recorded even if the right container is missing, which still disables the
     * built-in right setters. The built-in right TextView stays in the layout with its current
     * visibility. A second call appends another view, and only the latest one is tracked for
     * visibility.
     */
    public void setRightView(View rightView) {
        mCustomRightView = rightView;
        LinearLayout rightLayout = (LinearLayout) findViewById(R.id.titlebar_right_layout);
        if (rightLayout != null) {
            rightLayout.addView(rightView);
        }
    }
}
