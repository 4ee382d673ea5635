/*
 * An ImageView that draws its image turned by a stored angle around the view's centre.
 * updateDirection stores the angle and requests a redraw, and onDraw applies it.
 */
package com.syvovio.indoornavi.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

public class CompassView extends ImageView {

    /**
     * Rotation in degrees, clockwise, passed to the canvas as given with no wrapping.
     */
    private float direction = 0;

    private Drawable compassDrawable = null;

    public CompassView(Context context) {
        super(context);
    }

    public CompassView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CompassView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // lazy initialization
        if (compassDrawable == null) {
            // The drawable and its bounds are captured on the first draw only, so a drawable set
            // later or a later size change is not picked up.
            compassDrawable = getDrawable();
            // set bounds to view size
            compassDrawable.setBounds(0, 0, getWidth(), getHeight());
        }

        // rotate compass
        canvas.save();
        canvas.rotate(direction, (getWidth() / 2), (getHeight() / 2));

        // draw compass
        compassDrawable.draw(canvas);

        canvas.restore();
    }

    public void updateDirection(float newDirection) {
        direction = newDirection;
        invalidate();
    }
}
