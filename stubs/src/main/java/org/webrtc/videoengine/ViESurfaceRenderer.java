// Stand-in for the WebRTC video engine's surface renderer; it keeps its destination rect and draws nothing.
package org.webrtc.videoengine;

import android.graphics.Rect;

public class ViESurfaceRenderer {

    private Rect destRect;
    private boolean deleted;

    public void changeDestRect(Rect rect) {
        destRect = rect;
    }

    public void deleteRender() {
        deleted = true;
        destRect = null;
    }
}
