/*
 * Shows the user's outpatient and hospitalization records in one list and opens the matching
 * detail screen when an entry is tapped. initViews starts with the outpatient request, and its
 * success or failure handler then requests the hospitalization list, so the two calls run one
 * after the other. Outpatient entries are tagged type 0 and hospitalization entries type 1, then
 * merged into diseaseList, sorted and given to the adapter. That type later picks the row fields
 * and the detail screen.
 */
package com.syvovio.health.record;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.DiseaseSummary;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;

import java.util.Collections;
import java.util.List;

public class SicknessHistoryActivity extends BaseActivity implements AdapterView.OnItemClickListener {

    private XListView listView;
    /**
     * Holds the outpatient entries first, then the merged list; null means nothing has loaded,
     * which onFailure uses to decide whether to close.
     */
    private List<DiseaseSummary> diseaseList;
    private DiseaseListAdapter adapter;
    private RecordModel recordService;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.sick_his_activity);
        setTitle(R.string.ilness_his);
        initViews();
    }

    private void initViews() {
        listView = (XListView) findViewById(R.id.sick_his_list);
        // Pull refresh and pull loading are both off, so the list is loaded once per screen.
        listView.setPullRefreshEnable(false);
        listView.setPullLoadEnable(false);
        listView.setEmptyView(findViewById(R.id.sick_list_empty));
        listView.setOnItemClickListener(this);
        // The adapter starts with no data; setData fills it after the requests finish.
        adapter = new DiseaseListAdapter(this, null);
        listView.setAdapter(adapter);
        recordService = new RecordModel(this, this);
        // The loading dialog stays up across both requests and is dismissed only after the
        // hospitalization reply.
        showLoadingDialog();
        recordService.getOutpatientDiseaseList();
    }

    private final class DiseaseListAdapter extends BaseListAdapter<DiseaseSummary> {

        public DiseaseListAdapter(Context context, List<DiseaseSummary> data) {
            super(context, data, R.layout.list_item_disease);
        }

        @Override
        public final void convert(ListViewHolder holder, DiseaseSummary item) {
            holder.setText(R.id.hospital, getString(R.string.hospital_tip, item.getHospitalName()));
            TextView department = (TextView) holder.getView(R.id.department);
            // Type 1 rows hide the department and use the check-in date, getJuniorDoctor and
            // getInDiagnosis. Every other type shows the department and uses the check date,
            // getCheckDoctor and getDoctorDiagnosis.
            if (item.getType() == 1) {
                department.setVisibility(View.GONE);
                holder.setText(R.id.time, DateTimeUtils.msecToDate(item.getCheckinDate()));
                holder.setText(R.id.doctor, getString(R.string.doctor_tip, item.getJuniorDoctor()));
                holder.setText(R.id.diagnose, item.getInDiagnosis());
                holder.setText(R.id.type, R.string.disease_type_hospital);
            } else {
                department.setVisibility(View.VISIBLE);
                department.setText(getString(R.string.department_tip, item.getDeptName()));
                holder.setText(R.id.time, DateTimeUtils.msecToDate(item.getCheckDate()));
                holder.setText(R.id.doctor, getString(R.string.doctor_tip, item.getCheckDoctor()));
                holder.setText(R.id.diagnose, item.getDoctorDiagnosis());
                holder.setText(R.id.type, R.string.disease_type_outpatient);
            }
        }
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper request) {
        super.onSuccess(type, statusCode, content, request);
        recordService.removeRequest(type);
        if (isRequestSuccess(statusCode, content)) {
            switch (type) {
                case GET_OUTPATIENT_DISEASE_LIST:
                    // The parsed list replaces any earlier value; a null result leaves diseaseList
                    // null.
                    diseaseList = JsonUtils.parseDataArrayValue(content, DiseaseSummary.class);
                    if (diseaseList != null) {
                        for (DiseaseSummary summary : diseaseList) {
                            // 0: 门诊
                            summary.setType(0);
                        }
                    }
                    // The hospitalization request is chained here whatever the outpatient result
                    // held.
                    recordService.getHospitalizationDiseaseList();
                    break;
                case GET_HOSPITALIZATION_DISEASE_LIST:
                    List<DiseaseSummary> hospitalizationList = JsonUtils.parseDataArrayValue(content, DiseaseSummary.class);
                    if (hospitalizationList != null) {
                        for (DiseaseSummary summary : hospitalizationList) {
                            // 1: 住院
                            summary.setType(1);
                        }
                    }
                    // If the outpatient list is null, the hospitalization list is used alone;
                    // otherwise, for example, 3 outpatient and 2 hospitalization entries give 5
                    // rows.
                    if (diseaseList != null) {
                        if (hospitalizationList != null) {
                            diseaseList.addAll(hospitalizationList);
                        }
                    } else {
                        diseaseList = hospitalizationList;
                    }
                    if (diseaseList != null) {
                        // Order comes from DiseaseSummary's own comparison, so both kinds of entry
                        // interleave by that rule instead of staying grouped.
                        Collections.sort(diseaseList);
                    }
                    adapter.setData(diseaseList);
                    dismissLoadingDialog();
                    break;
            }
        } else {
            // A non-success status goes to onFailure with a null throwable, so the chain still
            // moves on to the next request.
            onFailure(type, statusCode, content, request, null);
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper request, Throwable throwable) {
        super.onFailure(type, statusCode, content, request, throwable);
        recordService.removeRequest(type);
        switch (type) {
            case GET_OUTPATIENT_DISEASE_LIST:
                // An outpatient failure still fetches hospitalization records, so one failing
                // source does not hide the other.
                recordService.getHospitalizationDiseaseList();
                break;
            case GET_HOSPITALIZATION_DISEASE_LIST:
                dismissLoadingDialog();
                // The screen closes with an error only when no list was loaded; otherwise the
                // outpatient entries that did load are shown.
                if (diseaseList == null) {
                    showToast(R.string.get_sick_list_error);
                    finish();
                } else {
                    adapter.setData(diseaseList);
                }
                break;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The item is read through the view's adapter at the reported position; a null item opens
        // nothing.
        DiseaseSummary summary = (DiseaseSummary) parent.getAdapter().getItem(position);
        if (summary != null) {
            Intent intent;
            // Outpatient entries pass only the id under "EXTRA_DISEASE_ID", while hospitalization
            // entries pass the whole summary under "EXTRA_DISEASE".
            if (summary.getType() == 0) {
                intent = new Intent(this, OutpatientDetailActivity.class);
                intent.putExtra("EXTRA_DISEASE_ID", summary.getId());
            } else {
                intent = new Intent(this, HospitalizationDetailActivity.class);
                intent.putExtra("EXTRA_DISEASE", summary);
            }
            startActivity(intent);
        }
    }
}
