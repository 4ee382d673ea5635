/*
 * Left-hand list of department categories. onAttach takes the host activity as a
 * DepartmentSelectListener. onCreateView reads the saved hospital id and department name from
 * shared preferences, reads the "ishospital" intent extra, and starts a DepartmentLoadTask for
 * that hospital id. A row click forwards its position, the category-to-departments map and the
 * category names to the listener, then highlights the row.
 */
package com.pelletia.smarthome.appointment.Fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.Activity.Appointment_choosedepartment_activity;
import com.pelletia.smarthome.appointment.PO.DeptBo;
import com.pelletia.smarthome.appointment.adapter.CategoryAdapter;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 预约_选择科室子页面（左侧科室类别列表）
 *
 */
public class Appointment_choosedepartment_LeftListFragment extends ListFragment {
	LoadingHelper helper;
	Dialog loadingDialog;
	int selectedIndex = -1;
	private int pageIndex = 0;
	String hospitalId;
	ListView listView;
	TextView emptyView;
	String departmentName;
	String[] categories = { "外科", "内科", "儿科", "肿瘤科", "神经科", "妇产科" };
	/**
	 * The map and name list are passed unchanged to the listener on every row click.
	 */
	Map<String, ArrayList<DeptBo>> deptsByCategory = new HashMap<String, ArrayList<DeptBo>>();
	ArrayList<String> categoryNames = new ArrayList<String>();
	CategoryAdapter adapter;
	Gson gson;

	DepartmentSelectListener listener;

	private final String pageTag="Appointment_choosedepartment_LeftListFragment";

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// Make sure that the container activity implement the callback
		// interface
		try {
			// If the host does not implement the interface, the exception is only printed and
			// listener stays null; onListItemClick calls it without a check, so the host must
			// implement it.
			listener = (DepartmentSelectListener) activity;

		} catch (ClassCastException e) {
			e.printStackTrace();
		}
	}


	int pendingCount=0;
	boolean isHospital=false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
		SharedPreferences sp = getActivity().getSharedPreferences(Appointment_choosedepartment_activity.prefsName, getActivity().MODE_PRIVATE);
		        // An empty string is used when no hospital id has been saved, and that value is
		        // still passed to the load task.
		        String savedHospitalId = sp.getString("hospitalid", "");
		        departmentName = sp.getString("departmentname", "");
		View view = inflater.inflate(R.layout.appointment_choosedepartment_left,
				container, false);
		listView = (ListView) view
				.findViewById(android.R.id.list);

		emptyView = (TextView) view.findViewById(R.id.empty_view);
		// Defaults to false when the launching intent lacks the "ishospital" extra.
		isHospital = getActivity().getIntent().getBooleanExtra("ishospital", false);

		new DepartmentLoadTask(this).execute(savedHospitalId);

		return view;
	}

	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		super.onListItemClick(l, v, position, id);

		// The listener is notified first; notifyDataSetChanged then redraws the rows so the new
		// selectedPosition shows as highlighted.
		listener.onDepartmentSelected(position, deptsByCategory, categoryNames, id);
		adapter.selectedPosition = position;
		adapter.notifyDataSetChanged();
		l.setSelection(position);

	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageTag);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Starts the analytics page that onPause ends under the same tag.
		MobclickAgent.onPageStart(pageTag);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

	}

}
