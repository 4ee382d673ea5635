/*
 * Frame layout that code shows or hides, with an open flag kept in step with its visibility.
 * Closing also notifies the registered listener, and c, d and e just forward to the close, open
 * and query calls.
 */
package com.pelletia.smarthome.consultation.View;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Drawer that the code opens and closes: its children show while it is open, and the close
 * listener is told each time it closes. Short aliases: c() closes, d() opens, e() tells whether
 * it is open.
 */
public class MultiDirectionSlidingDrawer extends FrameLayout {

	private boolean opened;
	private DrawerCloseListener closeListener;

	public MultiDirectionSlidingDrawer(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Starts hidden to match opened being false, so the drawer stays closed until animateOpen
		// is called.
		setVisibility(View.GONE);
	}

	public void setOnDrawerCloseListener(DrawerCloseListener listener) {
		closeListener = listener;
	}

	public boolean isOpened() {
		return opened;
	}

	public void animateOpen() {
		opened = true;
		setVisibility(View.VISIBLE);
	}

	public void animateClose() {
		opened = false;
		setVisibility(View.GONE);
		if (closeListener != null) {
			closeListener.onDrawerClose();
		}
	}

	public void c() {
		animateClose();
	}

	public void d() {
		animateOpen();
	}

	public boolean e() {
		return isOpened();
	}
}
