/*
 * Drives BLE positioning: it owns the Android Bluetooth adapter, a PeriodicBleScanner fed by a
 * BleScanCallback, and a Timer running BleScanTask, and it holds the buffers those helpers share.
 * The callback appends per-beacon RSSI samples and BleScanTask averages them, both under scanLock;
 * BleScanTask starts a ClosestPointThread when two or more beacons were heard. Results are read
 * back through closestPoint and currentHitFloor. Calls must go isBluetoothEnabled (which fetches
 * the adapter), then initBLEScanner, then startScan, and stopScan only after startScan.
 */
package com.syvovio.indoornavi.location;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothManager;
import android.content.Context;
import android.os.Build;

import com.syvovio.indoornavi.filemanager.ConfigManager;
import com.syvovio.indoornavi.location.ble.PeriodicBleScanner;
import com.syvovio.indoornavi.pojo.PathPoint;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.locks.ReentrantLock;

/**
 * 蓝牙定位
 */
@SuppressWarnings("deprecation")
public final class BleScanner {
    /**
     * 当前上下文环境
     */
    private Context context = null;
    /**
     * 蓝牙管理器
     */
    private BluetoothManager bluetoothManager = null;
    /**
     * 蓝牙设备
     */
    private BluetoothAdapter bluetoothAdapter = null;
    /**
     * 蓝牙扫描仪
     */
    private PeriodicBleScanner bleScanner                  = null;
    /**
     * 更新蓝牙信号数据时的锁
     */
    final     ReentrantLock      scanLock    = new ReentrantLock();
    /**
     * RSSI样本集
     */
    Map<String, ArrayList<Integer>> rssiSamples   = new HashMap<>();
    /**
     * 平均信号强度集
     */
    HashMap<String, Integer> averageRssi   = new HashMap<>();
    /**
     * RSSI运行时缓存集
     */
    HashMap<String, Integer> rssiCache     = new HashMap<>();
    /**
     * 位置点集
     */
    Map<String, PathPoint> locationPointsMap;
    /**
     * 通过蓝牙指纹匹配到最近的点
     */
    PathPoint closestPoint = null;


    /**
     * 蓝牙扫描定时器
     */
    private Timer   scanTimer = null;
    /**
     * 蓝牙数据、服务结果
     */
    BleData bleData   = new BleData();
    /**
     * 蓝牙参数
     */
    ConfigManager.BleConfig bleConfig = null;
    /**
     * 蓝牙参与楼宇的BeaconID 集
     */
    private List<String>       beaconIds = null;
    /**
     * 根据BeaconID，索引对照表，通过BeaconID 得到对应的第几个Beacon
     */
    Map<String, Integer> beaconIndex = new HashMap<>();

    /**
     * 楼层投票计数，超过5次后确定命中楼层
     */
    int hitCount;
    /**
     * 当前命中投票的楼层
     */
    String currentHitFloor = "";

    /**
     * Votes per beaconIndex key, collected by voteHitFloor and cleared each time a floor is
     * decided.
     */
    Map<String,Integer> hitVotes = new HashMap<>();

    /**
     * Set to the scan data passed in when voteHitFloor decides a floor.
     */
    String hitFloorCandidate = "";
    int scanCounter = 0;


    /**
     * 蓝牙数据辅助类
     */
    final class BleData {

        /**
         * 最近一次B点获取到的某蓝牙点
         */
        private PathPoint closestPoint = null;
        //参考蓝牙点与用户实际直线距离
        private String    distance    = "";

        public BleData() {
            super();
        }

        /**
         * 设置最近一次B点获取到的某蓝牙点
         *
         * @param closestPoint 点
         */
        public void setBleClosetMatchP(PathPoint closestPoint) {
            this.closestPoint = closestPoint;
        }

        public void setDistance(String distance) {
            this.distance = distance;
        }

        public PathPoint getBleClosetMatchP() {
            return closestPoint;
        }

        public String getDistance() {
            return distance;
        }
    }

    /**
     * 对Map条目排序
     */
    static List<Map.Entry<String, Integer>> sortEntries(BleScanner scanner, Map<String, Integer> map) {
        // Sorts a copy of the entries with RssiOrderComparator, so the map itself is left
        // unchanged.
        List<Map.Entry<String, Integer>> list = new ArrayList<>(map.entrySet());
        Collections.sort(list, new RssiOrderComparator(scanner));
        return list;
    }

    /**
     * 楼层投票：计数未满时为扫描数据中出现的楼层计票，满后取票数排序首位的楼层
     */
    static void voteHitFloor(BleScanner scanner, String scanData) {
        // Each call counts one round: calls one to five tally votes, and the sixth decides a floor
        // and restarts the count at zero.
        scanner.hitCount++;
        if (scanner.hitCount > 5) {
            // With no votes the current floor stays as it is, and only the counter is reset.
            if (!scanner.hitVotes.isEmpty()) {
                List<Map.Entry<String, Integer>> votes = new ArrayList<>(scanner.hitVotes.entrySet());
                Collections.sort(votes, new FloorVoteComparator(scanner));
                // The winner is the first entry after sorting with FloorVoteComparator.
                scanner.currentHitFloor = votes.get(0).getKey();
                scanner.hitVotes.clear();
                scanner.hitFloorCandidate = scanData;
            }
            scanner.hitCount = 0;
        } else if (!scanner.beaconIndex.isEmpty()) {
            // A key gets a vote when its index number, as text, occurs anywhere in scanData; e.g.
            // "B3" maps to 10083, so scan data containing "10083" votes for "B3".
            for (String beaconId : scanner.beaconIndex.keySet()) {
                if (scanData.contains(scanner.beaconIndex.get(beaconId).toString())) {
                    // Before the first decision, the first matching key becomes the floor at once,
                    // so getCurrentHitFloor is not empty during the first six rounds.
                    if (scanner.currentHitFloor.isEmpty()) {
                        scanner.currentHitFloor = beaconId;
                    }
                    if (scanner.hitVotes.containsKey(beaconId)) {
                        scanner.hitVotes.put(beaconId, scanner.hitVotes.get(beaconId).intValue() + 1);
                    } else {
                        scanner.hitVotes.put(beaconId, 1);
                    }
                }
            }
        }
    }

