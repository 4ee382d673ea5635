/*
 * Shows the signed-in user's frequently used patients, loads them through PatientModel on every
 * resume, and opens EditPatientActivity to add or edit one. onCreate must run first because it
 * wires the list, its empty view and the title bar "添加" button, and creates patientModel.
 * Responses come back to onSuccess or onFailure, which drop the pending request, hide the loading
 * dialog, and either fill PatientAdapter or put an error text in the empty view. A completeness
 * value of 0 in a successful response raises a non-cancelable alert. Every method first lets
 * PatchProxy dispatch a registered patch and returns early if one handles the call.
 */
package com.syvovio.health.patient;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.view.HealthAlertDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.util.List;

/**
 * 常用就诊人信息
 */
public class PatientActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener {
    /**
     * Static hook read by every PatchProxy.isSupport call in this class; when isSupport reports a
     * patch, accessDispatch runs it in place of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Owns the load request and the parsed patient list; the adapter, the editor intent and item
     * clicks all read that list through getPatients().
     */
    PatientModel patientModel;
    private ListView listView;
    /**
     * Stays null until the first successful response, so the list has no adapter and shows only
     * the empty view before then.
     */
    private PatientAdapter adapter;
    private TextView emptyView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3680, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3680, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_patient);
        listView = (ListView) findViewById(R.id.lv_patients);
        emptyView = (TextView) findViewById(R.id.empty_view);
        emptyView.setOnClickListener(this);
        // The list shows emptyView whenever it has no adapter or no rows, so the same view serves
        // as the loading, error and retry target.
        listView.setEmptyView(emptyView);
        listView.setOnItemClickListener(this);

        setTitle("常用就诊人");
        View rightView = getLayoutInflater().inflate(
                R.layout.white_circle_white_text_view, null);
        TextView rightText = (TextView) rightView.findViewById(R.id.tv_white_circle_text);
        rightText.setText("添加");
        titleBarView.setRightView(rightView);
        titleBarView.setOnRightViewClickListener(this);
        // Created here and given this activity as listener, which is how responses reach onSuccess
        // and onFailure below.
        patientModel = new PatientModel(this);
        patientModel.setHttpListener(this);
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3681, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3681, new Class[0], Void.TYPE);
            return;
        }
        super.onResume();
        // Reloads on every resume so changes made in EditPatientActivity appear on return; with no
        // cached user no request is made, and the loading dialog is shown only when the call
        // returns true.
        User user = Cache.getInstance().getUser();
        if (user != null) {
            if (patientModel.getPatientCardWithDefault(user.getId())) {
                showLoadingDialog();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3682, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3682, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3683, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3683, new Class[]{View.class}, Void.TYPE);
            return;
        }
        switch (v.getId()) {
            case R.id.titlebar_right_layout:
                // The list is cast to Serializable for the extra, so its implementation must be
                // Serializable or the cast throws ClassCastException.
                Intent intent = new Intent(this, EditPatientActivity.class);
                intent.putExtra(
                        "EXTRA_KEY_PATIENT_LIST",
                        (Serializable) patientModel.getPatients());
                startActivity(intent);
                break;
            case R.id.empty_view:
                // Tapping the empty view repeats the onResume load; it only reacts until a
                // successful response removes this listener.
                User user = Cache.getInstance().getUser();
                if (user != null) {
                    if (patientModel.getPatientCardWithDefault(user.getId())) {
                        showLoadingDialog();
                    }

                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper requestWrapper) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), response, requestWrapper}, this, changeQuickRedirect, false, 3684, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), response, requestWrapper}, this, changeQuickRedirect, false, 3684, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, statusCode, response, requestWrapper);
        // Clears the pending GET_PATIENT_CARD_WITH_DEFAULT entry whatever requestType arrived,
        // then hides the dialog before parsing.
        patientModel.removeRequest(RequestType.GET_PATIENT_CARD_WITH_DEFAULT);
        dismissLoadingDialog();
        if (isRequestSuccess(statusCode, response)) {
            // Read before the list itself; a result of 0 triggers the alert further down.
            int patientisComplate = patientModel.parsePatientsisComplate(response);//完整性判断
            patientModel.parsePatientsWithDefault(response);
            // First success creates and attaches the adapter; later reloads reuse it and only swap
            // in the new list.
            if (adapter == null) {
                adapter = new PatientAdapter(this, patientModel.getPatients());
                listView.setAdapter(adapter);
            } else {
                adapter.setData(patientModel.getPatients());
            }
            // After a success an empty list means there are no patients at all, so the text
            // changes and tapping no longer reloads; adding goes through the title bar button
            // instead.
            emptyView.setText("无就诊人信息，请添加...");
            emptyView.setOnClickListener(null);
            if (patientisComplate == 0) {
                String message = getString(R.string.often_used_patient_complate_tip);
                HealthAlertDialog.Builder builder = new HealthAlertDialog.Builder(this);
                // Non-cancelable, so the user must pick one of the two buttons; their listeners
                // are EmptyDialogListener and DefaultPatientDialogListener.
                builder.setMessage(message).setCancelable(false)
                        .setPositiveButton(R.string.str_wait_moment, new EmptyDialogListener(this))
                        .setNegativeButton(R.string.str_go_ahead, new DefaultPatientDialogListener(this))
                        .create().show();
            }
        } else {
            // The request came back but isRequestSuccess rejected it; the click listener is left
            // as it was, so a tap retries only if no earlier load succeeded.
            emptyView.setText(R.string.loading_error);
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String response, HttpClientWrapper requestWrapper, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(statusCode), response, requestWrapper, error}, this, changeQuickRedirect, false, 3685, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(statusCode), response, requestWrapper, error}, this, changeQuickRedirect, false, 3685, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, statusCode, response, requestWrapper, error);
        patientModel.removeRequest(RequestType.GET_PATIENT_CARD_WITH_DEFAULT);
        dismissLoadingDialog();
        // Transport failure: same cleanup as onSuccess, then the error text, keeping any existing
        // rows in the list.
        emptyView.setText(R.string.loading_error);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3686, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3686, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
            return;
        }
        adapter.getItem(position).toString();
        // Opens the editor with the tapped patient plus the whole list.
        EditPatientActivity.openIt(this, adapter.getItem(position), patientModel.getPatients());
    }

    /**
     * Binds each Patient to a list_item_usual_patient row, with a highlighted style for the
     * default patient.
     */
    final static class PatientAdapter extends BaseListAdapter<Patient> {
        public static ChangeQuickRedirect changeQuickRedirect;
        private Context context;

        public PatientAdapter(Context context, List<Patient> datas) {
            super(context, datas, R.layout.list_item_usual_patient);
            this.context = context;
        }

        @Override
        public final void convert(ListViewHolder holder, Patient item) {
            if (PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 3679, new Class[]{ListViewHolder.class, Patient.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 3679, new Class[]{ListViewHolder.class, Patient.class}, Void.TYPE);
                return;
            }
            // Null or empty names show a blank field rather than leaving the text from a recycled
            // row.
            if (!TextUtils.isEmpty(item.getCardName())) {
                holder.setText(R.id.patient_name, item.getCardName());
            } else {
                holder.setText(R.id.patient_name, "");
            }
            if (!TextUtils.isEmpty(item.getCardIdentity())) {
                holder.setText(R.id.patient_id, "身份证：" + item.getCardIdentity());
            } else {
                holder.setText(R.id.patient_id, "身份证：");
            }
            // The mobile number is not checked, so string concatenation renders a null value as
            // "手机号：null".
            holder.setText(R.id.patient_mobile, "手机号：" + item.getCardMobile());
            // Rows are recycled, so both branches set the badge visibility, background, every text
            // color and the arrow; an isDefault of 0 gets the plain white style, and any other
            // value gets the gray background, white text and visible badge.
            if (item.getIsDefault() == 0) {
                ((TextView) holder.getView(R.id.patient_isdefault)).setVisibility(View.GONE);
                holder.getConvertView().setBackgroundColor(ContextCompat.getColor(context,R.color.white));

                holder.setTextColor(R.id.patient_name, ContextCompat.getColor(context, R.color.textColor));
                holder.setTextColor(R.id.patient_id, ContextCompat.getColor(context, R.color.textColor));
                holder.setTextColor(R.id.patient_mobile, ContextCompat.getColor(context, R.color.textColor));
                holder.setTextColor(R.id.patient_uncomplete, ContextCompat.getColor(context, R.color.textColor));
                holder.setTextColor(R.id.patient_isdefault, ContextCompat.getColor(context, R.color.textColor));
                holder.getView(R.id.patient_arrow_right).setBackgroundResource(
                        R.drawable.arrow_right);
            } else {
                ((TextView) holder.getView(R.id.patient_isdefault)).setVisibility(View.VISIBLE);
                holder.getConvertView().setBackgroundColor(ContextCompat.getColor(context,R.color.patient_gray));
                holder.setTextColor(R.id.patient_name, ContextCompat.getColor(context, R.color.color_white));
                holder.setTextColor(R.id.patient_id, ContextCompat.getColor(context, R.color.color_white));
                holder.setTextColor(R.id.patient_mobile, ContextCompat.getColor(context, R.color.color_white));
                holder.setTextColor(R.id.patient_uncomplete, ContextCompat.getColor(context, R.color.color_white));
                holder.setTextColor(R.id.patient_isdefault, ContextCompat.getColor(context, R.color.color_white));
                holder.getView(R.id.patient_arrow_right).setBackgroundResource(
                        R.drawable.health_room_arrow);
            }

            // Only a value of exactly 1 hides the incomplete marker; 0 or any other value shows
            // it.
            if (item.getIsComplate() == 1) {
                ((TextView) holder.getView(R.id.patient_uncomplete)).setVisibility(View.GONE);
            } else {
                ((TextView) holder.getView(R.id.patient_uncomplete)).setVisibility(View.VISIBLE);
            }

            ((TextView) holder.getView(R.id.patient_sex)).setVisibility(View.GONE);

        }
    }
}
