/*
 * Serializable holder for the full view of one purchased service package: the doctor's details as
 * flat fields, the package's MyPacketSummay, its SalePromotion list, and two lists of Usage items,
 * each naming the DoctorInfo entries that can provide it. Nothing here derives one field from
 * another; all values arrive through the setters.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 我的服务包详情
 */
public class MyPacketDetail implements Serializable {
	private int id;
	/**
	 * details and fullDetails share the Usage type but are separate lists; setting one leaves the
	 * other untouched.
	 */
	private List<Usage> details;
	private List<Usage> fullDetails;
	/**
	 * Doctor is a separate type; this list and the flat doctor fields below are not kept in step
	 * by this class.
	 */
	private List<Doctor> otherDoctors;
	/**
	 * Embeds the package summary, so the summary's currentStatus and its status-first ordering are
	 * reachable from the detail.
	 */
	private MyPacketSummay packetSummay;
	/**
	 * Each entry can feed SalePromotion.getDiscountPrice, which returns 0 for a null promotion or
	 * a count below its threshold.
	 */
	private List<SalePromotion> promotions;
	private int doctorId;
	private String doctorName;
	private String doctorPortrait;
	private String doctorRank;
	private String doctorSkills;
	private String doctorDeptName;
	private String hospitalName;
	/**
	 * startTime and expired are raw longs with no check tying one to the other.
	 */
	private long startTime;
	private long expired;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public List<Usage> getDetails() {
		return details;
	}

	public void setDetails(List<Usage> details) {
		this.details = details;
	}

	public List<Usage> getFullDetails() {
		return fullDetails;
	}

	public void setFullDetails(List<Usage> fullDetails) {
		this.fullDetails = fullDetails;
	}

	public List<Doctor> getOtherDoctors() {
		return otherDoctors;
	}

	public void setOtherDoctors(List<Doctor> otherDoctors) {
		this.otherDoctors = otherDoctors;
	}

	public MyPacketSummay getPacketSummay() {
		return packetSummay;
	}

	public void setPacketSummay(MyPacketSummay packetSummay) {
		this.packetSummay = packetSummay;
	}

	public List<SalePromotion> getPromotions() {
		return promotions;
	}

	public void setPromotions(List<SalePromotion> promotions) {
		this.promotions = promotions;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public String getDoctorPortrait() {
		return doctorPortrait;
	}

	public void setDoctorPortrait(String doctorPortrait) {
		this.doctorPortrait = doctorPortrait;
	}

	public String getDoctorRank() {
		return doctorRank;
	}

	public void setDoctorRank(String doctorRank) {
		this.doctorRank = doctorRank;
	}

	public String getDoctorSkills() {
		return doctorSkills;
	}

	public void setDoctorSkills(String doctorSkills) {
		this.doctorSkills = doctorSkills;
	}

	public String getDoctorDeptName() {
		return doctorDeptName;
	}

	public void setDoctorDeptName(String doctorDeptName) {
		this.doctorDeptName = doctorDeptName;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public void setHospitalName(String hospitalName) {
		this.hospitalName = hospitalName;
	}

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getExpired() {
		return expired;
	}

	public void setExpired(long expired) {
		this.expired = expired;
	}

	/** 服务包中的一项服务 (total 0xFFFF = 不限次数) */
	public static class Usage implements Serializable {
		private int id;
		private String name;
		private int wareId;
		private String wareName;
		private int wareFlag;
		/**
		 * balance and total are independent ints; test total for the 0xFFFF marker (65535) before
		 * comparing balance with it as a count.
		 */
		private int balance;
		private int total;
		/**
		 * Float price, so amounts built from it carry binary rounding; SalePromotion rounds its
		 * discount to two decimal places.
		 */
		private float price;
		/**
		 * One Usage can list several DoctorInfo entries, each with its own price separate from
		 * this Usage's price.
		 */
		private List<DoctorInfo> doctorInfor;
		/**
		 * Three flags, all false until a setter runs; isDisable, isPurchaseable and isClickable
		 * read them.
		 */
		private boolean disable;
		private boolean purchaseable;
		private boolean clickable;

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

		public int getWareId() {
			return wareId;
		}

		public void setWareId(int wareId) {
			this.wareId = wareId;
		}

		public String getWareName() {
			return wareName;
		}

		public void setWareName(String wareName) {
			this.wareName = wareName;
		}

		public int getWareFlag() {
			return wareFlag;
		}

		public void setWareFlag(int wareFlag) {
			this.wareFlag = wareFlag;
		}

		public int getBalance() {
			return balance;
		}

		public void setBalance(int balance) {
			this.balance = balance;
		}

		public int getTotal() {
			return total;
		}

		public void setTotal(int total) {
			this.total = total;
		}

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}

		public List<DoctorInfo> getDoctorInfor() {
			return doctorInfor;
		}

		public void setDoctorInfor(List<DoctorInfo> doctorInfor) {
			this.doctorInfor = doctorInfor;
		}

		public boolean isDisable() {
			return disable;
		}

		public void setDisable(boolean disable) {
			this.disable = disable;
		}

		public boolean isPurchaseable() {
			return purchaseable;
		}

		public void setPurchaseable(boolean purchaseable) {
			this.purchaseable = purchaseable;
		}

		public boolean isClickable() {
			return clickable;
		}

		public void setClickable(boolean clickable) {
			this.clickable = clickable;
		}
	}

	/** 可提供该项服务的医生 */
	public static class DoctorInfo implements Serializable {
		/**
		 * doctorId links this entry to a doctor by number only; no Doctor object is held.
		 */
		private int doctorId;
		private float price;
		private int peopleNumber;
		/**
		 * consumeScore is a float held beside the int peopleNumber; no method here combines them.
		 */
		private float consumeScore;

		public int getDoctorId() {
			return doctorId;
		}

		public void setDoctorId(int doctorId) {
			this.doctorId = doctorId;
		}

		public float getPrice() {
			return price;
		}

		public void setPrice(float price) {
			this.price = price;
		}

		public int getPeopleNumber() {
			return peopleNumber;
		}

		public void setPeopleNumber(int peopleNumber) {
			this.peopleNumber = peopleNumber;
		}

		public float getConsumeScore() {
			return consumeScore;
		}

		public void setConsumeScore(float consumeScore) {
			this.consumeScore = consumeScore;
		}
	}
}
