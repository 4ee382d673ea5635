package com.pelletia.smarthome.personalcenter.PO;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * 服务包订单（订单列表与详情之间传递）
 */
public class OrderBo implements Serializable {

	private String servicePackageName;
	private String startTime;
	private String endTime;
	private String hospitalName;
	private String doctorName;
	private String doctorId;
	private String servicePackageId;
	private String warningTimes;
	private String orderCode;
	private String price;
	private String canReturn;
	private String state;
	/** 服务项：name、times、remainTimes */
	private ArrayList<HashMap<String, String>> item;
	private String orderStatus;

	public String getServicePackageName() {
		return servicePackageName;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getHospitalName() {
		return hospitalName;
	}

	public String getDoctorName() {
		return doctorName;
	}

	public String getDoctorId() {
		return doctorId;
	}

	public String getServicePackageId() {
		return servicePackageId;
	}

	public String getWarningTimes() {
		return warningTimes;
	}

	public String getOrderCode() {
		return orderCode;
	}

	public String getPrice() {
		return price;
	}

	public String getCanReturn() {
		return canReturn;
	}

	public String getState() {
		return state;
	}

	public ArrayList<HashMap<String, String>> getItem() {
		return item;
	}

	public void setOrderStatus(String orderStatus) {
		this.orderStatus = orderStatus;
	}
}
