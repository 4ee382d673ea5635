package com.pelletia.smarthome.util;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.pelletia.smarthome.phone.CCPApplication;

/**
 * 界面基类
 */
public class BaseActivity extends FragmentActivity {

	protected CCPApplication ccpApplication;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ccpApplication = (CCPApplication) getApplication();
	}

	/** 界面在前台时推送消息直接提示当前界面（AppState.appActive） */
	@Override
	protected void onResume() {
		super.onResume();
		ccpApplication.onResumeActivity(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		ccpApplication.onPauseActivity(this);
	}
}
