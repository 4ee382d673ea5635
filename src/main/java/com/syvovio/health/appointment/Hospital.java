/*
 * Appointment hospital that adds an intro, a reservation count and a two-level department tree to
 * the base room Hospital. Department groups DepartmentChild entries. Each DepartmentChild carries
 * its own id and its hospital's id, which is what a doctor-list request is built from.
 */
package com.syvovio.health.appointment;

import java.io.Serializable;
import java.util.List;

/**
 * 预约挂号的医院, 带科室; 科室分两级: Department 下挂 DepartmentChild
 */
public class Hospital extends com.syvovio.health.room.Hospital {
	// 医院介绍(HTML)
	private String intro;
	// 预约量
	private int reserNum;
	/**
	 * Stays null until setDepts is called; the getter returns the stored list itself.
	 */
	private List<Department> depts;

	public String getIntro() {
		return intro;
	}

	public void setIntro(String intro) {
		this.intro = intro;
	}

	public int getReserNum() {
		return reserNum;
	}

	public void setReserNum(int reserNum) {
		this.reserNum = reserNum;
	}

	public List<Department> getDepts() {
		return depts;
	}

	public void setDepts(List<Department> depts) {
		this.depts = depts;
	}

	/**
	 * 一级科室
	 */
	public static class Department implements Serializable {
		private String deptName;
		private List<DepartmentChild> childDepts;

		public String getDeptName() {
			return deptName;
		}

		public void setDeptName(String deptName) {
			this.deptName = deptName;
		}

		public List<DepartmentChild> getChildDepts() {
			return childDepts;
		}

		public void setChildDepts(List<DepartmentChild> childDepts) {
			this.childDepts = childDepts;
		}

		/**
		 * 二级科室, 挂号按它查医生
		 */
		public static class DepartmentChild implements Serializable {
			private int id;
			private String deptName;
			/**
			 * Kept on the child so a doctor query needs only the child, not the enclosing
			 * Hospital.
			 */
			private int hospitalId;

			public int getId() {
				return id;
			}

			public void setId(int id) {
				this.id = id;
			}

			public String getDeptName() {
				return deptName;
			}

			public void setDeptName(String deptName) {
				this.deptName = deptName;
			}

			public int getHospitalId() {
				return hospitalId;
			}

			public void setHospitalId(int hospitalId) {
				this.hospitalId = hospitalId;
			}
		}
	}
}
