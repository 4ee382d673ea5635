/*
 * Callback that gets only the new vertical offset whenever a MyScrollView scrolls.
 */
package com.pelletia.smarthome.consultation.View;

/**
 * Told the vertical offset each time a MyScrollView scrolls.
 */
public interface ScrollListener {
	void onScrollChanged(int scrollY);
}
