/*
 * Serializable holder for a ware id, ware name and count; the numeric fields are boxed Integers,
 * so they stay null until set, and the one-argument constructor fills only the name.
 */
package com.syvovio.health.examination;

import java.io.Serializable;

public class ComPackage implements Serializable{
	private Integer wareId;
	private String wareName;
	private Integer count;

	public ComPackage(String wareName) {
		this.wareName=wareName;
	}
	public ComPackage() {

	}
	public Integer getWareId() {
		return wareId;
	}

	public void setWareId(Integer wareId) {
		this.wareId = wareId;
	}

	public String getWareName() {
		return wareName;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

	public Integer getCount() {
		return count;
	}

	public void setCount(Integer count) {
		this.count = count;
	}

}
