/*
 * Names one use of a service package and its start time, and sorts usages newest first.
 */
package com.syvovio.health.db.domain;

/**
 * 服务包使用记录, 按时间倒序排列
 */
public class MyPacketUsage implements Comparable<MyPacketUsage> {
	private String name;
	private long startTime;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	@Override
	public int compareTo(MyPacketUsage another) {
		// Arguments are swapped, so a later startTime compares as smaller; Long.compare avoids the
		// overflow of subtracting longs.
		return Long.compare(another.startTime, startTime);
	}
}
