/*
 * Serializable holder for a single chosen option id, with no other state.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

/**
 * 已选选项
 */
public class Option implements Serializable {
	private int optionId;

	public int getOptionId() {
		return optionId;
	}

	public void setOptionId(int optionId) {
		this.optionId = optionId;
	}
}
