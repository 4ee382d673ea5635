/*
 * Holds one timed medication plan with its drug Details, and orders plans by time of day:
 * compareTo turns the hour and minute strings into minutes since midnight and subtracts, so
 * sorting a list puts earlier reminders first.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 用药计划
 */
public class MedicationPlan implements Serializable, Comparable<MedicationPlan> {
	private Integer id;
	private List<Details> details;
	private String drugCycle;
	private String drugRemark;
	/**
	 * Hour and minute are kept as digit strings; compareTo needs both to parse.
	 */
	private String hour;
	private String minute;
	private int isReminder;
	private String reminderTime;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public List<Details> getDetails() {
		return details;
	}

	public void setDetails(List<Details> details) {
		this.details = details;
	}

	public String getDrugCycle() {
		return drugCycle;
	}

	public void setDrugCycle(String drugCycle) {
		this.drugCycle = drugCycle;
	}

	public String getDrugRemark() {
		return drugRemark;
	}

	public void setDrugRemark(String drugRemark) {
		this.drugRemark = drugRemark;
	}

	public String getHour() {
		return hour;
	}

	public void setHour(String hour) {
		this.hour = hour;
	}

	public String getMinute() {
		return minute;
	}

	public void setMinute(String minute) {
		this.minute = minute;
	}

	public int getIsReminder() {
		return isReminder;
	}

	public void setIsReminder(int isReminder) {
		this.isReminder = isReminder;
	}

	public String getReminderTime() {
		return reminderTime;
	}

	public void setReminderTime(String reminderTime) {
		this.reminderTime = reminderTime;
	}

	/** 按提醒时间先后排列 */
	@Override
	public int compareTo(MedicationPlan another) {
		// For 08:30 against 21:05, 510 minus 1265 is negative, so the 08:30 plan sorts first;
		// equal times return 0.
		return minuteOfDay() - another.minuteOfDay();
	}

	private int minuteOfDay() {
		// Integer.parseInt throws NumberFormatException on null or non-digit text, so a plan with
		// unset hour or minute stops a sort; leading zeros such as "08" parse fine.
		return Integer.parseInt(hour) * 60 + Integer.parseInt(minute);
	}

	/** 计划中的一种药 */
	public static class Details implements Serializable {
		/**
		 * Details keeps both its own id and the drugId it refers to, as separate boxed Integers.
		 */
		private Integer id;
		private Integer drugId;
		private String drugName;
		private String drugDose;
		private String unit;

		public Integer getId() {
			return id;
		}

		public void setId(Integer id) {
			this.id = id;
		}

		public Integer getDrugId() {
			return drugId;
		}

		public void setDrugId(Integer drugId) {
			this.drugId = drugId;
		}

		public String getDrugName() {
			return drugName;
		}

		public void setDrugName(String drugName) {
			this.drugName = drugName;
		}

		public String getDrugDose() {
			return drugDose;
		}

		public void setDrugDose(String drugDose) {
			this.drugDose = drugDose;
		}

		public String getUnit() {
			return unit;
		}

		public void setUnit(String unit) {
			this.unit = unit;
		}
	}
}
