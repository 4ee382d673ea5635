/*
 * Read-only detail screen for one hospital stay. initViews takes the record from
 * AppState.selectedHospital, which the list screen sets just before it starts this one. It then
 * writes the record's seven text getters into the matching TextViews. No request is made here, and
 * page start and end go to the analytics agent.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.InHospitalBo;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.umeng.analytics.MobclickAgent;

public class PersonalCenter_BeInHospital_Deatil_Activity extends BaseActivity{

	/**
	 * page name
	 */
	private final String pageName = "PersonalCenter_BeInHospital_Deatil_Activity";
	
	private TextView titleView;//标题
	private TextView nameText, genderText, admitTimeText, dischargeTimeText,
			 diseaseText, doctorThreeText;
	private TextView doctorOneText;
	private InHospitalBo hospitalInfo;
	
	private void initViews(){
		titleView=(TextView)findViewById(R.id.header_title_tex);
		titleView.setText(getString(R.string.be_in_hospital));
		
		nameText=(TextView)findViewById(R.id.be_in_hospital_name_info);
		genderText=(TextView)findViewById(R.id.be_in_hospital_gender_info);
		admitTimeText=(TextView)findViewById(R.id.be_in_hospital_ryrq_info);
		dischargeTimeText=(TextView)findViewById(R.id.be_in_hospital_cyrq_info);
		diseaseText=(TextView)findViewById(R.id.be_in_hospital_jbmc_info);
		doctorOneText=(TextView)findViewById(R.id.be_in_hospital_ysx_info);
		doctorThreeText=(TextView)findViewById(R.id.be_in_hospital_ysz_info);
		
		hospitalInfo=new InHospitalBo();
		// The new instance above is replaced at once. AppState.selectedHospital must be set before
		// this screen starts, or the getter calls below throw.
		hospitalInfo=AppState.selectedHospital;
		nameText.setText(hospitalInfo.getXM());
		genderText.setText(hospitalInfo.getXB());
		admitTimeText.setText(hospitalInfo.getRysj());
		dischargeTimeText.setText(hospitalInfo.getCysj());
		diseaseText.setText(hospitalInfo.getJBMC());
		doctorOneText.setText(hospitalInfo.getYS1());
		doctorThreeText.setText(hospitalInfo.getYS3());
	}
	
	public void backtopre(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_beinhospital_detail);
		initViews();
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(this.pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(this.pageName);
		MobclickAgent.onResume(this);
	}

}
