/*
 * Serializable holder for one ware category with a numeric id, a name, an icon and summary text.
 * Values are stored as given; until set, id reads 0 and the three strings read null.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

/**
 * 商品分类
 */
public class WareCategory implements Serializable {
	private int id;
	private String name;
	private String icon;
	private String summary;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getSummary() {
		return summary;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}
}
