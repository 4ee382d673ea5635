// Stand-in for the WebRTC video engine's camera capture glue; frames have no native sink and are dropped.
package org.webrtc.videoengine;

public class VideoCaptureAndroid {

    public void onCameraFrame(byte[] data, int length, long timeStamp) {
    }
}
