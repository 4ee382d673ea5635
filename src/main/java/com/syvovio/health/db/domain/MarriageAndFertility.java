/*
 * Serializable holder that pairs a condition name with a list of DetailList entries. The list is
 * kept by reference exactly as passed to setDetailList, and is null until set.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;
import java.util.List;

public class MarriageAndFertility implements Serializable{

	private String conditionName;

	private List<DetailList> detailList;




	public String getConditionName() {
		return conditionName;
	}

	public void setConditionName(String conditionName) {
		this.conditionName = conditionName;
	}

	public List<DetailList> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<DetailList> detailList) {
		this.detailList = detailList;
	}

}
