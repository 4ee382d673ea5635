/*
 * Holds one user's account and profile data as Strings, with plain getters and setters that
 * neither validate nor transform a value. No field has an initializer, so each starts null. The
 * accessor names keep the underscores of the fields, such as getUser_Id and setUser_Id. The class
 * is not Serializable and defines no toString.
 */
package com.pelletia.smarthome.personalcenter.PO;

public class UserBo {
    /**
     * Static constant fixed at 1L and returned by the static getBusLineSL, so it has the same
     * value for every instance and cannot change at run time.
     */
    private static final long busLineSL = 1L;

    private String user_Id;//编号
    private String user_Name;//用户名
    /**
     * Stored and returned exactly as given; this class does no hashing or masking, so
     * getUser_Password returns whatever string was last set.
     */
    private String user_Password;//密码
    private String user_Realname;//真实姓名
    private String user_Nickname;//昵称
    private String user_Photo;//照片
    private String user_Phone;//手机号码
    //受试者信息 测试编号 （受试者信息）
    private String user_SuInfo;
    private String user_Birthday;//出生日期
    private String user_Address;//住址
    private String user_Gender;//性别
    private String user_Mailbox;//邮箱
    private String user_Idcard;//身份证
    private String user_VipLevel;//会员级别
    private String user_VipcardNO;//卡号
    //物理空间中账号
    private String user_Commuityuser_Id;
    
    private String video_Id;
    /**
     * Height is text, not a number, so its unit and format are whatever the caller supplies.
     */
    private String user_height;
	
    /**
     * Static, so it can be called on the class without an instance; it returns the constant 1.
     */
    public static long getBusLineSL() {
		return busLineSL;
	}

	public String getUser_Address() {
		return user_Address;
	}

	public String getUser_Birthday() {
		return user_Birthday;
	}

	public String getUser_Commuityuser_Id() {
		return user_Commuityuser_Id;
	}
	
	public String getUser_Gender() {
		return user_Gender;
	}
	
	public String getUser_Id() {
		return user_Id;
	}
	
	public String getUser_Idcard() {
		return user_Idcard;
	}
	
	public String getUser_Mailbox() {
		return user_Mailbox;
	}
	
	public String getUser_Name() {
		return user_Name;
	}
	
	public String getUser_Nickname() {
		return user_Nickname;
	}
	
	public String getUser_Password() {
		return user_Password;
	}
	
	public String getUser_Phone() {
		return user_Phone;
	}
	
	public String getUser_Photo() {
		return user_Photo;
	}
	
	public String getUser_Realname() {
		return user_Realname;
	}
	
	public String getUser_SuInfo() {
		return user_SuInfo;
	}
	
	public String getUser_VipLevel() {
		return user_VipLevel;
	}
	
	public String getUser_VipcardNO() {
		return user_VipcardNO;
	}
	

	public String getUser_height() {
			return user_height;
	}

	public String getVideo_Id() {
			return video_Id;
	}
	
	public void setUser_Address(String user_Address) {
		this.user_Address = user_Address;
	}
	
	public void setUser_Birthday(String user_Birthday) {
		this.user_Birthday = user_Birthday;
	}
	
	public void setUser_Commuityuser_Id(String user_Commuityuser_Id) {
		this.user_Commuityuser_Id = user_Commuityuser_Id;
	}
	
	public void setUser_Gender(String user_Gender) {
		this.user_Gender = user_Gender;
	}
	
	public void setUser_Id(String user_Id) {
		this.user_Id = user_Id;
	}
	
	public void setUser_Idcard(String user_Idcard) {
		this.user_Idcard = user_Idcard;
	}
	
	public void setUser_Mailbox(String user_Mailbox) {
		this.user_Mailbox = user_Mailbox;
	}
	
	public void setUser_Name(String user_Name) {
		this.user_Name = user_Name;
	}
	
	public void setUser_Nickname(String user_Nickname) {
		this.user_Nickname = user_Nickname;
	}
	
	public void setUser_Password(String user_Password) {
		this.user_Password = user_Password;
	}
	
	public void setUser_Phone(String user_Phone) {
		this.user_Phone = user_Phone;
	}
	
	public void setUser_Photo(String user_Photo) {
		this.user_Photo = user_Photo;
	}
	
	public void setUser_Realname(String user_Realname) {
		this.user_Realname = user_Realname;
	}
	
	public void setUser_SuInfo(String user_SuInfo) {
		this.user_SuInfo = user_SuInfo;
	}
	
	public void setUser_VipLevel(String user_VipLevel) {
		this.user_VipLevel = user_VipLevel;
	}
	
	public void setUser_VipcardNO(String user_VipcardNO) {
		this.user_VipcardNO = user_VipcardNO;
	}
	
	public void setUser_height(String user_height) {
			this.user_height =user_height;
	}

	public void setVideo_Id(String video_Id) {
			this.video_Id = video_Id;
	}
    
}
