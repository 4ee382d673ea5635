package com.pelletia.smarthome.util;

import android.content.Context;
import android.widget.EditText;

/**
 * Only the Context constructor exists, so this view cannot be inflated from XML, which requires an
 * AttributeSet constructor.
 */
public class PassWordChangeEdittext extends EditText{

	public PassWordChangeEdittext(Context context) {
		super(context);
		
		
	}
	
}
