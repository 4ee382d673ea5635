/*
 * Holds one named service entry with its total, balance, buy record id and ware name, as a
 * serializable bean with getters and setters. Only toString has logic. It first lets PatchProxy
 * answer through changeQuickRedirect, and otherwise joins every field into one bracketed line.
 */
package com.syvovio.health.db.domain;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class OrderServiceItem implements Serializable {

	public static ChangeQuickRedirect changeQuickRedirect;
	private int id;
	private String name;
	private int total;
	private int balance;
	private int buyRecordId;
	private String wareName;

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

	public int getTotal() {
		return total;
	}

	public void setTotal(int total) {
		this.total = total;
	}

	public int getBalance() {
		return balance;
	}

	public void setBalance(int balance) {
		this.balance = balance;
	}

	public int getBuyRecordId() {
		return buyRecordId;
	}

	public void setBuyRecordId(int buyRecordId) {
		this.buyRecordId = buyRecordId;
	}

	public String getWareName() {
		return wareName;
	}

	public void setWareName(String wareName) {
		this.wareName = wareName;
	}

	/**
	 * Fields are joined by string concatenation, so a null field prints as the text null; for
	 * example, a null name gives name=null.
	 */
	@Override
	public String toString() {
		if (PatchProxy.isSupport(new Object[0],this,changeQuickRedirect,false,1389,new Class[0], String.class)){
			return (String) PatchProxy.accessDispatch(new Object[0],this,changeQuickRedirect,false,1389,new Class[0], String.class);
		}else {
			return "OrderServiceItem [id=" + id + ", name=" + name + ", total=" + total + ", balance=" + balance
					+ ", buyRecordId=" + buyRecordId + ", wareName=" + wareName + "]";
		}
	}

}
