/*
 * Serializable holder for one shopping-cart line: the ware, its price and counts, a specification
 * string, and the linked promotion both by id and as a full SalePromotion.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

/**
 * 购物车条目
 */
public class ShopCartData implements Serializable {
	private int id;
	private int wareId;
	private String name;
	private String imageDefault;
	/**
	 * wareNum, price and promotionInfor are the inputs SalePromotion.getDiscountPrice takes; a
	 * null promotionInfor yields 0 there.
	 */
	private float price;
	private int wareNum;
	/**
	 * wareNum and quantity are separate ints; setting one does not change the other.
	 */
	private int quantity;
	private int av1;
	private int av2;
	/**
	 * Free text, null until set.
	 */
	private String specification;
	/**
	 * promotionId and promotionInfor are set independently, so nothing here makes the id match
	 * promotionInfor's own id.
	 */
	private int promotionId;
	private SalePromotion promotionInfor;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public int getWareId() {
		return wareId;
	}

	public void setWareId(int wareId) {
		this.wareId = wareId;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getImageDefault() {
		return imageDefault;
	}

	public void setImageDefault(String imageDefault) {
		this.imageDefault = imageDefault;
	}

	public float getPrice() {
		return price;
	}

	public void setPrice(float price) {
		this.price = price;
	}

	public int getWareNum() {
		return wareNum;
	}

	public void setWareNum(int wareNum) {
		this.wareNum = wareNum;
	}

	public int getQuantity() {
		return quantity;
	}

	public void setQuantity(int quantity) {
		this.quantity = quantity;
	}

	public int getAv1() {
		return av1;
	}

	public void setAv1(int av1) {
		this.av1 = av1;
	}

	public int getAv2() {
		return av2;
	}

	public void setAv2(int av2) {
		this.av2 = av2;
	}

	public String getSpecification() {
		return specification;
	}

	public void setSpecification(String specification) {
		this.specification = specification;
	}

	public int getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}

	public SalePromotion getPromotionInfor() {
		return promotionInfor;
	}

	public void setPromotionInfor(SalePromotion promotionInfor) {
		this.promotionInfor = promotionInfor;
	}
}
