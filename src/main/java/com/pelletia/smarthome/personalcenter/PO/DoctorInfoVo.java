package com.pelletia.smarthome.personalcenter.PO;

/**
 * 收藏的医生（由 Gson 从服务器 JSON 填充；列表行显示 toString()）
 */
public class DoctorInfoVo {

	private String id;
	private String name;
	private String hospitalName;
	private String deptName;
	private String post;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getDeptName() {
		return deptName;
	}

	public String getPost() {
		return post;
	}

	@Override
	public String toString() {
		return id + "  " + name + "  " + hospitalName + "  " + deptName + "  " + post;
	}
}
