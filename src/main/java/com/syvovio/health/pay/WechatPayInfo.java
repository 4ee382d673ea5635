/*
 * Carries the parameters needed to start a WeChat payment. WechatPayTask.pay copies each field,
 * one for one, into a PayReq.
 */
package com.syvovio.health.pay;

/**
 * 微信支付信息实体类：调起微信支付的参数
 */
public class WechatPayInfo extends PaymentMethod {
	/**
	 * No field is checked or defaulted here; a null set by the caller goes into the request as it
	 * is.
	 */
	private String appId;
	private String partnerId;
	private String prepayId;
	private String nonceStr;
	private String timeStamp;
	private String packageValue;
	private String sign;

	/**
	 * Every instance carries payment code 2, which marks it as the WeChat kind of PaymentMethod.
	 */
	public WechatPayInfo() {
		setPayment(2);
	}

	public String getAppId() {
		return appId;
	}

	public void setAppId(String appId) {
		this.appId = appId;
	}

	public String getPartnerId() {
		return partnerId;
	}

	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	public String getPrepayId() {
		return prepayId;
	}

	public void setPrepayId(String prepayId) {
		this.prepayId = prepayId;
	}

	public String getNonceStr() {
		return nonceStr;
	}

	public void setNonceStr(String nonceStr) {
		this.nonceStr = nonceStr;
	}

	public String getTimeStamp() {
		return timeStamp;
	}

	public void setTimeStamp(String timeStamp) {
		this.timeStamp = timeStamp;
	}

	public String getPackageValue() {
		return packageValue;
	}

	public void setPackageValue(String packageValue) {
		this.packageValue = packageValue;
	}

	public String getSign() {
		return sign;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}
}
