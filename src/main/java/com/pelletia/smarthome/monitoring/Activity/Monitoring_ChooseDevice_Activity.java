/*
 * Picker screen that lets the user choose one of five device types and returns the choice to the
 * calling activity. onCreate sizes the window to full width and wrap-content height, and initView
 * then registers this activity as the click listener for the five device entries and the back
 * area. onClick turns a device tap into a result intent that carries that device's string resource
 * under "value" with result code 200, while the back area only finishes.
 */
package com.pelletia.smarthome.monitoring.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.umeng.analytics.MobclickAgent;

/**
 * 选择设备类型
 *
 */
public class Monitoring_ChooseDevice_Activity extends Activity implements
		View.OnClickListener {
	private static final String PAGE_NAME="Monitoring_ChooseDevice_Activity";
	
	private TextView deviceOne;
	private TextView deviceTwo;
	private TextView deviceThree;
	private TextView deviceFour;
	private TextView deviceFive;
	private RelativeLayout rl_back;

	private void initView() {

		deviceOne = (TextView) findViewById(R.id.device_one);
		deviceOne.setOnClickListener(this);
		deviceTwo = (TextView) findViewById(R.id.device_two);
		deviceTwo.setOnClickListener(this);
		deviceThree = (TextView) findViewById(R.id.device_three);
		deviceThree.setOnClickListener(this);
		deviceFour = (TextView) findViewById(R.id.device_four);
		deviceFour.setOnClickListener(this);
		deviceFive = (TextView) findViewById(R.id.device_five);
		deviceFive.setOnClickListener(this);
		rl_back = (RelativeLayout) findViewById(R.id.rl_back);
		rl_back.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// One intent is built per click, but it is attached through setResult only for device
		// taps.
		Intent intent = new Intent();
		switch (v.getId()) {
		// Finishing without setResult leaves the caller with the default RESULT_CANCELED, so it
		// can tell a back press from a pick by the result code.
		case R.id.rl_back:
			finish();
			break;
		case R.id.device_one:
			intent.putExtra("value", getString(R.string.aha_electronic_sphygmomanometer));
			// Every device uses the same result code 200, so the caller tells devices apart only
			// by the "value" text.
			setResult(200, intent);
			finish();
			break;
		case R.id.device_two:
			intent.putExtra("value", getString(R.string.lexin_electronic_sphygmomanometer));
			setResult(200, intent);
			finish();
			break;
		case R.id.device_three:
			intent.putExtra("value", getString(R.string.fora_glucose_meter));
			setResult(200, intent);
			finish();
			break;
		case R.id.device_four:
			intent.putExtra("value", getString(R.string.lexin_fat_monitor));
			setResult(200, intent);
			finish();
			break;
		case R.id.device_five:
			intent.putExtra("value", getString(R.string.lexin_blood_oxygen_meter));
			setResult(200, intent);
			finish();
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.monitoring_chooseadevice_activity);
		// Sets the window to match the parent's width and fit its content's height before the
		// views are wired.
		WindowManager.LayoutParams p = getWindow().getAttributes();
		p.width = WindowManager.LayoutParams.MATCH_PARENT;
		p.height = WindowManager.LayoutParams.WRAP_CONTENT;
		getWindow().setAttributes(p);
		initView();
	}
	
	@Override
    protected void onPause() {
        super.onPause();
		MobclickAgent.onPageEnd(PAGE_NAME);
		MobclickAgent.onPause(this);// 统计时长
    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onPageStart(PAGE_NAME);
    	MobclickAgent.onResume(this);// 统计时长
    }
}
