package com.pelletia.smarthome.personalcenter.PO;

/**
 * 推送消息（由 Gson 从服务器 JSON 填充；列表行显示 toString()）
 */
public class PushInfomationVo {

	private String id;
	private String reason;
	private String content;
	private String time;
	private String sourceId;
	private String isRead;

	public String getId() {
		return id;
	}

	public String getReason() {
		return reason;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}

	public String getSourceId() {
		return sourceId;
	}

	public String getIsRead() {
		return isRead;
	}

	@Override
	public String toString() {
		return id + "  " + reason + "  " + content + "  " + time + "  " + sourceId + "  " + isRead;
	}
}
