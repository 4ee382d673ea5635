// Stand-in for the WebRTC video engine's OpenGL renderer natives; there is no native renderer to create or draw.
package org.webrtc.videoengine;

public class ViEAndroidGLES20 {

    /**
     * -1: no native renderer.
     */
    public static int CreateOpenGLNative(long videoSink, int width, int height) {
        return -1;
    }

    /**
     * Draws nothing, where WebRTC's renderer draws the frame through native code.
     */
    public static void DrawNative(long videoSink) {
    }
}
