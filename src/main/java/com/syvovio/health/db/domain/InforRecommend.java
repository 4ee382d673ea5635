/*
 * Plain holder for a recommended entry with an id, a title and an icon2 string; getId and setId
 * map to recommendId.
 */
package com.syvovio.health.db.domain;

public class InforRecommend {

	private int recommendId;

	private String title;

	private String icon2;

	public int getId() {
		return recommendId;
	}

	public void setId(int id) {
		this.recommendId = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getIcon2() {
		return icon2;
	}

	public void setIcon2(String icon2) {
		this.icon2 = icon2;
	}

}
