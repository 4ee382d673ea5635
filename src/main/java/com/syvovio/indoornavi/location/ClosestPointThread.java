package com.syvovio.indoornavi.location;

import com.syvovio.indoornavi.location.ble.RssiConverter;
import com.syvovio.indoornavi.pojo.PathPoint;

import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * Estimates the closest map point based on BLE RSSI data.
 */
public final class ClosestPointThread extends Thread {
	final BleScanner manager;

	/**
	 * Initialises the thread that analyses RSSI values collected from beacons.
	 *
	 * @param bleScanner scanner that supplies the signal readings to process.
	 */
	ClosestPointThread(BleScanner bleScanner) {
		this.manager = bleScanner;
	}

	@Override
	public final void run() {
		// Merge keys from both caches to ensure all tracked devices are represented
		TreeSet<String> keys = new TreeSet<String>();
		keys.addAll(manager.averageRssi.keySet());
		keys.addAll(manager.rssiCache.keySet());
		// Apply exponential smoothing to blend new samples with the historical cache
		for (String entry : keys) {
			// Keys come from both maps, so either value may be null; a key seen only in this round
			// is cached as is, and a cached key with no new sample is dropped.
			Integer current = manager.averageRssi.get(entry);
			Integer previous = manager.rssiCache.get(entry);
			String tag = "for (String key : keys)="+entry;
			if (previous == null) {
				manager.rssiCache.put(entry, current);
			} else if (current == null) {
				manager.rssiCache.remove(entry);
			} else {
				// Weights the new sample at 0.8 and the cached one at 0.2, truncated toward zero:
				// previous -70 and current -60 give -62.
				Integer smoothed = (int) (previous * 0.2f + current * 0.8f);
				manager.rssiCache.put(entry, smoothed);
			}
		}
		String sizeTag = "startCalculateCloserPoint->mBleMeasurements.size="+manager.rssiCache.size();
		String dataSizeTag = "startCalculateCloserPoint->mBleRssiDataMap.size="+manager.averageRssi.size();
		// Entries are sorted strongest first, so index 0 is the strongest beacon and index 1 the
		// runner-up.
		List<Map.Entry<String, Integer>> mBleMeasurementList = BleScanner.sortEntries(manager, manager.rssiCache);
		String result = "";
		// The two strongest entries are only read when both exist
		if (mBleMeasurementList.size() >= 2) {
			result = mBleMeasurementList.get(0).getKey() + "/ " + mBleMeasurementList.get(0).getValue()+"///" +
					mBleMeasurementList.get(1).getKey() + "/" + mBleMeasurementList.get(1).getValue();
		}
		for (int i=0; i<mBleMeasurementList.size(); i++) {
			result = manager.scanCounter +"->bleMeasurementsList="+mBleMeasurementList.get(i).getKey() + ":" + mBleMeasurementList.get(i).getValue();
		}
		manager.scanCounter++;
		// Only act when the strongest beacon leads the runner-up by at least 5
		if (mBleMeasurementList.size() >= 2 && (Math.abs(mBleMeasurementList.get(0).getValue() - mBleMeasurementList.get(1).getValue())>= 5)) {
			Integer highestRssi = null;
			String mostStrongBleRssiKey = mBleMeasurementList.get(0).getKey();
			String tag = "startCalculateCloserPoint->mostStrongBleRssiKey="+mostStrongBleRssiKey;
			BleScanner.voteHitFloor(manager, mostStrongBleRssiKey);
			if (manager.locationPointsMap.containsKey(mostStrongBleRssiKey)) {
				// found a beacon
				manager.closestPoint = manager.locationPointsMap.get(mostStrongBleRssiKey);
				int dis0= mBleMeasurementList.get(0).getValue();
				String dis = RssiConverter.dis(dis0);
				manager.bleData.setBleClosetMatchP(manager.closestPoint);
				manager.bleData.setDistance(dis);
				highestRssi = dis0;
				String tag2 ="dis0="+RssiConverter.disO(highestRssi)+"|dis="+RssiConverter.dis(highestRssi);
                String tag3 = "gl->dis0="+RssiConverter.disO(RssiConverter.gl(highestRssi))+"|dis="+ RssiConverter.dis(RssiConverter.gl(highestRssi));

			} else {
				// An unmapped strongest key only sets a fallback point when none has been chosen
				// yet; an existing closestPoint is never overwritten here.
				if (manager.closestPoint == null) {
					if (manager.locationPointsMap.containsKey(manager.hitFloorCandidate)) {
						manager.closestPoint = manager.locationPointsMap.get(manager.hitFloorCandidate);
					}
				}
			}
		}
		// Clearing the per-round samples makes the next run treat only fresh readings as current,
		// so beacons not heard again are dropped from the cache.
		manager.averageRssi.clear();
	}

}
