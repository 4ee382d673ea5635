/*
 * One camera with its index, name and capture modes; the caps array is stored as given and not
 * copied, so later changes to it show here.
 */
package com.yuntongxun.ecsdk;

/**
 * 摄像头信息：序号、名称及采集能力列表。
 */
public class CameraInfo {
    public int index;
    public String name;
    public CameraCapability[] caps;

    public CameraInfo(int index, String name, CameraCapability[] caps) {
        this.index = index;
        this.name = name;
        this.caps = caps;
    }
}
