// Stand-in for the WebRTC video engine's Java glue (renderer factory); no video is drawn.
package org.webrtc.videoengine;

import android.content.Context;
import android.view.SurfaceView;

public class ViERenderer {

    /**
     * The local preview view: a plain SurfaceView.
     */
    public static SurfaceView CreateLocalRenderer(Context context) {
        return new SurfaceView(context);
    }
}
