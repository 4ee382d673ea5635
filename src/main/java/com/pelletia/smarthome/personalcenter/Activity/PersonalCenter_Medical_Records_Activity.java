/*
 * Opens the consultation list for one record. initView binds the list view and reads the "id" and
 * "value" extras. It then starts LoadConsultationsTask at once with the record id and the current
 * user's id. showNiftyDialog shows an animated message dialog. Its confirm button is handled by
 * DialogDismissListener, which gets this activity and the builder.
 */
package com.pelletia.smarthome.personalcenter.Activity;

import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.pelletia.smarthome.R;
import com.pelletia.smarthome.personalcenter.PO.ConsulatationInfo;
import com.pelletia.smarthome.util.AppState;
import com.pelletia.smarthome.util.BaseActivity;
import com.pelletia.smarthome.util.dialog.DialogEffect;
import com.pelletia.smarthome.util.dialog.NiftyDialogBuilder;
import com.google.gson.Gson;

import java.util.List;
import java.util.Map;

import org.ksoap2.serialization.SoapSerializationEnvelope;

public class PersonalCenter_Medical_Records_Activity extends BaseActivity implements OnClickListener,OnItemClickListener {
	private static String defaultTag = "crazyit";
	private TextView titleView;
	SoapSerializationEnvelope soapEnvelope; // 定义soap对象
	String pendingStatus;
	// 控件
	ListView recordListView;
	// 应用业务组件
	List<Map<String, Object>> dataList;
	Dialog progressDialog; // 进度条
	Gson gson;
	String recordId;
	String recordValue;

	/**
	 * Starts as null, so any code that reads it before a load has stored a list must allow for
	 * null.
	 */
	List<ConsulatationInfo> consultationList = null;

	private void initView() {
		titleView = (TextView) findViewById(R.id.ApointmentManageNav);
		titleView.setText(getResources().getString(R.string.title_activity_medicalrecords));
		recordListView = (ListView) findViewById(R.id.medicalRecordsList);
		recordId = this.getIntent().getStringExtra("id");
		recordValue = this.getIntent().getStringExtra("value");
		loadConsultations();
	}

	private void loadConsultations() {
		LoadConsultationsTask loadC = new LoadConsultationsTask(PersonalCenter_Medical_Records_Activity.this);
		// AppState.currentUser must be set before this screen opens, or getId() throws. The record
		// id comes from the "id" extra and is null if the caller left it out.
		loadC.execute(recordId ,AppState.currentUser.getId());
	}

	
	public void showNiftyDialog(String failReason) {
		// The same builder is passed to DialogDismissListener, so the confirm button acts on the
		// dialog it belongs to.
		final NiftyDialogBuilder dialogBuilder=new NiftyDialogBuilder(PersonalCenter_Medical_Records_Activity.this, R.style.nifty_dialog);
		// The title always uses the success string, whatever text failReason holds. Touching
		// outside the dialog closes it, and the flip animation lasts 200 ms.
		dialogBuilder.withTitle(getString(R.string.titlesuccess))
				.withTitleColor(getResources().getColor(R.color.appblue))
				.withDividerColor(getResources().getColor(R.color.appblue))
				.withMessage(failReason)
				.withMessageColor(getResources().getColor(R.color.appblue))
				.isCancelableOnTouchOutside(true)
				.withDuration(200)
				.withEffect(DialogEffect.Flipv)
				.withButton1Text(getString(R.string.dialog_confirm))
				.setButton1Click(new DialogDismissListener(PersonalCenter_Medical_Records_Activity.this, dialogBuilder))
				.show();
	}
	
	// 返回事件
	public void backtopre(View viewsource) {
		this.onBackPressed();
	}
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		default:
			break;
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_personal_center_medicalrecords);
		initView();
	}

		@Override
		protected void onPause() {
			super.onPause();
		}

		@Override
		protected void onResume() {
			super.onResume();
		}

	/**
	 * 当Activity被从后台重新呼叫到前台时触发
	 */
	@Override
	protected void onRestart() {
		super.onRestart();

	}

}
