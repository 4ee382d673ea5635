/*
 * Describes a ware being ordered and turns a list of them into a JSON string. orderWareListToJson
 * reads each OrderWare and picks the packet form when doctorId is above zero, otherwise the
 * product form. It copies the needed fields into private OrderWarePacket or OrderWareProduct
 * objects and serializes the list with fastjson's JSON.toJSONString. Only fields copied there
 * reach the JSON, so resultPrice never does, packets carry no specs, and products carry no items.
 */
package com.syvovio.health.db.domain;

import com.alibaba.fastjson.JSON;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class OrderWare implements Serializable {

	public static ChangeQuickRedirect changeQuickRedirect;
	private int wareId; // 商品ID
	private int wareNum; // 商品数量
	private int promotionId; // 促销id
	private int doctorId; // 套餐商品专属
	private float resultPrice;
	private List<Item> items; // 套餐商品专属
	/**
	 * orderWareListToJson reads this only for wares whose doctorId is 0 or below. For those it
	 * must be non-null, since get is called on it directly.
	 */
	private HashMap<String, Integer> specArray; // 商品规格，键为 spec1、spec2

	public float getResultPrice() {
		return resultPrice;
	}

	public void setResultPrice(float resultPrice) {
		this.resultPrice = resultPrice;
	}

	public HashMap<String, Integer> getSpecArray() {
		return specArray;
	}

	public void setSpecArray(HashMap<String, Integer> specArray) {
		this.specArray = specArray;
	}

	public int getWareId() {
		return wareId;
	}

	public void setWareId(int wareId) {
		this.wareId = wareId;
	}

	public int getWareNum() {
		return wareNum;
	}

	public void setWareNum(int wareNum) {
		this.wareNum = wareNum;
	}

	public int getDoctorId() {
		return doctorId;
	}

	public void setDoctorId(int doctorId) {
		this.doctorId = doctorId;
	}

	public List<Item> getItems() {
		return items;
	}

	public void setItems(List<Item> items) {
		this.items = items;
	}

	public int getPromotionId() {
		return promotionId;
	}

	public void setPromotionId(int promotionId) {
		this.promotionId = promotionId;
	}

	/**
	 * Returns a JSON array with one object per ware, in list order. A null list throws
	 * NullPointerException, and an empty list gives [].
	 */
	public static String orderWareListToJson(List<OrderWare> listWare) {
		if (PatchProxy.isSupport(new Object[]{listWare},(String) null,changeQuickRedirect,true,1390,new Class[]{List.class}, String.class)){
			return (String) PatchProxy.accessDispatch(new Object[]{listWare},(String) null,changeQuickRedirect,true,1390,new Class[]{List.class}, String.class);
		}else {
			List<Object> objects = new ArrayList<Object>();
			for (OrderWare orderWare : listWare) {
				// Example: doctorId 12 with two Items gives a packet object holding wareId,
				// wareNum, doctorId 12, both items and promotionId. doctorId 0 goes to the product
				// branch instead.
				if (orderWare.doctorId > 0) {
					objects.add(new OrderWarePacket(orderWare.wareId, orderWare.wareNum, orderWare.doctorId, orderWare
							.getItems(), orderWare.getPromotionId()));
				} else {
					// A missing spec key becomes 0 rather than a null unboxing error, because each
					// get result is checked first: specArray {spec1=3} gives spec1 3 and spec2 0.
					objects.add(new OrderWareProduct(orderWare.wareId, orderWare.wareNum,
							orderWare.getSpecArray().get("spec1") == null ? 0 : orderWare.getSpecArray().get("spec1"),
							orderWare.getSpecArray().get("spec2") == null ? 0 : orderWare.getSpecArray().get("spec2"),
							orderWare.getPromotionId()));
				}
			}
			return JSON.toJSONString(objects);
		}
	}

	/*** product json class ***/
	private static class OrderWareProduct {

		private int wareId; // 商品ID
		private int wareNum; // 商品数量
		private int promotionId; // 促销ID
		private int spec1;
		private int spec2;

		/**
		 * The four-argument form sets promotionId to -1. orderWareListToJson uses only the
		 * five-argument form, passing the ware's own promotionId.
		 */
		public OrderWareProduct(int wareId, int wareNum, int spec1, int spec2) {

			this(wareId, wareNum, spec1, spec2, -1);
		}

		public OrderWareProduct(int wareId, int wareNum, int spec1, int spec2, int promotionId) {

			this.wareId = wareId;
			this.wareNum = wareNum;
			this.spec1 = spec1;
			this.spec2 = spec2;

			this.promotionId = promotionId;
		}

		public int getWareId() {

			return wareId;
		}

		public int getWareNum() {

			return wareNum;
		}

		public int getSpec1() {

			return spec1;
		}

		public int getSpec2() {

			return spec2;
		}

		public int getPromotionId() {

			return promotionId;
		}

		public void setPromotionId(int promotionId) {

			this.promotionId = promotionId;
		}

	}

	/*** packet json class ***/
	private static class OrderWarePacket {

		private int wareId; // 商品ID
		private int wareNum; // 商品数量
		private int promotionId; // 促销ID
		private int doctorId; // 套餐商品专属
		private List<Item> items; // 套餐商品专属

		/**
		 * Sets promotionId to -1, as the short OrderWareProduct constructor does. The list of
		 * Items is stored by reference, not copied.
		 */
		public OrderWarePacket(int wareId, int wareNum, int doctorId, List<Item> items) {

			this(wareId, wareNum, doctorId, items, -1);
		}

		public OrderWarePacket(int wareId, int wareNum, int doctorId, List<Item> items, int promotionId) {

			this.wareId = wareId;
			this.wareNum = wareNum;
			this.doctorId = doctorId;
			this.items = items;

			this.promotionId = promotionId;
		}

		public int getWareId() {
			return wareId;
		}

		public int getWareNum() {
			return wareNum;
		}

		public int getDoctorId() {
			return doctorId;
		}

		public List<Item> getItems() {
			return items;
		}

		public int getPromotionId() {

			return promotionId;
		}

	}

	/*** subitem json class ***/
	public static class Item implements Serializable {

		private int itemId;
		private int subItemId;
		private int quantity;

		public int getItemId() {
			return itemId;
		}

		public void setItemId(int itemId) {
			this.itemId = itemId;
		}

		public int getSubItemId() {

			return subItemId;
		}

		public void setSubItemId(int subItemId) {

			this.subItemId = subItemId;
		}

		public int getQuantity() {
			return quantity;
		}

		public void setQuantity(int quantity) {
			this.quantity = quantity;
		}

	}

}
