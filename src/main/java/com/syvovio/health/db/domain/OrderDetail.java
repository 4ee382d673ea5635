/*
 * Describes one order: ids, times, amounts, receiver data, refund and score flags, coupon names
 * and the list of OrderWareItem lines. Almost all members are plain getters and setters. The three
 * with logic, getItemsCount, clone and toString, first pass the shared changeQuickRedirect to
 * PatchProxy.isSupport; when it supports the call they return PatchProxy.accessDispatch's result
 * instead of running their own body. Serializable and Cloneable let an instance be passed whole or
 * copied, and clone gives a shallow copy.
 */
package com.syvovio.health.db.domain;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

public class OrderDetail implements Serializable, Cloneable {

	/**
	 * Static and public, so one value serves every OrderDetail. The guarded methods pass it to
	 * PatchProxy on each call, and when it supports a call the local body is skipped.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private int id;
	private float amount;
	private long payTime;
	private long createTime;
	private String orderNumber;
	private int status;
	private String logisticsNo;
	private int refundable; /*!< 退款标识 0不显示按钮 1显示按钮，可申请退款 2显示按钮，不可申请退款 */
	private String receiver;
	private String phone;
	private String userAddress;
	private float totalAmount;
	/**
	 * Holds the order's lines. It may be null, which getItemsCount treats as an order with no
	 * lines.
	 */
	private List<OrderWareItem> items;
	private float goodsPrice;
	private int goodsCount;
	private String wareName;
	private String wareInfo;
	private float freight;
	private float exchangeCharge;
	/**
	 * Stored by reference; setCouponList does not copy the list, and clones share it.
	 */
	private List<String> couponList;  /*!< 优惠券列表 */
	private boolean hasBodyCheckRever; /*!< 该订单包含体检商品是否已经退款 */
	private float disAmountTotal; /*!< 订单优惠金额 */
	private int useScoreFlag;     /*!< 积分使用情况，见 SCORE_FLAG */
	private int exchangeScore;

	public String getReceiver() {
		return receiver;
	}

	public void setReceiver(String receiver) {
		this.receiver = receiver;
	}

	public int getUseScoreFlag() {
		return useScoreFlag;
	}

	public void setUseScoreFlag(int useScoreFlag) {
		this.useScoreFlag = useScoreFlag;
	}

	public int getExchangeScore() {
		return exchangeScore;
	}

	public void setExchangeScore(int exchangeScore) {
		this.exchangeScore = exchangeScore;
	}

	public float getTotalAmount() {
		return totalAmount;
	}

	public void setTotalAmount(float totalAmount) {
		this.totalAmount = totalAmount;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public float getExchangeCharge() {
		return exchangeCharge;
	}

	public void setExchangeCharge(float exchangeCharge) {
		this.exchangeCharge = exchangeCharge;
	}

	public float getFreight() {
		return freight;
	}

	public void setFreight(float freight) {
		this.freight = freight;
	}

	public String getWareName() {
		return wareName;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

	public String getWareInfo() {
		return wareInfo;
	}

	public void setWareInfo(String wareInfo) {
		this.wareInfo = wareInfo;
	}

	public long getPayTime() {
		return payTime;
	}

	/**
	 * Counts the entries in items rather than reading goodsCount, so a single line with wareNum 3
	 * counts as 1. A null list yields 0 instead of throwing.
	 */
	public int getItemsCount() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1386,new Class[0], int.class)){
			return (int) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1386,new Class[0], int.class);
		}else {
			if (items != null) {
				return items.size();
			} else {
				return 0;
			}
		}
	}

	public float getGoodsPrice() {
		return goodsPrice;
	}

	public void setGoodsPrice(float goodsPrice) {
		this.goodsPrice = goodsPrice;
	}

	public int getGoodsCount() {
		return goodsCount;
	}

	public void setGoodsCount(int goodsCount) {
		this.goodsCount = goodsCount;
	}

	public void setPayTime(long payTime) {
		this.payTime = payTime;
	}

	/**
	 * Returns the stored list itself, so a caller that changes it changes this order's lines, and
	 * any clone sees the same change.
	 */
	public List<OrderWareItem> getItems() {
		return items;
	}

	public void setItems(List<OrderWareItem> items) {
		this.items = items;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public float getAmount() {
		return amount;
	}

	public void setAmount(float amount) {
		this.amount = amount;
	}

	public String getUserAddress() {
		return userAddress;
	}

	public void setUserAddress(String userAddress) {
		this.userAddress = userAddress;
	}

	public String getOrderNumber() {
		return orderNumber;
	}

	public void setOrderNumber(String orderNumber) {
		this.orderNumber = orderNumber;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public String getLogisticsNo() {
		return logisticsNo;
	}

	public void setLogisticsNo(String logisticsNo) {
		this.logisticsNo = logisticsNo;
	}


	public int getRefundable() {
		return refundable;
	}

	public void setRefundable(int refundable) {
		this.refundable = refundable;
	}

	public boolean isHasBodyCheckRever() {
		return hasBodyCheckRever;
	}

	public void setHasBodyCheckRever(boolean hasBodyCheckRever) {
		this.hasBodyCheckRever = hasBodyCheckRever;
	}

	public float getDisAmountTotal() {
		return disAmountTotal;
	}

	public void setDisAmountTotal(float disAmountTotal) {
		this.disAmountTotal = disAmountTotal;
	}

	/**
	 * super.clone copies every field as is, so the copy shares the same items and couponList
	 * objects: adding to the copy's list also changes the original. CloneNotSupportedException
	 * cannot arise while the class implements Cloneable; it is wrapped in a RuntimeException only
	 * because the exception is checked.
	 */
	@Override
	public OrderDetail clone() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1387,new Class[0], OrderDetail.class)){
			return (OrderDetail) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1387,new Class[0], OrderDetail.class);
		}else {
			OrderDetail order = null;
			try {
				order = (OrderDetail) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new RuntimeException(e);
			}
			return order;
		}
	}


	public List<String> getCouponList() {
		return couponList;
	}

	public void setCouponList(List<String> couponList) {
		this.couponList = couponList;
	}

	/**
	 * 支付积分使用情况
	 */
	public interface SCORE_FLAG {
	}

	/**
	 * 订单状态
	 */
	public interface Status {
	}

	/**
	 * 订单类型
	 */
	public interface Type {
	}

	/**
	 * Builds a single-line text of the fields, with string values wrapped in single quotes. items
	 * and couponList print through their own toString, so each OrderWareItem is expanded in full
	 * inside this text.
	 */
	@Override
	public String toString() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1388,new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1388,new Class[0], String.class);
		}else {
			return "OrderDetail{" +
					"id=" + id +
					", amount=" + amount +
					", payTime=" + payTime +
					", createTime=" + createTime +
					", orderNumber='" + orderNumber + '\'' +
					", status=" + status +
					", logisticsNo='" + logisticsNo + '\'' +
					", refundable=" + refundable +
					", receiver='" + receiver + '\'' +
					", phone='" + phone + '\'' +
					", userAddress='" + userAddress + '\'' +
					", totalAmount=" + totalAmount +
					", items=" + items +
					", goodsPrice=" + goodsPrice +
					", goodsCount=" + goodsCount +
					", wareName='" + wareName + '\'' +
					", wareInfo='" + wareInfo + '\'' +
					", freight=" + freight +
					", exchangeCharge=" + exchangeCharge +
					", couponList=" + couponList +
					", useScoreFlag=" + useScoreFlag +
					", exchangeScore=" + exchangeScore +
					'}';
		}
	}

}
