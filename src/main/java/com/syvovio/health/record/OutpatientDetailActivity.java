/*
 * Shows one outpatient diagnosis record. onCreate reads the disease id from the intent, shows a
 * loading dialog and asks RecordModel for the detail, and the answer returns through onSuccess or
 * onFailure. On a successful body the parsed DiseaseDetail is stored in a field, and bindDetail
 * fills the text views. It then appends a divider and a section to a container for each of the
 * physical, chemical and medicine lists that has entries. An unsuccessful body or a failed request
 * dismisses the dialog and finishes the screen.
 */
package com.syvovio.health.record;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.DiseaseDetail;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;

import java.util.List;

public class OutpatientDetailActivity extends BaseActivity{

    private RecordModel presenter;
    /**
     * Null until onSuccess parses a response, so bindDetail and the add methods may only run after
     * that.
     */
    private DiseaseDetail diseaseDetail;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_outpatient_detail);
        setTitle(R.string.diagnose_detail);
        // -1 marks a missing extra, so a caller passing -1 as a real id also closes the screen at
        // once.
        final int diseaseId = getIntent().getIntExtra("EXTRA_DISEASE_ID", -1);
        if (diseaseId == -1){
            finish();
            return;
        }
        presenter = new RecordModel(this, this);
        // The dialog stays up until onSuccess or onFailure runs; each path dismisses it.
        showLoadingDialog();
        presenter.getOutpatientDiseaseDetail(diseaseId);
    }

    /**
     * The order of the three add calls below sets the order of the sections in the container. A
     * section whose list is null or empty adds neither its divider nor its rows.
     */
    private void bindDetail(){
        View contentLayout = findViewById(R.id.content_view);
        contentLayout.setVisibility(View.VISIBLE);
        setTextById(R.id.department, getString(R.string.department_tip, diseaseDetail.getDeptName()));
        // The check date is held in milliseconds and shown as a formatted date string.
        setTextById(R.id.time, DateTimeUtils.msecToDate(diseaseDetail.getCheckDate()));
        setTextById(R.id.doctor, getString(R.string.doctor_tip, diseaseDetail.getCheckDoctor()));
        setTextById(R.id.hospital, getString(R.string.hospital_tip, diseaseDetail.getHospitalName()));
        setTextById(R.id.card, getString(R.string.diagnose_no_tip, diseaseDetail.getClinicId()));
        setTextById(R.id.diagnose, diseaseDetail.getDoctorDiagnosis());
        setTextById(R.id.suggest, diseaseDetail.getDoctorAdvice());
        setTextById(R.id.patient_word, diseaseDetail.getPatientNote());
        setTextById(R.id.current_illness, diseaseDetail.getCurrentDisease());
        setTextById(R.id.ysct, diseaseDetail.getBodyCheck());
        LinearLayout container = findViewById(R.id.content_layout);
        addPhysicalInfo(container);
        addChemical(container);
        addMedicine(container);
    }

    /**
     * The adapter is used only to build row views, with no convertView and no parent. Each
     * returned view goes straight into the container rather than into a list view.
     */
    private void addPhysicalInfo(LinearLayout container){
        if (diseaseDetail.getPhysicalList() != null && diseaseDetail.getPhysicalList().size() > 0) {
            addDivider(container);
            final PhysicalInfoAdapter adapter = new PhysicalInfoAdapter(this, diseaseDetail.getPhysicalList());
            for (int i = 0; i < adapter.getCount(); i++) {
                container.addView(adapter.getView(i, null, null));
            }
        }
    }

    private void addChemical(LinearLayout container){
        if (diseaseDetail.getChemicalGroupList() != null && diseaseDetail.getChemicalGroupList().size() > 0){
            addDivider(container);
            final ChemicalGroupAdapter adapter = new ChemicalGroupAdapter(this, diseaseDetail.getChemicalGroupList());
            for (int i = 0; i < adapter.getCount(); i++){
                container.addView(adapter.getView(i, null, null));
            }
        }
    }

    private void addMedicine(LinearLayout container){
        if (diseaseDetail.getMedicalList() != null && diseaseDetail.getMedicalList().size() > 0){
            // The medicine block is inflated without a parent and is added after its divider, so
            // the divider sits above it. Rows go into its inner medicine_list, not into the outer
            // container.
            LinearLayout medicineLayout = (LinearLayout) getLayoutInflater().inflate(R.layout.outpatient_medicine, null);
            addDivider(container);
            container.addView(medicineLayout);
            LinearLayout listLayout = medicineLayout.findViewById(R.id.medicine_list);
            final MedicineAdapter adapter = new MedicineAdapter(this, diseaseDetail.getMedicalList());
            for (int i = 0; i < adapter.getCount(); i++){
                View itemView = adapter.getView(i, null, null);
                listLayout.addView(itemView);
                // Hides the row divider on the last item so the list ends without a trailing line.
                // With a single medicine, that one row has no divider.
                if (i == adapter.getCount() - 1){
                    View divider = itemView.findViewById(R.id.divider);
                    divider.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Each divider fills the width and takes its height from a dimension resource. The returned
     * view is ignored by every caller here.
     */
    private View addDivider(LinearLayout container){
        final View view = getLayoutInflater().inflate(R.layout.default_divider_bar, null);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getResources().getDimensionPixelSize(R.dimen.default_divider_bar_height));
        container.addView(view, params);
        return view;
    }

    /**
     * Expects the id to exist in activity_outpatient_detail, since the found view is used without
     * a null check.
     */
    private void setTextById(int id, String text){
        TextView textView = findViewById(id);
        textView.setText(text);
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper client) {
        super.onSuccess(requestType, statusCode, response, client);
        presenter.removeRequest(requestType);
        // An unsuccessful body dismisses the dialog and closes the screen, as a failure does.
        if (isRequestSuccess(statusCode, response)) {
            dismissLoadingDialog();
            switch (requestType) {
                case GET_OUTPATIENT_DISEASE_DETAIL:
                    // The field must be set before bindDetail, which reads it throughout.
                    diseaseDetail = JsonUtils.parseDataObjectValue(response, DiseaseDetail.class);
                    bindDetail();
                    break;
                default:
                    break;
            }
        } else {
            dismissLoadingDialog();
            showToast(R.string.get_sick_list_error);
            finish();
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String response, HttpClientWrapper client, Throwable throwable) {
        super.onFailure(requestType, statusCode, response, client, throwable);
        presenter.removeRequest(requestType);
        dismissLoadingDialog();
        // Only the detail request gets an error toast; any other type just closes the screen.
        switch (requestType){
            case GET_OUTPATIENT_DISEASE_DETAIL:
                showToast(R.string.get_sick_list_error);
                break;
        }
        finish();
    }

    /**
     * Inner, non-static class, so convert can call the activity's getString to format usage and
     * count with their tip strings.
     */
    private final class MedicineAdapter extends BaseListAdapter<DiseaseDetail.MedicalInfo>{

        public MedicineAdapter(Context context, List<DiseaseDetail.MedicalInfo> data) {
            super(context, data, R.layout.outpatient_medicine_item);
        }

        @Override
        public void convert(ListViewHolder viewHolder, DiseaseDetail.MedicalInfo info) {
            viewHolder.setText(R.id.name, info.getMedicalName());
            viewHolder.setText(R.id.usage, getString(R.string.usage_tip, info.getUsageMethod()));
            viewHolder.setText(R.id.count, getString(R.string.count_tip, info.getMedicalNum()));
        }
    }
}
