/*
 * Loads a hospital's departments in the background. It then groups them by their parent
 * department's name into the fragment's deptsByCategory and categoryNames, and sets a
 * CategoryAdapter over the names. A failed or non-zero reply counts as an empty list, which makes
 * the host show its empty view.
 */
package com.pelletia.smarthome.appointment.Fragment;

import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.pelletia.smarthome.appointment.PO.DeptBo;
import com.pelletia.smarthome.appointment.adapter.CategoryAdapter;
import com.pelletia.smarthome.util.SoapClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择科室：读取医院的科室，按上级科室（类别，即上级的名称）分组填入左侧列表；没有科室时由宿主显示空白提示
 */
class DepartmentLoadTask extends AsyncTask<String, Void, JSONObject> {

	private final Appointment_choosedepartment_LeftListFragment fragment;

	DepartmentLoadTask(Appointment_choosedepartment_LeftListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	protected JSONObject doInBackground(String... params) {
		try {
			return JSON.parseObject(SoapClient.call("departmentLoad", params));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	@Override
	protected void onPostExecute(JSONObject reply) {
		// The fragment may have been detached while the request ran, and without an activity the
		// adapter and the cast below would have nothing to use.
		if (fragment.getActivity() == null) {
			return;
		}
		List<DeptBo> depts = reply == null || reply.getIntValue("code") != 0 ? new ArrayList<DeptBo>()
				: JSON.parseArray(reply.getString("data"), DeptBo.class);
		fragment.deptsByCategory.clear();
		fragment.categoryNames.clear();
		Map<String, String> parentNames = new HashMap<String, String>();
		for (DeptBo dept : depts) {
			parentNames.put(dept.getId(), dept.getDeptName());
		}
		for (DeptBo dept : depts) {
			// A department whose parentDeptId matches no id in the reply is skipped. For example,
			// with A (id "1", no known parent) and B (parent "1"), category "A" holds B, and A
			// itself is not listed.
			String category = parentNames.get(dept.getParentDeptId());
			if (category == null) {
				continue;
			}
			if (!fragment.deptsByCategory.containsKey(category)) {
				fragment.deptsByCategory.put(category, new ArrayList<DeptBo>());
				fragment.categoryNames.add(category);
			}
			fragment.deptsByCategory.get(category).add(dept);
		}
		if (fragment.categoryNames.isEmpty()) {
			((LoadingHelper) fragment.getActivity()).showEmpty();
			return;
		}
		fragment.adapter = new CategoryAdapter(fragment.getActivity(), fragment.categoryNames);
		fragment.setListAdapter(fragment.adapter);
	}
}
