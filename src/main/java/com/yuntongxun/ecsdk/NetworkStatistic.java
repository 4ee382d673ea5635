/*
 * Holds one call's traffic counters: its duration and the bytes sent and received, split between
 * mobile and Wi-Fi.
 */
package com.yuntongxun.ecsdk;

/**
 * 通话网络流量统计。
 */
public class NetworkStatistic {
    public int duration;
    /**
     * Counters are int, so each one holds at most 2,147,483,647 bytes.
     */
    public int mobileTxBytes;
    public int mobileRxBytes;
    public int wifiTxBytes;
    public int wifiRxBytes;

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void setMobileTxBytes(int mobileTxBytes) {
        this.mobileTxBytes = mobileTxBytes;
    }

    public void setMobileRxBytes(int mobileRxBytes) {
        this.mobileRxBytes = mobileRxBytes;
    }

    public void setWifiTxBytes(int wifiTxBytes) {
        this.wifiTxBytes = wifiTxBytes;
    }

    public void setWifiRxBytes(int wifiRxBytes) {
        this.wifiRxBytes = wifiRxBytes;
    }
}
