/*
 * One entry of a video consultation record: a chat message with two long values, createTime and
 * voiceDuration. Nothing is validated; the message reads null and both longs read 0 until their
 * setters run.
 */
package com.syvovio.health.db.domain;

/**
 * 视频咨询记录条目
 */
public class VideoRecordItemList {
	private String chatMsg;
	private long createTime;
	private long voiceDuration;

	public String getChatMsg() {
		return chatMsg;
	}

	public void setChatMsg(String chatMsg) {
		this.chatMsg = chatMsg;
	}

	public long getCreateTime() {
		return createTime;
	}

	public void setCreateTime(long createTime) {
		this.createTime = createTime;
	}

	public long getVoiceDuration() {
		return voiceDuration;
	}

	public void setVoiceDuration(long voiceDuration) {
		this.voiceDuration = voiceDuration;
	}
}
