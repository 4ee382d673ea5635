/*
 * Lists the user's medication plans and opens AddMedicationScheduleActivity to add or edit one.
 * Loading is driven by clicking the empty view: onCreate, a RESULT_OK return from the editor, and
 * a user tap on the empty view all route through onClick. That sends getMyMedicationPlan and
 * disables the empty view until onSuccess or onFailure enables it again. onSuccess parses the plan
 * array, sorts it and hands it to MedicationPlanAdapter. The adapter renders each plan's time,
 * alarm icon, weekday cycle and a reusable list of drug rows.
 */
package com.syvovio.health.medication;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.MedicationPlan;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.HttpResultListener;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 用药计划列表页面
 */
public class MyMedicationPlanActivity extends BaseActivity implements
        View.OnClickListener, AdapterView.OnItemClickListener, HttpResultListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Issues the plan list request; this activity is its HTTP listener.
     */
    private MedicationModel medicationModel;
    private MedicationPlanAdapter planAdapter;
    private TextView emptyView;
    /**
     * Tags editor launches so onActivityResult reacts only to its own result.
     */
    private final int requestCode = 1000;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3191, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3191, new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_my_medication_plan);
            setTitle(R.string.my_medication_plan);

            // Starts empty; rows appear only after a successful load.
            planAdapter = new MedicationPlanAdapter(this, null);

            ListView listView = (ListView) findViewById(android.R.id.list);
            // The empty view doubles as the load trigger: its click reaches onClick as
            // android.R.id.empty.
            emptyView = (TextView) findViewById(android.R.id.empty);
            listView.setEmptyView(emptyView);
            listView.setOnItemClickListener(this);
            listView.setAdapter(planAdapter);

            medicationModel = new MedicationModel(this);
            medicationModel.setHttpListener(this);

            // Performs the first load through the same path a user tap on the empty view takes.
            emptyView.performClick();
        }
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, 3192, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, 3192, new Class[]{View.class}, Void.TYPE);
        } else {
            switch (v.getId()) {
                case android.R.id.empty:
                    showLoadingDialog();
                    medicationModel.getMyMedicationPlan();
                    // Disabled while the request is in flight, so repeated taps do not resend.
                    // onSuccess and onFailure both enable it again.
                    emptyView.setEnabled(false);
                    break;
                case R.id.add_my_medication_plan:
                    // A null plan opens the editor to create a new one.
                    openScheduleEditor(null);
                    break;
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        if (PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3193, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 3193, new Class[]{AdapterView.class, View.class, int.class, long.class}, Void.TYPE);
        } else {
            // Passes the tapped plan so the editor opens it for editing.
            openScheduleEditor(planAdapter.getItem(position));
        }
    }

    private void openScheduleEditor(MedicationPlan mp) {
        if (PatchProxy.isSupport(new Object[]{mp}, this, changeQuickRedirect, false, 3194, new Class[]{MedicationPlan.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mp}, this, changeQuickRedirect, false, 3194, new Class[]{MedicationPlan.class}, Void.TYPE);
        } else {
            Intent intent = new Intent(this, AddMedicationScheduleActivity.class);
            // Sent as a Serializable or Parcelable extra under "EXTRA_MEDICATION_PLAN". It is null
            // when adding a new plan.
            intent.putExtra("EXTRA_MEDICATION_PLAN", mp);
            startActivityForResult(intent, requestCode);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3195, new Class[]{int.class, int.class, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3195, new Class[]{int.class, int.class, Intent.class}, Void.TYPE);
        } else {
            super.onActivityResult(requestCode, resultCode, data);
            // Both checks are needed: only RESULT_OK from a launch tagged 1000 triggers the
            // reload.
            if (resultCode == RESULT_OK && requestCode == this.requestCode) {
                // Passes RESULT_OK on to this activity's caller, so that screen can also learn
                // that plans changed.
                setResult(RESULT_OK);
                // Reloads the list through the empty-view click path.
                emptyView.performClick();
            }
        }
    }

    @Override
    public void onFailure(RequestType reqType, int statusCode, String content,
                          HttpClientWrapper httpWrapper, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{reqType, statusCode, content, httpWrapper, error}, this, changeQuickRedirect, false, 3196, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reqType, statusCode, content, httpWrapper, error}, this, changeQuickRedirect, false, 3196, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
        } else {
            super.onFailure(reqType, statusCode, content, httpWrapper, error);
            medicationModel.removeRequest(reqType);
            showToast(R.string.loading_error);
            // Enables the empty view again so the user can tap it to retry.
            emptyView.setEnabled(true);
            dismissLoadingDialog();
        }
    }

    @Override
    public void onSuccess(RequestType reqType, int statusCode, String content,
                          HttpClientWrapper httpWrapper) {
        if (PatchProxy.isSupport(new Object[]{reqType, new Integer(statusCode), content, httpWrapper}, this, changeQuickRedirect, false, 3197, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{reqType, new Integer(statusCode), content, httpWrapper}, this, changeQuickRedirect, false, 3197, new Class[]{RequestType.class, int.class, String.class, HttpClientWrapper.class}, Void.TYPE);
        } else {
            super.onSuccess(reqType, statusCode, content, httpWrapper);
            medicationModel.removeRequest(reqType);
            // Enabled before parsing, so a failed body still leaves a retry possible.
            emptyView.setEnabled(true);
            dismissLoadingDialog();
            if (isRequestSuccess(statusCode, content)) {
                // Reads the data array of the response as MedicationPlan objects.
                List<MedicationPlan> data = JsonUtils.parseDataArrayValue(content,
                        MedicationPlan.class);
                if (data != null) {
                    // Collections.sort uses MedicationPlan's natural ordering. A null list skips
                    // the sort and is passed to the adapter as is.
                    Collections.sort(data);
                }
                planAdapter.setData(data);
            } else {
                // A non-success body reuses the failure path with a null Throwable. That removes
                // the request again and shows the loading-error toast.
                onFailure(reqType, statusCode, content, httpWrapper, null);
            }
        }
    }

    /**
     * Inner adapter that reads the activity's resources and layout inflater, so it is tied to this
     * activity instance.
     */
    private final class MedicationPlanAdapter extends
            BaseListAdapter<MedicationPlan> {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Indexed directly by the numbers parsed from a plan's drug cycle, so a cycle value of 2
         * shows entry 2 of the weekday array.
         */
        private String[] weekdayNames = MyMedicationPlanActivity.this.getResources().getStringArray(
                R.array.weekday); // 星期

        public MedicationPlanAdapter(Context context, List<MedicationPlan> mDatas) {
            // Every row uses list_item_my_medication_plan.
            super(context, mDatas, R.layout.list_item_my_medication_plan);
        }

        @Override
        public final void convert(ListViewHolder helper,
                                  MedicationPlan item) {
            if (PatchProxy.isSupport(new Object[]{helper, item}, this, changeQuickRedirect, false, 3188, new Class[]{ListViewHolder.class, MedicationPlan.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{helper, item}, this, changeQuickRedirect, false, 3188, new Class[]{ListViewHolder.class, MedicationPlan.class}, Void.TYPE);
            } else {
                TextView time = helper.getView(R.id.time);
                time.setText(item.getReminderTime());
                // An alarm icon is drawn right of the time only when isReminder equals 1. Any
                // other value clears it, which also resets recycled rows.
                if (item.getIsReminder() == 1) {
                    time.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                            R.drawable.alarm_on, 0);
                } else {
                    time.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                TextView date = helper.getView(R.id.date);
                bindView(date, item);

                LinearLayout viewGroup = helper.getView(R.id.medication_list);
                fillDetails(viewGroup, item);
            }
        }

        /**
         * Reuses the child views of the row's container instead of rebuilding them. Surplus
         * children are hidden, and missing ones are inflated. For example, 5 children and 3
         * details hides indexes 3 and 4, while 2 children and 4 details adds 2 rows. A null detail
         * list counts as 0 and hides every child.
         */
        private void fillDetails(LinearLayout viewGroup, MedicationPlan item) {
            if (PatchProxy.isSupport(new Object[]{viewGroup, item}, this, changeQuickRedirect, false, 3190, new Class[]{LinearLayout.class, MedicationPlan.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{viewGroup, item}, this, changeQuickRedirect, false, 3190, new Class[]{LinearLayout.class, MedicationPlan.class}, Void.TYPE);
            } else {
                int childCount = viewGroup.getChildCount();
                int detailSize = 0;
                if (item.getDetails() != null) detailSize = item.getDetails().size();
                if (childCount > detailSize) {
                    for (int i = detailSize; i < childCount; i++) {
                        viewGroup.getChildAt(i).setVisibility(View.GONE);
                    }
                } else {
                    // Adds exactly detailSize minus childCount rows, so the count of children
                    // afterwards equals the count of details.
                    for (int i = detailSize - childCount; i > 0; i--) {
                        viewGroup.addView(MyMedicationPlanActivity.this.getLayoutInflater().inflate(R.layout.list_item_medication_plan, null));
                    }
                }

                for (int i = 0; i < detailSize; i++) {
                    MedicationPlan.Details details = item.getDetails().get(i);
                    View convertView = viewGroup.getChildAt(i);
                    // Rows hidden for an earlier, longer plan in a recycled view must be shown
                    // again.
                    convertView.setVisibility(View.VISIBLE);
                    ((TextView) convertView.findViewById(R.id.name)).setText(details
                            .getDrugName());
                    ((TextView) convertView.findViewById(R.id.content)).setText(details
                            .getDrugDose() + details.getUnit());
                }
            }
        }

        /**
         * drugCycle is a comma-separated list of weekday numbers. Parts that do not parse as
         * integers are dropped. Exactly 7 parsed values print "每天"; otherwise the numbers are
         * sorted and mapped through weekdayNames. For example, "5,1,3" becomes names 1, 3 and 5
         * joined by ", ". A null or empty cycle shows R.string.nothing.
         */
        private void bindView(TextView view, MedicationPlan item) {
            if (PatchProxy.isSupport(new Object[]{view, item}, this, changeQuickRedirect, false, 3189, new Class[]{TextView.class, MedicationPlan.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view, item}, this, changeQuickRedirect, false, 3189, new Class[]{TextView.class, MedicationPlan.class}, Void.TYPE);
            } else {
                if (!TextUtils.isEmpty(item.getDrugCycle())) {
                    String[] strings = item.getDrugCycle().split(",");
                    List<Integer> days = new ArrayList<Integer>();
                    for (String str : strings) {
                        try {
                            int day = Integer.parseInt(str);
                            days.add(day);
                        } catch (NumberFormatException e) {
                        // Ignored
                        }
                    }
                    if (days.size() == 7) {
                        view.setText("每天");
                    } else {
                        // Sorting makes the displayed order independent of the stored order.
                        Collections.sort(days);
                        StringBuffer sb = new StringBuffer();
                        for (int i = 0; i < days.size(); i++) {
                            sb.append(weekdayNames[days.get(i)]);
                            if (i < days.size() - 1) {
                                sb.append(", ");
                            }
                        }
                        view.setText(sb);
                    }
                } else {
                    view.setText(R.string.nothing);
                }
            }
        }
    }
}
