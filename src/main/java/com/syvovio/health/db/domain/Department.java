/*
 * Serializable node of a department tree: each node names its parent by id and may hold child
 * nodes in deptList, which nests the same type to any depth.
 */
package com.syvovio.health.db.domain;

import java.io.Serializable;
import java.util.List;

/**
 * 科室; 一级科室的 parentId 为 ROOT_ID, deptList 为其下属科室
 */
public class Department implements Serializable {
	/**
	 * Boxed Integer like parentId, so compare the two with equals; parentId can also be null.
	 */
	public static final Integer ROOT_ID = 0;
	private Integer id;
	private Integer parentId;
	private String deptName;
	private List<Department> deptList;

	public Integer getId() {
		return id;
	}

	public void setId(Integer id) {
		this.id = id;
	}

	public Integer getParentId() {
		return parentId;
	}

	public void setParentId(Integer parentId) {
		this.parentId = parentId;
	}

	public String getDeptName() {
		return deptName;
	}

	public void setDeptName(String deptName) {
		this.deptName = deptName;
	}

	public List<Department> getDeptList() {
		return deptList;
	}

	public void setDeptList(List<Department> deptList) {
		this.deptList = deptList;
	}
}
