/*
 * Serializable holder for one option of a record entry: its id, display name and an int selection
 * flag.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

/**
 * 档案条目的一个选项 (isSelect 1 = 已选)
 */
public class OptionList implements Serializable {
	private int optionId;
	private String optionName;
	/**
	 * Plain int; values other than 1 are stored without checking.
	 */
	private int isSelect;

	public int getOptionId() {
		return optionId;
	}

	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}

	public String getOptionName() {
		return optionName;
	}

	public void setOptionName(String optionName) {
		this.optionName = optionName;
	}

	public int getIsSelect() {
		return isSelect;
	}

	public void setIsSelect(int isSelect) {
		this.isSelect = isSelect;
	}
}
