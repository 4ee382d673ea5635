/*
 * Maps an animation's elapsed fraction t in [0,1] to a distance fraction that rises fast and then
 * flattens; only classes in this package can create one, since the constructor is package-private.
 */
package com.syvovio.health.view;

import android.view.animation.Interpolator;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Quintic ease-out curve used for scrolling.
 */
public final class VerticalViewPagerInterpolator implements Interpolator {
    public static ChangeQuickRedirect changeQuickRedirect;

    VerticalViewPagerInterpolator() {
    }

    @Override
    public float getInterpolation(float t) {
        // Shifts t from [0,1] to [-1,0] so the curve is (t-1)^5 + 1, giving 0 at t=0 and 1 at t=1.
        t -= 1.0f;
        // Example: t=0.5 gives (-0.5)^5 + 1 = 0.96875, so most of the distance is covered early
        // and motion slows near the end.
        return t * (((t * t) * t) * t) + 1.0f;
    }
}
