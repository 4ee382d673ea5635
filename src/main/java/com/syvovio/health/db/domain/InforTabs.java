/*
 * Plain holder for a tab's name and id; getId and setId map to tabId.
 */
package com.syvovio.health.db.domain;

public class InforTabs {

	private int tabId;

	private String name;

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public int getId() {
		return tabId;
	}

	public void setId(int id) {
		this.tabId = id;
	}

}
