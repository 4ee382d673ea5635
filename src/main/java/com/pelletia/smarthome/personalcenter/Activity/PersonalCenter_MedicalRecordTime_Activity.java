/*
 * Shows the current user's record time points for one hospital and opens the label screen for the
 * one the user picks. initView binds the list and reads the "hospitalId" extra. It then starts
 * LoadRecordTimesTask with that id and the current user's id while a progress dialog shows.
 * updateList wraps recordList in a new MedicalRecordTimeAdapter. A tap stores the chosen
 * HealthRecordBo in AppState.selectedHealthRecord and passes its ids and time on as extras.
 * Analytics page timing runs from onResume to onPause.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.HealthRecordBo;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_MedicalRecordTime_Activity  extends BaseActivity implements OnItemClickListener {
	private final String pageName= "PersonalCenter_MedicalRecordTime_Activity";
    private TextView titleView;  
    Dialog progressDialog; // 进度条 
	final void showToast(String message) {
		Toast.makeText(this, message, Toast.LENGTH_LONG).show();
	}
    private void initView(){
    	titleView = (TextView) findViewById(R.id.ApointmentManageNav);
    	titleView.setText(getString(R.string.title_activity_pclmedicalrecordtime));
    	// The dialog and the empty list must exist before loadRecords runs below, because it shows
    	// the dialog and starts the task that fills the list.
    	progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.progressmessageloading));
    	recordList = new ArrayList<HealthRecordBo>();
		recordListView = (ListView) this.findViewById(R.id.recordsList);
		recordListView.setOnItemClickListener(this);
		hospitalId=this.getIntent().getStringExtra("hospitalId");
		loadRecords();
    }

    private void loadRecords() {
		progressDialog.show(); // 显示进度条
		LoadRecordTimesTask loadRT = new LoadRecordTimesTask(PersonalCenter_MedicalRecordTime_Activity.this);
		// AppState.currentUser must be set before this screen opens, or getId() throws.
		loadRT.execute(hospitalId,AppState.currentUser.getId());
	}
    
    // 更新列表
	public void updateList()
	{
		// Each call builds a new adapter, so the list view shows whatever recordList holds at that
		// moment. onItemClick relies on row i of the view matching recordList.get(i).
		MedicalRecordTimeAdapter adapter = new MedicalRecordTimeAdapter(PersonalCenter_MedicalRecordTime_Activity.this, getApplicationContext(),recordList);
		recordListView.setAdapter(adapter);
	}
	
	// 控件
    private ListView recordListView;
    // 应用业务组件
	List<HealthRecordBo> recordList;
    
	SoapSerializationEnvelope soapEnvelope; // 定义soap对象
	String statusText; // 提示文本声明

    private String hospitalId;
    
	// 返回事件
	public void backtopre(View viewsource) {
		this.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_medicalrecordtime);
		initView();
	}

@Override
public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
	AppState.selectedHealthRecord=recordList.get(position);
	Intent intent = new Intent(PersonalCenter_MedicalRecordTime_Activity.this,PersonalCenter_MedicalRecordLabel_Activity.class);
	// This key is lowercase "hospitalid", while this screen itself reads "hospitalId". Extra keys
	// are case-sensitive, so the receiving screen must use this exact spelling.
	intent.putExtra("hospitalid", hospitalId);
	intent.putExtra("patientID", recordList.get(position).getPatientID());
	
	intent.putExtra("id", recordList.get(position).getId());
	intent.putExtra("RBASDate", recordList.get(position).getTime());
	startActivity(intent);  
}

	@Override
	protected void onPause() {
		super.onPause();MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); 
		MobclickAgent.onResume(this);
	}

    
}
