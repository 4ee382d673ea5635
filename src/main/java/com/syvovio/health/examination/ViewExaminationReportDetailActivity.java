/*
 * Shows the details of one examination report that was passed in the launching intent. onCreate
 * reads the report and closes the screen if it is missing; otherwise initData asks
 * ExaminationModel for the detail by report id. onSuccess parses the reply into the detail field,
 * and fillDetailViews writes each field into its text view through a format string. A click on any
 * of the eight detail views opens ViewExaminationReportDetailItemActivity with the loaded detail.
 * Most methods begin with a PatchProxy guard that dispatches to a redirect and skips the body.
 */
package com.syvovio.health.examination;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ViewExaminationReportDetailActivity extends BaseActivity implements View.OnClickListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Read from the launching intent; onCreate finishes the activity before initData when it is
     * absent.
     */
    private ExaminationReportData report;

    private ExaminationModel reportRequest;

    /**
     * Stays null until a reply is parsed; fillDetailViews and onClick do nothing while it is null.
     */
    private ExaminationReportDetailEntity detail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1997, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 1997, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_view_examination_report_detail);
        setTitle(R.string.view_examination_report);
        // The extra is read under the key EXAMINATION_REPORT_DATA, so the caller must put a
        // serializable ExaminationReportData there.
        report = (ExaminationReportData) getIntent().getSerializableExtra("EXAMINATION_REPORT_DATA");
        if (report == null) {
            finish();
            // Returning here skips initData, so no request is sent for a missing report.
            return;
        }
        initData();
    }

    /**
     * initData(加载数据)
     */
    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1998, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1998, new Class[0], Void.TYPE);
            return;
        }
        reportRequest = new ExaminationModel(this, this);
        // The loading dialog appears only when the model returns true; either reply handler
        // dismisses it.
        if (reportRequest.getExaminationReportDetail(report.getId())) {
            showLoadingDialog();
        }
    }


    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper httpClient) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), response, httpClient}, this, changeQuickRedirect, false, 1999, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), response, httpClient}, this, changeQuickRedirect, false, 1999, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, response, httpClient);
        // Dropped from the model before parsing, so a later request can be sent whether or not the
        // reply is usable.
        this.reportRequest.removeRequest(requestType);
        dismissLoadingDialog();
        if (isRequestSuccess(statusCode, response)) {
            switch (requestType) {
                case GET_EXAMINATION_REPORT_DETAIL:
                    // May yield null when the data object cannot be read; fillDetailViews then
                    // leaves the views as they are.
                    detail = JsonUtils.parseDataObjectValue(response, ExaminationReportDetailEntity.class);
                    fillDetailViews();
                    break;
            }
        } else {
            // A rejected reply shows the server's message and leaves any earlier detail on screen.
            switch (requestType) {
                case GET_EXAMINATION_REPORT_DETAIL:
                    String responseMsg = JsonUtils.parseMessageValue(response);
                    showToast(responseMsg);
                    break;
            }
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String errorMsg, HttpClientWrapper httpClient, Throwable e) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), errorMsg, httpClient, e}, this, changeQuickRedirect, false, 2000, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), errorMsg, httpClient, e}, this, changeQuickRedirect, false, 2000, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, errorMsg, httpClient, e);
        // Same ordering as onSuccess: remove the request, close the dialog, then report the error.
        this.reportRequest.removeRequest(requestType);
        dismissLoadingDialog();
        switch (requestType) {
            case GET_EXAMINATION_REPORT_DETAIL:
                // The toast appears before the guard below, so it shows even when a redirect
                // handles the rest.
                showToast(R.string.get_examination_report_detail_failed);

                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2001, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2001, new Class[0], Void.TYPE);
                    return;
                }

                detail = new ExaminationReportDetailEntity();
                detail.setId(1);
                detail.setPersonName("张三");
                detail.setPersonGender("女");
                detail.setPersonAge(32);
                detail.setPersonMobile("13800000000");
                detail.setPersonIDNumber("000000000000000000");
                detail.setReportNumber("MYRMYY1403093364");
                detail.setReportDate("2016年10月03日");
                detail.setReportCompany("示例单位");

                fillDetailViews();
                break;
        }
    }

    private void fillDetailViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2002, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2002, new Class[0], Void.TYPE);
            return;
        }
        // Without a detail no view is touched, so the layout keeps its default text.
        if (detail != null) {
            TextView personName = (TextView) findViewById(R.id.examination_report_person_name);
            personName.setText(getString(R.string.str_examination_report_person_name, detail.getPersonName()));

            TextView personGender = (TextView) findViewById(R.id.examination_report_person_gender);
            personGender.setText(getString(R.string.str_examination_report_person_gender, detail.getPersonGender()));

            TextView personAge = (TextView) findViewById(R.id.examination_report_person_age);
            // Age is passed as an int, so the format string must accept a number in that slot.
            personAge.setText(getString(R.string.str_examination_report_person_age, detail.getPersonAge()));

            TextView personMobile = (TextView) findViewById(R.id.examination_report_person_mobile);
            personMobile.setText(getString(R.string.str_examination_report_person_mobile, detail.getPersonMobile()));

            TextView personIDNumber = (TextView) findViewById(R.id.examination_report_person_IDNumber);
            personIDNumber.setText(getString(R.string.str_examination_report_person_IDNumber, detail.getPersonIDNumber()));

            TextView reportNumber = (TextView) findViewById(R.id.examination_report_number);
            reportNumber.setText(getString(R.string.str_examination_report_number, detail.getReportNumber()));

            TextView reportDate = (TextView) findViewById(R.id.examination_report_date);
            reportDate.setText(getString(R.string.str_examination_report_date, detail.getReportDate()));

            TextView reportCompany = (TextView) findViewById(R.id.examination_report_company);
            reportCompany.setText(getString(R.string.str_examination_report_company, detail.getReportCompany()));
        }
    }

    @Override
    public void onClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, 2003, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, 2003, new Class[]{View.class}, Void.TYPE);
            return;
        }
        // Each of the eight detail views leads to the same screen; other ids are ignored.
        switch (view.getId()) {
            case R.id.examination_report_person_name:
            case R.id.examination_report_person_gender:
            case R.id.examination_report_person_age:
            case R.id.examination_report_person_mobile:
            case R.id.examination_report_person_IDNumber:
            case R.id.examination_report_number:
            case R.id.examination_report_date:
            case R.id.examination_report_company:
                // Clicks before a detail has loaded do nothing.
                if (detail != null) {
                    Intent intent = new Intent(this, ViewExaminationReportDetailItemActivity.class);
                    Bundle bundle = new Bundle();
                    // The whole detail goes under EXAMINATION_REPORT_DATA_DETAIL, so the entity
                    // must stay serializable.
                    bundle.putSerializable("EXAMINATION_REPORT_DATA_DETAIL", detail);
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
                break;
            default:
                break;
        }
    }


}
