/*
 * Pairs a group identifier with its name and copies the pair across Android Parcels.
 */
package com.synelix.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

public class ECGroupMatch implements Parcelable {

	private String groupId;// 群组ID
	private String name;// 群组名称

	/**
	 * The only constructor is package-private, so code outside this package obtains instances
	 * through CREATOR; it reads groupId then name, the order writeToParcel writes.
	 */
	ECGroupMatch(Parcel in) {
		groupId = in.readString();
		name = in.readString();
	}
	
	public static final Creator<ECGroupMatch> CREATOR = new Creator<ECGroupMatch>() {
		@Override
		public ECGroupMatch createFromParcel(Parcel in) {
			return new ECGroupMatch(in);
		}

		@Override
		public ECGroupMatch[] newArray(int size) {
			return new ECGroupMatch[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	public String getGroupId() {
		return groupId;
	}

	public String getName() {
		return name;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setName(String name) {
		this.name = name;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupId);
		dest.writeString(name);
	}
	
}
