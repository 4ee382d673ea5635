/*
 * Shows a tappable list of examination summaries loaded through
 * RecordModel.getStationExaminationList. onViewCreated calls initViews, which wires the list, its
 * empty view and an adapter with no data, opens a loading dialog and starts the request. onSuccess
 * parses the response into DiseaseSummary items, tags each as type 0, appends them to summaries,
 * sorts them and gives them to SummaryAdapter, whose convert fills each row. onFailure only cleans
 * up and shows an error. Tapping a row opens ExaminationDetailActivity with that summary, and
 * every method, the adapter's included, first offers its call to PatchProxy.
 */
package com.syvovio.health.examination;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.DiseaseSummary;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.record.ExaminationDetailActivity;
import com.syvovio.health.record.RecordModel;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.XListView;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 基防上检查
 */
public class StationExamFragment extends BaseFragment implements AdapterView.OnItemClickListener {
    /**
     * Both pull gestures are switched off in initViews, so this list is filled once and never
     * paged or refreshed from here.
     */
    private XListView listView;

    /**
     * Created with null data in initViews; rows only appear after onSuccess calls setData.
     */
    private SummaryAdapter adapter;

    /**
     * Built in initViews; each callback removes its finished request type from it before doing
     * anything else.
     */
    private RecordModel stationExamRequest;

