package com.yuntongxun.ecsdk.media;

/**
 * A camera as the video engine's capture lists it.
 */
public class AndroidVideoCaptureDevice {
}
