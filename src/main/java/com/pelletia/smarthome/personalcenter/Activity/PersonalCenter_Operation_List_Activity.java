/*
 * Lists the current user's surgery records for one hospital. initViews reads the hospitalId extra
 * and prepares a progress dialog and an empty surgeryList. It then starts a SurgeryTask with the
 * hospital id and the user id. bindAdapter attaches a new OperationAdapter over surgeryList to the
 * ListView.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.SurgeryBo;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;

import java.util.ArrayList;
import java.util.List;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_Operation_List_Activity extends BaseActivity{
	private ListView listView = null;
	private TextView titleView = null;
	Dialog progressDialog;
	
	List<SurgeryBo> surgeryList;
	SoapSerializationEnvelope envelope;
	String pendingText;
	private String hospitalId;
	
	/**
	 * 提示消息
	 * */
	final void showToast(String text){
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}
	
	/**
	 * 初始化相关控件
	 * */
	private void initViews() {
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(getString(R.string.personalcenter_operationrecord));
		// The dialog has to exist before loadSurgeries runs, because that method shows it at once.
		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.query_progress));
		surgeryList = new ArrayList<SurgeryBo>();
		listView = (ListView)findViewById(R.id.operationlistview);
		// Null when the launching intent has no such extra; the value is passed to the task
		// unchanged.
		hospitalId=getIntent().getStringExtra("hospitalId");
		loadSurgeries();
	}
	/**
	 * 获取手术记录
	 * */
	private void loadSurgeries() {
		progressDialog.show();
		// The arguments go in the order hospital id, then user id. AppState.currentUser must be
		// non-null here, or getId() throws.
		new SurgeryTask(this).execute(hospitalId,AppState.currentUser.getId());
	}
	
	/**
	 * 绑定Adapter
	 * */
	public void bindAdapter(){
		// Each call creates a fresh adapter over the same surgeryList object, so the list shows
		// whatever that list holds at the time of the call.
		OperationAdapter adapter = new OperationAdapter(PersonalCenter_Operation_List_Activity.this,getApplicationContext(),surgeryList);
		listView.setAdapter(adapter);
	}
	
	/**
	 * 返回上一级界面
	 * */
	public void backtopre(View v){
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_operation_list_activity);
		initViews();
	}
}
