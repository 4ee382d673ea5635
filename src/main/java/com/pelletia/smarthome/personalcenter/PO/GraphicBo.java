package com.pelletia.smarthome.personalcenter.PO;

import java.io.Serializable;

/**
 * 图文咨询（问题列表传给详情页）：问题 id、内容、提问时间
 */
public class GraphicBo implements Serializable {

	private String id;
	private String content;
	private String time;

	public String getId() {
		return id;
	}

	public String getContent() {
		return content;
	}

	public String getTime() {
		return time;
	}
}
