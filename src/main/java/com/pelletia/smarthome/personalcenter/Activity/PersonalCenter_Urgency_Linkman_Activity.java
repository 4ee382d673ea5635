/*
 * Lists the current user's emergency contacts and lets the user add one or return to the account
 * page. On each onResume with a network available, currentIndex is reset and LinkmanListTask
 * starts with the user's id behind a progress dialog. showLinkmen then wraps the linkmen field in
 * a new LinkmanAdapter and binds it to the ListView. When the device is offline, a no-network
 * layout is shown, and tapping it retries the load once a network is present. Per-contact actions
 * go through showOperationDialog, whose two buttons are handled by listener classes given this
 * Activity, the dialog and the contact index.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.pelletia.smarthome.util.NetworkUtil;
import com.pelletia.smarthome.util.PanelScrollView;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_Urgency_Linkman_Activity extends BaseActivity implements OnClickListener, OnItemClickListener{
	private final String pageName = "PersonalCenter_Urgency_Linkman_Activity";

	ListView linkmanList;
	/**
	 * Reset to 0 before each load in onResume.
	 */
	int currentIndex;
	private TextView titleView;
	List<PanelScrollView> panels = new ArrayList<PanelScrollView>(); 
	PanelScrollView panelView;
	private LinkmanAdapter linkmanAdapter;
	private ImageView addButton;
	private LinearLayout noNetworkLayout;
	Dialog progressDialog;
	TextView emptyView;
	/**
	 * Not assigned in this class; it must already hold the list when showLinkmen runs, which
	 * passes it straight into the adapter.
	 */
	List<Map<String, Object>> linkmen;
	String pendingId;
	SoapSerializationEnvelope soapEnvelope;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personalcenter_urgency_linkman_layout);
		initViews();     

	}

	/************************* 初始化试图 ************************************************/
	private void initViews() {
		titleView = (TextView) findViewById(R.id.title_content);
		titleView.setText(getResources().getString(R.string.personalcenter_urgency_linkman));
		linkmanList = (ListView)findViewById(R.id.personalcenter_urgency_linkman_list);
		linkmanList.setOnItemClickListener(this);
		addButton = (ImageView) findViewById(R.id.title_btn_rightview);
		addButton.setVisibility(View.VISIBLE);
		addButton.setOnClickListener(this);
		progressDialog =  new Myprogress(this).createProgressDialog(getString(R.string.progressbar_load));
		emptyView = (TextView)findViewById(R.id.personalcenter_urgency_linkman_empty);
		noNetworkLayout = (LinearLayout)findViewById(R.id.base_no_network_layout);
		noNetworkLayout.setOnClickListener(this);
		// Only shows the banner; hiding it and loading happen when the banner is tapped, and
		// loading also happens in onResume.
		if(!NetworkUtil.isNetworkAvailable(this)) noNetworkLayout.setVisibility(View.VISIBLE);
		
		
	}


	/***********************************获取紧急联系人列表 **********************************************/
	private void loadLinkmen() {
		// A new task starts on every call, so each resume with a network triggers a fresh request.
		progressDialog.show();
		// Needs a logged-in user; the task fills the list and showLinkmen() then binds it.
		new LinkmanListTask(this).execute(AppState.currentUser.getId());
		
	}
	
	/*******************************展示列表********************************************************************/
	final void showLinkmen() {
		// A new adapter is built on every call rather than refreshing the old one, so each reload
		// replaces the list contents as a whole.
		linkmanAdapter = new LinkmanAdapter(this, this, linkmen);
		// 绑定适配器
		linkmanList.setAdapter(linkmanAdapter);
		
	}

	/********************************* 错误提示 ***************************************/
	public void showErrorDialog(String message){
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(PersonalCenter_Urgency_Linkman_Activity.this, R.style.dialog_untran);
		dialogBuilder.withTitle(getString(R.string.tips))
					.withTitleColor(getResources().getColor(R.color.base_blue))
					.withDividerColor(getResources().getColor(R.color.base_blue))
					.withMessage(message)
					.withMessageColor(getResources().getColor(R.color.base_blue))
					.withIcon(getResources().getDrawable(R.drawable.chart_circle))
					.withCancelable(false)
					.withDuration(200)
					.withEffect(DialogEffect.Flipv)
					.withButton1Text(getString(2131296768))
					.setButton1Click(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							dialogBuilder.dismiss();
						}
					})
					.show();
	}
	/**************************** 联系人操作提示框 ************************************/
	public void showOperationDialog(String message, final int index) {
		// Both button listeners receive the same index, which identifies the contact the dialog
		// concerns; button 1 carries the btn_xiugai label.
		final NiftyDialogBuilder dialogBuilder = new NiftyDialogBuilder(this,R.style.dialog_untran);
		dialogBuilder.withTitle(getString(R.string.tips))
				.withTitleColor(getResources().getColor(R.color.base_blue))
				.withDividerColor(getResources().getColor(R.color.base_blue))
				.withMessage(message)
			    .withMessageColor(getResources().getColor(R.color.base_blue))
				.withIcon(getResources().getDrawable(R.drawable.chart_circle))
				.withCancelable(false)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton2Text(getString(2131296768))
				.withButton1Text(getString(R.string.btn_xiugai))
				.setButton2Click(new LinkmanDialogSecondButtonListener(this, dialogBuilder, index))
				.setButton1Click(new LinkmanDialogFirstButtonListener(this, dialogBuilder, index))
				.show();

	}
 
	@SuppressLint("ShowToast")
	final void showToast(String message) {
		// Uses the application context, so the toast is not tied to this Activity's window.
		Toast.makeText(
				getApplicationContext(), 
				message, 
				Toast.LENGTH_LONG).show();
			 
	}
	/***************************** 返回上一页 ****************************************************/
	public void backtopre(View v) {
		// Opens the account page with FLAG_ACTIVITY_CLEAR_TOP, so if that page is already in the
		// task, the activities above it, this one included, are cleared.
		Intent intent = new Intent(this,PersonalCenter_Account_Message_Activity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		}
	/************************** 重写onKeyDown方法 ********************************************/
	@Override 
	public boolean onKeyDown(int keyCode, KeyEvent event){ 
	    // Only the first back press is consumed and routed the same way as backtopre; other keys
	    // return false.
	    if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) { 
	    	Intent intent = new Intent(this,PersonalCenter_Account_Message_Activity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			return true; 
		}
	    
		return false; 
	    
	}
	/*************************************重写onClick方法************************************************************/
	@Override
	public void onClick(View v) {
		switch(v.getId()){
			case R.id.title_btn_rightview:{
				Intent intent=new Intent(this, PersonalCenter_Add_Urgency_Linkman_Activity.class);
				startActivity(intent);
				break;
			}
			case R.id.base_no_network_layout:{
				// Retries only when the network is now up; if the device is still offline, the
				// banner stays.
				if(NetworkUtil.isNetworkAvailable(this)) {
					noNetworkLayout.setVisibility(View.GONE);
					loadLinkmen();
				}
				break;
			}
			default:
				break;
		}
		
	}

	/*********************************列表点击事件*************************************************************/
	@Override
	public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
		
	}

	/********************************* 页面生命周期 ***************************************/
	@Override
	protected void onPause() {
		
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onResume() {
		
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
		// Loading on every resume also refreshes the list after returning from the add-contact
		// page.
		if(NetworkUtil.isNetworkAvailable(this)) {
			currentIndex = 0;
			loadLinkmen();
		}
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

}
