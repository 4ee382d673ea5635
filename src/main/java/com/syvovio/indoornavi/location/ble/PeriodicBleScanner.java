package com.syvovio.indoornavi.location.ble;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.os.Handler;
import android.os.Looper;

/**
 * Scans for Bluetooth LE advertisements for set time period.
 */
@TargetApi(18)
public class PeriodicBleScanner implements BluetoothAdapter.LeScanCallback, Runnable {
    /**
     * Name of the scanning thread.
     */
    private static final String TAG = PeriodicBleScanner.class.getSimpleName();
    /**
     * Listener registrations use this instance, so stopLeScan(this) elsewhere removes the same
     * callback that startLeScan(this) added.
     */
    private final BluetoothAdapter bluetoothAdapter;
    private final ScanResultRunnable resultPoster;
    /**
     * Bound to the main looper, so the forwarder always runs on the UI thread whatever thread
     * delivered the scan.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private Thread scanThread;

    /**
     * Scan period in milliseconds.
     */
    private long scanPeriod = 500;

    /**
     * Scanning should continue until this equals false.
     */
    private volatile boolean keepScanning = false;

    /**
     * Creates a new instance.
     *
     * @param bluetoothAdapter adapter used for scanning
     * @param forwarder        receives the results on the main thread
     */
    public PeriodicBleScanner(BluetoothAdapter bluetoothAdapter,
                              BluetoothAdapter.LeScanCallback forwarder) {
        this.bluetoothAdapter = bluetoothAdapter;
        // Holds the forwarder; each result is posted in its own runnable built from it.
        resultPoster = new ScanResultRunnable(forwarder);
    }

    /**
     * Setter for scan period.
     *
     * @param scanPeriod - Scan period in milliseconds
     */
    public synchronized void setScanPeriod(long scanPeriod) {
        // Any negative period becomes -1; run() then does one start/stop pass with no sleep and
        // leaves the loop.
        if (scanPeriod < 0) {
            this.scanPeriod = -1;
        } else {
            this.scanPeriod = scanPeriod;
        }
    }

    /**
     * @return TRUE if the thread for scanner is alive
     */
    public boolean isScanning() {
        return scanThread != null && scanThread.isAlive();
    }

    /**
     * Starts the scanning, if scanning is not started.
     */
    public synchronized void start() {
        // A thread that has finished is replaced; a live one is left running, so repeated start()
        // calls never stack threads.
        if (!isScanning()) {
            if (scanThread != null) {
                // interrupt dead thread for clean state
                scanThread.interrupt();
            }

            // start new scanning thread
            scanThread = new Thread(this);
            // Every scan thread shares this name, so a thread dump cannot tell an old thread from
            // a new one.
            scanThread.setName(TAG);
            scanThread.start();
        }
    }

    /**
     * Stops the scanning of data.
     */
    public synchronized void stop() {
        // Cleared before the interrupt so a thread that wakes between sleeps still sees it and
        // leaves the loop.
        keepScanning = false;
        if (scanThread != null) {
            scanThread.interrupt();
            scanThread = null;
        }

        // stop scanning immediately
        bluetoothAdapter.stopLeScan(this);
    }

    @Override
    public void run() {
        try {
            // Set inside the thread, so a stop() that runs before the thread starts is overwritten
            // and scanning goes on.
            keepScanning = true;
            while (keepScanning) {
                synchronized (this) {
                    // Start and stop lock this instance, the same lock as start(), stop() and
                    // setScanPeriod().
                    bluetoothAdapter.startLeScan(this);
                }

                // Sleep for scan period
                if (scanPeriod > 0) {
                    // scanPeriod is read outside the lock, so a concurrent setScanPeriod may take
                    // effect mid-cycle.
                    Thread.sleep(scanPeriod);
                }

                synchronized (this) {
                    bluetoothAdapter.stopLeScan(this);
                }

                // Covers both 0 and -1: a single pass is made with no sleep between start and
                // stop.
                if (scanPeriod <= 0) {
                    // Exit loop if scanning for single loop
                    break;
                }
            }
        } catch (InterruptedException e) {
            // An interrupt during sleep ends the thread; the finally block still stops the scan.
            return;
        } finally {
            synchronized (this) {
                // stop scanning immediately
                bluetoothAdapter.stopLeScan(this);
            }
        }
    }

    @Override
    public void onLeScan(final BluetoothDevice device, final int rssi, final byte[] scanRecord) {
        // Each result gets its own runnable, so a later result cannot overwrite one that the
        // main thread has not yet run.
        synchronized (resultPoster) {
            final ScanResultRunnable poster = new ScanResultRunnable(resultPoster.callback);
            poster.set(device, rssi, scanRecord);
            mainHandler.post(poster);
        }
    }


    /**
     * Runnable for posting the scan results to forwarder thread.
     */
    private static final class ScanResultRunnable implements Runnable {
        private final BluetoothAdapter.LeScanCallback callback;
        private BluetoothDevice device;
        private int rssi;
        private byte[] scanRecord;

        private ScanResultRunnable(BluetoothAdapter.LeScanCallback callback) {
            this.callback = callback;
        }

        /**
         * Sets result data for forwarding.
         */
        public final void set(BluetoothDevice device, int rssi, byte[] scanRecord) {
            this.device = device;
            this.rssi = rssi;
            this.scanRecord = scanRecord;
        }

        @Override
        public final void run() {
            // Reads the result that set() stored for this post.
            callback.onLeScan(device, rssi, scanRecord);
        }
    }
}
