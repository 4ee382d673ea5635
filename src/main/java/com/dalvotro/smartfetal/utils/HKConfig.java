/*
 * Gives each saved setting a typed getter and setter over HKPreferences, with one fixed key per
 * value. Booleans are stored as integers, 1 for true and 0 for false, and read back as "not zero".
 * Defaults therefore come from HKPreferences. Before initPreferences, or for a key never written,
 * ints and longs read 0 and strings null, so flags read false and dates fail HKService's
 * positive-date test.
 */
package com.dalvotro.smartfetal.utils;

public class HKConfig {
    // 激活状态
	public static int getRegistrationStatus() {
		return HKPreferences.getIntegerValue("reg_status");
	}
	public static void setRegistrationStatus(int value) {
		HKPreferences.setIntegerValue("reg_status", value);
	}
	
	// 是否激活
	public static boolean getActivation() {
		// A stored -1, which HKPreferences also returns when a read throws, reads as true here,
		// just like 1.
		return HKPreferences.getIntegerValue("activation_flag")  != 0;
	}
	public static void setActivation(boolean value) {
		HKPreferences.setIntegerValue("activation_flag",  value ? 1 : 0);
	}
	
	// 用户信息是否上传
	public static boolean getUserInfoUpload(){
		return HKPreferences.getIntegerValue("user_info_upload_flag") != 0;
	}
	/**
	 * Written by HKService after each user-info upload reply; HKUploadTool skips starting a new
	 * upload while this is true.
	 */
	public static void setUserInfoUpload(boolean value){
		HKPreferences.setIntegerValue("user_info_upload_flag", value ? 1 : 0);
	}
	
	// 保存 product id 的值
	public static String getProductId(){
		return HKPreferences.getStringValue("product_id");
	}
	public static void setProductId(String value){
		HKPreferences.setStringValue("product_id", value);
	}
	
	// 保存 product secret 的值
	public static String getProductSecret(){
		return HKPreferences.getStringValue("product_secret");
	}
	public static void setProductSecret(String value){
		HKPreferences.setStringValue("product_secret", value);
	}
	
	// 保存 手机号 的值
	public static String getPhoneNum(){
		// Sent as partner_id with every recording upload and as phone_num in the user-info
		// request.
		return HKPreferences.getStringValue("phone_num");
	}
	public static void setPhoneNum(String value){
		HKPreferences.setStringValue("phone_num", value);
	}
	
	// 保存 序列号 的值
	public static String getSerialNum(){
		return HKPreferences.getStringValue("serial_num");
	}
	public static void setSerialNum(String value){
		HKPreferences.setStringValue("serial_num", value);
	}
	
	// 保存 激活码 的值
	public static int getActiveNum(){
		return HKPreferences.getIntegerValue("active_num");
	}
	public static void setActiveNum(int value){
		HKPreferences.setIntegerValue("active_num", value);
	}
	
	// 保存 激活时间 的值
	public static String getActivationTime(){
		return HKPreferences.getStringValue("activation_time");
	}
	public static void setActivationTime(String value){
		HKPreferences.setStringValue("activation_time", value);
	}
	
	// 保存 用户名 的值
	public static String getUserName(){
		return HKPreferences.getStringValue("user_name");
	}
	public static void setUserName(String value){
		HKPreferences.setStringValue("user_name", value);
	}
	
	// 保存 生日 的值
	public static long getBirthday(){
		// Stored as a long; HKService sends the profile only when this and the due date are
		// greater than 0.
		return HKPreferences.getLongValue("birthday_date");
	}
	public static void setBirthday(long value){
		HKPreferences.setLongValue("birthday_date", value);
	}
	
	// 保存 预产期 的值
	public static long getDueDate(){
		return HKPreferences.getLongValue("due_date");
	}
	public static void setDueDate(long value){
		HKPreferences.setLongValue("due_date", value);
	}
	
	// 保存 周数 的值
	public static int getWeek(){
		return HKPreferences.getIntegerValue("week_num");
	}
	public static void setWeek(int value){
		HKPreferences.setIntegerValue("week_num", value);
	}
	
	// 保存需要删除的记录 id
	public static String getNeedDelIds(){
		return HKPreferences.getStringValue("delete_ids");
	}
	public static void setNeedDelIds(String value){
		HKPreferences.setStringValue("delete_ids", value);
	}
}
