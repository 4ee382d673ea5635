/*
 * Describes a group (identifier, name, description, type, join restriction, member count, creation
 * time and owner) and copies it across Android Parcels. The Parcel constructor reads strings and
 * ints in the same order writeToParcel writes them, so adding or moving a field means editing
 * both.
 */
package com.synelix.sdk.im;

import android.os.Parcel;
import android.os.Parcelable;

import com.synelix.sdk.core.Response;

public class ECGroup extends Response {
	
	private String groupId;//群组ID
	private String name;//群组名称
	private String declare;//群组描述
	private int groupType;//群组类型
	private int permission;//加群限制
	private int count;//群组人数
	/**
	 * Stored as a plain string; this class neither parses nor checks its format.
	 */
	private String dateCreated;//群组创建时间
	private String owner;

	public ECGroup() {
	}
	
	/**
	 * Package-private, so outside code gets instances through CREATOR or the public no-argument
	 * constructor; rebuilds fields in writeToParcel order.
	 */
	ECGroup(Parcel in) {
		groupId = in.readString();
		name = in.readString();
		declare = in.readString();
		groupType = in.readInt();
		permission = in.readInt();
		count = in.readInt();
		dateCreated = in.readString();
		owner = in.readString();
	}
	
	public static final Parcelable.Creator<ECGroup> CREATOR = new Parcelable.Creator<ECGroup>() {
		@Override
		public ECGroup createFromParcel(Parcel in) {
			return new ECGroup(in);
		}

		@Override
		public ECGroup[] newArray(int size) {
			return new ECGroup[size];
		}
	};
	
	public int getCount() {
		return count;
	}

	public String getDateCreated() {
		return dateCreated;
	}
	
	public String getDeclare() {
		return declare;
	}

	public String getGroupId() {
		return groupId;
	}

	public int getGroupType() {
		return groupType;
	}

	public String getName() {
		return name;
	}

	public String getOwner() {
		return owner;
	}

	public int getPermission() {
		return permission;
	}

	public void setCount(int count) {
		this.count = count;
	}

	public void setDateCreated(String dateCreated) {
		this.dateCreated = dateCreated;
	}
	
	public void setDeclare(String declare) {
		this.declare = declare;
	}

	public void setGroupId(String groupId) {
		this.groupId = groupId;
	}

	public void setGroupType(int groupType) {
		this.groupType = groupType;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setPermission(int permission) {
		this.permission = permission;
	}

	/**
	 * Writes three strings, three ints and two strings in order; the receiving side depends on
	 * this exact sequence to realign fields.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(groupId);
		dest.writeString(name);
		dest.writeString(declare);
		dest.writeInt(groupType);
		dest.writeInt(permission);
		dest.writeInt(count);
		dest.writeString(dateCreated);
		dest.writeString(owner);
	}
	



}
