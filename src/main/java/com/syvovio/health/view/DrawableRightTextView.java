/*
 * A TextView that, on every draw, sets its right padding so that the text, the gap and the right
 * compound drawable fill exactly their own width from the left edge. This keeps the drawable right
 * next to the text instead of at the far right of the view. onDraw first checks PatchProxy for a
 * replacement registered through changeQuickRedirect.
 */
package com.syvovio.health.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class DrawableRightTextView extends TextView {
	public static ChangeQuickRedirect changeQuickRedirect;

	public DrawableRightTextView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public DrawableRightTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DrawableRightTextView(Context context) {
		super(context);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, 5107, new Class[]{Canvas.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, 5107, new Class[]{Canvas.class}, Void.TYPE);
		} else {
			Drawable[] drawables = getCompoundDrawables();
			if (drawables != null) {
				// Index 2 of the compound drawables is the right-hand one.
				Drawable rightDrawable = drawables[2];
				if (rightDrawable != null) {
					float textWidth = getPaint().measureText(
							getText().toString());
					int drawablePadding = getCompoundDrawablePadding();
					int drawableWidth = rightDrawable.getIntrinsicWidth();
					float bodyWidth = textWidth + drawableWidth
							+ drawablePadding;
					// Example: a 300-px-wide view with 100 px of text, a 24-px drawable and 8 px
					// of drawable padding gets 168 px of right padding. Left, top and bottom
					// padding are reset to 0.
					setPadding(0, 0, (int) (getWidth() - bodyWidth), 0);
				}
			}
			super.onDraw(canvas);
		}
	}
}
