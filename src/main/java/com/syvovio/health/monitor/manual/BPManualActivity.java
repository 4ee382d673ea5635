/*
 * Screen for entering one blood-pressure reading by hand and uploading it. onCreate sets
 * measureTime and the date and time views to the current time, prepares a time picker, and
 * attaches value listeners to three tune wheels that sit beside the systolic, diastolic and pulse
 * text views. A submit click checks for a logged-in user and a measureTime that is set and not in
 * the future. It then parses the three text views into a BPData and passes it to
 * BaseManualModel.upload with type 0. The result comes back through onSuccess or onFailure, which
 * close the loading dialog and release the model's pending request.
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
import com.syvovio.health.db.domain.BPData;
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

public class BPManualActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Consulted by the PatchProxy.isSupport guard that opens every method in this class; when the
	 * guard does not redirect, the method's own body runs.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Raw BaseManualModel type, so upload accepts the BPData built in onClick without a type
	 * argument.
	 */
	private BaseManualModel manualModel;
	TextView dateView;
	TextView timeView;
	TextView systolicView; // 收缩压
	TextView diastolicView; // 舒张压
	TextView pulseView; // 脉率
	private Button submitButton; // 提交
	private RelativeLayout dateTimeLayout;
	private TimePickerView timePicker;
	/**
	 * Measurement time in epoch milliseconds; 0 means no usable time is chosen, and onClick
	 * refuses to upload in that state.
	 */
	long measureTime = 0;

	private TuneWheelView diastolicWheel; // 舒张压滚轮
	private TuneWheelView systolicWheel; // 收缩压滚轮
	private TuneWheelView pulseWheel; // 脉率滚轮

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// If PatchProxy reports a redirect for this method under key 3564 and this signature, the
		// call is dispatched there and the body below is skipped.
		if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3564, new Class[]{Bundle.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3564, new Class[]{Bundle.class}, Void.TYPE);
			return;
		}
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_bp_manual);
		initTitleBar();
		manualModel = new BaseManualModel(this);
		// This activity receives the replies, so onSuccess and onFailure below see the result of
		// each upload.
		manualModel.setHttpListener(this);

		dateTimeLayout = (RelativeLayout) findViewById(R.id.monitor_date_time_layout);
		dateTimeLayout.setOnClickListener(this);
		dateView = (TextView) findViewById(R.id.monitor_date);
		timeView = (TextView) findViewById(R.id.monitor_time);
		// The reading defaults to the moment the screen opens, so a user who never opens the
		// picker submits that time.
		dateView.setText(DateTimeUtils.msecToDate(System.currentTimeMillis()));
		timeView.setText(DateTimeUtils.msecToTime(System.currentTimeMillis()));
		measureTime = System.currentTimeMillis();

		submitButton = (Button) findViewById(R.id.bt_sub);
		submitButton.setOnClickListener(this);

		diastolicView = (TextView) findViewById(R.id.bp_sz_value);
		systolicView = (TextView) findViewById(R.id.bp_ss_value);
		pulseView = (TextView) findViewById(R.id.bp_xl_value);

		timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
		timePicker.setTime(new Date());
		timePicker.setCyclic(false);
		timePicker.setCancelable(true);
		// Picker selections are handled by BPTimeListener, which is given this activity.
		timePicker.setOnTimeSelectListener(new BPTimeListener(this));

		diastolicWheel = (TuneWheelView) findViewById(R.id.ruler1);
		// The three wheels share every initViewParam argument except the first (70, 110 and 90),
		// and each gets its own listener holding this activity.
		diastolicWheel.initViewParam(70, 200, 1, true, 10);
		diastolicWheel.setValueChangeListener(new BPDiastolicListener(this));

		systolicWheel = (TuneWheelView) findViewById(R.id.ruler2);
		systolicWheel.initViewParam(110, 200, 1, true, 10);
		systolicWheel.setValueChangeListener(new BPSystolicListener(this));

		pulseWheel = (TuneWheelView) findViewById(R.id.ruler3);
		pulseWheel.initViewParam(90, 200, 1, true, 10);
		pulseWheel.setValueChangeListener(new BPPulseListener(this));
	}

	private void initTitleBar() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3565, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3565, new Class[0], Void.TYPE);
			return;
		}
		setTitle("血压监测");
		// The right-hand title-bar view is routed to onClick, whose titlebar_right_layout case
		// opens the history screen.
		titleBarView.setRightViewText(R.string.str_history_data_monitor);
		titleBarView.setOnRightViewClickListener(this);
	}

	@Override
	public void onSuccess(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClientWrapper) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClientWrapper}, this, changeQuickRedirect, false, 3566, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClientWrapper}, this, changeQuickRedirect, false, 3566, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
			return;
		}
		// removeRequest is needed in both callbacks: without it, upload would keep seeing
		// UPLOAD_MONITOR_DATA as pending and silently drop every later submit.
		super.onSuccess(requestType, statusCode, content, httpClientWrapper);
		dismissLoadingDialog();
		manualModel.removeRequest(requestType);
		// Only UPLOAD_MONITOR_DATA has a success toast; other request types that succeed pass
		// silently.
		if (isRequestSuccess(statusCode, content)) {
			switch (requestType) {
				case UPLOAD_MONITOR_DATA:
					showToast("数据上传成功");
					break;

				default:
			}
		} else {
			// A reply that isRequestSuccess rejects shows the message parsed from the response
			// body.
			showToast(JsonUtils.parseMessageValue(content));
		}
	}

	@Override
	public void onFailure(RequestType requestType, int statusCode, String content, HttpClientWrapper httpClientWrapper, Throwable throwable) {
		if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), content, httpClientWrapper, throwable}, this, changeQuickRedirect, false, 3567, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), content, httpClientWrapper, throwable}, this, changeQuickRedirect, false, 3567, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
			return;
		}
		super.onFailure(requestType, statusCode, content, httpClientWrapper, throwable);
		dismissLoadingDialog();
		manualModel.removeRequest(requestType);
		// The same fixed text is shown whatever the statusCode or throwable.
		showToast("数据上传失败");
	}

	@Override
	public void onClick(View view) {
		if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 3568, new Class[]{View.class}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 3568, new Class[]{View.class}, Void.TYPE);
			return;
		}
		Intent intent = null;
		switch (view.getId()) {
			case R.id.titlebar_right_layout:
				intent = new Intent();
				// 0 is the same code this screen passes as monitorType to upload.
				intent.putExtra("MONITOR_TYPE", 0);
				// Without a cached user, the login screen is handed the history class and this
				// intent; otherwise history opens directly.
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
				// Upload reads the user id from Cache, so it is only reached once a user is
				// present.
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
						// The dialog shown here is closed in onSuccess or onFailure.
						showLoadingDialog();
						BPData data = new BPData();
						// Each value is parsed from the text now shown (systolic from bp_ss_value,
						// diastolic from bp_sz_value), so each view must hold a plain integer.
						data.setRetSystolic(Integer.parseInt(systolicView.getText().toString()));
						data.setRetDiastolic(Integer.parseInt(diastolicView.getText().toString()));
						data.setRetPulse(Integer.parseInt(pulseView.getText().toString()));
						data.setDetectTime(measureTime);
						// Type 0 makes upload cast data to BPData and send retDiastolic,
						// retSystolic and retPulse.
						manualModel.upload(data, 0);
					}
				}
				break;
		}
	}
}
