/*
 * Orders heart-data records newest first by detect time.
 */
package com.syvovio.health.monitor;

import com.syvovio.health.db.domain.FHData;

import java.util.Comparator;
import java.util.Date;

/**
 * 数据检测记录排序
 * 
 * 
 */
public final class FHDataTimeComparator implements Comparator<FHData> {

	final FHMonitorActivity.HistoryAdapter owner;

	FHDataTimeComparator(FHMonitorActivity.HistoryAdapter owner) {
		this.owner = owner;
	}

	@Override
	public final int compare(FHData lhs, FHData rhs) {
		// Arguments are swapped for descending order: lhs at 2000 and rhs at 1000 gives -1, so lhs
		// sorts first.
		return (new Date(rhs.getDetectTime())).compareTo(new Date(lhs
				.getDetectTime()));
	}
}
