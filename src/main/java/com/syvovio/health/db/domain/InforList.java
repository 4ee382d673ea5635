/*
 * Plain holder for a list entry with id, title, icon1 and brief strings; the id is read and
 * written through getId and setId, which map to listId.
 */
package com.syvovio.health.db.domain;

public class InforList {

	private int listId;

	private String title;

	private String icon1;

	private String brief;

	public int getId() {
		return listId;
	}

	public void setId(int id) {
		this.listId = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon1() {
		return icon1;
	}

	public void setIcon1(String icon1) {
		this.icon1 = icon1;
	}

	public String getBrief() {
		return brief;
	}

	public void setBrief(String brief) {
		this.brief = brief;
	}

}
