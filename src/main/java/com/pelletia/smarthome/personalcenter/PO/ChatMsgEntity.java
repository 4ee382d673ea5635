package com.pelletia.smarthome.personalcenter.PO;

/**
 * 问答详情的一条消息：发送人、时间、内容，是否来自医生
 */
public class ChatMsgEntity {

	private String name;
	private String date;
	private String text;
	private boolean isComMeg;

	public ChatMsgEntity(String name, String date, String text, boolean isComMeg) {
		this.name = name;
		this.date = date;
		this.text = text;
		this.isComMeg = isComMeg;
	}

	public String getName() {
		return name;
	}

	public String getDate() {
		return date;
	}

	public String getText() {
		return text;
	}

	public boolean isComMeg() {
		return isComMeg;
	}
}
