/*
 * Holds one examination report entry: its id, item name, package name, and a flag for whether it
 * is marked for deletion.
 */
package com.syvovio.health.examination;

import java.io.Serializable;

public class ExaminationReportData implements Serializable {
	private int id;// 	报告id	int
	private String name;//	检测项目名称	string
	private String setNameText;//	套餐名称	string
	/**
	 * Starts as false and is changed only through setDeleteChecked.
	 */
	private boolean deleteChecked=false;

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

	/**
	 * The accessor is named setName, but it reads and writes the field setNameText.
	 */
	public String getSetName() {
		return setNameText;
	}

	public void setSetName(String setName) {
		this.setNameText = setName;
	}

	public boolean isDeleteChecked() {
		return deleteChecked;
	}

	public void setDeleteChecked(boolean deleteChecked) {
		this.deleteChecked = deleteChecked;
	}
}
