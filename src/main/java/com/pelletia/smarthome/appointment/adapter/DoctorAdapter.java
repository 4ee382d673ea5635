/*
 * Groups a department's doctors by title for an expandable list whose current group header stays
 * pinned at the top. The constructor splits the input once into two parallel lists, titles and
 * groups, that share indices, and every later call reads only those. Group rows and the pinned
 * header are both filled through configureTreeHeader, so they always show the same title. Tapping
 * a doctor row starts the doctor detail screen with that doctor's id.
 */
package com.pelletia.smarthome.appointment.adapter;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.Activity.Appointment_DoctorDetail_Activity;
import com.pelletia.smarthome.appointment.PO.DoctorVo;
import com.pelletia.smarthome.appointment.View.IphoneTreeView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** 科室医生：按职称分组，组名同时填入悬停的组头；点医生打开医生详情 */
public class DoctorAdapter extends BaseExpandableListAdapter implements IphoneTreeView.HeaderAdapter {

	private final Context context;
	private final List<String> titles = new ArrayList<String>();
	private final List<List<DoctorVo>> groups = new ArrayList<List<DoctorVo>>();

	public DoctorAdapter(Context context, List<DoctorVo> doctors) {
		this.context = context;
		// LinkedHashMap keeps titles in the order they first appear: doctors titled A, B, A give
		// group A holding the first and third doctor, then group B holding the second.
		Map<String, List<DoctorVo>> byTitle = new LinkedHashMap<String, List<DoctorVo>>();
		for (DoctorVo doctor : doctors) {
			if (!byTitle.containsKey(doctor.getDoctor_Title())) {
				byTitle.put(doctor.getDoctor_Title(), new ArrayList<DoctorVo>());
			}
			byTitle.get(doctor.getDoctor_Title()).add(doctor);
		}
		// keySet and values of the same map iterate in the same order, which keeps titles.get(i)
		// and groups.get(i) describing the same group.
		titles.addAll(byTitle.keySet());
		groups.addAll(byTitle.values());
	}

	@Override
	public int getGroupCount() {
		return titles.size();
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		return groups.get(groupPosition).size();
	}

	@Override
	public Object getGroup(int groupPosition) {
		return titles.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return groups.get(groupPosition).get(childPosition);
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		// Ids are plain positions, not tied to a doctor or title, so they shift whenever the data
		// changes.
		return false;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		View view = convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(R.layout.layout_appointment_doc_listitem_top, parent, false);
		// This is the same method the pinned header uses, so the group layout must contain
		// pelletia_doc_group_name for both to work.
		configureTreeHeader(view, groupPosition);
		return view;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		TextView view = (TextView) (convertView != null ? convertView : LayoutInflater.from(context)
				.inflate(android.R.layout.simple_list_item_1, parent, false));
		final DoctorVo doctor = groups.get(groupPosition).get(childPosition);
		view.setText(doctor.getDoctor_Name());
		// The listener sits on the row view itself and captures this row's doctor. A recycled row
		// gets a fresh listener on every bind, so it never opens the previous doctor.
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				context.startActivity(new Intent(context, Appointment_DoctorDetail_Activity.class)
						.putExtra("doctorid", doctor.getDoctor_id()));
			}
		});
		return view;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public void configureTreeHeader(View header, int groupPosition) {
		((TextView) header.findViewById(R.id.pelletia_doc_group_name)).setText(titles.get(groupPosition));
	}
}
