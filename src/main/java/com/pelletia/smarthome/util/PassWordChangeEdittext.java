/*
 * Adds no behaviour to EditText; both constructors pass straight through, and the AttributeSet one
 * allows use in XML layouts.
 */
package com.pelletia.smarthome.util;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Password field of the login screens.
 */
public class PassWordChangeEdittext extends EditText{

	public PassWordChangeEdittext(Context context) {
		super(context);
		
		
	}

	public PassWordChangeEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
}
