/*
 * Shows the doctors of one department, plus a popup list of dates, and opens the booking screen
 * for a tapped doctor. openIt passes the department as an Intent extra, and onCreate reads it back
 * and wires the views. onResume asks DoctorListModel for the doctors once, and the model's HTTP
 * replies come back through onSuccess and onFailure, switched on RequestType. showTimeSelect
 * builds the date popup lazily and fills it either at once from cached dates or later, when the
 * GET_DATE_LIST reply arrives. A tap on a doctor hands the hospital id, doctor id, department id
 * and selectedDate to AppointmentActivity.
 */
package com.syvovio.health.appointment;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;

public class DoctorListActivity extends BaseActivity implements OnClickListener , OnItemClickListener {
	/**
	 * Read in onCreate. Every request and the booking call use its hospital id and id, so the
	 * other methods rely on it being non-null.
	 */
	Hospital.Department.DepartmentChild departmentChild;

	private ListView doctorListView;
	private DoctorAdapter doctorAdapter;
	// 出诊时间view
	TextView timeSelectView;
	/**
	 * Holds the cached doctors and dates and the pending-request marks. This activity is
	 * registered as its HTTP listener.
	 */
	DoctorListModel doctorListModel;
	private TextView emptyText;

	PopupWindow datePopup;
	private ListView dateListView;
	DateAdapter dateAdapter;
	
	public static void openIt(Context context,
			Hospital.Department.DepartmentChild child) {
		Intent intent = new Intent(context, DoctorListActivity.class);
		// The key must match the one onCreate reads with getSerializableExtra.
		intent.putExtra("department_child", child);
		context.startActivity(intent);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_doctor_list);
		departmentChild = (Hospital.Department.DepartmentChild) getIntent().getSerializableExtra(
				"department_child");
		// Without the extra, the activity finishes before any view is wired, because later code
		// dereferences departmentChild.
		if (departmentChild == null) {
			finish();
			return;
		}

		setTitle(departmentChild.getDeptName());

		emptyText = (TextView) findViewById(R.id.empty_list_view);
		emptyText.setOnClickListener(this);
		doctorListView = (ListView) this.findViewById(R.id.lv_doctor_list);
		// With the empty view set, the list shows emptyText whenever it has no adapter or no rows.
		// onClick also treats that text as a retry button.
		doctorListView.setEmptyView(emptyText);

		timeSelectView = (TextView) findViewById(R.id.tv_time_select);
		timeSelectView.setOnClickListener(this);

		doctorListModel = new DoctorListModel(this);
		doctorListModel.setHttpListener(this);

