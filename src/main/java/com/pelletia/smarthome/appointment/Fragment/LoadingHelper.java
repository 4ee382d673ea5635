/*
 * Implemented by the host activity, which DepartmentLoadTask casts to when no categories load.
 */
package com.pelletia.smarthome.appointment.Fragment;

/** 科室读取为空时由宿主显示空白提示 */
public interface LoadingHelper {
	void showEmpty();
}
