/*
 * Holds one department as eight string fields that callers fill through setters and read back
 * through getters. The only logic is toString, which joins every field into one line.
 */
package com.pelletia.smarthome.appointment.PO;

import java.io.Serializable;

/**
 * Implements Serializable so instances can be written as a byte stream; because every field is a
 * String, no custom serialization code is needed.
 */
public class DeptBo implements Serializable{
	private String id;
	private String importDeptId;
	private String parentDeptId;
	private String hospitalId;
	private String deptName;
	private String departmentintor;//医院科室介绍
	private String operator;
	private String operateTime;
	
	public String getDepartmentintor() {
		return departmentintor;
	}
	public String getDeptName() {
		return deptName;
	}
	public String getHospitalId() {
		return hospitalId;
	}
	public String getId() {
		return id;
	}
	public String getImportDeptId() {
		return importDeptId;
	}
	public String getOperateTime() {
		return operateTime;
	}
	public String getOperator() {
		return operator;
	}
	public String getParentDeptId() {
		return parentDeptId;
	}
	public void setDepartmentintor(String departmentintor) {
		this.departmentintor = departmentintor;
	}
	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}
	public void setHospitalId(String hospitalId) {
		this.hospitalId = hospitalId;
	}
	public void setId(String id) {
		this.id = id;
	}
	public void setImportDeptId(String importDeptId) {
		this.importDeptId = importDeptId;
	}
	public void setOperateTime(String operateTime) {
		this.operateTime = operateTime;
	}
	public void setOperator(String operator) {
		this.operator = operator;
	}
	public void setParentDeptId(String parentDeptId) {
		this.parentDeptId = parentDeptId;
	}
	@Override
	public String toString() {
		// Fields appear in declaration order, and an unset field prints as the word null; a new
		// instance with only deptName set to X yields "DeptBo [id=null, importDeptId=null, ...,
		// deptName=X, ...]".
		return "DeptBo [id=" + id + ", importDeptId=" + importDeptId
				+ ", parentDeptId=" + parentDeptId + ", hospitalId="
				+ hospitalId + ", deptName=" + deptName + ", departmentintor="
				+ departmentintor + ", operator=" + operator + ", operateTime="
				+ operateTime + "]";
	}
	
	
}
