/*
 * Checks and turns on Wi-Fi through the system WifiManager. It schedules a WifiScanTask on a
 * Handler bound to the constructing thread's Looper: startScan posts it once after 1000 ms, and
 * stopScan removes any pending post.
 */
package com.syvovio.indoornavi.location;

import android.content.Context;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Handler;

import java.util.List;

public class WifiLocationManager {
    private Context context = null;
    WifiManager wifiManager = null;
    List<ScanResult> scanResults = null;
    Handler handler = new Handler();
    Runnable scanRunnable = new WifiScanTask(this);


    /**
     * WIFI定位管理器构造器
     *
     * @param context 传递上下文
     */
    public WifiLocationManager(Context context) {
        super();
        this.context = context;
        // 获取系统WIFI服务
        wifiManager = (WifiManager) context
                .getSystemService(context.WIFI_SERVICE);

    }

    /**
     * 判断wifi模块是否开启
     *
     * @return wifi模块开启则返回true
     */
    public boolean wifiStatus() {
        boolean result = wifiManager.isWifiEnabled();
        // 返回WIFI状态

        return result;
    }

    /**
     * 开启WIFI
     *
     * @return 开启WIFI结果
     */
    public boolean openWifi() {
        boolean result = true;

        // Passes on the platform's answer to the enable request; false means it was refused.
        if (wifiManager.setWifiEnabled(true)) {

        } else {

            result = false;
        }
        return result;
    }

    /**
     * 开始扫描
     */
    public void startScan() {
        // Calling twice before it runs queues the task twice, and stopScan removes every pending
        // copy.
        handler.postDelayed(scanRunnable, 1000);
    }

    /**
     * 停止扫描
     */
    public void stopScan() {
        handler.removeCallbacks(scanRunnable);
    }
}
