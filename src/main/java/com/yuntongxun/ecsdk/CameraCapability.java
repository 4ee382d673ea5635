/*
 * One capture mode of a camera: width, height and maximum frame rate, set in the constructor but
 * left public and writable.
 */
package com.yuntongxun.ecsdk;

/**
 * 摄像头采集能力：分辨率及最大帧率。
 */
public class CameraCapability {
    public int width;
    public int height;
    public int maxfps;

    public CameraCapability(int width, int height, int maxfps) {
        this.width = width;
        this.height = height;
        this.maxfps = maxfps;
    }
}
