/*
 * Right-hand list of departments for one category: newInstance packs the department list and an
 * index into the arguments, and onActivityCreated unpacks them into a SelectableDepartmentAdapter.
 * The row whose name matches the department name stored in shared preferences is highlighted.
 * onCreateView must have created listView first, and the framework runs it before
 * onActivityCreated. Tapping a row saves the department's name and id, stores the DeptBo in
 * AppState.appointmentDepartment and opens doctor selection.
 */
package com.pelletia.smarthome.appointment.Fragment;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.Activity.Appointment_choosedepartment_activity;
import com.pelletia.smarthome.appointment.Activity.Appointment_selectdoctor_activity;
import com.pelletia.smarthome.appointment.PO.DeptBo;
import com.pelletia.smarthome.appointment.adapter.SelectableDepartmentAdapter;
import com.pelletia.smarthome.util.AppState;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

/**
 * 预约_选择科室子页面（右侧内容区域）
 * 
 */
public class Appointment_choosedepartment_ContentFragment extends Fragment
		implements AdapterView.OnItemClickListener {

	/**
	 * Replaced by the argument list in onActivityCreated; onItemClick indexes it by row position,
	 * so it must be the same list the adapter shows.
	 */
	ArrayList<DeptBo> deptList = new ArrayList<DeptBo>();

	ListView listView;
	TextView emptyView;
	String[] sampleDepartments = { "普外", "肝胆外科", "心胸外科", "矫形外科", "显微外科" };

	private SelectableDepartmentAdapter adapter;
	private String selectedDepartment;
	
	private final String pageTag="Appointment_choosedepartment_ContentFragment";

	/**
	 * Create a new instance of the Appointment_choosedepartment_ContentFragment,
	 * providing the department list and index as arguments.
	 */
	public static Appointment_choosedepartment_ContentFragment newInstance(
			ArrayList<DeptBo> deptBos, long index) {
		Appointment_choosedepartment_ContentFragment f = new Appointment_choosedepartment_ContentFragment();
		// Supply index input as an argument.
		Bundle args = new Bundle();
		// The keys "ID" and "alllist" must match those read back in onActivityCreated.
		args.putLong("ID", index);
		args.putSerializable("alllist", deptBos);
		f.setArguments(args);
		return f;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		SharedPreferences sp = getActivity().getSharedPreferences(Appointment_choosedepartment_activity.prefsName, getActivity().MODE_PRIVATE);
        selectedDepartment = sp.getString("departmentname", "");
		Bundle args = getArguments();
		if (args != null) {
			long index = args.getLong("ID");
			deptList.clear();
			// Unchecked cast of the list placed under "alllist" by newInstance.
			deptList = (ArrayList<DeptBo>) args.getSerializable("alllist");
			adapter = new SelectableDepartmentAdapter(getActivity(), index, deptList);
			listView.setAdapter(adapter);
			listView.setOnItemClickListener(this);
			// Every row is compared with the stored name; if several match, the last one wins both
			// the scroll position and the adapter highlight.
			for(int i=0;i<deptList.size();i++){
				if(deptList.get(i).getDeptName().equals(selectedDepartment)){
					listView.setSelection(i);
					adapter.selectedPosition = i;
				}
			}
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.appointment_choosedepartment,
				container, false);
		listView = (ListView) view
				.findViewById(R.id.listview_appointment_choosedepartment);
		emptyView = (TextView) view.findViewById(R.id.empty_view);
		// The empty view is shown in place of the list while the adapter has no rows.
		listView.setEmptyView(emptyView);

		return view;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// 保存科室，不退出
		String departmentName = deptList.get(position).getDeptName();
		String deptid = deptList.get(position).getImportDeptId();
		SharedPreferences sp = getActivity().getSharedPreferences(Appointment_choosedepartment_activity.prefsName, getActivity().MODE_PRIVATE);// 存
		SharedPreferences.Editor editor = sp.edit();
		editor.putString("departmentname", departmentName);
		editor.putString("departmentid", deptid);
		// commit() writes synchronously, so the saved name and id are stored before the doctor
		// screen starts.
		editor.commit();
		// 将选中的科室选中并且保存到系统
		AppState.appointmentDepartment = null;
		// The selected DeptBo is kept in static app state for other code to read.
		AppState.appointmentDepartment = deptList.get(position);
		// 改变控件样式
		if (adapter.selectedView != null) {
			adapter.selectedView
					.setBackgroundResource(R.drawable.shape_left_category_selected_normal);
		}
		Intent intent = new Intent(getActivity(),
				Appointment_selectdoctor_activity.class);
		startActivity(intent);
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageTag);
	}
}
