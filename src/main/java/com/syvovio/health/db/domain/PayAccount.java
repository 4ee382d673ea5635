/*
 * A plain mutable holder for one payment account's settings: partner ID, account, private and
 * public key strings, asynchronous callback URL and a payment code; the setters store values
 * unchecked and the getters return them as stored.
 */
package com.syvovio.health.db.domain;

/**
 * 表示支付账户
 */
public class PayAccount
{

	/**
	 * 合作者身份ID
	 */
	private String partnerId;

	/**
	 * 账号
	 */
	private String account;

	/**
	 * 安全校验码
	 */
	private String privateKey;

	/**
	 * 公钥
	 */
	private String publicKey;

	/**
	 * 服务器异步通知页面路径
	 */
	private String callbackUrl;

	/**
	 * 支付方式
	 */
	private int payment = 1;

	public String getAccount()
	{
		return account;
	}

	public String getCallbackUrl()
	{
		return callbackUrl;
	}

	public String getPartnerId()
	{
		return partnerId;
	}

	/**
	 * Returns 1 unless setPayment has replaced the default given in the field declaration.
	 */
	public int getPayment()
	{
		return payment;
	}

	public String getPrivateKey()
	{
		return privateKey;
	}

	public String getPublicKey()
	{
		return publicKey;
	}

	public void setAccount(String account)
	{
		this.account = account;
	}

	public void setCallbackUrl(String callbackUrl)
	{
		this.callbackUrl = callbackUrl;
	}

	public void setPartnerId(String partnerId)
	{
		this.partnerId = partnerId;
	}

	public void setPayment(int payment)
	{
		this.payment = payment;
	}

	public void setPrivateKey(String privateKey)
	{
		this.privateKey = privateKey;
	}

	public void setPublicKey(String publicKey)
	{
		this.publicKey = publicKey;
	}

	public interface Payment
	{
	}

}
