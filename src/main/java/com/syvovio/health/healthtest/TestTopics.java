/*
 * Serializable holder for one scale test: its questions, a tips string, statistics on past tests,
 * and the id produced by each submission. It has only plain getters and setters, with no checks,
 * and setTopics keeps the caller's list reference.
 */
package com.syvovio.health.healthtest;

import java.io.Serializable;
import java.util.List;

/**
 * Description:测试量表包含的问题集合
 * <dl>
 * <br>
 * </dl>
 */
public class TestTopics implements Serializable {
	/**
	 * 问题集合
	 */
	private List<HealthTestTopic> topics;
	/**
	 * 温馨提示类信息
	 */
	private String tips;
	/**
	 * 统计信息，包括上次测试时间、累计测试次数。
	 */
	private StatInfo statInfo;

	/**
	 * 每提交一次数据生成的数据ID
	 */
	private int userTestTopicId;

	public int getUserTestTopicId() {
		return userTestTopicId;
	}

	public void setUserTestTopicId(int userTestTopicId) {
		this.userTestTopicId = userTestTopicId;
	}

	public List<HealthTestTopic> getTopics() {
		return topics;
	}

	public void setTopics(List<HealthTestTopic> topics) {
		this.topics = topics;
	}

	public String getTips() {
		return tips;
	}

	public void setTips(String tips) {
		this.tips = tips;
	}

	public StatInfo getStatInfo() {
		return statInfo;
	}

	public void setStatInfo(StatInfo statInfo) {
		this.statInfo = statInfo;
	}

	/**
	 * StatInfo is a non-static inner class, so each instance holds a reference to its enclosing
	 * TestTopics, and serializing it also serializes that outer object.
	 */
	public class StatInfo implements Serializable {
		/**
		 * 上次测试的时间
		 */
		private long lastTestTime;
		/**
		 * 累积测试次数
		 */
		private int totalTimes;

		public long getLastTestTime() {
			return lastTestTime;
		}

		public void setLastTestTime(long lastTestTime) {
			this.lastTestTime = lastTestTime;
		}

		public int getTotalTimes() {
			return totalTimes;
		}

		public void setTotalTimes(int totalTimes) {
			this.totalTimes = totalTimes;
		}
	}
}
