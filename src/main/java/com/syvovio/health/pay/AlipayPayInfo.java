/*
 * Alipay account data for one payment: OrderPayActivity fills it from the pay-account response,
 * and AlipayPayTask writes the partner ID, account and callback URL into the order string and
 * signs that string with the private key.
 */
package com.syvovio.health.pay;

/**
 * 支付宝支付信息实体类
 *
 */
public class AlipayPayInfo extends PaymentMethod {

	private String privateKey;
	private String publicKey;
	private String partnerId;
	private String account;
	private String callbackUrl;

	public AlipayPayInfo() {
		// Payment code 1 is the code OrderPayActivity.getPayment returns for the Alipay choice,
		// and the key under which this object is cached there.
		setPayment(1);
	}

	/**
	 * 获取私钥
	 * 
	 * @return 私钥
	 */
	public String getPrivateKey() {
		return privateKey;
	}

	/**
	 * 设置私钥
	 * 
	 * @param privateKey
	 *            私钥
	 */
	public void setPrivateKey(String privateKey) {
		this.privateKey = privateKey;
	}

	/**
	 * 获取合作者身份ID
	 * 
	 * @return 合作者身份ID
	 */
	public String getPartnerId() {
		return partnerId;
	}

	/**
	 * 设置合作者身份ID
	 * 
	 * @param partnerId
	 *            合作者身份ID
	 */
	public void setPartnerId(String partnerId) {
		this.partnerId = partnerId;
	}

	/**
	 * 获取账号
	 * 
	 * @return 账号
	 */
	public String getAccount() {
		return account;
	}

	/**
	 * 设置账号
	 * 
	 * @param account
	 *            账号
	 */
	public void setAccount(String account) {
		this.account = account;
	}

	/**
	 * 获取公钥
	 * 
	 * @return 公钥
	 */
	public String getPublicKey() {
		return publicKey;
	}

	/**
	 * 设置公钥
	 * 
	 * @param publicKey
	 *            公钥
	 */
	public void setPublicKey(String publicKey) {
		this.publicKey = publicKey;
	}

	/**
	 * 获取支付宝的回调接口地址
	 * 
	 * @return 支付宝的回调接口地址
	 */
	public String getCallbackUrl() {
		return callbackUrl;
	}

	/**
	 * 设置支付宝的回调接口地址
	 * 
	 * @param callbackUrl
	 *            支付宝的回调接口地址
	 */
	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

}
