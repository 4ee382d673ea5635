/*
 * Shows a fixed operation-detail screen: onCreate inflates the layout and sets the title text, and
 * the back handler finishes the activity.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;

public class PersonalCenter_Operation_Deatil_Activity extends BaseActivity{
	private TextView titleView = null;
	
	/**
	 * 初始化相关控件
	 * */
	private void initViews() {
		titleView = (TextView)findViewById(R.id.title);
		titleView.setText(getString(R.string.personalcenter_operationdetail));
	}
	
	/**
	 * 返回上一级界面
	 * */
	public void backtopre(View v){
		// Calls finish() directly, so no onBackPressed override runs on this path.
		finish();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.personal_center_operation_deatil_activity);
		initViews();
	}
}
