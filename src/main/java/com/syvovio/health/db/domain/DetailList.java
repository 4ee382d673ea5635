/*
 * Serializable holder for one record entry: its code, name and free text, an int choice mode, and
 * the OptionList entries to pick from, each carrying its own selection flag.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 档案条目 (isMultiple 0 = 单选, 1 = 多选)
 */
public class DetailList implements Serializable {
	private String detailCode;
	private String detailName;
	private String detailContent;
	/**
	 * Plain int, so values other than 0 and 1 pass through unchecked.
	 */
	private int isMultiple;
	/**
	 * Starts null until a setter runs.
	 */
	private List<OptionList> optionList;

	public String getDetailCode() {
		return detailCode;
	}

	public void setDetailCode(String detailCode) {
		this.detailCode = detailCode;
	}

	public String getDetailName() {
		return detailName;
	}

	public void setDetailName(String detailName) {
		this.detailName = detailName;
	}

	public String getDetailContent() {
		return detailContent;
	}

	public void setDetailContent(String detailContent) {
		this.detailContent = detailContent;
	}

	public int getIsMultiple() {
		return isMultiple;
	}

	public void setIsMultiple(int isMultiple) {
		this.isMultiple = isMultiple;
	}

	public List<OptionList> getOptionList() {
		return optionList;
	}

	public void setOptionList(List<OptionList> optionList) {
		this.optionList = optionList;
	}
}
