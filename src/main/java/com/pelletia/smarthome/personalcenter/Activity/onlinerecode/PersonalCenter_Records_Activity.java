/*
 * Lists the current user's medical records and opens the matching detail screen for the tapped
 * one. On start it loads through LoadRecordsTask when the network is up; otherwise it shows a
 * tappable network banner, and a tap retries only once the network is back. onItemClick reads the
 * row's map from data, so data must already be filled when a row is tapped. Rows of type "1" open
 * the outpatient detail, every other type opens the inpatient detail, and each is handed the
 * extras that screen reads.
 */
package com.pelletia.smarthome.personalcenter.Activity.onlinerecode;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.NetworkUtil;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;

import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_Records_Activity extends BaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {

	private TextView titleTextView;
	ListView recodeListView;
	/**
	 * One map per list row; onItemClick reads keys id, type, hospitalName, OUTPATIENTID, ZDRQ, ZYH
	 * and rysj from it.
	 */
	List<Map<String, Object>> data;
	Dialog dialog;
	SoapSerializationEnvelope envelope;
	String result;
	private LinearLayout llNetwork;
	Gson gson;
	private final String pageName = "PersonalCenter_Records_Activity";

	private static String sampleKey = "crazyit";
	
	private void initViews() {
		titleTextView = (TextView) findViewById(R.id.top_title);
		titleTextView.setText(getResources().getString(R.string.navi_personal_records));
		recodeListView = (ListView) findViewById(R.id.personalCenter_recodeLV);
		recodeListView.setOnItemClickListener(this);
		llNetwork = (LinearLayout) findViewById(R.id.llNetwork);
		llNetwork.setOnClickListener(this);
		
		// Without a network no load is attempted; the banner is shown and the load waits for
		// onClick.
		if(NetworkUtil.isNetworkAvailable(PersonalCenter_Records_Activity.this)){
			loadData();
		}else{
			llNetwork.setVisibility(View.VISIBLE);
		}
	}
	
	private void loadData(){
		// AppState.currentUser must be set, since its id is the task's argument.
		new LoadRecordsTask(this).execute(AppState.currentUser.getId());
	}

	/**
	 * Passes this activity and the builder to DialogConfirmListener, which handles the confirm
	 * button.
	 */
	public void showNoticeDialog(String content) {
		final NiftyDialogBuilder dialogConfirmBuilder = new NiftyDialogBuilder(
				this, R.style.dialog_untran);
		// The builder's setters are chained in this order to configure and show the
		// notice dialog with a single confirm button.
		dialogConfirmBuilder.withTitle(getString(R.string.dialog_title_notice))
				.withTitleColor(getResources().getColor(R.color.font))
				.withDividerColor(getResources().getColor(R.color.font))
				.withMessage(content)
				.withMessageColor(getResources().getColor(R.color.font))
				.isCancelableOnTouchOutside(true)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.dialog_confirm))
				.setButton1Click(
						new DialogConfirmListener(this,
								dialogConfirmBuilder)).show();
	}

	public void backtopre(View v) {
		onBackPressed();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_personalcenter_records);
		initViews();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onPageStart(pageName);
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd(pageName);
		MobclickAgent.onPause(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.llNetwork:
			// The banner stays visible and nothing loads until the network check passes.
			if (NetworkUtil.isNetworkAvailable(PersonalCenter_Records_Activity.this)) {
				llNetwork.setVisibility(View.GONE);
				loadData();
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		Intent intent = new Intent();
		
		// Any type other than "1", including a different string, takes the inpatient branch; a row
		// missing any key read below throws on toString.
		if ("1".equals(data.get(position).get("type").toString())) {
			intent.setClass(PersonalCenter_Records_Activity.this,
					PersonalCenter_OnlineRecode_Patient_Detail_Activity.class);

			intent.putExtra("recode_id", data.get(position).get("id").toString());
			intent.putExtra("recode_hospital", data.get(position).get("hospitalName")
					.toString());
			// OUTPATIENTID is sent under "recode_dept", the key the outpatient detail screen
			// reads.
			intent.putExtra("recode_dept", data.get(position).get("OUTPATIENTID").toString());
			intent.putExtra("recode_date", data.get(position).get("ZDRQ").toString());
		} else {
			intent.setClass(PersonalCenter_Records_Activity.this,
					PersonalCenter_OnlineRecode_InHospital_Detail_Activity.class);
			intent.putExtra("recode_id", data.get(position).get("id").toString());
			intent.putExtra("recode_hospital", data.get(position).get("hospitalName")
					.toString());
			// ZYH and rysj become the inpatient screen's number and date; the date must be at
			// least ten characters, since that screen cuts it to ten.
			intent.putExtra("recode_number", data.get(position).get("ZYH").toString());
			intent.putExtra("recode_date", data.get(position).get("rysj").toString());
		}
		startActivity(intent);
	}
}
