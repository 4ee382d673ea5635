/*
 * Describes one group member (account, display name, phone, email, remark, the belong value and a
 * mute flag) and copies it across Android Parcels, with the Parcel constructor reading six strings
 * and a flag byte in the order writeToParcel writes them.
 */
package com.synelix.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.synelix.sdk.core.Response;

public class ECGroupMember extends Response {

	private String voipAccount;
	private String displayName;
	
	private String tel;
	private String email;
	private String remark;
	private String belong;
	/**
	 * Defaults to false for the no-argument constructor until setBan is called.
	 */
	private boolean isBan;//是否禁言

	public ECGroupMember() {
	}
	
	/**
	 * Reads the six strings, then the mute byte, where any nonzero value means muted; changing the
	 * order here without changing writeToParcel misaligns every later field.
	 */
	ECGroupMember(Parcel in) {
		voipAccount = in.readString();
		displayName = in.readString();
		tel = in.readString();
		email = in.readString();
		remark = in.readString();
		belong = in.readString();
		isBan = in.readByte() != 0;
	}
	
	public static final Parcelable.Creator<ECGroupMember> CREATOR = new Parcelable.Creator<ECGroupMember>() {
		@Override
		public ECGroupMember createFromParcel(Parcel in) {
			return new ECGroupMember(in);
		}

		@Override
		public ECGroupMember[] newArray(int size) {
			return new ECGroupMember[size];
		}
	};
	
	public String getBelong() {
		return belong;
	}
	public String getDisplayName() {
		return displayName;
	}
	public String getEmail() {
		return email;
	}
	public String getRemark() {
		return remark;
	}
	
	public String getTel() {
		return tel;
	}

	public String getVoipAccount() {
		return voipAccount;
	}

	public boolean isBan() {
		return isBan;
	}

	public void setBan(boolean isBan) {
		this.isBan = isBan;
	}

	public void setBelong(String belong) {
		this.belong = belong;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public void setRemark(String remark) {
		this.remark = remark;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setVoipAccount(String voipAccount) {
		this.voipAccount = voipAccount;
	}

	/**
	 * Stores the mute flag last as byte 1 or 0, matching the read in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(voipAccount);
		dest.writeString(displayName);
		dest.writeString(tel);
		dest.writeString(email);
		dest.writeString(remark);
		dest.writeString(belong);
		dest.writeByte((byte) (isBan ? 1 : 0));
	}

}
