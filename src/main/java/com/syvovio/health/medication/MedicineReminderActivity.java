/*
 * Shows one medication record passed in the launching intent: its plan time, remark and detail
 * list. It also offers a button whose label depends on the title resource passed in. onCreate
 * builds the views and the UseDrauModel and reads the record, and onResume fills the views from
 * that record. The button's MedicineReminderClickListener leads to requests whose results come
 * back to onSuccess or onFailure. A successful SET_DRAG_USE or DEL_DRUG_RECORD toasts, sets
 * RESULT_OK, broadcasts a record change locally and finishes the activity.
 */
package com.syvovio.health.medication;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.view.ExtendListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 今日提醒详情页面
 */
public class MedicineReminderActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    private TextView planTimeView, remarkView;

    private Button applyButton;

    private ExtendListView remindListView;

    private MedicationAdapter detailAdapter;
    /**
     * Sends the SET_DRAG_USE and DEL_DRUG_RECORD requests, and this activity receives their
     * results as the model's HTTP listener.
     */
    UseDrauModel useModel;

    /**
     * Holds -1 when the intent has no "title_extra". The switch in onCreate reads it to choose the
     * button's label.
     */
    int titleResId;
    /**
     * Read once in onCreate from "drag_extra". When it is null, onResume fills nothing and only
     * shows an error toast.
     */
    MedicationRecord medicationRecord;

    private LocalBroadcastManager broadcastManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3181, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3181, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_medicine_reminder);

            titleResId = getIntent().getIntExtra("title_extra", -1);
            // Only a positive resource id is applied, so the -1 default leaves the title
            // unchanged.
            if (titleResId > 0) {
                setTitle(titleResId);
            }

            // A nested redirect check that covers only the view setup. If a redirect takes this
            // path, the view fields are never assigned here, and onResume still uses them.
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3182, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3182, new Class[0], Void.TYPE);
            } else {
                planTimeView = (TextView) findViewById(R.id.medication_plan_time);

                remindListView = (ExtendListView) findViewById(R.id.drag_remind_list);
                // Starts with no data. onResume supplies the record's details.
                detailAdapter = new MedicationAdapter(this, null);
                remindListView.setAdapter(detailAdapter);

                remarkView = (TextView) findViewById(R.id.tv_remark);
                // Lets a long remark scroll inside its TextView.
                remarkView.setMovementMethod(ScrollingMovementMethod.getInstance());

                applyButton = (Button) findViewById(R.id.apply_already);
                // Only the two known titles change the button. Any other title, including -1,
                // keeps the label from the layout, and only the use-record case forces the button
                // visible here.
                switch (titleResId) {
                    case R.string.str_medication_remind_today:
                        applyButton.setText(R.string.str_medication_apply_already);
                        break;
                    case R.string.str_medication_use_record:
                        applyButton.setText(R.string.del_drug_record);
                        applyButton.setVisibility(View.VISIBLE);
                        break;
                }
            }

            // The model must exist before onDestroy runs, because onDestroy calls cancel on it
            // without a null check.
            useModel = new UseDrauModel(this);
            useModel.setHttpListener(this);

            medicationRecord = (MedicationRecord) getIntent().getSerializableExtra("drag_extra");

            broadcastManager = LocalBroadcastManager.getInstance(this);
        }
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3183, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3183, new Class[0], Void.TYPE);
        } else {
            super.onResume();
            // All view filling depends on the record. Without one, the button never gets a click
            // listener.
            if (null != medicationRecord) {
                remarkView.setText(medicationRecord.getDrugRemark());
                // getDrugTime is a millisecond value and is shown as a date-time string.
                planTimeView.setText(DateTimeUtils.msecToDateTime(medicationRecord.getDrugTime()));

                detailAdapter.setData(medicationRecord.getDetails());
                // The empty view is attached only once, although onResume runs on each return to
                // the activity.
                if (remindListView.getEmptyView() == null) {
                    remindListView.setEmptyView(findViewById(R.id.empty_remind_list));
                }

                // A fresh listener is set on each resume.
                applyButton.setOnClickListener(new MedicineReminderClickListener(this));
                // The button is made visible here but never hidden, so visibility already set in
                // onCreate or the layout is kept.
                if (medicationRecord.isMedicationNeedUse()){
                    applyButton.setVisibility(View.VISIBLE);
                }
            } else {
                showToast(R.string.error_drag_info);
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3184, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3184, new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            // Asks the model to cancel the SET_DRAG_USE request when the activity is torn down.
            useModel.cancel(RequestType.SET_DRAG_USE);
        }
    }

    @Override
    public void onSuccess(RequestType reqType, int statusCode, String content, HttpClientWrapper httpWrapper) {
        if (PatchProxy.isSupport(new Object[]{reqType, statusCode, content, httpWrapper}, this, changeQuickRedirect, false, 3185, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reqType, statusCode, content, httpWrapper}, this, changeQuickRedirect, false, 3185, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
        } else {
            super.onSuccess(reqType, statusCode, content, httpWrapper);
            // Clears the pending entry for this type first, so a later setDragUse or delDragRecord
            // call on the model is not turned away by its isRequestPending guard.
            useModel.removeRequest(reqType);
            dismissLoadingDialog();
            // A 2xx callback can still carry a failure in its body. isRequestSuccess decides, and
            // a failure only toasts the server's message if it is non-empty.
            if (isRequestSuccess(statusCode, content)) {
                switch (reqType) {
                    case SET_DRAG_USE:
                        showToast(R.string.str_medication_apply_success);
                        // RESULT_OK tells the starting screen that the record changed.
                        setResult(RESULT_OK);
                        // Broadcasts the change before the service call and finish, so listeners
                        // learn of the change even though this screen is closing.
                        sendRecordChangedBroadcast();
                        // 打开服务
                        MedicationAlarmService.openItself(this, 1265);
                        finish();
                        break;
                    case DEL_DRUG_RECORD:
                        showToast(R.string.str_medication_del_success);
                        sendRecordChangedBroadcast();
                        setResult(RESULT_OK);
                        finish();
                        break;
                }
            } else {
                String result = getRequestFailedMessage(content);
                if (!TextUtils.isEmpty(result)){
                    showToast(result);
                }
            }
        }
    }

    /**
     * Sends "action.today.medication.record.data.change" through the app-local broadcast manager,
     * with the record's day as "extra_delete_time". Nothing is sent when the record is null or its
     * drug time is 0 or negative; for example, drugTime 0 skips the broadcast.
     */
    private void sendRecordChangedBroadcast(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3186, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3186, new Class[0], Void.TYPE);
        } else {
            Intent intent = new Intent("action.today.medication.record.data.change");
            if (null != medicationRecord && medicationRecord.getDrugTime() > 0){
                intent.putExtra("extra_delete_time",  DateTimeUtils.msecToDate(medicationRecord.getDrugTime()));
                broadcastManager.sendBroadcast(intent);
            }
        }
    }

    @Override
    public void onFailure(RequestType reqType, int statusCode, String content, HttpClientWrapper httpWrapper, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{reqType, statusCode, content, httpWrapper, error}, this, changeQuickRedirect, false, 3187, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reqType, statusCode, content, httpWrapper, error}, this, changeQuickRedirect, false, 3187, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
        } else {
            super.onFailure(reqType, statusCode, content, httpWrapper, error);
            // A network failure only clears the pending entry and the dialog, and shows no message
            // here.
            useModel.removeRequest(reqType);
            dismissLoadingDialog();
        }
    }
}
