/*
 * Holds a doctor's medication guidance as a three-level tree: the guide carries advice text,
 * author and creation time plus a list of DetailItem, each DetailItem lists DrugItem entries, and
 * every level is Serializable so the whole tree can be passed as one object.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 医生的用药指导
 */
public class MedicationGuideListData implements Serializable {
	private List<DetailItem> detailList;
	/**
	 * Int flag, not boolean; any value the setter receives is stored as is.
	 */
	private int addToPlan;
	private String advice;
	/**
	 * Raw long with no check on its range.
	 */
	private long createTime;
	private String doctorName;

	public List<DetailItem> getDetailList() {
		return detailList;
	}

	public void setDetailList(List<DetailItem> detailList) {
		this.detailList = detailList;
	}

	public int getAddToPlan() {
		return addToPlan;
	}

	public void setAddToPlan(int addToPlan) {
		this.addToPlan = addToPlan;
	}

	public String getAdvice() {
		return advice;
	}

	public void setAdvice(String advice) {
		this.advice = advice;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	/** 一条医嘱 */
	public static class DetailItem implements Serializable {
		/**
		 * Identifies this advice item apart from the drug list it carries.
		 */
		private int adviceId;
		/**
		 * Serializing the tree works because DrugItem also implements Serializable; a
		 * non-serializable element here would make serialization throw NotSerializableException.
		 */
		private List<DrugItem> drugList;
		private int drugLast;
		private int drugZoneFrequency;

		public int getAdviceId() {
			return adviceId;
		}

		public void setAdviceId(int adviceId) {
			this.adviceId = adviceId;
		}

		public List<DrugItem> getDrugList() {
			return drugList;
		}

		public void setDrugList(List<DrugItem> drugList) {
			this.drugList = drugList;
		}

		public int getDrugLast() {
			return drugLast;
		}

		public void setDrugLast(int drugLast) {
			this.drugLast = drugLast;
		}

		public int getDrugZoneFrequency() {
			return drugZoneFrequency;
		}

		public void setDrugZoneFrequency(int drugZoneFrequency) {
			this.drugZoneFrequency = drugZoneFrequency;
		}

		/** 医嘱中的药品 */
		public static class DrugItem implements Serializable {
			private String drugName;
			private String drugDose;
			private String unit;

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
}
