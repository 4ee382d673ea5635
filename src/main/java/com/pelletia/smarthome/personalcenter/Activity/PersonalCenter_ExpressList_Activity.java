/*
 * Shows a parcel's tracking stops. The company name and tracking number come from intent extras
 * and appear in the header. The stops are loaded by ExpressListTask, which receives the number and
 * the company code and fills traceList or emptyView.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.Myprogress;

/**
 * 物流信息：快递公司与单号（"expressCompany"、"expressNumber"），按快递公司代码（"expressCompanyCode"）查询各站
 */
public class PersonalCenter_ExpressList_Activity extends BaseActivity {

	ListView traceList;
	TextView emptyView;
	Dialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.ppersonal_express_list);
		((TextView) findViewById(R.id.header_title_tex)).setText(R.string.ppersonal_express_title);
		((TextView) findViewById(R.id.express_company)).setText(getIntent().getStringExtra("expressCompany") + "："
				+ getIntent().getStringExtra("expressNumber"));
		traceList = (ListView) findViewById(R.id.personal_center_listview);
		emptyView = (TextView) findViewById(R.id.empty_text);
		progressDialog = new Myprogress(this).createProgressDialog(getString(R.string.query_progress));
		progressDialog.show();
		// The order matters: tracking number first, then company code. The progress dialog is
		// shown first so the task can dismiss it.
		new ExpressListTask(this).execute(getIntent().getStringExtra("expressNumber"), getIntent().getStringExtra("expressCompanyCode"));
	}

	public void backtopre(View v) {
		finish();
	}
}
