/*
 * Adds nothing to FlycoPageIndicaor beyond the two-argument constructor that layout XML inflation
 * uses.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Round page dots under the product pictures (the dots of FlycoPageIndicaor, centred).
 */
public class CircleIndicator extends FlycoPageIndicaor {

	public CircleIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
