/*
 * Lets the left category list tell its host the picked index, together with the grouped
 * departments and their names.
 */
package com.pelletia.smarthome.appointment.Fragment;

import com.pelletia.smarthome.appointment.PO.DeptBo;

import java.util.ArrayList;
import java.util.Map;

/** 左侧科室类别被点选时通知宿主 */
public interface DepartmentSelectListener {
	void onDepartmentSelected(int selectIndex, Map<String, ArrayList<DeptBo>> deptListMap,
			ArrayList<String> deptNameList, long id);
}
