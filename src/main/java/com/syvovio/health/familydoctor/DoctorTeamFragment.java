/*
 * Shows the doctor teams of a nearby community as an expandable list, with one group row per
 * SignGroup and that team's doctors as child rows. onCreateView inflates the layout, then
 * onActivityCreated finds the list, gives it an adapter over an empty list and attaches a
 * child-click listener. refreshUI later puts in the teams from getDetailCommunity and expands
 * every group. TeamAdapter reads the one shared teams list for counts, items and row views, and
 * reuses rows through two holder classes kept in each row's tag. Each method first asks
 * PatchProxy.isSupport whether to hand the call to accessDispatch, and runs its own body only when
 * the answer is false.
 */
package com.syvovio.health.familydoctor;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.util.ImageLoaderUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class DoctorTeamFragment extends CommunityFragment {

	/**
	 * Static hook passed to every PatchProxy.isSupport call in this class; nothing in this class
	 * assigns it.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * Factory used instead of the constructor; it returns the dispatched result when PatchProxy
	 * supports the call, otherwise a new fragment with no arguments.
	 */
	public static DoctorTeamFragment newInstance() {
		if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, 2060, new Class[0], DoctorTeamFragment.class)) {
			return (DoctorTeamFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, 2060, new Class[0], DoctorTeamFragment.class);
		} else {
			return new DoctorTeamFragment();
		}
	}

	private ExpandableListView teamListView;
	
	/**
	 * Set only in onActivityCreated, so refreshUI must not run before that step or this field is
	 * still null.
	 */
	TeamAdapter teamAdapter;
	

	@Override
	public void refreshUI() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2061, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2061, new Class[0], Void.TYPE);
			return;
		}
		// A null community or a null team list returns without touching the adapter, so the rows
		// already shown stay as they were.
		NearbyCommunity community = getDetailCommunity();
		if (community != null && community.getTeams() != null) {
			teamAdapter.setData(community.getTeams());
			// The loop runs after setData, so getGroupCount already reflects the new list; with
			// three teams it expands groups 0, 1 and 2, and every doctor is visible without a tap.
			for (int i=0; i<teamAdapter.getGroupCount(); i++) {
				teamListView.expandGroup(i);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2062, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
			return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2062, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
		} else {
			// The container is not passed as the parent, so the inflated layout is returned
			// unattached for the fragment to host.
			return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_doctor_team, null);
		}
		
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2063, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2063, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onActivityCreated(savedInstanceState);
		// getView returns the layout made in onCreateView, which is where the list and the empty
		// view are looked up.
		teamListView = (ExpandableListView) getView().findViewById(R.id.family_doctor_lv);
		// The empty view shows while the adapter reports zero groups, which holds from here until
		// refreshUI supplies teams.
		teamListView.setEmptyView(getView().findViewById(R.id.empty_view));
		// Starting with an empty list means getGroupCount returns 0 and no row is built before
		// data arrives.
		teamAdapter = new TeamAdapter(getActivity(), new ArrayList<SignGroup>());
		teamListView.setAdapter(teamAdapter);
		// Child taps go to DoctorTeamChildClickListener, which is given this fragment; they reach
		// it only because isChildSelectable returns true.
		teamListView.setOnChildClickListener(new DoctorTeamChildClickListener(this));
	}
	
	
	/**
	 * Adapter over a list of SignGroup: each group row shows a team name and each child row shows
	 * one doctor of that team. setData replaces the list reference as a whole; the adapter never
	 * edits the list.
	 */
	final class TeamAdapter extends BaseExpandableListAdapter {
       public static ChangeQuickRedirect changeQuickRedirect;
       List<SignGroup> teams;
       private LayoutInflater inflater;   
       private Context context;
   	   public TeamAdapter(Context context, List<SignGroup> teams) {
   		inflater = LayoutInflater.from(context);
   		this.context = context;   	
		this.teams = teams;
   	    }
   	   
   	   
   	   /**
   	    * Swaps the list reference, then notifyDataSetChanged makes the ExpandableListView re-read
   	    * the counts and rebuild its visible rows; a null list gives zero groups through
   	    * getGroupCount.
   	    */
   	   public final void setData(List<SignGroup> teams) {
   		if (PatchProxy.isSupport(new Object[]{teams}, this, changeQuickRedirect, false, 2053, new Class[]{List.class}, Void.TYPE)) {
   			PatchProxy.accessDispatch(new Object[]{teams}, this, changeQuickRedirect, false, 2053, new Class[]{List.class}, Void.TYPE);
   			return;
   		}
		this.teams = teams;
   		notifyDataSetChanged();
   	    }

		@Override
		public final int getGroupCount() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2054, new Class[0], Integer.TYPE)) {
				return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2054, new Class[0], Integer.TYPE);
			}
			return teams != null ? teams.size() : 0;
		}

		@Override
		public final int getChildrenCount(int groupPosition) {
			if (PatchProxy.isSupport(new Object[]{groupPosition}, this, changeQuickRedirect, false, 2055, new Class[]{int.class}, Integer.TYPE)) {
				return (Integer) PatchProxy.accessDispatch(new Object[]{groupPosition}, this, changeQuickRedirect, false, 2055, new Class[]{int.class}, Integer.TYPE);
			}
			// A team whose doctor list is null counts as having no children; for example, a team
			// with doctors [A, B] gives 2 and a team with null gives 0.
			return (teams != null && teams.get(groupPosition).getDoctors() != null)
					? teams.get(groupPosition).getDoctors().size() : 0;
		}

		@Override
		public final Object getGroup(int groupPosition) {
			return PatchProxy.isSupport(new Object[]{groupPosition}, this, changeQuickRedirect, false, 2056, new Class[]{int.class}, Object.class)
					? (Object) PatchProxy.accessDispatch(new Object[]{groupPosition}, this, changeQuickRedirect, false, 2056, new Class[]{int.class}, Object.class)
					: teams.get(groupPosition);
		}

		@Override
		public final Object getChild(int groupPosition, int childPosition) {
			return PatchProxy.isSupport(new Object[]{groupPosition, childPosition}, this, changeQuickRedirect, false, 2057, new Class[]{int.class, int.class}, Object.class)
					? (Object) PatchProxy.accessDispatch(new Object[]{groupPosition, childPosition}, this, changeQuickRedirect, false, 2057, new Class[]{int.class, int.class}, Object.class)
					: teams.get(groupPosition).getDoctors().get(childPosition);
		}

		@Override
		public final long getGroupId(int groupPosition) {
			// Ids are bare positions, so the same index gets the same id whatever data is in the
			// list.
			return groupPosition;
		}

		@Override
		public final long getChildId(int groupPosition, int childPosition) {
			// Child 0 of every group gets id 0, so a child id is unique only within its group.
			return childPosition;
		}

		@Override
		public final boolean hasStableIds() {
			// Returning false tells the list that ids do not follow the data, so after setData it
			// does not try to match rows by id.
			return false;
		}

		@Override
		public final View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
			// The boolean isExpanded is boxed as a Byte, 1 or 0, in the argument array, while the
			// class array lists it as boolean.
			if (PatchProxy.isSupport(new Object[]{groupPosition, new Byte(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 2058, new Class[]{int.class, boolean.class, android.view.View.class, android.view.ViewGroup.class}, View.class)) {
				return (View) PatchProxy.accessDispatch(new Object[]{groupPosition, new Byte(isExpanded ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 2058, new Class[]{int.class, boolean.class, android.view.View.class, android.view.ViewGroup.class}, View.class);
			}
			TeamViewHolder holder;
			// A recycled row already holds its TeamViewHolder in its tag, so findViewById runs
			// only when a row is first inflated.
			if (convertView == null) {
				convertView = inflater.inflate(R.layout.list_item_doctor_team, null);
				holder = new TeamViewHolder();
				holder.teamName = (TextView) convertView.findViewById(R.id.team_name);
				convertView.setTag(holder);
			} else {
				holder = (TeamViewHolder) convertView.getTag();
			}
			holder.teamName.setText(teams.get(groupPosition).getName());
			return convertView;
		}

		@Override
		public final View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
			if (PatchProxy.isSupport(new Object[]{groupPosition, childPosition, new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 2059, new Class[]{int.class, int.class, boolean.class, android.view.View.class, android.view.ViewGroup.class}, View.class)) {
				return (View) PatchProxy.accessDispatch(new Object[]{groupPosition, childPosition, new Byte(isLastChild ? (byte) 1 : (byte) 0), convertView, parent}, this, changeQuickRedirect, false, 2059, new Class[]{int.class, int.class, boolean.class, android.view.View.class, android.view.ViewGroup.class}, View.class);
			}
			ConsultExpertViewHolder holder;
			if (convertView == null) {
				// The first bind of a child row looks up all seven views once and keeps them in
				// the tag, which later binds read back.
				convertView = inflater.inflate(R.layout.fragment_family_doctor_team_item, null);
				holder = new ConsultExpertViewHolder();
				holder.expertName = (TextView) convertView.findViewById(R.id.consult_expert_name);
				holder.expertStatus = (TextView) convertView.findViewById(R.id.consult_expert_status);
				holder.department = (TextView) convertView.findViewById(R.id.consult_expert_hospital_dept);
				holder.skills = (TextView) convertView.findViewById(R.id.consult_expert_good_at);
				holder.roleName = (TextView) convertView.findViewById(R.id.roleName);
				holder.portrait = (ImageView) convertView.findViewById(R.id.expert_portrait);
				holder.consultCount = (TextView) convertView.findViewById(R.id.take_consult_count);
				
				convertView.setTag(holder);
			} else {
				holder = (ConsultExpertViewHolder) convertView.getTag();
			}
			// consultCount is hidden on every bind, whether the row is new or recycled.
			holder.consultCount.setVisibility(View.GONE);
			Doctor doctor = teams.get(groupPosition).getDoctors().get(childPosition);
			holder.expertName.setText(doctor.getName());
			holder.expertStatus.setText(doctor.getRank());
			holder.department.setText(doctor.getDepartment());
			// Visibility is set both ways because rows are recycled: a row that hid skills for one
			// doctor must show them again for the next doctor who has some.
			if (TextUtils.isEmpty(doctor.getSkills())) {
				holder.skills.setVisibility(View.GONE);
			} else {
				holder.skills.setVisibility(View.VISIBLE);
			}
			holder.skills.setText(doctor.getSkills());
			holder.roleName.setText(doctor.getRoleName());
			// ImageLoaderUtils.displayImage receives the portrait view, the doctor's portrait
			// value and the default_portrait drawable.
			ImageLoaderUtils.displayImage(holder.portrait, doctor.getPortrait(), R.drawable.default_portrait);
			return convertView;
		}

		@Override
		public final boolean isChildSelectable(int groupPosition, int childPosition) {
			// Returning true lets child rows take clicks, which the listener set in
			// onActivityCreated depends on.
			return true;
		}
		
		final class TeamViewHolder {
			public TextView teamName;
			
		}
	   /**
	    * Private fields of this nested class are still reachable from getChildView, because Java
	    * grants access within the same top-level class.
	    */
	   final class ConsultExpertViewHolder {

			public TextView expertName;
			public TextView expertStatus;
			public TextView department;
			public TextView skills;
			public TextView roleName;

			private ImageView portrait;

			private TextView consultCount;

	    }
   }
	
}
