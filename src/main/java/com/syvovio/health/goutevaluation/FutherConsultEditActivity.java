/*
 * Lets the user add a new revisit reminder, or edit or delete an existing one, depending on
 * whether a serialized entity arrives in the launching intent under "futherconsult". onCreate
 * reads that entity first, then initView sets up the hospital, doctor and date views, the title
 * bar action and the date picker, and only afterwards builds the GoutModel with this activity as
 * its callback. saveRevisitRemind runs getValidationError before it shows a loading dialog and
 * calls the model, and onSuccess and onFailure dismiss that dialog and pass the finished request
 * type to removeRequest. Every method first asks PatchProxy whether a replacement is registered on
 * changeQuickRedirect and, if so, dispatches to it instead of running its own body.
 */
package com.syvovio.health.goutevaluation;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.goutevaluation.db.FutherConsultListEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.picker.TimePickerView;
import com.syvovio.health.user.UserBaseActivity;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Description:  复诊提醒添加、编辑页面
 */
public class FutherConsultEditActivity extends UserBaseActivity implements View.OnClickListener {
    /**
     * Shared by all instances and passed to every PatchProxy call below with the arguments and
     * parameter types; the local body runs only when isSupport returns false.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 视图组件
    private LinearLayout deleteLayout;
    EditText hospitalEdit;
    EditText doctorNameEdit;
    TextView offDateView;

    // 请求对象
    GoutModel revisitRequest;
    /**
     * Null means add mode and non-null means edit mode. It is set once in onCreate from the intent
     * extra and read by initView and initTimePicker, so it must be assigned before they run.
     */
    FutherConsultListEntity consultEntity;
    /**
     * Built in initTimePicker and shown from onClick when the date view is tapped.
     */
    TimePickerView timePicker;

    ArrayList<String> firstLevelOptions = new ArrayList<>();
    ArrayList<ArrayList<String>> secondLevelOptions = new ArrayList<>();
    ArrayList<ArrayList<ArrayList<String>>> thirdLevelOptions = new ArrayList<>();

    /**
     * 将日期格式化为 yyyy-MM-dd
     */
    static String formatDate(Date date) {
        // A new formatter is built on each call, so callers share no formatter state. The output
        // is a four-digit year, a two-digit month and a two-digit day joined by hyphens, using the
        // default locale.
        return PatchProxy.isSupport(new Object[]{date}, null, changeQuickRedirect, true, 2345, new Class[]{Date.class}, String.class)
                ? (String) PatchProxy.accessDispatch(new Object[]{date}, null, changeQuickRedirect, true, 2345, new Class[]{Date.class},
                String.class) : new SimpleDateFormat("yyyy-MM-dd").format(date);
    }

