/*
 * Payment method for bank card orders; every instance carries payment code 3.
 */
package com.syvovio.health.pay;

/**
 * 银行卡支付信息实体类
 */
public class BankcardPayInfo extends PaymentMethod {
	/** 交易流水号 */
	private String tn;

	public BankcardPayInfo() {
		setPayment(3);
	}

	public String getTn() {
		return tn;
	}

	public void setTn(String tn) {
		this.tn = tn;
	}
}
