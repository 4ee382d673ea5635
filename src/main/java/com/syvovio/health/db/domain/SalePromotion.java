/*
 * Holds one promotion as served and computes its discount locally: getDiscountPrice applies the
 * count threshold and either a percentage or a fixed amount, and getDiscountStr wraps that value
 * in a localized string.
 */
package com.syvovio.health.db.domain;

import android.content.Context;

import com.syvovio.health.R;

import java.io.Serializable;

/**
 * 优惠活动. type 1: 满 fullCount 件减 reduce 元; type 2: 满 fullCount 件打 reduce 折 (0.9 = 九折).
 * disAmount 为服务端按订单算出的优惠金额.
 */
public class SalePromotion implements Serializable {
	private int id;
	private String name;
	private String typeName;
	private float disAmount;
	private int type;
	private int fullCount;
	private float reduce;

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

	public String getTypeName() {
		return typeName;
	}

	public void setTypeName(String typeName) {
		this.typeName = typeName;
	}

	public float getDisAmount() {
		return disAmount;
	}

	public void setDisAmount(float disAmount) {
		this.disAmount = disAmount;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}

	public int getFullCount() {
		return fullCount;
	}

	public void setFullCount(int fullCount) {
		this.fullCount = fullCount;
	}

	public float getReduce() {
		return reduce;
	}

	public void setReduce(float reduce) {
		this.reduce = reduce;
	}

	/** 购买 wareNum 件单价 price 的商品时优惠的金额 */
	public static float getDiscountPrice(int wareNum, float price, SalePromotion promotion) {
		// A null promotion, a zero or negative count, or a count below fullCount all mean no
		// discount.
		if (promotion == null || wareNum <= 0 || wareNum < promotion.fullCount) {
			return 0f;
		}
		if (promotion.type == 2) {
			// Discount is the share not paid, rounded to cents: 3 items at 10.0 with reduce 0.9
			// give 30 × 0.1 = 3.0.
			return Math.round(wareNum * price * (1 - promotion.reduce) * 100) / 100f;
		}
		// Any type other than 2 returns reduce as a flat amount, whatever the count and price.
		return promotion.reduce;
	}

	/** 优惠说明, 如 "满2件减5元, 已优惠5.0元"; 未达到条件时为 "" */
	public static String getDiscountStr(int wareNum, float price, SalePromotion promotion, Context context) {
		float discount = getDiscountPrice(wareNum, price, promotion);
		// A positive discount implies promotion was non-null, so reading promotion.name here
		// cannot hit null.
		return discount > 0 ? context.getString(R.string.str_promotion_discount, promotion.name, discount) : "";
	}
}
