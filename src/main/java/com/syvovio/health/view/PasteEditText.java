/*
 * Subclass of EditText that adds no behaviour: its three constructors pass straight through, so it
 * can be built in code or inflated from XML with or without a default style.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Chat input box; pasting is the EditText's own.
 */
public class PasteEditText extends EditText {

	public PasteEditText(Context context) {
		super(context);
	}

	public PasteEditText(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PasteEditText(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
}
