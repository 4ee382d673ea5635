/*
 * Pairs a sort key with a display name; both are plain strings set from outside.
 */
package com.syvovio.health.db.domain;

/**
 * 排序方式 (key 为排序参数, name 为显示名称)
 */
public class SortItem {
	private String key;
	private String name;

	public String getKey() {
		return key;
	}

	public void setKey(String key) {
		this.key = key;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}
}
