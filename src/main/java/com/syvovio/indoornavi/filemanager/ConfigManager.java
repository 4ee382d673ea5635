/*
 * Holds one shared instance that hands out three settings groups, each created once with the
 * manager. Callers read settings through getConfigInstance and the three getters; every getter
 * returns a constant, so nothing can change at run time.
 */
package com.syvovio.indoornavi.filemanager;

/**
 * Settings of the location service, the BLE scan and the PDR step detector.
 */
public final class ConfigManager
{
    /**
     * Created eagerly when the class loads, so getConfigInstance needs no locking and returns the
     * same object on every call.
     */
    private static final ConfigManager instance = new ConfigManager();

    /**
     * Final fields: every caller shares the same group objects.
     */
    private final LocationServiceConfig locationServiceConfig = new LocationServiceConfig();
    private final BleConfig bleConfig = new BleConfig();
    private final PdrConfig pdrConfig = new PdrConfig();

    private ConfigManager()
    {
    }

    public static ConfigManager getConfigInstance()
    {
        return instance;
    }

    public LocationServiceConfig getLocationServiceConfig()
    {
        return this.locationServiceConfig;
    }

    public BleConfig getBleConfig()
    {
        return this.bleConfig;
    }

    public PdrConfig getPdrConfig()
    {
        return this.pdrConfig;
    }

    /**
     * Every getter returns a literal, so changing a setting means editing the value here.
     */
    public static final class LocationServiceConfig
    {
        //匹配半径（地图单位）
        public float getLimitedRadius()
        {
            return 30;
        }

        //同一点连续命中次数
        public int getLimitedSamePointTime()
        {
            return 3;
        }

        //PDR偏离最近蓝牙点的最大距离
        public float getPdrLimitedRadius()
        {
            return 60;
        }

        public boolean isNeedBLE()
        {
            return true;
        }

        //箭头方向刷新间隔（毫秒）
        public long getDirectionUpdateDelay()
        {
            // The direction refresh runs five times as often as the position refresh: 200 against
            // 1000.
            return 200;
        }

        //导航位置刷新间隔（毫秒）
        public long getNavigationUpdateDelay()
        {
            return 1000;
        }
    }

    public static final class BleConfig
    {
        //每次扫描时长（毫秒）
        public long getBleScanPeriod()
        {
            return 1000;
        }

        public long getScanDelay()
        {
            return 1000;
        }

        //信号汇总间隔（毫秒）
        public long getScanInterval()
        {
            return 1000;
        }

        //参与定位的最低信号强度
        public int getLimitedDbValue()
        {
            return -90;
        }
    }

    public static final class PdrConfig
    {
        public int getWindowSize()
        {
            return 10;
        }

        //两步之间的最短时间（秒）
        public double getStepTimeout()
        {
            // Half a second between steps caps detection at two steps per second.
            return 0.5;
        }

        public double getStepThreshold()
        {
            return 1.0;
        }

        //步长（地图单位）
        public double getStepDist()
        {
            // At 0.7 per step, ten steps advance 7 map units.
            return 0.7;
        }
    }
}
