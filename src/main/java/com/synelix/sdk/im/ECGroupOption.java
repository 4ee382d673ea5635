/*
 * Pairs a group identifier with its validation rule number and copies both across Android Parcels.
 */
package com.synelix.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECGroupOption implements Parcelable {

	private String groupId;//群组ID
	/**
	 * The rule is kept as a raw int; this class applies no range check.
	 */
	private int rule;//群组验证规则

	/**
	 * Package-private and the only constructor, so outside code gets instances only from CREATOR;
	 * reads groupId then rule, mirroring writeToParcel.
	 */
	ECGroupOption(Parcel in) {
		groupId = in.readString();
		rule = in.readInt();
	}
	
	public static final Creator<ECGroupOption> CREATOR = new Creator<ECGroupOption>() {
		@Override
		public ECGroupOption createFromParcel(Parcel in) {
			return new ECGroupOption(in);
		}

		@Override
		public ECGroupOption[] newArray(int size) {
			return new ECGroupOption[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	public String getGroupId() {
		return groupId;
	}

	public int getRule() {
		return rule;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setRule(int rule) {
		this.rule = rule;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupId);
		dest.writeInt(rule);
	}
	
}
