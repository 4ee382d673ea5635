package com.pelletia.smarthome.personalcenter.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.NetworkUtil;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class PersonalCenter_HealthData_Activity extends BaseActivity implements OnClickListener, OnItemClickListener {
	Dialog progressDialog;
	ListView listView;
	private SimpleAdapter adapter;
	private String hospitalId;
	String pendingId;
	List<Map<String, String>> dataList;
	private LinearLayout emptyLayout;
	private TextView titleText;
		
	private final String pageName = "PersonalCenter_HealthData_Activity";

	/**
	 * SimpleAdapter pairs keys with view ids by position: "hospitalName_p" fills
	 * mydiagnosis_hospitalName and "firstTime" fills mydiagnosis_diagnosisnumber. The adapter is
	 * also stored in the adapter field and is backed by the given list.
	 */
	SimpleAdapter createAdapter(List<Map<String, String>> results) {
		adapter = new SimpleAdapter(this, results, R.layout.personal_center_my_diagnosis_item,
				new String[] { "hospitalName_p", "firstTime"}, new int[] { R.id.mydiagnosis_hospitalName,
				R.id.mydiagnosis_diagnosisnumber });
		return adapter;
	}

	private void initViews() {

		titleText = (TextView) findViewById(R.id.mobilename);
		titleText.setText(getResources().getString(R.string.hcheal_management));
		listView = (ListView) findViewById(R.id.personal_center_listview);
		listView.setOnItemClickListener(this);
		// Starts empty; onItemClick reads it by row position, so the rows shown must follow this
		// list's order.
		dataList = new ArrayList<Map<String, String>>();
		// Stored in hospitalId; the load below sends the user id, not this value.
		this.hospitalId = this.getIntent().getStringExtra("hospitalid");
		emptyLayout = (LinearLayout) findViewById(R.id.network_error_layout);
		emptyLayout.setOnClickListener(this);
			
		if(NetworkUtil.isNetworkAvailable(this)){
			// The progress dialog must exist before loadRecords, which shows it.
			progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.loading_dialog_text));
			loadRecords();
		}else{
			emptyLayout.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Precondition: progressDialog is set and AppState.currentUser is non-null, or this throws
	 * NullPointerException. Both callers create the dialog just before calling.
	 */
	private void loadRecords() {
		
		progressDialog.show();
		LoadRecordsTask loadRecordsTask = new LoadRecordsTask(this);
		loadRecordsTask.execute(AppState.currentUser.getId());
	}

	/**
	 * Uses the application context and the long duration.
	 */
	@SuppressLint("ShowToast")
	final void showToast(String strTip) {
		Toast.makeText(this.getApplicationContext(), strTip, Toast.LENGTH_LONG).show();
	}
	
	//显示提示对话框
		public void showMessageDialog(String message) {
			// Red retry dialog; its button listener receives the builder.
			final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this, R.style.dialog_untran_alert_red);
			dialogBuilder.withTitle(getString(R.string.warm_prompt)).withTitleColor(getResources().getColor(R.color.dialog_content_color)).withDividerColor(getResources().getColor(R.color.dialog_content_color)).withMessage(message)
					.withMessageColor(getResources().getColor(R.color.dialog_content_color)).isCancelableOnTouchOutside(true).withDuration(200).withEffect(DialogEffect.Flipv).withButton1Text(getString(R.string.retry_btn))
					.setButton1Click(new RecordDialogListener(this, dialogBuilder)).show();
		}
	
	/**
	* 点击返回按钮，返回上一页面
	* @param view
	*/
	public void backtopre(View view){
		this.onBackPressed();
	}
	
	@Override
	public void onClick(View v) {
		
		switch (v.getId()) {
		case R.id.network_error_layout:
			// If the network is still unavailable, the tap does nothing and the error layout stays
			// visible.
			if (NetworkUtil.isNetworkAvailable(this)) {
				emptyLayout.setVisibility(View.GONE);			
				// A fresh progress dialog is made for each retry.
				progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.loading_dialog_text));
				loadRecords();
			} 
			break;
			
	
			default:
				break;
		}
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_my_diagnosis);
		initViews();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent();
		// Each of the seven keys must be present in the row's map: get returns null for a missing
		// key, and toString on it throws NullPointerException. For example, a row without
		// "lastTime" fails at that line and no screen opens.
		intent.putExtra("firstTime", dataList.get(position).get("firstTime").toString());
		intent.putExtra("hospitalId", dataList.get(position).get("hospitalId").toString());
		intent.putExtra("hospitalName", dataList.get(position).get("hospitalName").toString());
		intent.putExtra("hospitalName_p", dataList.get(position).get("hospitalName_p").toString());
		intent.putExtra("lastTime", dataList.get(position).get("lastTime").toString());
		intent.putExtra("shpUserId", dataList.get(position).get("shpUserId").toString());
		intent.putExtra("shpUserName", dataList.get(position).get("shpUserName").toString());
		
		intent.setClass(this, PersonalCenter_HealthData_Detail_Activity.class);
		startActivity(intent);
	}

	
	
	/*
	 * 友盟统计相关
	 * 
	 * @see android.app.Activity#onPause()
	 */
	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName); // 统计页面
		MobclickAgent.onResume(this);
	}
}
