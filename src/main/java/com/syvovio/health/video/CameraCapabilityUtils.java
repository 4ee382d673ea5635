/*
 * Picks, from the SDK's camera capabilities, the one whose pixel count is nearest a target area.
 */
package com.syvovio.health.video;

import com.yuntongxun.ecsdk.CameraCapability;

/**
 * Chooses a camera capture capability.
 */
public final class CameraCapabilityUtils {

    private CameraCapabilityUtils() {
    }

    /** The index of the capability whose width x height is closest to area; 0 when there is none. */
    public static int comportCapabilityIndex(CameraCapability[] caps, int area) {
        int best = 0;
        if (caps == null) {
            return best;
        }
        // The loop starts at 1 because index 0 is the first best, and a strict < keeps the earlier
        // index on ties. For example, areas 307200, 921600 and 76800 with a target of 300000 give
        // differences of 7200, 621600 and 223200, so index 0 wins. An empty array also returns 0,
        // so callers must check the length before indexing.
        for (int i = 1; i < caps.length; i++) {
            if (Math.abs(caps[i].width * caps[i].height - area)
                    < Math.abs(caps[best].width * caps[best].height - area)) {
                best = i;
            }
        }
        return best;
    }
}