    /**
     * Null until a successful response parses to a non-null list; later responses append to it,
     * and only initViews resets it to null.
     */
    private List<DiseaseSummary> summaries;
    /**
     * Static, so it is shared by every instance of this fragment; SummaryAdapter checks its own
     * field of the same name, not this one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Every overridden method first asks PatchProxy whether a replacement is registered on
     * changeQuickRedirect. If one is, the whole body is skipped and the dispatched result is used
     * instead.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1966, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 1966, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        } else {
            // attachToRoot is false because the fragment manager adds the returned view to the
            // container itself.
            return inflater.inflate(R.layout.bhexam_layout, container, false);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // super runs before initViews, and initViews relies on getView() already returning the
        // layout inflated in onCreateView.
        if (!PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 1967, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            super.onViewCreated(view, savedInstanceState);
            initViews();
        } else {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, 1967, new Class[]{View.class, Bundle.class}, Void.TYPE);
        }
    }

    /**
     * 初始化控件属性
     */
    private void initViews() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 1968, new Class[0], Void.TYPE)) {
            // getView() is not null here because initViews is only called from onViewCreated.
            listView = (XListView) getView().findViewById(R.id.list);
            TextView emptyView = (TextView) getView().findViewById(R.id.empty_view);
            emptyView.setText(R.string.medical_test_list_empty);
            // The list shows this text whenever the adapter reports no rows.
            listView.setEmptyView(emptyView);
            listView.setPullLoadEnable(false);
            listView.setPullRefreshEnable(false);
            listView.setOnItemClickListener(this);

            // Null data at first; onSuccess later supplies the list through setData.
            adapter = new SummaryAdapter(getActivity(), null);
            listView.setAdapter(adapter);

            // The fragment passes itself to the model, and summaries is reset so the next
            // successful response starts a new list.
            stationExamRequest = new RecordModel(getActivity(), this);
            summaries = null;
            // The dialog opened here is closed in both onSuccess and onFailure, so either outcome
            // of the request ends it.
            showLoadingDialog();
            stationExamRequest.getStationExaminationList();
        } else {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 1968, new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onSuccess(RequestType t, int result, String responseString, HttpClientWrapper request) {
        if (!PatchProxy.isSupport(new Object[]{t, new Integer(result), responseString, request}, this, changeQuickRedirect, false, 1969, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            super.onSuccess(t, result, responseString, request);
            // Dismissal and removeRequest happen before the result is checked, so they also run
            // when the server rejects the request.
            dismissLoadingDialog();
            stationExamRequest.removeRequest(t);
            // On a rejected result the server's message is shown as a toast and the list is left
            // as it was.
            if (isRequestSuccess(result, responseString)) {
                // A null parse result skips the merge, but the sort and setData below still run.
                List<DiseaseSummary> data = JsonUtils.parseDataArrayValue(responseString, DiseaseSummary.class);
                if (data != null) {
                    if (summaries == null) summaries = new ArrayList<DiseaseSummary>();
                    // Every parsed item is tagged type 0, so SummaryAdapter.convert binds all of
                    // them with the exam_type_health_home branch.
                    for (DiseaseSummary d : data) d.setType(0);
                    // Items are appended, not replaced: with 3 items already held and 2 parsed,
                    // summaries holds 5.
                    summaries.addAll(data);
                }
                // Uses DiseaseSummary's natural ordering, which it must define for
                // Collections.sort to compile; skipped while summaries is still null.
                if (summaries != null) Collections.sort(summaries);
                // If nothing has been parsed since initViews, this passes null to the adapter.
                adapter.setData(summaries);
            } else {
                showToast(getRequestFailedMessage(responseString));
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{t, new Integer(result), responseString, request}, this, changeQuickRedirect, false, 1969, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
        }
    }

    @Override
    public void onFailure(RequestType t, int result, String responseString, HttpClientWrapper request, Throwable error) {
        if (!PatchProxy.isSupport(new Object[]{t, new Integer(result), responseString, request, error}, this, changeQuickRedirect, false, 1970, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            // Same cleanup as onSuccess, but with the fixed error_data message instead of the
            // server's text; the list is not touched.
            super.onFailure(t, result, responseString, request, error);
            dismissLoadingDialog();
            stationExamRequest.removeRequest(t);
            showToast(R.string.error_data);
        } else {
            PatchProxy.accessDispatch(new Object[]{t, new Integer(result), responseString, request, error}, this, changeQuickRedirect, false, 1970, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
        }
    }

    /**
     * Being an inner class, it can use the enclosing fragment's getString to format the item
     * counts.
     */
    private final class SummaryAdapter extends BaseListAdapter<DiseaseSummary> {
        /**
         * Separate from the fragment's static field of the same name; only convert checks this
         * one.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public SummaryAdapter(Context context, List<DiseaseSummary> data) {
            super(context, data, R.layout.list_item_examination);
        }

        @Override
        public final void convert(ListViewHolder holder, DiseaseSummary item) {
            if (!PatchProxy.isSupport(new Object[]{holder, item}, this, changeQuickRedirect, false, 1965, new Class[]{ListViewHolder.class, DiseaseSummary.class}, Void.TYPE)) {
                // type picks the source fields: 0 uses checkTime, machineName and checkNum; 1 uses
                // checkDate, hospitalName and testNumber. Any other type sets nothing in this
                // method.
                if (item.getType() == 0) {
                    //家防
                    holder.setText(R.id.type, R.string.exam_type_health_home);
                    holder.setText(R.id.time, DateTimeUtils.msecToDate(item.getCheckTime()));
                    holder.setText(R.id.hospital, item.getMachineName());
                    // exam_item_count is a format string that receives the item's check count as
                    // its argument.
                    holder.setText(R.id.item, StationExamFragment.this.getString(R.string.exam_item_count, item.getCheckNum()));
                    // The result view is hidden in both branches.
                    holder.setViewVisible(R.id.result, false);
                } else if (item.getType() == 1) {
                    //社区检查
                    holder.setText(R.id.type, R.string.exam_type_health_hospital);
                    holder.setText(R.id.time, DateTimeUtils.msecToDate(item.getCheckDate()));
                    holder.setText(R.id.hospital, item.getHospitalName());
                    holder.setText(R.id.item, StationExamFragment.this.getString(R.string.exam_item_count, item.getTestNumber()));
                    holder.setViewVisible(R.id.result, false);
                }
            } else {
                PatchProxy.accessDispatch(new Object[]{holder, item}, this, changeQuickRedirect, false, 1965, new Class[]{ListViewHolder.class, DiseaseSummary.class}, Void.TYPE);
            }
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (!PatchProxy.isSupport(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1971, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE)) {
            // The item is read through the parent's adapter at the clicked position and cast to
            // DiseaseSummary; a null item opens nothing.
            DiseaseSummary summary = (DiseaseSummary) parent.getAdapter().getItem(position);
            if (summary != null) {
                Intent intent = new Intent(getActivity(), ExaminationDetailActivity.class);
                // Whatever reads this extra must use the same key string to get the summary back.
                intent.putExtra("EXTRA_DISEASE_SUMMARY", summary);
                startActivity(intent);
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, 1971, new Class[]{AdapterView.class, View.class, Integer.TYPE, Long.TYPE}, Void.TYPE);
        }
    }
}
