/*
 * Each run copies the latest Wi-Fi scan results into the manager, then reposts the manager's
 * scanRunnable on its handler one second later, repeating the copy.
 */
package com.syvovio.indoornavi.location;

/**
 * 定时刷新扫描结果
 */
  public final class WifiScanTask implements Runnable {
    final WifiLocationManager wifiManager;

    WifiScanTask(WifiLocationManager wifiManager) {
        this.wifiManager = wifiManager;
    }

    @Override
    public final void run() {
        wifiManager.scanResults = wifiManager.wifiManager.getScanResults();
        wifiManager.handler.postDelayed(wifiManager.scanRunnable,1000);
    }
}