		doctorListView.setOnItemClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// Loads only while no doctor list is cached, so returning to this screen keeps the current
		// list. The dialog appears only when getDoctorList actually sent a request; it returns
		// false while one is still pending.
		if (doctorListModel.getDoctors() == null) {
			if (doctorListModel.getDoctorList(departmentChild.getHospitalId(),
					departmentChild.getId(), null)) {
				showLoadingDialog();
			}
		}
	}

	@Override
	public void onEvent(SystemEventType type) {
		super.onEvent(type);
		// A REGISTER_SUCCESS event closes the list as well.
		if (type == SystemEventType.REGISTER_SUCCESS) {
			finish();
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onSuccess(RequestType type, int statusCode, String responseString,
			HttpClientWrapper client) {
		super.onSuccess(type, statusCode, responseString, client);
		switch (type) {
		case GET_DOCTOR_LIST:
			// The pending mark is cleared first, so a later getDoctorList call can send a request
			// again.
			doctorListModel.removeRequest(RequestType.GET_DOCTOR_LIST);
			dismissLoadingDialog();
			if (isRequestSuccess(statusCode, responseString)) {
				doctorListModel.parseDoctorList(responseString);
				// A non-empty result gets a fresh adapter. An empty one clears any old adapter,
				// shows no_data and removes the click listener, so the text no longer retries. A
				// server-side error below leaves the listener in place, so tapping loading_error
				// sends the request again.
				if (doctorListModel.getDoctors() != null
						&& doctorListModel.getDoctors().size() > 0) {
					doctorAdapter = new DoctorAdapter(this,
							doctorListModel.getDoctors());
					doctorListView.setAdapter(doctorAdapter);
				} else {
					if(doctorAdapter != null)
						doctorAdapter.setData(null);
					emptyText.setText(R.string.no_data);
					emptyText.setOnClickListener(null);
				}
			} else {
				emptyText.setText(R.string.loading_error);
			}
			break;
		case GET_DATE_LIST:
			doctorListModel.removeRequest(RequestType.GET_DATE_LIST);
			if (isRequestSuccess(statusCode, responseString)) {
				doctorListModel.parseDateList(responseString);
			}
			// Dates parsed while the popup is closed stay cached in the model, and showTimeSelect
			// binds them on the next open. While the popup is open, the first reply creates the
			// adapter and later replies replace its data. After a failed reply, getDates still
			// returns the previous list, which may be null.
			if (datePopup != null && datePopup.isShowing()) {
				if (dateAdapter == null) {
					dateAdapter = new DateAdapter(this,
							doctorListModel.getDates());
					dateListView.setAdapter(dateAdapter);
				} else {
					dateAdapter.setData(doctorListModel.getDates());
				}
			}
			break;
		default:
			break;
		}
	}
	
	@Override
	public void onFailure(RequestType type, int errorCode, String message,
			HttpClientWrapper client, Throwable e) {
		super.onFailure(type, errorCode, message, client, e);
		// Clears the entry of whichever request type failed.
		doctorListModel.removeRequest(type);
		dismissLoadingDialog();
		// The text changes whichever request failed, including a date-list failure. The click
		// listener stays, so a tap retries the doctor list.
		emptyText.setText(R.string.loading_error);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		DeptDoctor doctor = doctorAdapter.getItem(position);
		// "不限" means no date restriction
		if(selectedDate != null && selectedDate.equals("不限")) {
			selectedDate = null;
		}
		// The field itself stays null after the reset, so the sentinel does not come back on later
		// taps unless the field is set again.
		AppointmentActivity.openIt(this, departmentChild.getHospitalId(), doctor.getId(), departmentChild.getId(), selectedDate);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.empty_list_view:
			// The returned flag is ignored here. The text shows loading even when a request is
			// already pending and nothing new is sent, and no loading dialog appears.
			doctorListModel.getDoctorList(departmentChild.getHospitalId(),
					departmentChild.getId(), null);
			emptyText.setText(R.string.loading);
			break;
		case R.id.tv_time_select:
			showTimeSelect();
			break;
		default:
			break;
		}

	}

	/**
	 * This field is not private, and the date list's item listener receives this activity. This
	 * class only reads the field and resets the sentinel to null.
	 */
	String selectedDate;
	
	private void showTimeSelect() {
		// Built once and then reused. Being focusable and outside-touchable with a non-null
		// background lets a touch outside the popup, or the back key, dismiss it.
		if (datePopup == null) {
			View dateContentView = getLayoutInflater().inflate(R.layout.date_list, null);
			dateListView = (ListView) dateContentView.findViewById(R.id.lv_date);
			dateListView.setEmptyView(dateContentView.findViewById(R.id.empty_view));
			dateListView.setOnItemClickListener(new DateItemClickListener(this));
			datePopup = new PopupWindow(dateContentView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
			datePopup.setFocusable(true);
			datePopup.setOutsideTouchable(true);
            datePopup.setBackgroundDrawable(new BitmapDrawable());
		}
		
		// With no cached dates, an async fetch starts. Its reply reaches onSuccess after the popup
		// below is already showing, which is why that branch fills the adapter only while
		// datePopup.isShowing(). Example: on the first open, dates is null, the request goes out,
		// the popup shows the empty view, and then the reply creates dateAdapter.
		if(doctorListModel.getDates() == null) {
			doctorListModel.getDatesList(departmentChild.getHospitalId(), departmentChild.getId());
		}
		
		if(doctorListModel.getDates() != null) {
			// Cached dates get a new adapter on every open.
			dateAdapter = new DateAdapter(this, doctorListModel.getDates());
			dateListView.setAdapter(dateAdapter);
		}
		
		datePopup.showAsDropDown(findViewById(R.id.anchor));
	}
}
