package com.syvovio.indoornavi.location;

import java.util.TimerTask;

/**
 * 蓝牙扫描Task
 */
public final class BleScanTask extends TimerTask {


    final BleScanner owner;

    BleScanTask(BleScanner owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final void run() {
        boolean gotUpdates = false;
        owner.scanLock.lock();
        // get filtered data and clear rssiSamples buffers

            if (!owner.rssiSamples.isEmpty()) {
                owner.averageRssi.clear();
                for (String id : owner.rssiSamples.keySet()) {
                    int sum = 0;
                    final int sampleSize = owner.rssiSamples.get(id).size();
                    for (int i = 0; i < sampleSize; i++) {
                        sum += owner.rssiSamples.get(id).get(i);
                    }

                    owner.averageRssi.put(id, sum / sampleSize);
                }
                gotUpdates = true;
                owner.rssiSamples.clear();

            }

        // Matching needs at least two beacons with averages; averageRssi holds only the beacons
        // heard in the latest interval with samples.
        if (gotUpdates && owner.averageRssi.size() >= 2) {
            ClosestPointThread closestPointThread = new ClosestPointThread(owner);
            closestPointThread.start();
        }
        // The lock is held while the thread starts, so a new scan cannot change the data before it
        // is handed over.
        owner.scanLock.unlock();
    }
}
