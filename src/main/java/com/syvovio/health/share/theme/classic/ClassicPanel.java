/*
 * Vertical sheet of the classic share dialog that claims every touch it receives.
 */
package com.syvovio.health.share.theme.classic;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/** 主要面板 */
public final class ClassicPanel extends LinearLayout {
	final ClassicShareDialog owner;

	ClassicPanel(ClassicShareDialog owner, Context context) {
		super(context);
		this.owner = owner;
	}

	@Override
	public final boolean onTouchEvent(MotionEvent event) {
		// Consuming the touch keeps taps on the sheet from reaching the backdrop, whose click
		// cancels the dialog.
		return true;
	}

}
