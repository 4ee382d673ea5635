/*
 * Shows the user's family doctor team. On each resume it requests the signed team info, or opens
 * login when nobody is signed in. The response fills the doctor list and a sign-status header. The
 * parsed SignGroup and its doctors are kept in fields that FamilyDoctorMainActivity reads back,
 * and sign status 2 asks that activity to show its start-consult bar.
 */
package com.syvovio.health.familydoctor;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.Doctor;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ExtendListView;

import java.util.List;

public class FamilyDoctorTeamFragment extends BaseFragment implements AdapterView.OnItemClickListener {

	/**
	 * Null until a GET_SIGNED_TEAM_INFO response arrives; the host reads it through
	 * getFamilyDoctorList.
	 */
	private List<Doctor> doctors;
	private  ExtendListView doctorList;
	private LinearLayout emptyLayout;
	private TextView emptyText;
	private TextView clickLookText;
	private FamilyDoctorModel teamRequestHelper;
	private LinearLayoutManager layoutManager;
	private DoctorListAdapter doctorAdapter;
	private TextView signAreaName;
	private TextView signGroupName;
	private TextView signStatusText;
	private LinearLayout signDetailLayout;
	private LinearLayout signStatusLayout;
	private LinearLayout signInitLayout;
	
	int signStatus;
	private SignGroup signGroup;
	private int signedTeamId;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the root's layout params are not resolved against the
		// container.
		return LayoutInflater.from(getActivity()).inflate(R.layout.fragment_family_doctor_team, null);
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Reset on creation, so the host sees no doctors until this fragment's response arrives.
		doctors = null;
		
		doctorList = (ExtendListView) getView().findViewById(R.id.list);
		emptyLayout = (LinearLayout) getView().findViewById(R.id.empty_ll);
		emptyText = (TextView)getView().findViewById(R.id.empty);
		clickLookText = (TextView) getView().findViewById(R.id.click_look);
		
		
		doctorList.setFocusable(false);
		layoutManager = new LinearLayoutManager(getActivity());
		layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
		// Starts with null data, so the list shows emptyLayout until setData is called.
		doctorAdapter = new DoctorListAdapter(getActivity(), null);
		doctorList.setAdapter(doctorAdapter);

		doctorList.setEmptyView(emptyLayout);
		// Clicks on the empty view go to TeamSwitchClickListener, which is given this fragment.
		emptyLayout.setOnClickListener(new TeamSwitchClickListener(this));
		
		signAreaName = (TextView) getView().findViewById(R.id.sign_area_name);
		signGroupName = (TextView) getView().findViewById(R.id.sign_group_name);
		signStatusText = (TextView) getView().findViewById(R.id.sign_status);
		
		signDetailLayout = (LinearLayout)getView().findViewById(R.id.sign_detail_layout);
		signStatusLayout = (LinearLayout)getView().findViewById(R.id.sign_status_layout);
		signInitLayout = (LinearLayout)getView().findViewById(R.id.sign_init_lauyopt);
		
		
		doctorList.setOnItemClickListener(this);
		
		// The request helper calls back into this fragment's onSuccess and onFailure.
		teamRequestHelper = new FamilyDoctorModel(getActivity(), this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Refreshes on every resume, not only the first.
		refreshSignInfo();
	}
	
	/**
	 * A logged-out user is sent to login instead, with true passed to openLoginActivity.
	 */
	final void refreshSignInfo(){
		if(isUserLogin()){
			teamRequestHelper.getSignedTeamInfo();
		}else{
			openLoginActivity(true);
		}
	}
	
	public List<Doctor> getFamilyDoctorList() {
		return doctors;
	}
	
	public SignGroup getSignGroup() {
		return signGroup;
	}

	/**
	 * Returns the same field as getSignGroup.
	 */
	public SignGroup getSignGroupInfo() {
		return signGroup;
	}
	
	@Override
	public void onSuccess(RequestType type, int status, String responseString, HttpClientWrapper httpClient) {
		super.onSuccess(type, status, responseString, httpClient);
		teamRequestHelper.removeRequest(type);
		if (isRequestSuccess(status, responseString)) {
			switch (type) {
			case GET_SIGNED_TEAM_INFO:
				// A null parse leaves signGroup null, while doctors and the list keep their
				// earlier values.
				signGroup = JsonUtils.parseDataObjectValue(responseString, SignGroup.class);
				if (signGroup != null) {
					signedTeamId = signGroup.getSignedTeamId();
					doctors = signGroup.getDoctors();
					doctorAdapter.setData(doctors);
					updateSignUI(signGroup);
				}
				break;
			default:
				break;
			}
		} else {
			showToast(getRequestFailedMessage(responseString));
		}
	}

	@Override
	public void onFailure(RequestType type, int status, String responseString, HttpClientWrapper httpClient, Throwable throwable) {
		super.onFailure(type, status, responseString, httpClient, throwable);
		teamRequestHelper.removeRequest(type);
		showToast(R.string.request_error);
	}
	
	private void updateSignUI(SignGroup signGroup){
		if(signGroup == null){
			return;
		}
		signStatus = signGroup.getSignStatus();
		// Hidden first so only status 0 shows it again.
		clickLookText.setVisibility(View.GONE);
		// 0 hides the details and shows the sign prompt. 1 shows the applied hospital and team as
		// waiting review. 2 shows the signed names. Any other value only hides clickLookText.
		if (signStatus == 0) {
			signDetailLayout.setVisibility(View.GONE);
			emptyText.setText(R.string.init_sign_tips);
			clickLookText.setVisibility(View.VISIBLE);
		} else if (signStatus == 1) {
			signDetailLayout.setVisibility(View.VISIBLE);
			signStatusLayout.setVisibility(View.VISIBLE);
			signAreaName.setText(CommonUtils.getXString(signGroup.getApplyHospitalName()));
			signGroupName.setText(CommonUtils.getXString(signGroup.getApplyTeamName()));
			signStatusText.setText(R.string.sign_wating_check);
			emptyLayout.setVisibility(View.GONE);
		} else if (signStatus == 2) {
			signDetailLayout.setVisibility(View.VISIBLE);
			signStatusLayout.setVisibility(View.GONE);
			signAreaName.setText(CommonUtils.getXString(signGroup.getName()));
			signGroupName.setText(CommonUtils.getXString(signGroup.getSignedTeamName()));
			
			// getActivity is null once detached. The cast requires this fragment to be hosted by
			// FamilyDoctorMainActivity.
			if(getActivity() != null){
				FamilyDoctorMainActivity mainActivity = (FamilyDoctorMainActivity) getActivity();
				if(mainActivity != null){
					mainActivity.showConsultLayout();
				}
			}
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		 Doctor doctor = (Doctor) parent.getAdapter().getItem(position);
		 // Uses the signedTeamId saved from the last response, with the clicked doctor's id.
		 SignDoctorDetailActivity.openIt(getActivity(), signedTeamId, doctor.getId());
	}

}
