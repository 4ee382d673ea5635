/*
 * Screen for entering a blood uric acid reading by hand and uploading it. It has no measure-type
 * choice. onCreate wires the date/time row, submit button, time picker and tune wheel, and the
 * listener classes it creates each receive this activity. onClick checks login and time, builds a
 * UAData from the shown value and passes it to BaseManualModel. The model's HTTP results return
 * through onSuccess and onFailure, which close the loading dialog and drop the finished request.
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
import com.syvovio.health.db.domain.UAData;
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

public class UAManualActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    TextView dateView, timeView;
    TextView uaValueView;
    private RelativeLayout dateTimeLayout;
    private Button submitButton;
    private TimePickerView timePicker;
    private BaseManualModel manualModel;
    private TuneWheelView ruler;
    /**
     * Measurement time in epoch milliseconds. 0 means no time is chosen, and submit refuses to
     * upload in that case.
     */
    long detectTime = 0;
    /**
     * Wheel increment of one thousandth, handed to initViewParam.
     */
    float step = 0.001f;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Robust patch hook: a loaded patch that accepts this call replaces the whole onCreate
        // body.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3587, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3587, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // The layout must be inflated before the findViewById calls below can return views.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_ua_manual);
            initTitleBar();
            manualModel = new BaseManualModel(this);
            manualModel.setHttpListener(this);
            /**以下为时间获取*/
            dateTimeLayout = (RelativeLayout) findViewById(R.id.monitor_date_time_layout);
            dateTimeLayout.setOnClickListener(this);
            dateView = (TextView) findViewById(R.id.monitor_date);
            timeView = (TextView) findViewById(R.id.monitor_time);
            dateView.setText(DateTimeUtils.msecToDate(System.currentTimeMillis()));
            timeView.setText(DateTimeUtils.msecToTime(System.currentTimeMillis()));
            // The labels and detectTime start at the current clock, so the reading is timed to
            // when the screen opened unless the picker changes it.
            detectTime = System.currentTimeMillis();

            submitButton = (Button) findViewById(R.id.bt_sub);
            submitButton.setOnClickListener(this);
            /**血尿酸值获取*/

            uaValueView = (TextView) findViewById(R.id.ua_value);


            /**以下为时间选择器**/
            timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
            // The picker starts at the present moment, does not loop, and can be dismissed. Its
            // selection goes to UaTimePickListener, which is built with this activity.
            timePicker.setTime(new Date());
            timePicker.setCyclic(false);
            timePicker.setCancelable(true);
            timePicker.setOnTimeSelectListener(new UaTimePickListener(this));

            /**以下为齿轮**/
            ruler = (TuneWheelView) findViewById(R.id.ruler);
            // The wheel is set up once with range 400 to 1000, the step field, false and 10. Value
            // changes are delivered to UaValueChangeListener.
            ruler.initViewParam(400, 1000, step, false, 10);
            ruler.setValueChangeListener(new UaValueChangeListener(this));
        }
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3588, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3588, new Class[0], Void.TYPE);
            return;
        }
        // A fixed title is set, and clicks on the right title-bar view reach onClick.
        setTitle("血尿酸监测");
        titleBarView.setRightViewText(R.string.str_history_data_monitor);
        titleBarView.setOnRightViewClickListener(this);
    }

    @Override
    public void onSuccess(RequestType requestType, int index, String data, HttpClientWrapper client) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(index), data, client}, this, changeQuickRedirect, false, 3589, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(index), data, client}, this, changeQuickRedirect, false, 3589, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        // Base handling first. Then the loading dialog is closed and the request is dropped from
        // the model, regardless of the outcome.
        super.onSuccess(requestType, index, data, client);
        dismissLoadingDialog();
        manualModel.removeRequest(requestType);
        // Only a successful UPLOAD_MONITOR_DATA response shows a toast. A rejected response shows
        // the message parsed from its body.
        if (isRequestSuccess(index, data)) {
            switch (requestType) {
                case UPLOAD_MONITOR_DATA:
                    showToast("数据上传成功");
                    break;

            }
        } else {
            showToast(JsonUtils.parseMessageValue(data));
        }
    }


    @Override
    public void onFailure(RequestType requestType, int index, String msg, HttpClientWrapper client, Throwable t) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(index), msg, client, t}, this, changeQuickRedirect, false, 3590, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(index), msg, client, t}, this, changeQuickRedirect, false, 3590, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        // A transport failure gets the same cleanup followed by a fixed upload-failed toast. The
        // msg and t arguments are not shown to the user.
        super.onFailure(requestType, index, msg, client, t);
        dismissLoadingDialog();
        manualModel.removeRequest(requestType);
        showToast("数据上传失败");
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3591, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3591, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.bt_sub:
                // The checks run in order: login, then a chosen time, then a time not in the
                // future. A logged-out user goes to login before the time is checked.
                if (Cache.getInstance().getUser() == null) {
                    openLoginActivity(true);
                } else {
                    if (detectTime == 0) {
                        showToast("请选择测量时间");
                    } else if (detectTime > System.currentTimeMillis()) {
                        // The future time is wiped from both labels and detectTime returns to 0,
                        // so another submit asks for a time until one is set again.
                        showToast("时间超过当前时间");
                        dateView.setText("");
                        timeView.setText("");
                        detectTime = 0;
                    } else {
                        showLoadingDialog();
                        UAData data = new UAData();
                        // Float.parseFloat throws NumberFormatException on empty or non-numeric
                        // text, so the value view must hold a number when submit is pressed.
                        data.setRetBlooduricacid(Float.parseFloat(uaValueView.getText().toString()));
                        data.setDetectTime(detectTime);
                        // The second argument, 2, is the same number sent as MONITOR_TYPE when
                        // this screen opens the record list.
                        manualModel.upload(data, 2);
                    }
                }
                break;
            case R.id.monitor_date_time_layout:
                timePicker.show();
                break;
            case R.id.titlebar_right_layout:
                //监测记录
                Intent intent = new Intent();
                // If nobody is logged in, the prepared intent and target screen are handed to
                // openLoginActivity rather than started here.
                intent.putExtra("MONITOR_TYPE", 2);
                if (Cache.getInstance().getUser() == null) {
                    openLoginActivity(true, MonitorRecordActivity.class, intent);
                } else {
                    intent.setClass(this, MonitorRecordActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }
}
