/*
 * Displays one message from the message centre and offers a follow-up action for some message
 * types. initView reads the "reason", "common", "time" and "sourceId" extras and maps the reason
 * code to a type label. It shows the action button only for codes "01", "04" and "06". queryDetail
 * tests the same codes and acts on them. "01" starts QueryDetailTask with the source id. "04"
 * opens the appointment detail screen for that id. "06" starts DoctorOnlineDetailTask with the
 * source id and the current user's id.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.appointment.Activity.Appointment_Management_Detail_Activity;
import com.pelletia.smarthome.monitoring.PO.Monitor_RelationParam;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;
import com.umeng.analytics.MobclickAgent;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_Message_Center_Detail_Activity  extends BaseActivity {
	private final String pageName= "PersonalCenter_Message_Center_Detail_Activity";
	private TextView titleView; // 标题文字域
	private TextView typeView; // 消息类型显示
	private TextView contentView; // 消息内容显示
	private TextView timeView;   // 消息发生时间
	private Button actionButton; // 操作按钮
	Dialog progressDialog; // 进度条
	// 应用业务组件
	String reason;  // 消息分类
	String content; // 消息内容
	String time;    // 发生时间
	private String sourceId; // 来源ID
	
	String unusedText;
	String extraText;
	SoapSerializationEnvelope soapEnvelope;
	boolean loaded = false;

	final void showToast(String message) {
		
		Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
	}
    
    private void initView(){
    	reason = this.getIntent().getStringExtra("reason");
    	// The message body arrives under the "common" key.
    	content = this.getIntent().getStringExtra("common");
    	time = this.getIntent().getStringExtra("time");
    	sourceId = this.getIntent().getStringExtra("sourceId");
    	titleView = (TextView) findViewById(R.id.ApointmentManageNav);
    	titleView.setText(getResources().getString(R.string.title_activity_pcmessagedetails));
    	typeView = (TextView) findViewById(R.id.messageDetailsType);
    	contentView =(TextView) findViewById(R.id.messageDetailsContent);
    	timeView =(TextView) findViewById(R.id.messageDetailsTime);
    	actionButton = (Button) findViewById(R.id.curActionButton);
    	progressDialog = new Myprogress(this).createProgressDialog(Monitor_RelationParam.isLoading);
    	// 判断消息类型
    	if ("01".equals(reason))
    	{
    		typeView.setText("预警处理");
    		actionButton.setText("去监测页面查看");
    		actionButton.setVisibility(View.VISIBLE);
    	}
    	else if ("02".equals(reason))
    	{
    		typeView.setText("随访提醒");
    	}
    	else if("03".equals(reason))
    	{
    		typeView.setText("服务到期");
    	}
    	else if("04".equals(reason))
    	{
    		typeView.setText("门诊提醒");
    		actionButton.setText("去预约页面查看");
    		actionButton.setVisibility(View.VISIBLE);
    	}
    	else if("06".equals(reason))
    	{
    		typeView.setText("医生上线提醒");
    		actionButton.setText("去医生页面查看");
    		actionButton.setVisibility(View.VISIBLE);
    	}
    	else if("07".equals(reason))
    	{
    		typeView.setText("未接来电");
    	}
    	else
    	{
    		typeView.setText("系统消息");
    	}
    	
    	// The eight non-breaking spaces indent the first line. The whole string goes through
    	// Html.fromHtml, so tags in the message body render as markup. A null body is appended as
    	// the text "null".
    	contentView.setText(Html.fromHtml("&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;&nbsp;"+content));
    	// The time is shown after a fixed publish-time prefix. A null extra shows as "null".
    	timeView.setText("发布时间："+time);
  
    }
    
    
    
	// 返回事件
	public void backtopre(View viewsource) {
		this.onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_messagedetails);
		initView();
	}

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
	}

	/**
	 * The View parameter matches the signature Android needs for a layout onClick handler. Codes
	 * "02", "03", "07" and any others only rewrite the type label and start nothing.
	 */
	public void queryDetail(View viewsource) {
		if ("01".equals(reason))
    	{
			typeView.setText("预警处理");
			QueryDetailTask queryDetailTask = new QueryDetailTask(PersonalCenter_Message_Center_Detail_Activity.this);
			queryDetailTask.execute(new String[] { sourceId });
    	}
    	else if ("02".equals(reason))
    	{
    		typeView.setText("随访提醒");
    	}
    	else if("03".equals(reason))
    	{
    		typeView.setText("服务到期");
    	}
    	else if("04".equals(reason))
    	{
    		typeView.setText("门诊提醒");
    		Intent intent = new Intent(PersonalCenter_Message_Center_Detail_Activity.this,Appointment_Management_Detail_Activity.class);
			intent.putExtra("id", sourceId);
			startActivity(intent);
			
    	}
    	else if("06".equals(reason))
    	{
    		typeView.setText("医生上线提醒");
    		DoctorOnlineDetailTask doctorDetailTask = new DoctorOnlineDetailTask(PersonalCenter_Message_Center_Detail_Activity.this);
			// AppState.currentUser must be set, or getId() throws before the task starts.
			doctorDetailTask.execute( sourceId,AppState.currentUser.getId());
			
    	}
    	else if("07".equals(reason))
    	{
    		typeView.setText("未接来电");
    	}
    	else
    	{
    		typeView.setText("系统消息");
    	}
		  
	}
}
