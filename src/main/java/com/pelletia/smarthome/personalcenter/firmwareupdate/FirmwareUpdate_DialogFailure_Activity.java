package com.pelletia.smarthome.personalcenter.firmwareupdate;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.Activity.PersonalCenter_Setting_Activity;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;

/**
 * 固件升级失败：提示 3 秒后回到设置页
 */
public class FirmwareUpdate_DialogFailure_Activity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppersonal_update_failure_layout);
		setFinishOnTouchOutside(false);
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				AppState.finishRequested = true;
				startActivity(new Intent(FirmwareUpdate_DialogFailure_Activity.this, PersonalCenter_Setting_Activity.class));
				finish();
			}
		}, 3000);
	}
}
