/*
 * Maps one chat message to a row of the ORMLite table hx_conversation; the four-argument
 * constructor fills every column except id, which the database assigns on insert.
 */
package com.syvovio.health.db.domain;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * One row per chat message: which IM account and consult session it belongs to, and its IM message id.
 */
@DatabaseTable(tableName = "hx_conversation")
public class Conversation {

	@DatabaseField(generatedId = true)
	private int id;
	/**
	 * Column names must match the stored schema as spelled, so changing this string detaches
	 * existing rows.
	 */
	@DatabaseField(columnName = "conversaction_id")
	private String conversationId;
	@DatabaseField(columnName = "hx_name")
	private String hxName;
	@DatabaseField(columnName = "hx_msg_id")
	private String hxMsgId;
	@DatabaseField(columnName = "hx_msg_createTime")
	private long hxMsgCreateTime;

	public Conversation() {
	}

	/**
	 * Arguments run hxName then conversationId, which is not the field order.
	 */
	public Conversation(String hxName, String conversationId, String hxMsgId, long hxMsgCreateTime) {
		this.hxName = hxName;
		this.conversationId = conversationId;
		this.hxMsgId = hxMsgId;
		this.hxMsgCreateTime = hxMsgCreateTime;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getHxMsgId() {
		return hxMsgId;
	}
}
