/*
 * Serializable upload entry pairing a question id with the chosen answer ids, which travel as one
 * String rather than a list.
 */
package com.syvovio.health.healthtest;

import java.io.Serializable;

/**
 * Description:上行数据answer类
 * <dl>
 * <br>
 * </dl>
 */
public class UpAnswers implements Serializable {
	/**
	 * 题目ID
	 */
	private int id;
	/**
	 * 所选答案的ID集合
	 */
	private String answer;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getAnswer() {
		return answer;
	}

	public void setAnswer(String answer) {
		this.answer = answer;
	}

}
