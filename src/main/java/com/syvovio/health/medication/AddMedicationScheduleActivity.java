/*
 * Lets the user create a medication plan, or edit and delete the plan passed in the
 * EXTRA_MEDICATION_PLAN extra, by picking a time, a weekly repeat cycle, a reminder switch, drugs
 * with doses and a remark. onCreate wires the views and the time picker, copies the plan's values
 * into fields in edit mode, and refreshData paints them; the picker, dialog and checkbox callbacks
 * then update those fields. Drugs chosen in MedicationChooseActivity come back through the
 * MedicationChooseHolder singleton and are appended in onResume. Save validates the fields and
 * sends them through MedicationModel, whose HTTP callbacks close the loading dialog, report the
 * outcome and, on success, restart MedicationAlarmService and finish with RESULT_OK.
 */
package com.syvovio.health.medication;

import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.MedicationChooseThreeData;
import com.syvovio.health.db.domain.MedicationPlan;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.picker.OptionsPickerView;
import com.syvovio.health.util.JsonUtils;

import java.util.ArrayList;
import java.util.List;

public class AddMedicationScheduleActivity extends BaseActivity
		implements View.OnClickListener, CompoundButton.OnCheckedChangeListener,
		MedicationScheduleDialog.OnScheduleChangedListener, OptionsPickerView.OnOptionsSelectListener {

	/**
	 * Hour and minute hold entries of the hours and minutes string arrays, set by the picker or by
	 * the edited plan; save needs both non-empty.
	 */
	private String hour;

	private String minute;

	/**
	 * Comma-separated weekday indices such as "0,1,3", used as indexes into the weekday array;
	 * seven entries are shown as every day.
	 */
	private String drugCycle;

	/**
	 * Starts true when adding; in edit mode it mirrors the plan's isReminder == 1, and afterwards
	 * the checkbox keeps it in sync.
	 */
	private boolean reminderEnabled;

	/**
	 * Only used to prefill the remark field; save reads the EditText instead.
	 */
	private String remark;

	/**
	 * Drug rows of the plan, serialized to JSON on save; created lazily in onResume when the first
	 * drug is added to a new plan.
	 */
	List<MedicationPlan.Details> details;

	private EditText remarkEdit;

	private TextView takeDrugTimeText;

	private TextView repeatPeriodText;

	private CheckBox alarmReminderCheckBox;

	private LinearLayout drugListContainer;

	private ArrayList<String> hours;

	/**
	 * Holds a single inner list that serves every hour, because the picker is set up unlinked.
	 */
	private ArrayList<ArrayList<String>> minutes;

	private OptionsPickerView<String> timePicker;

	private MedicationModel medicationModel;
	private MedicationPlan medicationPlan;
	/**
	 * True exactly when a plan came in the intent; it decides the title, the delete button, the
	 * picker preselection and the id sent on save.
	 */
	private boolean editMode;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_medication_schedule);

		if (getIntent() != null && getIntent().getSerializableExtra("EXTRA_MEDICATION_PLAN") != null) {
			medicationPlan = (MedicationPlan) getIntent().getSerializableExtra("EXTRA_MEDICATION_PLAN");
		}
		editMode = medicationPlan != null;
		if (editMode) {
			medicationPlan.toString();
			setTitle(R.string.title_activity_edit_medication_schedule);
		} else {
			setTitle(R.string.title_activity_add_medication_schedule);
		}

		drugListContainer = (LinearLayout) findViewById(R.id.drug_list_ll);
		findViewById(R.id.take_drug_time_ll).setOnClickListener(this);
		findViewById(R.id.repeat_period_ll).setOnClickListener(this);
		takeDrugTimeText = (TextView) findViewById(R.id.take_drug_time_tv);
		repeatPeriodText = (TextView) findViewById(R.id.repeat_period_tv);
		alarmReminderCheckBox = (CheckBox) findViewById(R.id.alarm_reminder_cb);
		alarmReminderCheckBox.setOnCheckedChangeListener(this);
		findViewById(R.id.add_drug_tv).setOnClickListener(this);
		remarkEdit = (EditText) findViewById(R.id.remark_info_et);
		findViewById(R.id.btn_save).setOnClickListener(this);
		findViewById(R.id.btn_delete).setOnClickListener(this);

		// 时间选择器
		timePicker = new OptionsPickerView<String>(this);
		timePicker.setCancelable(true);
		// Must fill hours and minutes before setPicker reads them.
		getTimesArray();
		timePicker.setTitle("选择时间");
		timePicker.setPicker(hours, minutes, false);
		timePicker.setCyclic(false, false, false);
		timePicker.setOnOptionsSelectListener(this);

		if (editMode) {
			hour = medicationPlan.getHour();
			minute = medicationPlan.getMinute();
			drugCycle = medicationPlan.getDrugCycle();
			reminderEnabled = medicationPlan.getIsReminder() == 1;
			remark = medicationPlan.getDrugRemark();
			details = medicationPlan.getDetails();
		}
		// Adding defaults the reminder to on; editing keeps the value read from the plan.
		reminderEnabled = !editMode || reminderEnabled;
		// refreshData writes to the views and preselects timePicker, so it must run after both are
		// set up above.
		refreshData();
		medicationModel = new MedicationModel(this);
		medicationModel.setHttpListener(this);
	}

	@Override
	public void onResume() {
		// The holder carries the drug picked in MedicationChooseActivity; it is cleared on every
		// resume, whether or not a drug was there, so a selection is appended at most once.
		MedicationChooseHolder instance = MedicationChooseHolder.getInstance();
		MedicationChooseThreeData medicineResult = instance.getMedicationChooseThreeData();

		if (medicineResult != null) {

			MedicationPlan.Details planDetails = new MedicationPlan.Details();
			planDetails.setDrugName(medicineResult.getName());
			planDetails.setId(medicineResult.getId());
			// id and drugId both get the chosen drug's id; a non-null drugId marks the row as a
			// drug whose unit and dose are shown and checked.
			planDetails.setDrugId(medicineResult.getId());
			planDetails.setUnit(medicineResult.getUnit());
			if (details == null) {
				details = new ArrayList<>();
			}
			details.add(planDetails);
			refreshDrugList();
		}
		instance.setMedicationChooseThreeData(null);
		super.onResume();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.take_drug_time_ll:
			timePicker.show();
			break;
		case R.id.repeat_period_ll:
			MedicationScheduleDialog.newInstance(drugCycle)
					.show(getSupportFragmentManager(), "MedicationScheduleDialog");
			break;
		case R.id.add_drug_tv:
			startActivity(new Intent(this, MedicationChooseActivity.class));
			break;
		case R.id.btn_save:

			// 检查每个药品的剂量是否有效
			if (details != null && details.size() > 0) {
				for (int i = 0; i < details.size(); i++) {
					MedicationPlan.Details planDetails = details.get(i);
					if (planDetails != null && planDetails.getDrugId() != null) {
						try {
							if (Double.parseDouble(planDetails.getDrugDose()) <= 0) {
								showToast(getString(R.string.input_correct_dose, planDetails.getDrugName()));
								return;
							}
						} catch (NumberFormatException | NullPointerException e) {
							e.printStackTrace();
							showToast(getString(R.string.input_correct_dose, planDetails.getDrugName()));
							return;
						}
					}
				}
			}

			// These checks run after the dose check, so a bad dose is reported first even when the
			// time or cycle is missing.
			if (TextUtils.isEmpty(hour) || TextUtils.isEmpty(minute)) {
				showToast(R.string.take_medicine_time_cannot_be_null);
				return;
			}
			if (TextUtils.isEmpty(drugCycle)) {
				showToast(R.string.repeat_schedule_cannot_be_null);
				return;
			}
			if (details == null || details.size() == 0) {
				showToast(R.string.drug_list_cannot_be_null);
				return;
			}

			/**
			 * 用户ID,id,小时,分钟,重复周期,提醒开关,服药详情,备注
			 */
			int userId = Cache.getInstance().getUserId();
			// Stays null when adding a plan; in edit mode the existing plan id is sent.
			Integer id = null;
			if (editMode) {
				id = medicationPlan.getId();
			}
			String detailsJson = JsonUtils.toJson(details);

			// The remark is read from the EditText at this moment, not from the remark field. The
			// loading dialog opens only when editMedicationPlan returns true; onSuccess or
			// onFailure dismiss it.
			boolean success = medicationModel.editMedicationPlan(userId, id, hour, minute, drugCycle,
					reminderEnabled ? 1 : 0, detailsJson, remarkEdit.getText().toString());
			if (success) {
				showLoadingDialog();
			}

			break;
		case R.id.btn_delete:
			// medicationPlan is non-null here only because refreshData hides this button outside
			// edit mode.
			boolean deleteSuccess = medicationModel
					.deleteMedicationPlan(medicationPlan.getId());

			if (deleteSuccess) {
				showLoadingDialog();
			}

			break;
		default:
			break;
		}
	}

	/**
	 * Discards all old rows and inflates one per entry in details; it is called after onResume
	 * appends a drug and from refreshData.
	 */
	final void refreshDrugList() {
		drugListContainer.removeAllViews();
		if (details != null) {
			for (MedicationPlan.Details planDetails : details) {
				LayoutInflater layoutInflater = LayoutInflater.from(this);
				View drugItemView = layoutInflater.inflate(R.layout.item_add_medication, null);

				ImageView deleteImg = (ImageView) drugItemView
						.findViewById(R.id.iv_delete);

				TextView nameTv = (TextView) drugItemView.findViewById(R.id.tv_name);
				TextView unitTv = (TextView) drugItemView.findViewById(R.id.tv_unit);
				EditText doseTv = (EditText) drugItemView.findViewById(R.id.et_dose);

				if (planDetails.getDrugId() == null) {
					unitTv.setVisibility(View.GONE);
					doseTv.setVisibility(View.GONE);
				}

				nameTv.setText(planDetails.getDrugName());
				unitTv.setText(planDetails.getUnit());
				doseTv.setText(planDetails.getDrugDose());

				// The row's Details object is attached as a tag to both the dose field and the
				// delete icon, and the watcher and click listener receive this activity.
				doseTv.setTag(planDetails);

				doseTv.addTextChangedListener(new DrugDoseTextWatcher(this, doseTv));

				deleteImg.setTag(planDetails);

				deleteImg.setOnClickListener(new DeletePlanClickListener(this));

				drugListContainer.addView(drugItemView);
			}
		}
	}

	@Override
	public void onOnScheduleChanged(String schedules) {
		// drugCycle is replaced as a whole with the dialog's comma-separated result.
		drugCycle = schedules;
		repeatPeriodText.setText(formatRepeatPeriod(drugCycle));
	}

	/**
	 * 将 0,1,3 格式的周期转为对应的星期名称,七天全选时显示每天
	 */
	private String formatRepeatPeriod(String drugCycle) {

		// Null or empty input yields an empty string. Otherwise each entry is parsed as an index
		// into the weekday array, so "0,1,3" becomes weekday[0],weekday[1],weekday[3] joined with
		// commas; a non-numeric entry throws NumberFormatException.
		StringBuilder stringBuilder = new StringBuilder();
		if (drugCycle != null && drugCycle.length() > 0) {
			String[] split = drugCycle.split(",");
			// Only the count is checked: any seven entries are shown as every day.
			if (split.length == 7) {
				stringBuilder.append("每天");
			} else {

				for (String string : split) {
					String[] date = this.getResources().getStringArray(R.array.weekday);
					int index = Integer.parseInt(string);
					if (stringBuilder.length() > 0) {
						stringBuilder.append(",");
					}
					stringBuilder.append(date[index]);
				}
			}

		}
		return stringBuilder.toString();
	}

	/**
	 * Copies the hours array into hours and the minutes array into one list stored as minutes[0],
	 * giving setPicker its two columns.
	 */
	private void getTimesArray() {
		Resources res = getResources();

		String[] hours = res.getStringArray(R.array.hours);
		String[] minutes = res.getStringArray(R.array.minutes);
		this.hours = new ArrayList<>();
		this.minutes = new ArrayList<>();

		ArrayList<String> minutesArray = new ArrayList<>();
		this.minutes.add(minutesArray);

		for (String str : hours) {
			this.hours.add(str);
		}

		for (String str : minutes) {
			minutesArray.add(str);
		}

	}

	@Override
	public void onOptionsSelect(int options1, int options2, int options3) {
		// options1 and options2 are column positions; the minute always comes from the single
		// shared list, and options3 is unused.
		this.hour = hours.get(options1);
		this.minute = minutes.get(0).get(options2);
		takeDrugTimeText.setText(hour + ":" + minute);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		this.reminderEnabled = isChecked;
	}

    @Override
	public void onSuccess(RequestType requestType, int statusCode, String response,
			HttpClientWrapper request) {
		// The request is dropped from the model and the dialog closed before the status is
		// checked, so both happen on either outcome.
		super.onSuccess(requestType, statusCode, response, request);
		medicationModel.removeRequest(requestType);
		dismissLoadingDialog();

		if (isRequestSuccess(statusCode, response)) {
			switch (requestType) {
			case EDIT_MEDICATION_PLAN:
				showToast(R.string.save_success);
				break;
			case DELETE_MEDICATION_PLAN:
				showToast(R.string.delete_success);
				break;
			default:
				break;
			}
			// Only after a successful save or delete is the alarm service restarted; the screen
			// then finishes with RESULT_OK.
			MedicationAlarmService.openItself(AddMedicationScheduleActivity.this, 1265);
			setResult(RESULT_OK);
			finish();
		} else {
			switch (requestType) {
			case EDIT_MEDICATION_PLAN:
				showToast(R.string.save_failed);
				break;
			case DELETE_MEDICATION_PLAN:
				showToast(R.string.delete_failed);
				break;
			default:
				break;
			}
		}
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode, String content,
			HttpClientWrapper request, Throwable error) {
		// A network failure shows the same failure toasts as a rejected response and keeps the
		// screen open.
		super.onFailure(requestType, statusCode, content, request, error);
		medicationModel.removeRequest(requestType);
		dismissLoadingDialog();

		switch (requestType) {
		case EDIT_MEDICATION_PLAN:
			showToast(R.string.save_failed);
			break;
		case DELETE_MEDICATION_PLAN:
			showToast(R.string.delete_failed);
			break;
		default:
			break;
		}
	}

	/** 将当前数据显示到界面上 */
	public void refreshData() {

		// The time text is set only when both parts exist, so in add mode the label keeps its
		// layout text.
		if (!TextUtils.isEmpty(hour) && !TextUtils.isEmpty(minute)) {
			takeDrugTimeText.setText(hour + ":" + minute);
		}
		repeatPeriodText.setText(formatRepeatPeriod(drugCycle));
		alarmReminderCheckBox.setChecked(reminderEnabled);
		refreshDrugList();
		remarkEdit.setText(remark);
		findViewById(R.id.btn_delete).setVisibility(editMode ? View.VISIBLE : View.GONE);
		if (editMode) {
			// Preselects the picker on the plan's time; indexOf returns -1 for a value not found
			// in the arrays.
			timePicker.setSelectOptions(hours.indexOf(hour), minutes.get(0).indexOf(minute));
		}
	}

}
