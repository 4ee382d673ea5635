/*
 * Immutable row of the region table: a code, a display name and the parent's code, with "1" as the
 * parent of top-level rows.
 */
package com.pelletia.smarthome.consultation.addressmanager.model;

/** 行政区划：编码、名称、上级编码（省的上级为 "1"） */
public class Region {

	private String id;
	private String name;
	private String superior;

	public Region(String id, String name, String superior) {
		this.id = id;
		this.name = name;
		this.superior = superior;
	}

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getSuperior() {
		return superior;
	}
}
