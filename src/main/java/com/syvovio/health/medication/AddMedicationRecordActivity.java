/*
 * Lets the user build and submit one medication record: a time picked with a picker, an optional
 * note, and a list of drugs. onResume takes any drug left in the shared MedicationChooseHolder,
 * adds it to the medications list shown by MedicationAdapter, and clears the holder. Save checks
 * the time and the list, turns each entry into a DrugRecord, and sends them as a JSON array
 * through MedicationChooseModel. A successful reply sends a local broadcast that the record data
 * changed and closes the screen.
 */
package com.syvovio.health.medication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.MedicationAdapter;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.DrugRecord;
import com.syvovio.health.db.domain.MedicationChooseThreeData;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.picker.TimePickerView;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class AddMedicationRecordActivity extends BaseActivity 
		implements View.OnClickListener {

	/**
	 * Every PatchProxy check below consults this redirect; while no patch is loaded, the original
	 * method bodies run.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	private LinearLayout timeLayout;
	/**
	 * Holds the picked time as text formatted by getTime. Save reads it back and rejects an empty
	 * value, so it also serves as the record's time field.
	 */
	TextView timeView ;
	private EditText tipEdit;
	private Button saveButton;
	private TimePickerView timePicker; 
	private LinearLayout addMedicationLayout;
	private ListView medicationListView;
	TextView emptyView ;
	private LocalBroadcastManager broadcastManager;
	
	/**
	 * Drugs in the record, in the order they were added. onResume only adds a drug whose name is
	 * not already present, then passes the list to the adapter again via setData.
	 */
	List<MedicationChooseThreeData> medications = new ArrayList<MedicationChooseThreeData>();
	MedicationAdapter adapter ;
	private MedicationChooseModel medicationChooseModel;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{savedInstanceState},this, changeQuickRedirect, false, 2977, new Class[]{Bundle.class}, void.class))
		{
			PatchProxy.accessDispatch(new Object[]{savedInstanceState},this, changeQuickRedirect, false, 2977, new Class[]{Bundle.class}, void.class);
		}
		else
		{
			super.onCreate(savedInstanceState);
			setContentView(R.layout.activity_add_medication_record);
			initViews();
			// onResume reads and updates the adapter, so it must be created here, before that
			// lifecycle step runs.
			adapter = new MedicationAdapter(this, medications); 
			medicationListView.setAdapter(adapter);
			adapter.setDeteleCallBack(deleteCallBack);
			adapter.setEditTextCallBack(editTextCallBack);
			broadcastManager = LocalBroadcastManager.getInstance(this);
			medicationChooseModel = new MedicationChooseModel(this);
			// Replies to requests sent through the model arrive at this activity's onSuccess and
			// onFailure.
			medicationChooseModel.setHttpListener(this);
		}
	}

	public static String getTime(Date date) {
		if (PatchProxy.isSupport(new Object[]{date},null, changeQuickRedirect, true, 2980, new Class[]{Date.class}, String.class))
		{
			return (java.lang.String) PatchProxy.accessDispatch(new Object[]{date},null, changeQuickRedirect, true, 2980, new Class[]{Date.class}, String.class);
		}
		else
		{
     		// A new formatter is built on each call. It prints year-month-day with a 24-hour hour
     		// and minute, using the default locale and time zone.
     		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");		
            return formatter.format(date); 
		}
    }
	@Override
	public void onResume() {
		if (PatchProxy.isSupport(new Object[0],this, changeQuickRedirect, false, 2981, new Class[0], void.class))
		{
			PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect, false, 2981, new Class[0], void.class);
		}
		else
		{
			super.onResume();
			// A drug picked on the choose screen waits in the shared holder. It is consumed once
			// here and cleared at the end, so a later resume does not add it again.
			if (MedicationChooseHolder.getInstance().getMedicationChooseThreeData() != null) {
				boolean bool = false ;
				for (MedicationChooseThreeData data : medications) {
					// Duplicates are matched by name only, not by id. A match shows a toast and
					// the pick is dropped.
					if (data.getName().equals(MedicationChooseHolder.getInstance().getMedicationChooseThreeData().getName())) {
						bool = true ;
						break ;
					}
				}
				if (bool) {
					showToast("已经包含此种药");
				}else {
					medications.add(MedicationChooseHolder.getInstance().getMedicationChooseThreeData());
					adapter.setData(medications);
				}
				MedicationChooseHolder.getInstance().setMedicationChooseThreeData(null);
			}
			// Recomputed on each resume, so the empty-state text hides once the first drug is
			// added.
			if (medications.size() == 0) {
				emptyView.setVisibility(View.VISIBLE);
			} else {
				emptyView.setVisibility(View.GONE);
			}
		}
	}
	
	/**
	 * Field initialisers run during construction, before onCreate, so both callbacks already exist
	 * when onCreate hands them to the adapter.
	 */
	MedicationAdapter.OnDeleteItemListener deleteCallBack = new RecordDeleteListener(this);
	
	MedicationAdapter.OnEditTextChangeListener editTextCallBack = new DoseChangeListener(this);
	private void initTitleBar() {
		if (PatchProxy.isSupport(new Object[0],this, changeQuickRedirect, false, 2978, new Class[0], void.class))
		{
			PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect, false, 2978, new Class[0], void.class);
		}
		else{
			setTitle("添加用药记录");
			titleBarView.setOnRightViewClickListener(this);
		}
	}
	private void initViews() {
		if (PatchProxy.isSupport(new Object[0],this, changeQuickRedirect, false, 2979, new Class[0], void.class))
		{
			PatchProxy.accessDispatch(new Object[0],this, changeQuickRedirect, false, 2979, new Class[0], void.class);
		}
		else{
			initTitleBar();
			addMedicationLayout = (LinearLayout) findViewById(R.id.ll_add_medication);
			addMedicationLayout.setOnClickListener(this);
			medicationListView = (ListView) findViewById(R.id.lv_medication);
			emptyView = (TextView) findViewById(R.id.tv_null);
			saveButton  = (Button) findViewById(R.id.bt_save);
			saveButton.setOnClickListener(this);
			timeLayout = (LinearLayout) findViewById(R.id.ll_time);
			timeLayout.setOnClickListener(this);
			timeView = (TextView) findViewById(R.id.tv_time);
			tipEdit = (EditText) findViewById(R.id.et_tip);
			// setTime only presets the picker. timeView is written only by the selection callback
			// below, so it stays empty until the user actually picks a time.
			timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
			timePicker.setTime(new Date());
			timePicker.setCyclic(false);
			timePicker.setCancelable(true);
			//时间选择后回调
			timePicker.setOnTimeSelectListener(new TimePickerView.OnTimeSelectListener() {
				@Override
				public void onTimeSelect(Date date) {
					timeView.setText(getTime(date));
				}
			});
		}
	}
	@Override
	public void onSuccess(RequestType requestType, int statusCode,
			String responseString, HttpClientWrapper httpClientWrapper) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), responseString, httpClientWrapper},this, changeQuickRedirect, false, 2982, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class))
		{
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), responseString, httpClientWrapper},this, changeQuickRedirect, false, 2982, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class);
		}
		else
		{
			super.onSuccess(requestType, statusCode, responseString, httpClientWrapper);
			dismissLoadingDialog();
			// The model's pending entry for this request type is removed on both the success and
			// the failure path.
			medicationChooseModel.removeRequest(requestType);
			// Only the save request is acted on; other successful types fall through. When
			// isRequestSuccess rejects the reply, the message parsed from the body is shown.
			if (isRequestSuccess(statusCode, responseString)) {
				switch (requestType) {
				case GET_SAVE_MEDICATION_RECORD:
					showToast("保存成功");
					// Receivers registered with the local broadcast manager for exactly this
					// action string can reload their records.
					broadcastManager.sendBroadcast(new Intent("action.medication.record.data.change"));
					finish();
					break;

				default:
					break;
				}
			} else {
				showToast(JsonUtils.parseMessageValue(responseString));
			}
		}
	}
	@Override
	public void onFailure(RequestType requestType, int statusCode,
			String content, HttpClientWrapper httpClientWrapper, Throwable error) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClientWrapper, error},this, changeQuickRedirect, false, 2983, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class))
		{
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClientWrapper, error},this, changeQuickRedirect, false, 2983, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class);
		}
		else
		{
			super.onFailure(requestType, statusCode, content, httpClientWrapper, error);
			// Dismissed here as well, because showLoadingDialog ran before the request was sent.
			dismissLoadingDialog();
			medicationChooseModel.removeRequest(requestType);
		}
	}
	
	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view},this, changeQuickRedirect, false, 2984, new Class[]{View.class}, void.class))
		{
			PatchProxy.accessDispatch(new Object[]{view},this, changeQuickRedirect, false, 2984, new Class[]{View.class}, void.class);
		}
		else{
			switch (view.getId()) {
			case R.id.ll_time:
				timePicker.show();
				break;
			case R.id.ll_add_medication:
				Intent intent = new Intent(this, MedicationChooseActivity.class);
				startActivity(intent);
				break;
			case R.id.bt_save:
				// Time is checked first, then the drug list. Each failure shows a toast and
				// returns before any loading dialog or request.
				if (TextUtils.isEmpty(timeView.getText().toString())) {
					showToast("时间不能为空");
					return; 
				}
				if (medications.size() == 0) {
					showToast("药品信息不能为空");
					return;
				}
				List<DrugRecord> drugReords = new ArrayList<DrugRecord>();
				for (MedicationChooseThreeData data : medications) {
					DrugRecord drugReord = new DrugRecord();
					// Id and dose are copied only when non-null, otherwise the DrugRecord keeps
					// its defaults. The name is always copied.
					if (data.getId() != null) {
						drugReord.setDrugId(data.getId());
					}
					if (data.getDose() != null) {
						drugReord.setDrugDose(data.getDose());
					}
					drugReord.setDrugName(data.getName());
					drugReords.add(drugReord);
				}
				showLoadingDialog();
				// Sends the current user's id from Cache, the time string exactly as displayed,
				// the note (possibly empty) and the drugs as a JSON array string.
				medicationChooseModel.saveMedicationRecord(RequestType.GET_SAVE_MEDICATION_RECORD, 
						Cache.getInstance().getUser().getId(), timeView.getText().toString(), 
						tipEdit.getText().toString(), JSONArray.toJSONString(drugReords));
				break;
			default:
				break;
			}
		}
	}

}
