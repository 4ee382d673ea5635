/*
 * Screen for entering one blood-fat value by hand and uploading it, following the same flow as the
 * blood-pressure screen but with a single value. onCreate sets measureTime and the date and time
 * views to now, prepares the time picker, and sets up one tune wheel using wheelStep together with
 * a value listener. On submit, a logged-in user with a measureTime that is set and not in the
 * future gets a CHOLData built from the float in cholView, uploaded as monitorType 3. onSuccess
 * and onFailure then close the loading dialog and release the model's pending request.
 */
package com.syvovio.health.monitor.manual;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.CHOLData;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.picker.TimePickerView;
import com.syvovio.health.record.monitor.MonitorRecordActivity;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.TuneWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Date;

public class CHOLManualActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Checked at the start of each method by PatchProxy.isSupport; with no redirect, the method's
	 * own body runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Raw BaseManualModel type, so upload takes the CHOLData built in onClick.
	 */
	private BaseManualModel manualModel;
	TextView dateView;
	TextView timeView;
	TextView cholView; // 血脂
	private Button submitButton; // 提交
	private RelativeLayout dateTimeLayout;
	private TimePickerView timePicker;
	/**
	 * Epoch milliseconds of the measurement; reset to 0 after a future time is rejected, which
	 * blocks submission until a new time is set.
	 */
	long measureTime = 0;

	private TuneWheelView wheel; // 滚轮
	/**
	 * Passed as the third initViewParam argument, where the blood-pressure wheels pass the integer
	 * 1.
	 */
	float wheelStep = 0.1f; // 滚轮步长

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// With a redirect registered under key 3571 for this signature, the call is dispatched
		// there and the body is skipped.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3571, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3571, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chol_manual);
		initTitleBar();
		manualModel = new BaseManualModel(this);
		// Registers this activity to receive the upload's reply in onSuccess or onFailure.
		manualModel.setHttpListener(this);

		dateTimeLayout = (RelativeLayout) findViewById(R.id.monitor_date_time_layout);
		dateTimeLayout.setOnClickListener(this);
		dateView = (TextView) findViewById(R.id.monitor_date);
		timeView = (TextView) findViewById(R.id.monitor_time);
		dateView.setText(DateTimeUtils.msecToDate(System.currentTimeMillis()));
		timeView.setText(DateTimeUtils.msecToTime(System.currentTimeMillis()));
		// A submit without touching the picker uses the time the screen was opened.
		measureTime = System.currentTimeMillis();

		submitButton = (Button) findViewById(R.id.bt_sub);
		submitButton.setOnClickListener(this);

		cholView = (TextView) findViewById(R.id.chol_value);

		timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
		timePicker.setTime(new Date());
		timePicker.setCyclic(false);
		timePicker.setCancelable(true);
		// CHOLTimeListener receives this activity and handles the picked time.
		timePicker.setOnTimeSelectListener(new CHOLTimeListener(this));

		wheel = (TuneWheelView) findViewById(R.id.ruler);
		// Apart from the fractional step, the fourth argument is false here, while it is true for
		// the blood-pressure wheels.
		wheel.initViewParam(40, 200, wheelStep, false, 10);
		wheel.setValueChangeListener(new CholManualValueListener(this));
	}

	private void initTitleBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3572, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3572, new Class[0], Void.TYPE);
			return;
		}
		setTitle("血脂监测");
		titleBarView.setRightViewText(R.string.str_history_data_monitor);
		titleBarView.setOnRightViewClickListener(this);
	}

	@Override
	public void onSuccess(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClientWrapper) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClientWrapper}, this, changeQuickRedirect, false, 3573, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClientWrapper}, this, changeQuickRedirect, false, 3573, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
			return;
		}
		super.onSuccess(requestType, statusCode, content, httpClientWrapper);
		dismissLoadingDialog();
		// Releases the pending mark so the next submit is not ignored by upload.
		manualModel.removeRequest(requestType);
		// Only an accepted UPLOAD_MONITOR_DATA reply shows the success toast.
		if (isRequestSuccess(statusCode, content)) {
			switch (requestType) {
				case UPLOAD_MONITOR_DATA:
					showToast("数据上传成功");
					break;

				default:
			}
		} else {
			// The rejection message is taken from the response body.
			showToast(JsonUtils.parseMessageValue(content));
		}
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClientWrapper, Throwable throwable) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClientWrapper, throwable}, this, changeQuickRedirect, false, 3574, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClientWrapper, throwable}, this, changeQuickRedirect, false, 3574, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
			return;
		}
		super.onFailure(requestType, statusCode, content, httpClientWrapper, throwable);
		dismissLoadingDialog();
		// Releases the pending mark on failure too; otherwise every later upload would be skipped.
		manualModel.removeRequest(requestType);
		showToast("数据上传失败");
	}

	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3575, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3575, new Class[]{View.class}, Void.TYPE);
			return;
		}
		Intent intent = null;
		switch (view.getId()) {
			case R.id.titlebar_right_layout:
				intent = new Intent();
				// 3 is the same code this screen passes to upload.
				intent.putExtra("MONITOR_TYPE", 3);
				if (Cache.getInstance().getUser() == null) {
					openLoginActivity(true, MonitorRecordActivity.class, intent);
				} else {
					intent.setClass(this, MonitorRecordActivity.class);
					startActivity(intent);
				}
				break;
			case R.id.monitor_date_time_layout:
				timePicker.show();
				break;
			case R.id.bt_sub:
				// Login is required first, because upload reads the user id from Cache.
				if (Cache.getInstance().getUser() == null) {
					openLoginActivity(true);
				} else {
					if (measureTime == 0) {
						showToast("请选择测量时间");
					} else if (measureTime > System.currentTimeMillis()) {
						showToast("时间超过当前时间");
						dateView.setText("");
						timeView.setText("");
						measureTime = 0;
					} else {
						// Stays visible until onSuccess or onFailure dismisses it.
						showLoadingDialog();
						CHOLData data = new CHOLData();
						// The value is the float parsed from the displayed text, for example
						// "5.2"; text that is not a number throws before upload.
						data.setRetBloodFat(Float.parseFloat(cholView.getText().toString()));
						data.setDetectTime(measureTime);
						// Type 3 makes upload cast to CHOLData and add only retBloodFat besides
						// the common fields.
						manualModel.upload(data, 3);
					}
				}
				break;
		}
	}
}
