/*
 * Turns a GestureDetector long press into a long-click callback. onLongPress reads the target's
 * longClickListener and, when one is set, calls it with the object held in the target's
 * viewReference, cast to View. When no listener is set, the press is ignored.
 */
package com.syvovio.health.adapter;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class LongPressGestureListener extends GestureDetector.SimpleOnGestureListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	final LongClickTarget gestureTarget;

	LongPressGestureListener(LongClickTarget gestureTarget) {
		this.gestureTarget = gestureTarget;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		if (PatchProxy.isSupport(new Object[] { e }, this,
				 changeQuickRedirect, false, 26,
				 new Class[] { MotionEvent.class }, Void.TYPE)) {
			 PatchProxy.accessDispatch(new Object[] { e }, this, changeQuickRedirect,
					 false, 26, new Class[] { MotionEvent.class },
					 Void.TYPE);
		} else {
			if (gestureTarget.longClickListener != null) {
				// The view passed on is read from viewReference at press time, not taken from the
				// MotionEvent.
				gestureTarget.longClickListener.onLongClick((View) gestureTarget.viewReference.get());
			}
		}
	}
}
