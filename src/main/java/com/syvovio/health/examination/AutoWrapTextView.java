/*
 * A TextView that adds only setMText, which hands its string to setText; line wrapping is
 * TextView's own.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
 * A TextView for long report texts (health guidance, risk control); the text wraps over as many
 * lines as it needs.
 */
public class AutoWrapTextView extends TextView {

    /**
     * The only constructor is the one layout inflation calls.
     */
    public AutoWrapTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setMText(String text) {
        setText(text);
    }
}
