/*
 * Examination detail screen. It reads a DiseaseSummary from the intent, shows the place and time,
 * then asks RecordModel for the hospital or station detail by summary id. The reply comes back
 * through onSuccess or onFailure, which drop the request from the presenter, close the loading
 * dialog and either build the result groups or show a toast and finish.
 */
package com.syvovio.health.record;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.db.domain.DiseaseDetail;
import com.syvovio.health.db.domain.DiseaseSummary;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;

/**
 * Shows one examination of the health archive: a hospital examination (type 1) or a health
 * station check (type 0), with its groups of test results.
 */
public class ExaminationDetailActivity extends BaseActivity {

    private RecordModel presenter;
    private DiseaseSummary summary;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_examination_detail);
        summary = (DiseaseSummary) getIntent().getSerializableExtra("EXTRA_DISEASE_SUMMARY");
        // Without a summary there is nothing to load, so the screen closes at once.
        if (summary == null) {
            finish();
            return;
        }
        // Only type 1 counts as hospital; every other type takes the station path, with machine
        // name and checkTime.
        boolean hospital = summary.getType() == 1;
        setTitle(hospital ? R.string.exam_type_health_hospital : R.string.exam_type_health_home);
        ((TextView) findViewById(R.id.hospital)).setText(hospital ? summary.getHospitalName() : summary.getMachineName());
        ((TextView) findViewById(R.id.time)).setText(DateTimeUtils.msecToDate(hospital ? summary.getCheckDate() : summary.getCheckTime()));
        presenter = new RecordModel(this, this);
        showLoadingDialog();
        if (hospital) {
            presenter.getHospitalExaminationDetail(summary.getId());
        } else {
            presenter.getStationExaminationDetail(summary.getId());
        }
    }

    private void bindDetail(DiseaseDetail detail) {
        LinearLayout container = (LinearLayout) findViewById(R.id.content_layout);
        // A null detail or an empty or missing group list shows the empty view instead.
        if (detail == null || detail.getChemicalGroupList() == null || detail.getChemicalGroupList().isEmpty()) {
            findViewById(R.id.empty).setVisibility(View.VISIBLE);
            return;
        }
        // The adapter is used only to build rows: each group view is made without a parent and
        // added to the LinearLayout, so all groups are created at once.
        ChemicalGroupAdapter adapter = new ChemicalGroupAdapter(this, detail.getChemicalGroupList());
        for (int i = 0; i < adapter.getCount(); i++) {
            container.addView(adapter.getView(i, null, null));
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper client) {
        super.onSuccess(requestType, statusCode, response, client);
        presenter.removeRequest(requestType);
        dismissLoadingDialog();
        // A reply that arrives but is not a success still closes the screen after showing the
        // server's failure message.
        if (isRequestSuccess(statusCode, response)) {
            bindDetail(JsonUtils.parseDataObjectValue(response, DiseaseDetail.class));
        } else {
            showToast(getRequestFailedMessage(response));
            finish();
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String response, HttpClientWrapper client, Throwable throwable) {
        super.onFailure(requestType, statusCode, response, client, throwable);
        presenter.removeRequest(requestType);
        dismissLoadingDialog();
        // A network failure also closes the screen, with a fixed error text.
        showToast(R.string.get_exam_list_error);
        finish();
    }
}
