/*
 * Displays one phone consultation that the launching screen passes in as a QuestionPhoneBo,
 * filling text views with the doctor, hospital, status, time and duration. The rest is back
 * navigation and analytics page tracking.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.QuestionPhoneBo;
import com.pelletia.smarthome.util.BaseActivity;
import com.umeng.analytics.MobclickAgent;

/**
 * Activity界面-个人中心-问诊电话
 */

public class PersonalCenter_QuestionPhone_Activity extends BaseActivity {
	//通过友盟统计
	private final String pageName="PersonalCenter_QuestionPhone_Activity";
	//UI相关变量
	private TextView titleView;
	private TextView doctorNameView;					//医生名
	private TextView postView;								//医生职位
	private TextView hospitalView;						//所在医院 科室
	private TextView statusView;							//是否接通
	private TextView timeView;								//时间
	private TextView minutesView;						//通话时长
	//数据变量
	private QuestionPhoneBo questionPhoneBo=new QuestionPhoneBo();
	
	private void initViews(){
		titleView=(TextView)findViewById(R.id.title_textView_title);
		titleView.setText(getString(R.string.dhcx));
		//获取传来的电话问诊信息
		Bundle bundle=getIntent().getBundleExtra("bundle");
		// The launching intent must carry a "bundle" extra containing "phonebo"; without the
		// bundle, bundle is null and this line throws a NullPointerException.
		questionPhoneBo=(QuestionPhoneBo)bundle.get("phonebo");
		//为UI空间变量赋值
		doctorNameView=(TextView)findViewById(R.id.questionphone_doctorname_textview);
		postView=(TextView)findViewById(R.id.questionphone_duties_textview);
		hospitalView=(TextView)findViewById(R.id.questionphone_hospital_textview);
		statusView=(TextView)findViewById(R.id.questionphone_status_textview);
		timeView=(TextView)findViewById(R.id.questionphone_time_textview);
		minutesView=(TextView)findViewById(R.id.questionphone_miniutes_textview);
		//赋值
		doctorNameView.setText(questionPhoneBo.getDoctorName());
		postView.setText(questionPhoneBo.getPost());
		// The hospital and department names are joined with no separator, so "A" and "B" show as
		// "AB".
		hospitalView.setText(questionPhoneBo.getHosptialName()+""+questionPhoneBo.getDeptName());
		// Only "0" and "1" set the status text; any other value, including null, leaves the view
		// unchanged.
		if("0".equals(questionPhoneBo.getStatus())){
			statusView.setText("未接通");
		}
		else if("1".equals(questionPhoneBo.getStatus())){
			statusView.setText("已接通");
		}
		timeView.setText(questionPhoneBo.getTime());
		// The empty-string prefix turns the duration into text before the minutes suffix is
		// appended.
		minutesView.setText(""+questionPhoneBo.getMintus()+"分钟");
	}
	
	//返回上一级
	public void backtopre(View view){
		finish();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personalcenter_questionphone);
		initViews();
	};
	
	@Override
	protected void onPause(){
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}
	
	@Override
	protected void onResume(){
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}
}
