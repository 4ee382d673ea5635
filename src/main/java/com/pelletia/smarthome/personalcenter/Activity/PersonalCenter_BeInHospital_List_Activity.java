/*
 * Lists hospital stays for the current user. initViews reads the "hospitalId" extra, shows the
 * progress dialog and starts LoadHospitalTask with that id and the current user's id. bindAdapter
 * puts hospitalList on the ListView through a HospitalListAdapter. Tapping a row stores that
 * record in AppState.selectedHospital and opens the detail screen, which reads it back.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.InHospitalBo;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_BeInHospital_List_Activity extends BaseActivity implements AdapterView.OnItemClickListener{

	/**
	 * page name
	 */
	private final String pageName = "PersonalCenter_BeInHospital_List_Activity";
	
	private TextView titleView;
	
	Dialog loadingDialog;
	SoapSerializationEnvelope soapEnvelope;
	
	List<InHospitalBo> hospitalList;
	private ListView listView;
	private TextView emptyText;
	String hospitalId;
	
	final void showToast(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	private void initViews() {
		titleView=(TextView)findViewById(R.id.header_title_tex);
		titleView.setText(getString(R.string.be_in_hospital));
		
		loadingDialog=new Myprogress(this).createProgressDialog(getString(R.string.log_in_progress));
		hospitalList=new ArrayList<InHospitalBo>();
		listView=(ListView)findViewById(R.id.be_in_hospital_list);
		// The divider height is in pixels.
		listView.setDividerHeight(2);
		listView.setOnItemClickListener(this);
		
		emptyText=(TextView)findViewById(R.id.be_in_hospital_empty_text);
		
		// If the starting intent carries no "hospitalId" extra, this is null and is passed to the
		// task unchanged.
		String extraId=this.getIntent().getStringExtra("hospitalId");
		loadingDialog.show();
		LoadHospitalTask task=new LoadHospitalTask(this);
		task.execute(extraId,AppState.currentUser.getId());
	}
	
	/**
	 * Builds a new adapter over hospitalList on each call, giving it both this activity and the
	 * application context.
	 */
	public void bindAdapter() {
		HospitalListAdapter adapter = new HospitalListAdapter(this,getApplicationContext(), hospitalList);
		listView.setAdapter(adapter);
	}
	
	public void backtopre(View v) {
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_beinhospital_list);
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

	/**
	 * position indexes hospitalList directly. The record has to be stored before startActivity,
	 * because the detail screen reads AppState.selectedHospital in its onCreate.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		AppState.selectedHospital=hospitalList.get(position);
		startActivity(new Intent(this,PersonalCenter_BeInHospital_Deatil_Activity.class));
	}
}
