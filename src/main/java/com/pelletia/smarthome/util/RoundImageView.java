/*
 * Draws its image clipped to a rounded rectangle the size of the view, with corners of a fixed 20
 * px radius.
 */
package com.pelletia.smarthome.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

@SuppressLint("DrawAllocation")
public class RoundImageView extends ImageView {

    public RoundImageView(Context context) {
        super(context);
    }

    public RoundImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @SuppressLint("DrawAllocation")
	@Override
    protected void onDraw(Canvas canvas) {
        Path clipPath = new Path();
        int w = this.getWidth();
        int h = this.getHeight();
        // The clip is applied before super.onDraw so the image itself is cut. A new Path is built
        // on every draw so it follows the current size.
        clipPath.addRoundRect(new RectF(0, 0, w, h ), 20, 20, Path.Direction.CW);
        canvas.clipPath(clipPath);
		super.onDraw(canvas);
		
    }
}
