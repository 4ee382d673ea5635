/*
 * Draws the 27 index letters, A to Z and then "#", in equal-height slots down the view, and turns
 * a vertical touch position into one of them. While a finger moves, each change of slot highlights
 * the new letter, passes it to the listener and shows it in the dialog text view. Lifting or
 * cancelling clears the highlight and hides the dialog. The listener and the dialog are both
 * optional and are set from outside.
 */
package com.syvovio.indoornavi.widget.searchListView;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

/**
 * The column of index letters beside the list; touching a letter reports it and shows it large in
 * the dialog text view.
 */
public class SideBar extends View
{
    /**
     * The order must match PinyinComparator's group order, with "#" last.
     */
    public static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q",
            "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private OnTouchingLetterChangedListener listener;
    private TextView textDialog;
    /**
     * Index of the highlighted letter, or -1 when no touch is active.
     */
    private int choose = -1;

    public interface OnTouchingLetterChangedListener
    {
        void onTouchingLetterChanged(String s);
    }

    public SideBar(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    public void setTextView(TextView textDialog)
    {
        this.textDialog = textDialog;
    }

    public void setOnTouchingLetterChangedListener(OnTouchingLetterChangedListener listener)
    {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas)
    {
        super.onDraw(canvas);
        // Each letter gets an equal slot, e.g. a 540 px tall view gives 20 px per letter.
        float singleHeight = getHeight() / (float) LETTERS.length;
        // Text size is 80% of the smaller of slot height and view width, so a letter fits its slot
        // in both directions.
        this.paint.setTextSize(Math.min(singleHeight, getWidth()) * 0.8f);
        for (int i = 0; i < LETTERS.length; i++)
        {
            this.paint.setColor(i == this.choose ? Color.BLUE : Color.DKGRAY);
            float x = getWidth() / 2f - this.paint.measureText(LETTERS[i]) / 2;
            // The baseline sits a fifth of a slot above the slot's bottom, e.g. 16 px down a 20 px
            // slot for the first letter.
            canvas.drawText(LETTERS[i], x, singleHeight * (i + 1) - singleHeight / 5, this.paint);
        }
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event)
    {
        // Maps the touch height to a slot, e.g. y = 250 in a 540 px view gives (int)(250 / 540 *
        // 27) = 12, the letter "M"; indices outside 0..26 are ignored below.
        int index = (int) (event.getY() / getHeight() * LETTERS.length);
        if (event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL)
        {
            this.choose = -1;
            if (this.textDialog != null)
            {
                this.textDialog.setVisibility(View.INVISIBLE);
            }
        } else if (index != this.choose && index >= 0 && index < LETTERS.length)
        {
            // Reached only when the slot changes, so sliding within one letter does not repeat the
            // callback.
            this.choose = index;
            if (this.listener != null)
            {
                this.listener.onTouchingLetterChanged(LETTERS[index]);
            }
            if (this.textDialog != null)
            {
                this.textDialog.setText(LETTERS[index]);
                this.textDialog.setVisibility(View.VISIBLE);
            }
        }
        invalidate();
        // Consumes every event, so the move and up events of the gesture keep arriving here.
        return true;
    }
}