    /**
     * 蓝牙定位器构造器
     *
     * @param context   当前上下文环境
     * @param beaconIds 参与解算的Beacon集合
     */
    public BleScanner(Context context, List<String> beaconIds, Map<String, PathPoint> locationPointsMap) {
        super();
        this.context = context;
        this.beaconIds = beaconIds;
        // Must run before any voting, since voteHitFloor reads beaconIndex.
        buildBeaconIndex();
        bleConfig = ConfigManager.getConfigInstance().getBleConfig();
        this.locationPointsMap = locationPointsMap;
    }

    /**
     * Maps each beacon id to a number. Ids containing "B" get 10086 minus the digits after the B;
     * other ids get 10086 plus the whole id. E.g. "B3" gives 10083 and "5" gives 10091. Text that
     * Integer.valueOf cannot parse throws NumberFormatException.
     */
    private void buildBeaconIndex() {
        for (int i = 0; i < this.beaconIds.size(); i++) {
            String beaconId = this.beaconIds.get(i);
            if (beaconId.contains("B")){
                Integer beaconIndex_i = Integer.valueOf(beaconId.substring(beaconId.indexOf("B") + 1));
                beaconIndex.put(beaconId, 10086 - beaconIndex_i);
            }else{
                Integer beaconIndex_i = Integer.valueOf(beaconId);
                beaconIndex.put(beaconId, 10086 + beaconIndex_i);
            }
        }
    }
    public final void setLocationPointsMap(Map<String, PathPoint> locationPointsMap) {
        this.locationPointsMap = locationPointsMap;

    }

    /**
     * 检测是否支持蓝牙
     *
     * @return true：支持
     */
    protected static boolean isBleSupported() {

        // BLE scanning needs API level 18 (Jelly Bean MR2) or later.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2;
    }

    /**
     * 判断蓝牙是否可用
     */
    @TargetApi(18)
    protected final boolean isBluetoothEnabled(){
        /**
         * 获取蓝牙管理器
         */
        bluetoothManager = (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        /**
         * 获取蓝牙设备
         */
        bluetoothAdapter = bluetoothManager.getAdapter();

        // Also stores the manager and adapter, which enableBluetooth and initBLEScanner need, so
        // this must be called before them.
        return bluetoothAdapter.isEnabled();
    }

    /**
     * 启用蓝牙
     * @return 返回启动结果
     */
    protected final boolean enableBluetooth(){
        // Returns whether the enable request was accepted; the adapter then turns on
        // asynchronously.
        return bluetoothAdapter.enable();
    }



    /**
     * 初始化蓝牙信号扫描器
     */
    @TargetApi(18)
    public final void initBLEScanner() {

        final BleScanCallback bleScanCallback = new BleScanCallback(this);
        // The scan period comes from BleConfig; without this call startScan does nothing, because
        // bleScanner stays null.
        bleScanner = new PeriodicBleScanner(bluetoothAdapter, bleScanCallback);
        bleScanner.setScanPeriod(bleConfig.getBleScanPeriod());

    }

    /**
     * 开始扫描
     */
    public final void startScan() {
        if (bleScanner != null) {
            bleScanner.start();
            // A new Timer is made on each start; BleScanTask first runs after scanDelay and then
            // every scanInterval milliseconds.
            scanTimer = new Timer();
            scanTimer.schedule(new BleScanTask(this), bleConfig.getScanDelay(), bleConfig.getScanInterval());
        }
    }

    /**
     * 停止扫描
     */
    public final void stopScan() {
        if (bleScanner != null) {

            // Needs a prior startScan, since scanTimer is only created there; a cancelled Timer
            // cannot be reused, which is why startScan builds a fresh one.
            scanTimer.cancel();
            bleScanner.stop();
        }
    }

    /**
     * 返回最接近的B点匹配的Id点
     */
    public final PathPoint getBleClosetMatchP() {

        new StringBuilder("getBleClosetMatchP->bleClosetMatchP=").append(closestPoint);
        return closestPoint;
    }

    /**
     * 返回最近匹配到的楼层
     */
    public final String getCurrentHitFloor(){
        new StringBuilder("getCurrentHitFloor->currentHitFloor=").append(currentHitFloor);
        return currentHitFloor;
    }
    public final BleData getBleData() {

        return bleData;
    }

    public final void clearBleClosetMatchP() {
        // Makes the next match come from a later scan; LocationServiceManager calls this when a
        // match is far from the anchor or the map changes.
        closestPoint = null;
    }
}
