/*
 * Clears all of its text when a finger is lifted over the right compound drawable, and otherwise
 * behaves as a normal text box.
 */
package com.syvovio.indoornavi.widget.searchListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.EditText;

/**
 * A text box whose right-hand icon (android:drawableRight) clears it.
 */
@SuppressLint("AppCompatCustomView")
public class ClearEditText extends EditText
{
    public ClearEditText(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Index 2 of getCompoundDrawables is the right drawable; without one, no touch is treated
        // as a clear tap.
        Drawable clear = getCompoundDrawables()[2];
        // The icon's band lies between the total right padding, which includes the drawable, and
        // the plain right padding; only an ACTION_UP inside that band clears the text.
        if (clear != null && event.getAction() == MotionEvent.ACTION_UP
                && event.getX() > getWidth() - getTotalPaddingRight() && event.getX() < getWidth() - getPaddingRight())
        {
            setText("");
        }
        // The event is still passed on, so focus and cursor placement work as usual even after
        // clearing.
        return super.onTouchEvent(event);
    }
}