    /**
     * 输入验证通过后提交复诊提醒，否则提示错误
     */
    static void saveRevisitRemind(FutherConsultEditActivity activity, String hospitalName, String doctorName, String outDate, int remindId) {
        if (PatchProxy.isSupport(new Object[]{hospitalName, doctorName, outDate, remindId}, activity, changeQuickRedirect, false, 2349,
                new Class[]{String.class, String.class, String.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{hospitalName, doctorName, outDate, remindId}, activity, changeQuickRedirect, false, 2349,
                    new Class[]{String.class, String.class, String.class, int.class}, void.class);
        } else if (TextUtils.isEmpty(activity.getValidationError())) {
            // Reached only when getValidationError returned null or empty text. The loading dialog
            // is shown before the request is sent so that onSuccess or onFailure can dismiss it.
            activity.showLoadingDialog();
            activity.revisitRequest.saveRevisitRemind(hospitalName, doctorName, outDate, remindId);
        } else {
            // getValidationError is called a second time to get the message. It rechecks the same
            // fields in the same order, so a hospital error is reported ahead of a date error.
            activity.showToast(activity.getValidationError());
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2339, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2339, new Class[]{Bundle.class}, void.class);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_futher_consult_edit);
            // Must be read before initView, because initView and initTimePicker both branch on
            // whether it is null.
            consultEntity = (FutherConsultListEntity) getIntent().getSerializableExtra("futherconsult");
            initView();
            // initView never touches revisitRequest, so creating it last still leaves it ready for
            // saveRevisitRemind and for the request callbacks.
            revisitRequest = new GoutModel(this, this);
        }
    }

    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2340, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2340, new Class[0], void.class);
        } else {
            deleteLayout = (LinearLayout) findViewById(R.id.del_layout);
            hospitalEdit = (EditText) findViewById(R.id.hospital);
            doctorNameEdit = (EditText) findViewById(R.id.doctor_name);
            offDateView = (TextView) findViewById(R.id.offdate);

            offDateView.setOnClickListener(this);
            deleteLayout.setOnClickListener(this);
            // The picker is built here because its starting date depends on consultEntity, which
            // onCreate has already set.
            initTimePicker();
            // 获取标题栏右边的视图
            TextView rightView = (TextView) titleBarView.findViewById(R.id.titlebar_right_view);
            // The title bar may not contain this view, in which case the styling is skipped.
            if (null != rightView) {
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                // Sets an 8 dp right margin, converted through CommonUtils.dip2px, next to the
                // circular white background set below.
                params.setMargins(0, 0, CommonUtils.dip2px(this, 8.0F), 0);
                rightView.setLayoutParams(params);
                rightView.setBackgroundResource(R.drawable.white_circle_bg_shape);
            }
            // Add mode: there is no record to delete, so the delete row is hidden and the right
            // title action uses SaveConsultClickListener.
            if (consultEntity == null) {
                deleteLayout.setVisibility(View.GONE);
                setTitle(R.string.futher_alarm);
                if (null != titleBarView) {
                    titleBarView.setRightViewText(R.string.save_info);
                    titleBarView.setOnRightViewClickListener(new SaveConsultClickListener(FutherConsultEditActivity.this));
                }
            } else {
                // Edit mode: the fields are prefilled from the entity. Its out date is stored in
                // milliseconds and turned into text by DateTimeUtils.msecToDate.
                deleteLayout.setVisibility(View.VISIBLE);
                setTitle(R.string.edit_futher_alarm);
                if (titleBarView != null) {
                    titleBarView.setRightViewText(R.string.str_done);
                    titleBarView.setOnRightViewClickListener(new UpdateConsultClickListener(FutherConsultEditActivity.this));
                }
                hospitalEdit.setText(consultEntity.getHospitalName());
                doctorNameEdit.setText(consultEntity.getDoctorName());
                offDateView.setText(DateTimeUtils.msecToDate(consultEntity.getOutDate()));
            }


        }
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String responseString, HttpClientWrapper response) {
        if (PatchProxy.isSupport(new Object[]{type, statusCode, responseString, response}, this, changeQuickRedirect, false, 2341, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type, statusCode, responseString, response}, this, changeQuickRedirect, false, 2341, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, void.class);
        } else {
            // The parent handler runs first. The loading dialog is then dismissed and the type is
            // passed to removeRequest, whatever the outcome.
            super.onSuccess(type, statusCode, responseString, response);
            dismissLoadingDialog();
            revisitRequest.removeRequest(type);
            if (isRequestSuccess(statusCode, responseString)) {
                // Only EDIT_REVISIT_REMIND and DELETE_REVISIT_REMIND show a toast and close the
                // screen. Any other request type passes through the switch with no action here.
                switch (type) {
                    case EDIT_REVISIT_REMIND:
                        showToast(R.string.edit_revisit_success);
                        finish();
                        break;
                    case DELETE_REVISIT_REMIND:
                        showToast(R.string.delete_success);
                        finish();
                        break;
                }
            } else {
                // When the status code or body is not judged a success, the toast text comes from
                // getRequestFailedMessage.
                showToast(getRequestFailedMessage(responseString));
            }
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String responseString,
                          HttpClientWrapper response, Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{type, statusCode, responseString, response, throwable}, this, changeQuickRedirect, false, 2342, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{type, statusCode, responseString, response, throwable}, this, changeQuickRedirect, false, 2342, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, void.class);
        } else {
            super.onFailure(type, statusCode, responseString, response, throwable);
            dismissLoadingDialog();
            revisitRequest.removeRequest(type);
            // Every failure shows the same timeout message, whatever the status code or throwable.
            showToast(R.string.request_timeout);
        }
    }

    /**
     * 初始化日期选择器
     */
    private void initTimePicker() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2343, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2343, new Class[0], void.class);
        } else {
            // 时间选择器
            timePicker = new TimePickerView(this, TimePickerView.Type.YEAR_MONTH_DAY);
            // 设置可选的年份范围
            Date dateMin = new Date(getMillisAfterDays(-60));
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateMin);
            int startYear = calendar.get(Calendar.YEAR);

            Date dateMax = new Date(getMillisAfterDays(180));
            calendar.setTime(dateMax);
            int endYear = calendar.get(Calendar.YEAR);
            timePicker.setRange(startYear, endYear);
            // Edit mode opens the picker on the saved out date; add mode opens it on the current
            // moment.
            if (consultEntity != null) {
                timePicker.setTime(new Date(consultEntity.getOutDate()));
            } else {
                timePicker.setTime(new Date());
            }
            timePicker.setCyclic(false);
            timePicker.setCancelable(true);
            timePicker.setAutoDismiss(false);
            //时间选择后回调
            timePicker.setOnTimeSelectListener(new TimeSelectListener(FutherConsultEditActivity.this));
        }

    }


    /**
     * 获取当前时间之后的毫秒，days取负则表示之前的天数
     *
     * @param days 日期差
     * @return 对应时间的毫秒数
     */
    final long getMillisAfterDays(int days) {
        long millSeconds = 0L;
        if (PatchProxy.isSupport(new Object[]{days}, this, changeQuickRedirect, false, 2344, new Class[]{int.class}, long.class)) {
            millSeconds = (long) PatchProxy.accessDispatch(new Object[]{days}, this, changeQuickRedirect, false, 2344, new Class[]{int.class}, long.class);
        } else {
            Date dateBegin = new Date();
            Date dateAfter = new Date();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(dateBegin);
            // Adding to Calendar.DATE rolls months and years over as needed; for example, minus 60
            // days from early in a year lands in the previous year. The time of day stays the
            // current one, in the default time zone.
            calendar.add(Calendar.DATE, days);
            millSeconds = calendar.getTime().getTime();
        }
        return millSeconds;
    }

    /**
     * 软键盘输入模式是否为未指定状态
     */
    private boolean isKeyBoardShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2346, new Class[0], boolean.class)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2346, new Class[0], boolean.class);
        }
        // True only when softInputMode is exactly 0, meaning no state or adjust flags are set on
        // the window. It reads a window attribute, not whether a keyboard is actually on screen.
        return getWindow().getAttributes().softInputMode == 0;
    }

    /**
     * 隐藏软键盘
     */
    private void hideSoftInputWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2347, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2347, new Class[0], void.class);
        } else {
            View decorView = getWindow().peekDecorView();
            // peekDecorView returns null when no decor view exists yet, and then nothing is
            // hidden. Flag 0 requests the hide without conditions.
            if (decorView != null) {
                ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                        .hideSoftInputFromWindow(decorView.getWindowToken(), 0);
            }
        }
    }


    /**
     * 输入验证器
     *
     * @return 返回验证结果，如果为null则表示通过验证，如果是其他则表示验证错误
     */
    final String getValidationError() {
        String response = null;
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2348, new Class[0], String.class)) {
            response = (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2348, new Class[0], String.class);
        } else {

            // The hospital is checked first, and the doctor name is never required.
            // TextUtils.isEmpty treats null and zero-length text the same way.
            if (TextUtils.isEmpty(hospitalEdit.getText())) {
                response = getResources().getString(R.string.error_notice_hospitalname);
            } else if (TextUtils.isEmpty(offDateView.getText())) {
                // In add mode the date text stays empty until something writes to offDateView, so
                // saving without choosing a date is rejected.
                response = getResources().getString(R.string.error_notice_out_hospital_date);
            }
        }
        return response;
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 2351, new Class[]{View.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 2351, new Class[]{View.class}, void.class);
        } else {
            switch (v.getId()) {
                case R.id.offdate:
                    // The keyboard is hidden before the picker opens, but only when isKeyBoardShow
                    // reports the unspecified input mode.
                    if (isKeyBoardShow()) {
                        hideSoftInputWindow();
                    }
                    timePicker.show();
                    break;
                case R.id.del_layout:
                    // The delete confirmation has its own PatchProxy check; when it dispatches,
                    // the dialog below is not built.
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2350, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2350, new Class[0], void.class);
                        break;
                    }
                    // setCancelable(false) means the dialog can only be closed through its
                    // buttons. Cancel goes to CancelDialogListener and confirm goes to
                    // DeleteConsultDialogListener, and both receive this activity.
                    new HealthAlertDialog.Builder(FutherConsultEditActivity.this)
                            .setMessage(R.string.que_del_question)
                            .setCancelable(false)
                            .setNegativeButton(R.string.str_cancel, new CancelDialogListener(FutherConsultEditActivity.this))
                            .setPositiveButton(R.string.str_sure, new DeleteConsultDialogListener(FutherConsultEditActivity.this))
                            .create()
                            .show();
                    break;
            }
        }
    }

}
