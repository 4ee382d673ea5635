package com.pelletia.smarthome.personalcenter.PO;

/**
 * 新增紧急联系人（请求 JSON）
 */
public class AddLinkManBO {

	private String shpUserId;
	private String name;
	private String tel;
	private String mobile;
	private String kindred;
	private String level;

	public void setShpUserId(String shpUserId) {
		this.shpUserId = shpUserId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setKindred(String kindred) {
		this.kindred = kindred;
	}

	public void setLevel(String level) {
		this.level = level;
	}
}
