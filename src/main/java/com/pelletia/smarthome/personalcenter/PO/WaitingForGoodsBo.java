/*
 * Holds one shipped order's package, price, delivery and recipient details as thirteen String
 * fields with plain accessors. It implements Serializable, so Java serialization can write
 * instances. Fields start null and are stored exactly as set, with no validation or formatting.
 */
package com.pelletia.smarthome.personalcenter.PO;

import java.io.Serializable;

/**
 * 
 * 等待接收货物
 *
 */
public class WaitingForGoodsBo implements Serializable{
	
 private String packageName;
 private String deviceType;
 /**
  * Price is text, so "99.00" and "99" are different values here; any sum or comparison needs a
  * parse outside this class.
  */
 private String price;
 private String distributionStatus;//配送货物方式
 private String expressCompany;//快递
 private String expressNumber;//快递号
 private String effectiveDate;//下单日期
 private String orderCode;//订单号
 /**
  * Spelled reciever, and the accessors getReciever, setReciever, getRecieverPhone and
  * setRecieverPhone keep that spelling, which bean mapping depends on.
  */
 private String reciever;//接收方
 private String recieverPhone;//接收方手机号
 private String deviceName;
 /**
  * Kept apart from expressCompany; nothing here checks that the code and the name refer to the
  * same carrier.
  */
 private String expressCompanyCode;
 /**
  * No fixed set of values is enforced for state; any String, or null, is stored.
  */
 private String state;
 
 
public String getDeviceName() {
	return deviceName;
}
public String getDeviceType() {
	return deviceType;
}
public String getDistributionStatus() {
	return distributionStatus;
}
public String getEffectiveDate() {
	return effectiveDate;
}
public String getExpressCompany() {
	return expressCompany;
}
public String getExpressCompanyCode() {
	return expressCompanyCode;
}
public String getExpressNumber() {
	return expressNumber;
}

public String getOrderCode() {
	return orderCode;
}


public String getPackageName() {
	return packageName;
}

public String getPrice() {
	return price;
}
public String getReciever() {
	return reciever;
}
public String getRecieverPhone() {
	return recieverPhone;
}


public String getState() {
	return state;
}
public void setDeviceName(String deviceName) {
	this.deviceName = deviceName;
}
public void setDeviceType(String deviceType) {
	this.deviceType = deviceType;
}

public void setDistributionStatus(String distributionStatus) {
	this.distributionStatus = distributionStatus;
}
public void setEffectiveDate(String effectiveDate) {
	this.effectiveDate = effectiveDate;
}
public void setExpressCompany(String expressCompany) {
	this.expressCompany = expressCompany;
}
public void setExpressCompanyCode(String expressCompanyCode) {
	this.expressCompanyCode = expressCompanyCode;
}
public void setExpressNumber(String expressNumber) {
	this.expressNumber = expressNumber;
}

public void setOrderCode(String orderCode) {
	this.orderCode = orderCode;
}

public void setPackageName(String packageName) {
	this.packageName = packageName;
}
public void setPrice(String price) {
	this.price = price;
}
public void setReciever(String reciever) {
	this.reciever = reciever;
}
public void setRecieverPhone(String recieverPhone) {
	this.recieverPhone = recieverPhone;
}

public void setState(String state) {
	this.state = state;
}
 @Override
public String toString() {
	// Joins twelve of the thirteen fields into one line in declaration order; state is not
	// printed, and a null field shows as "null".
	return "WaitingForGoodsBo [packageName=" + packageName + ", deviceType=" + deviceType
			+ ", price=" + price + ", distributionStatus=" + distributionStatus
			+ ", expressCompany=" + expressCompany + ", expressNumber=" + expressNumber
			+ ", effectiveDate=" + effectiveDate + ", orderCode=" + orderCode
			+ ", reciever=" + reciever + ", recieverPhone=" + recieverPhone
			+ ", deviceName=" + deviceName + ", expressCompanyCode=" + expressCompanyCode+ "]";
}
 
}
