package com.syvovio.health.db.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 医生的咨询服务 (活动) 详情
 */
public class ConsultActivityDetail implements Serializable {
	private int id;
	private int doctorId;
	private int medicBagDetailId;
	private int consultTypeId;
	private String consultTypeName;
	private String consultPeriod;
	private float consultPrice;
	private int consumeScore;
	private int saleCount;
	private float amount;
	private float amountTotal;
	private float amountUnuseScore;
	private float exchangeCharge;
	private int exchangeScore;
	private List<CouponData> userCoupons;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public int getMedicBagDetailId() {
		return medicBagDetailId;
	}

	public void setMedicBagDetailId(int medicBagDetailId) {
		this.medicBagDetailId = medicBagDetailId;
	}

	public int getConsultTypeId() {
		return consultTypeId;
	}

	public void setConsultTypeId(int consultTypeId) {
		this.consultTypeId = consultTypeId;
	}

	public String getConsultTypeName() {
		return consultTypeName;
	}

	public void setConsultTypeName(String consultTypeName) {
		this.consultTypeName = consultTypeName;
	}

	public String getConsultPeriod() {
		return consultPeriod;
	}

	public void setConsultPeriod(String consultPeriod) {
		this.consultPeriod = consultPeriod;
	}

	public float getConsultPrice() {
		return consultPrice;
	}

	public void setConsultPrice(float consultPrice) {
		this.consultPrice = consultPrice;
	}

	public int getConsumeScore() {
		return consumeScore;
	}

	public void setConsumeScore(int consumeScore) {
		this.consumeScore = consumeScore;
	}

	public int getSaleCount() {
		return saleCount;
	}

	public void setSaleCount(int saleCount) {
		this.saleCount = saleCount;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public float getAmountTotal() {
		return amountTotal;
	}

	public void setAmountTotal(float amountTotal) {
		this.amountTotal = amountTotal;
	}

	public float getAmountUnuseScore() {
		return amountUnuseScore;
	}

	public void setAmountUnuseScore(float amountUnuseScore) {
		this.amountUnuseScore = amountUnuseScore;
	}

	public float getExchangeCharge() {
		return exchangeCharge;
	}

	public void setExchangeCharge(float exchangeCharge) {
		this.exchangeCharge = exchangeCharge;
	}

	public int getExchangeScore() {
		return exchangeScore;
	}

	public void setExchangeScore(int exchangeScore) {
		this.exchangeScore = exchangeScore;
	}

	public List<CouponData> getUserCoupons() {
		return userCoupons;
	}

	public void setUserCoupons(List<CouponData> userCoupons) {
		this.userCoupons = userCoupons;
	}
}
