package com.syvovio.health.db.domain;

import com.j256.ormlite.field.DataType;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;
import com.syvovio.health.cache.Cache;

import java.io.Serializable;

/**
 * 咨询记录 (会话); 本地表按 session 与 userId 查询
 */
@DatabaseTable
public class ConsultItem implements Serializable {
	@DatabaseField(generatedId = true, allowGeneratedIdInsert = true)
	private int id;
	@DatabaseField
	private String session;
	@DatabaseField
	private int userId = Cache.getInstance().getUser() != null ? Cache.getInstance().getUser().getId() : -1;
	@DatabaseField
	private int consultState;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ConsultType consultType;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private ConsultRecordItem consultRecordItem;
	@DatabaseField(dataType = DataType.SERIALIZABLE)
	private Doctor doctor;
	@DatabaseField
	private long createTime;
	@DatabaseField
	private int isquestioned;
	@DatabaseField
	private int isComment;
	@DatabaseField
	private String doctorName;
	@DatabaseField
	private int buyConsultId;
	/** 聊天记录的获取方式 (只在内存中) */
	private int chatGetDataType;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getSession() {
		return session;
	}

	public void setSession(String session) {
		this.session = session;
	}

	public int getUserId() {
		return userId;
	}

	public void setUserId(int userId) {
		this.userId = userId;
	}

	public int getConsultState() {
		return consultState;
	}

	public void setConsultState(int consultState) {
		this.consultState = consultState;
	}

	public ConsultType getConsultType() {
		return consultType;
	}

	public void setConsultType(ConsultType consultType) {
		this.consultType = consultType;
	}

	public ConsultRecordItem getConsultRecordItem() {
		return consultRecordItem;
	}

	public void setConsultRecordItem(ConsultRecordItem consultRecordItem) {
		this.consultRecordItem = consultRecordItem;
	}

	public Doctor getDoctor() {
		return doctor;
	}

	public void setDoctor(Doctor doctor) {
		this.doctor = doctor;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public int getIsquestioned() {
		return isquestioned;
	}

	public void setIsquestioned(int isquestioned) {
		this.isquestioned = isquestioned;
	}

	public int getIsComment() {
		return isComment;
	}

	public void setIsComment(int isComment) {
		this.isComment = isComment;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public void setDoctorName(String doctorName) {
		this.doctorName = doctorName;
	}

	public int getBuyConsultId() {
		return buyConsultId;
	}

	public void setBuyConsultId(int buyConsultId) {
		this.buyConsultId = buyConsultId;
	}

	public int getChatGetDataType() {
		return chatGetDataType;
	}

	public void setChatGetDataType(int chatGetDataType) {
		this.chatGetDataType = chatGetDataType;
	}

	/** 签约医生咨询 (会话名含 "sign-") */
	public boolean isQyysZx() {
		return session != null && session.contains("sign-");
	}

	/** 咨询类型 */
	public static class ConsultType implements Serializable {
		private int id;
		private String activityName;

		public int getId() {
			return id;
		}

		public void setId(int id) {
			this.id = id;
		}

		public String getActivityName() {
			return activityName;
		}

		public void setActivityName(String activityName) {
			this.activityName = activityName;
		}
	}

	/** 会话的最后一条消息 */
	public static class ConsultRecordItem implements Serializable {
		private String chatMsg;
		private String chatType;
		private long createTime;
		private String msgId;

		public String getChatMsg() {
			return chatMsg;
		}

		public void setChatMsg(String chatMsg) {
			this.chatMsg = chatMsg;
		}

		public String getChatType() {
			return chatType;
		}

		public void setChatType(String chatType) {
			this.chatType = chatType;
		}

		public long getCreateTime() {
			return createTime;
		}

		public void setCreateTime(long createTime) {
			this.createTime = createTime;
		}

		public String getMsgId() {
			return msgId;
		}

		public void setMsgId(String msgId) {
			this.msgId = msgId;
		}
	}
}
