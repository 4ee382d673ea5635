/*
 * Validates the trimmed phone entry on submit. An invalid entry only shows a toast and keeps the
 * page open, while a valid one becomes the activity result, so the caller must start this page for
 * a result to receive it. Going back leaves without setting a result, which the caller sees as
 * canceled.
 */
package com.pelletia.smarthome.consultation.Activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.InputValidator;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改收货人电话：输入有效的手机号后带回上一页（"modify_phone"）
 */
public class Consultation_Modify_Phone extends BaseActivity implements View.OnClickListener {

	private final String pageName = "Consultation_Modify_Phone";
	EditText phoneEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.consultation_modify_phone);
		((TextView) findViewById(R.id.titletext)).setText(R.string.modify_phone_title);
		phoneEdit = (EditText) findViewById(R.id.modify_phone_edit);
		findViewById(R.id.modify_phone_submit).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Because of trimming, surrounding spaces are neither validated nor returned.
		String phone = phoneEdit.getText().toString().trim();
		if (!InputValidator.isValidPhoneNumber(phone)) {
			Toast.makeText(this, R.string.order_edit_phone_invalid, Toast.LENGTH_SHORT).show();
			return;
		}
		// The result must be set before finish so that it reaches the caller's onActivityResult.
		setResult(Activity.RESULT_OK, new Intent().putExtra("modify_phone", phone));
		finish();
	}

	public void backtopre(View v) {
		onBackPressed();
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
}
