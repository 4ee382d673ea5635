/*
 * Serializable holder for the logged-in user's profile and IM account fields; every field is set
 * from outside, and vip is the only one converted on the way in.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;

/**
 * 登录用户，由登录接口的 data 解析而来，缓存在 Cache 中
 */
public class User implements Serializable {

	/**
	 * A fixed serialVersionUID keeps objects serialized earlier readable after compatible field
	 * changes.
	 */
	private static final long serialVersionUID = 1L;

	/** 用户ID */
	private int id;
	/** 登录账号（手机号） */
	private String login;
	private String name;
	/** 身份证号 */
	private String identity;
	/**
	 * mobile is stored apart from login; nothing here keeps them equal.
	 */
	private String mobile;
	/** 0 女, 1 男 */
	private int gender;
	/**
	 * age is held as given, not derived from identity.
	 */
	private int age;
	/** 头像地址 */
	private String portrait;
	/** 积分 */
	private int score;
	/** 环信（图文咨询）账号 */
	private String twAccount;
	/**
	 * twPwd pairs with twAccount; both are plain strings set by their setters.
	 */
	private String twPwd;
	/** 容联（视频）账号 */
	private String ytxAccount;
	/** 邀请码 */
	private String inviteCode;
	/** 是否会员，接口中为 0/1 */
	private boolean vip;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getLogin() {
		return login;
	}

	public void setLogin(String login) {
		this.login = login;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getIdentity() {
		return identity;
	}

	public void setIdentity(String identity) {
		this.identity = identity;
	}

	public String getMobile() {
		return mobile;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public int getGender() {
		return gender;
	}

	public void setGender(int gender) {
		this.gender = gender;
	}

	public int getAge() {
		return age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	public String getPortrait() {
		return portrait;
	}

	public void setPortrait(String portrait) {
		this.portrait = portrait;
	}

	public int getScore() {
		return score;
	}

	public void setScore(int score) {
		this.score = score;
	}

	public String getTwAccount() {
		return twAccount;
	}

	public void setTwAccount(String twAccount) {
		this.twAccount = twAccount;
	}

	public String getTwPwd() {
		return twPwd;
	}

	public void setTwPwd(String twPwd) {
		this.twPwd = twPwd;
	}

	public String getYtxAccount() {
		return ytxAccount;
	}

	public void setYtxAccount(String ytxAccount) {
		this.ytxAccount = ytxAccount;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public void setInviteCode(String inviteCode) {
		this.inviteCode = inviteCode;
	}

	public boolean isVip() {
		return vip;
	}

	/**
	 * Takes the int form and maps only 1 to true; 0, 2 or -1 all store false.
	 */
	public void setIsVip(int isVip) {
		this.vip = isVip == 1;
	}
}
