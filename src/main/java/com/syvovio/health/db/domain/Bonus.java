/*
 * Carries a points bonus: an extra score with its comment, and a list of DayScore entries giving
 * the score for each login day, with a flag on the entry for the current day. Both classes are
 * Serializable so the whole structure can be passed by Java serialization.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;
import java.util.List;

public class Bonus implements Serializable {
	/**
	 * An Integer rather than an int, so it can be null when no extra score has been set.
	 */
	private Integer additionalScore;
	private String scoreComment;
	private List<DayScore> loginScore;

	public Integer getAdditionalScore() {
		return additionalScore;
	}

	public void setAdditionalScore(Integer additionalScore) {
		this.additionalScore = additionalScore;
	}

	public String getScoreComment() {
		return scoreComment;
	}

	public void setScoreComment(String scoreComment) {
		this.scoreComment = scoreComment;
	}

	public List<DayScore> getLoginScore() {
		return loginScore;
	}

	public void setLoginScore(List<DayScore> loginScore) {
		this.loginScore = loginScore;
	}

	public static class DayScore implements Serializable {
		private int loginDay;
		private boolean currentDay;
		private int score;

		public int getLoginDay() {
			return loginDay;
		}

		public void setLoginDay(int loginDay) {
			this.loginDay = loginDay;
		}

		public boolean isCurrentDay() {
			return currentDay;
		}

		public void setCurrentDay(boolean currentDay) {
			this.currentDay = currentDay;
		}

		public int getScore() {
			return score;
		}

		public void setScore(int score) {
			this.score = score;
		}

	}

}
