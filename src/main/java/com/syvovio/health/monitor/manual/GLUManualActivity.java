/*
 * Screen for entering one blood glucose reading by hand and uploading it. onCreate wires the
 * date/time row, the measure-type row, the submit button and a tune wheel; the separate listener
 * classes it creates are each handed this activity. onClick checks login, time and type, in that
 * order, before building a GLUData from the displayed value and passing it to BaseManualModel. The
 * model's HTTP results come back through onSuccess and onFailure. Both close the loading dialog
 * that submit opened and drop the finished request from the model.
 */
package com.syvovio.health.monitor.manual;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.GLUData;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.picker.TimePickerView;
import com.syvovio.health.record.monitor.MonitorRecordActivity;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HealthAlertDialog;
import com.syvovio.health.view.TuneWheelView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

public class GLUManualActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Robust patch slot. Each method below first asks PatchProxy whether a patch loaded here
     * should take the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    TextView dateView, timeView;
    TextView glucoseValueView;
    TextView chooseView;
    private RelativeLayout dateTimeLayout;
    private RelativeLayout chooseLayout;
    private Button submitButton;
    private TimePickerView timePicker;
    private BaseManualModel manualModel;
    private TuneWheelView ruler;
    /**
     * Measurement time in epoch milliseconds. 0 means no time is chosen, which submit rejects;
     * onCreate replaces the 0 with the current time.
     */
    long detectTime = 0;
    /**
     * Reading type sent as the glucose status. It starts at 1, and -1 is the value that the submit
     * check treats as not chosen.
     */
    int measureType = 1;
    /**
     * Increment handed to the wheel in initViewParam.
     */
    float step = 0.1f;

    /**
     * Colors the value text by its state; type 0, 1 and 2 pick the fasting,
     * before-meal and after-meal ranges.
     */
    static void setValueColor(GLUManualActivity activity, double value, int type) {
        // This static method passes the activity argument, not a this reference, as the receiver
        // for the patch check.
        if (PatchProxy.isSupport(new Object[]{new Double(value), new Integer(type)}, activity, changeQuickRedirect, false, 3580, new Class[]{Double.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Double(value), new Integer(type)}, activity, changeQuickRedirect, false, 3580, new Class[]{Double.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            // Each type routes the same value through a different GLUData classifier, then maps
            // the resulting state to one of three colors. A type other than 0, 1 or 2, or a state
            // outside the three cases, leaves the color unchanged.
            switch (type) {
                case 0:
                    switch (GLUData.getNullState(value)) {
                        case DANGER:
                            activity.glucoseValueView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_danger));
                            break;
                        case WARNING:
                            activity.glucoseValueView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_warning));
                            break;
                        case NORMAL:
                            activity.glucoseValueView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_normal));
                            break;
                        default:
                            break;
                    }
                    break;
                case 1:
                    switch (GLUData.getBeforeState(value)) {
                        case DANGER:
                            activity.glucoseValueView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_danger));
                            break;
                        case WARNING:
                            activity.glucoseValueView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_warning));
                            break;
                        case NORMAL:
                            activity.glucoseValueView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_normal));
                            break;
                        default:
                            break;
                    }
                    break;
                case 2:
                    switch (GLUData.getAfterState(value)) {
                        case DANGER:
                            activity.glucoseValueView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_danger));
                            break;
                        case WARNING:
                            activity.glucoseValueView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_warning));
                            break;
                        case NORMAL:
                            activity.glucoseValueView.setTextColor(activity.getResources().getColor(R.color.chart_view_color_normal));
                            break;
                        default:
                            break;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3579, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3579, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // super.onCreate and setContentView must run before any findViewById call, because
            // views can be found only after the layout is inflated.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_glu_manual);
            initTitleBar();
            manualModel = new BaseManualModel(this);
            // The model reports request results back to this activity, which is why onSuccess and
            // onFailure are overridden below.
            manualModel.setHttpListener(this);
            /**以下为时间获取*/
            dateTimeLayout = (RelativeLayout) findViewById(R.id.monitor_date_time_layout);
            dateTimeLayout.setOnClickListener(this);
            dateView = (TextView) findViewById(R.id.monitor_date);
            timeView = (TextView) findViewById(R.id.monitor_time);
            // The labels and detectTime all start from the current clock. Submitting without
            // opening the picker therefore uploads the moment the screen was created.
            dateView.setText(DateTimeUtils.msecToDate(System.currentTimeMillis()));
            timeView.setText(DateTimeUtils.msecToTime(System.currentTimeMillis()));
            detectTime = System.currentTimeMillis();

            submitButton = (Button) findViewById(R.id.bt_sub);
            submitButton.setOnClickListener(this);
            /**血糖值获取*/

            glucoseValueView = (TextView) findViewById(R.id.bp_xt_value);


            /***测量类型选择*/
            chooseLayout = (RelativeLayout) findViewById(R.id.monitor_choose_layout);
            chooseLayout.setOnClickListener(this);
            chooseView = (TextView) findViewById(R.id.monitor_choose);

            /**以下为时间选择器**/
            timePicker = new TimePickerView(this, TimePickerView.Type.ALL);
            // The picker opens at the present moment and does not loop its columns. Its selection
            // callback is given this activity.
            timePicker.setTime(new Date());
            timePicker.setCyclic(false);
            timePicker.setCancelable(true);
            timePicker.setOnTimeSelectListener(new GluTimePickListener(this));

            /**以下为齿轮**/
            ruler = (TuneWheelView) findViewById(R.id.ruler);
            // The wheel is configured once with range 70 to 300, the step field, false and 10. Its
            // value changes go to GluValueChangeListener, which is built with this activity.
            ruler.initViewParam(70, 300, step, false, 10);
            ruler.setValueChangeListener(new GluValueChangeListener(this));
        }
    }

    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3581, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3581, new Class[0], Void.TYPE);
            return;
        }
        // The right title-bar view gets a fixed label, and its clicks arrive in onClick together
        // with the other views.
        setTitle("血糖监测");
        titleBarView.setRightViewText(R.string.str_history_data_monitor);
        titleBarView.setOnRightViewClickListener(this);
    }

    @Override
    public void onSuccess(RequestType requestType, int index, String data, HttpClientWrapper client) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(index), data, client}, this, changeQuickRedirect, false, 3582, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(index), data, client}, this, changeQuickRedirect, false, 3582, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        // The base handling runs first. Then the loading dialog is closed and the request is
        // removed from the model, whether or not the server accepted the upload.
        super.onSuccess(requestType, index, data, client);
        dismissLoadingDialog();
        manualModel.removeRequest(requestType);
        // isRequestSuccess decides from the index and body. On success, only UPLOAD_MONITOR_DATA
        // shows a toast and other request types stay silent. On failure, a message extracted from
        // the body is shown instead.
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
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(index), msg, client, t}, this, changeQuickRedirect, false, 3583, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(index), msg, client, t}, this, changeQuickRedirect, false, 3583, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        // After a transport failure this does the same cleanup as onSuccess, then shows a fixed
        // upload-failed toast whatever msg or t contain.
        super.onFailure(requestType, index, msg, client, t);
        dismissLoadingDialog();
        manualModel.removeRequest(requestType);
        showToast("数据上传失败");
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3584, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3584, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.bt_sub:
                // The checks run in order: login, a chosen time, a time not in the future, then a
                // chosen type. The upload is sent only if all of them pass. A logged-out user is
                // sent to login before anything is validated.
                if (Cache.getInstance().getUser() == null) {
                    openLoginActivity(true);
                } else {
                    if (detectTime == 0) {
                        showToast("请选择测量时间");
                    } else if (detectTime > System.currentTimeMillis()) {
                        showToast("时间超过当前时间");
                        dateView.setText("");
                        timeView.setText("");
                        detectTime = 0;
                    } else if (measureType == -1) {
                        showToast("请选择测量类型");
                    } else {
                        showLoadingDialog();
                        GLUData data = new GLUData();
                        // Double.parseDouble throws NumberFormatException on empty or non-numeric
                        // text, so the value view must hold a number here. measureType travels as
                        // the glucose status.
                        data.setRetBloodglucose(Double.parseDouble(glucoseValueView.getText().toString()));
                        data.setRetBloodglucoseStatus(measureType);
                        data.setDetectTime(detectTime);
                        // The second argument, 1, is the same number the record screen receives as
                        // MONITOR_TYPE in the title-bar case.
                        manualModel.upload(data, 1);
                    }
                }
                break;
            case R.id.monitor_date_time_layout:
                timePicker.show();
                break;
            case R.id.monitor_choose_layout:
                // The current choice text becomes the single preselected entry in the list of
                // three option strings. Item clicks go to itemClickListener, and the cancel button
                // has no listener attached.
                final String chooseText = chooseView.getText().toString();
                final List<String> list = new ArrayList<>();
                list.add(chooseText);
                final String[] listData = {getString(R.string.str_null_fu), getString(R.string.str_eat_before), getString(R.string.str_eat_after)};
                HealthAlertDialog.Builder builder = new HealthAlertDialog.Builder(GLUManualActivity.this);
                builder.setTitle(R.string.str_glu_choice)
                        .setListData(Arrays.asList(listData), list, itemClickListener)
                        .setNegativeButton(R.string.str_cancel, null)
                        .create()
                        .show();
                break;
            case R.id.titlebar_right_layout:
                //监测记录
                Intent intent = new Intent();
                // If nobody is logged in, the intent and the target screen are handed to
                // openLoginActivity instead of starting the record screen directly.
                intent.putExtra("MONITOR_TYPE", 1);
                if (Cache.getInstance().getUser() == null) {
                    openLoginActivity(true, MonitorRecordActivity.class, intent);
                } else {
                    intent.setClass(this, MonitorRecordActivity.class);
                    startActivity(intent);
                }
                break;
        }
    }

    /**
     * Field initializers run while the object is being constructed. This listener therefore exists
     * before onCreate or onClick run, even though it is declared last.
     */
    AdapterView.OnItemClickListener itemClickListener = new GluItemSelectListener(this);
}
