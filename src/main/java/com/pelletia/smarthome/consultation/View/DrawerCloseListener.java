/*
 * Callback that a MultiDirectionSlidingDrawer calls after each close, from animateClose.
 */
package com.pelletia.smarthome.consultation.View;

/**
 * Told when a MultiDirectionSlidingDrawer has closed.
 */
public interface DrawerCloseListener {
	void onDrawerClose();
}
