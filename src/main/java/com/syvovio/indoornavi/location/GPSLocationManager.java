/*
 * Wraps GPS status checks and an AMap location client. The constructor gets the system
 * LocationManager for gpsStatus, and openGPS opens the system location settings. initLocation
 * builds the client and its options and attaches the listener. After that, startLocation and
 * stopLocation control updates; both do nothing if initLocation has not run.
 */
package com.syvovio.indoornavi.location;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;

import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationClientOption.AMapLocationMode;
import com.amap.api.location.AMapLocationClientOption.AMapLocationProtocol;
import com.amap.api.location.AMapLocationListener;

public class GPSLocationManager {
    Context context = null;
    private LocationManager locationManager=null;
    private AMapLocationClient locationClient = null;                                //定位客户端
    private AMapLocationClientOption locationOption = new AMapLocationClientOption();//定位参数
    String longitude = null;
    String latitude = null;
    String accuracy = null;
    String unit = null;                //单位
    String bearing = null;             //方位角
    String hdop = null;             //水平精度因子
    AMapLocationListener locationListener = new GpsLocationListener(this);


    /**
     * GPS定位管理器构造器
     *
     * @param context 主线程上下文
     */
    @SuppressWarnings("ResourceType")
    public GPSLocationManager(Context context) {
        super();
        this.context = context;

        // 获取系统服务（LOCATION_SERVICE）
        locationManager = (LocationManager) context
                .getSystemService(context.LOCATION_SERVICE);
    }

    // 判断GPS模块是否开启
    public boolean gpsStatus() {
        boolean result = locationManager
                .isProviderEnabled(LocationManager.GPS_PROVIDER);
        // 返回GPS状态

        return result;
    }

    // 设置GPS
    public boolean openGPS() {
        // The context must be an Activity, since it is cast to one to open the settings screen
        // with request code 0; the method returns true whatever the user then chooses.
        Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);

        ((Activity)context).startActivityForResult(intent, 0); // 此为设置完成后返回到获取界面

        return true;
    }

    /**
     * 初始化
     */

    public void initLocation() {
        //初始化client
        locationClient = new AMapLocationClient(this.context);

        // Sets continuous high-accuracy mode with GPS preferred, a 1000 ms interval, a 20000 ms
        // network timeout, no address lookup, and mock locations allowed.
        AMapLocationClientOption mLocationOption = new AMapLocationClientOption();

        //设置定位模式为Hight_Accuracy高精度模式
        mLocationOption.setLocationMode(AMapLocationMode.Hight_Accuracy);
        //设置gps优先
         mLocationOption.setGpsFirst(true);
        //设置网络请求超时时间
        mLocationOption.setHttpTimeOut(20000);
        //设置定位间隔
       mLocationOption.setInterval(1000);
        //不返回地址信息
        mLocationOption.setNeedAddress(false);
        //持续定位
        mLocationOption .setOnceLocation(false);
        //允许模拟位置
        mLocationOption.setMockEnable(true);
        mLocationOption.setOnceLocationLatest(false);
        //设置定位协议为HTTP
        AMapLocationClientOption.setLocationProtocol(AMapLocationProtocol.HTTP);

        //给定位客户端对象设置定位参数
        locationOption = mLocationOption;
        // The built options replace locationOption, so startLocation re-applies them; the protocol
        // set just above is a static option and applies to every AMap client in the process.
        locationClient.setLocationOption(locationOption);
        locationClient.setLocationListener(locationListener);
    }

    /**
     * 开始定位
     */
    public void startLocation() {
        if (locationClient != null) {
            // Options are set again before each start, so the client runs with the current
            // locationOption.
            locationClient.setLocationOption(locationOption);

            locationClient.startLocation();
        }
    }

    /**
     * 停止定位
     */
    public void stopLocation() {
        if (locationClient != null) {
            locationClient.stopLocation();
        }
    }
}
