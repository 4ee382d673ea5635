/*
 * Shows a paged list of medication records grouped by day, together with its loading, empty and
 * error states. onCreate registers a broadcast receiver and requests the first page. onSuccess
 * parses the day groups and flattens them through buildRecordList into header rows and record
 * rows. It then replaces or extends records, depending on loadingMore, and refreshListAdapter
 * pushes the rows to the adapter or shows the empty tip. Pull-to-refresh, load-more, the
 * data-change broadcast and a successful return from the reminder screen all lead into onRefresh.
 * The state shared across these calls is records, loadedCount, loadingMore and noMoreData.
 */
package com.syvovio.health.medication;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.User;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class MedicationRecordFragement extends MedicationListFragement implements MedicationRecyclerAdapter.ItemClickListener, MedicationRecyclerAdapter.RefreshListener {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Flattened rows that include the day header rows. This is null before the first successful
     * load and after a full reload that returns no groups.
     */
    private List<MedicationRecord> records;

    /**
     * Set by onRefresh before a request goes out; onSuccess reads it to decide between appending
     * and replacing.
     */
    private boolean loadingMore = false;

    /**
     * Counts day groups, not rows, and is the offset sent for the next page. Example: a first page
     * of 5 groups gives 5, and a next page of 3 groups gives 8.
     */
    private int loadedCount;

    /**
     * Set when a page brings fewer than 5 groups and cleared only by a full refresh; while set,
     * load-more sends no request.
     */
    private boolean noMoreData = false;

    private LocalBroadcastManager broadcastManager;

    /**
     * Created with the fragment so that onCreate can register it and onDestroy can unregister this
     * same instance.
     */
    BroadcastReceiver dataChangeReceiver = new MedicationRecordChangeReceiver(this);

    public MedicationRecordFragement() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3134, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 3134, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Registering with LocalBroadcastManager keeps delivery to broadcasts sent through that
        // manager inside the app.
        broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter filter = new IntentFilter("action.medication.record.data.change");
        broadcastManager.registerReceiver(dataChangeReceiver, filter);
        // The loading dialog shown here is dismissed by onSuccess or onFailure.
        showLoadingDialog();
        // The first load always starts at offset 0, so onSuccess sees loadingMore false and
        // replaces the list.
        loadRecords(0);
    }

    /**
     * Callers pass either 0 or loadedCount as the argument. It is sent as the third parameter of
     * the request, after the cached user's id.
     */
    void loadRecords(int userId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(userId)}, this, changeQuickRedirect, false, 3135, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(userId)}, this, changeQuickRedirect, false, 3135, new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        User user = Cache.getInstance().getUser();
        // Without a cached user, or with an id of 0 or below, the login screen is opened and no
        // request is sent.
        if (user != null && user.getId() > 0) {
            model.getMedicationRecordList(RequestType.GET_MEDICATION_RECORD_LIST, user.getId(), userId);
        } else {
            openLoginActivity(false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3136, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 3136, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        View view = super.onCreateView(inflater, container, savedInstanceState);
        ViewGroup viewGroup = getmEmptyContainerTip();
        // A separate PatchProxy check covers only the building of the empty-tip view; the base
        // view and the adapter refresh still run either way.
        if (PatchProxy.isSupport(new Object[]{viewGroup}, this, changeQuickRedirect, false, 3138, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup}, this, changeQuickRedirect, false, 3138, new Class[]{ViewGroup.class}, Void.TYPE);
        } else {
            // A 10dp padding is converted to pixels for setPadding, which takes pixel values.
            int padding = CommonUtils.dip2px(getContext(), 10.0F);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            TextView textView = new TextView(getContext());
            textView.setPadding(padding, padding, padding, padding);
            textView.setGravity(Gravity.CENTER);
            textView.setLayoutParams(layoutParams);
            textView.setText(getString(R.string.xlistview_content_no_data_reload));
            textView.setTextColor(getResources().getColor(R.color.text_color_grey));
            // The pixel unit is given because getDimension already returns a size in pixels, so it
            // is not scaled a second time.
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_thirteen));
            // Tapping the empty tip goes through RecordRefreshClickListener.
            textView.setOnClickListener(new RecordRefreshClickListener(this));
            viewGroup.addView(textView);
        }
        // On the first creation records is still null, so this shows the empty tip until onSuccess
        // fills the list.
        refreshListAdapter(false);
        return view;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3137, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3137, new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Pairs with the registration in onCreate so that the receiver no longer calls onRefresh
        // on a destroyed fragment.
        broadcastManager.unregisterReceiver(dataChangeReceiver);
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, 3139, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, 3139, new Class[]{Context.class}, Void.TYPE);
            return;
        }
        super.onAttach(context);
        // The fragment serves as both the item-click and the refresh callback; onDetach passes
        // null to the same setters.
        setItemClickListener(this);
        setUpDownRefreshListener(this);
    }

    @Override
    public void onDetach() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 3140, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 3140, new Class[0], Void.TYPE);
            return;
        }
        super.onDetach();
        setItemClickListener(null);
        setUpDownRefreshListener(null);
    }

    @Override
    public void refreshListAdapter(boolean isRefresh) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3141, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isRefresh ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3141, new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.refreshListAdapter(isRefresh);
        // Only a non-empty list reaches the adapter. When the list is null or empty, the tip is
        // shown and the adapter is not given new data here.
        if (records != null && records.size() > 0) {
            showEmptyTip(false);
            setAdapterData(records);
        } else {
            showEmptyTip(true);
        }
    }

    @Override
    public void onClick(View view, int position, MedicationRecord cont) {
        if (PatchProxy.isSupport(new Object[]{view, new Integer(position), cont}, this, changeQuickRedirect, false, 3142, new Class[]{View.class, Integer.TYPE, MedicationRecord.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, new Integer(position), cont}, this, changeQuickRedirect, false, 3142, new Class[]{View.class, Integer.TYPE, MedicationRecord.class}, Void.TYPE);
            return;
        }
        new StringBuilder().append("MedicationRecordFragement item click position=").append(position).append(" content:").append(cont);
        Intent intent = new Intent(getActivity(), MedicineReminderActivity.class);
        // The record travels as a Serializable extra, and the title goes along as a string
        // resource id rather than as text.
        intent.putExtra("drag_extra", cont);
        intent.putExtra("title_extra", R.string.str_medication_use_record);
        // Request code 1000 is the one onActivityResult matches.
        startActivityForResult(intent, 1000);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3143, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, 3143, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 1000:
                // Only RESULT_OK triggers a full reload; a cancelled screen leaves the list as it
                // is.
                if (resultCode == Activity.RESULT_OK) {
                    onRefresh(true);
                }
                break;
        }
    }

    @Override
    public void onRefresh(boolean isUpOrDown) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isUpOrDown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3144, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isUpOrDown ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, 3144, new Class[]{Boolean.TYPE}, Void.TYPE);
        } else if (isUpOrDown) {
            // Clearing both flags restarts paging, so the reply replaces records instead of being
            // appended.
            loadingMore = false;
            noMoreData = false;
            loadRecords(0);
        } else {
            loadingMore = true;
            // When the last page has already arrived, this shows a toast, stops the refresh
            // indicator and returns without a request; loadingMore stays true.
            if (noMoreData) {
                showToast(R.string.no_more_data);
                turnfresh(false);
                return;
            }
            // With rows already shown, the next page is requested from loadedCount. With none, it
            // falls back to a full load with loadingMore false, so the reply replaces the list.
            if (records != null && records.size() > 0) {
                loadRecords(loadedCount);
            } else {
                loadingMore = false;
                loadRecords(0);
            }
        }
    }

    /**
     * Turns each group into one TYPE_TIME header row carrying the group's day, followed by that
     * group's records. The records are changed in place to TYPE_CONTENT with isReminder -1.
     * Example: group A with two records and group B with none give four rows: header A, a1, a2 and
     * header B. A null or empty input returns null.
     */
    private List<MedicationRecord> buildRecordList(List<MedicationRecordGroup> groups) {
        if (PatchProxy.isSupport(new Object[]{groups}, this, changeQuickRedirect, false, 3145, new Class[]{List.class}, List.class)) {
            return (List) PatchProxy.accessDispatch(new Object[]{groups}, this, changeQuickRedirect, false, 3145, new Class[]{List.class}, List.class);
        } else if (groups != null && groups.size() > 0) {
            List<MedicationRecord> lists = new ArrayList<>();
            for (MedicationRecordGroup group : groups) {
                MedicationRecord record = new MedicationRecord();
                record.setType(MedicationRecord.MedicationListStatus.TYPE_TIME);
                record.setMessageTip(group.getGroupDay());
                lists.add(record);
                if (group.getRecords() != null && group.getRecords().size() > 0) {
                    for (MedicationRecord content : group.getRecords()) {
                        content.setType(MedicationRecord.MedicationListStatus.TYPE_CONTENT);
                        content.setIsReminder(-1);
                        lists.add(content);
                    }
                }
            }
            return lists;
        } else {
            return null;
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int responseCode, String data, HttpClientWrapper request) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(responseCode), data, request}, this, changeQuickRedirect, false, 3146, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(responseCode), data, request}, this, changeQuickRedirect, false, 3146, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        super.onSuccess(requestType, responseCode, data, request);
        dismissLoadingDialog();
        // The finished request is removed from the model before its reply is handled, and this
        // happens for failed replies too.
        model.removeRequest(requestType);
        if (isRequestSuccess(responseCode, data)) {
            switch (requestType) {
                case GET_MEDICATION_RECORD_LIST:
                    // A null from parsing passes through as a null result and a group count of 0.
                    List<MedicationRecordGroup> recordGroups = JsonUtils.parseDataArrayValue(data, MedicationRecordGroup.class);
                    List<MedicationRecord> result = buildRecordList(recordGroups);
                    if (loadingMore) {
                        // Load-more adds this page's group count to the offset; a full reload
                        // below resets the offset to the page's group count.
                        loadedCount += recordGroups != null ? recordGroups.size() : 0;
                        if (records == null) {
                            records = result;
                        } else if (recordGroups != null && recordGroups.size() > 0) {
                            records.addAll(result);
                        }
                    } else {
                        loadedCount = recordGroups != null ? recordGroups.size() : 0;
                        records = result;
                    }
                    // A page of fewer than 5 groups marks the end. Example: 3 groups set the flag,
                    // while exactly 5 allow another request. A null list leaves the flag
                    // unchanged.
                    if (recordGroups != null && recordGroups.size() < 5) {
                        noMoreData = true;
                    }
                    refreshListAdapter(true);
                    break;
            }
        } else {
            // A reply that arrives but is judged unsuccessful shows the server's message, and
            // records and the paging state stay unchanged.
            String msg = getRequestFailedMessage(data);
            showToast(msg);
        }
    }

    @Override
    public void onFailure(RequestType requestType, int responseCode, String data, HttpClientWrapper request, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(responseCode), data, request, error}, this, changeQuickRedirect, false, 3147, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(responseCode), data, request, error}, this, changeQuickRedirect, false, 3147, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, responseCode, data, request, error);
        dismissLoadingDialog();
        model.removeRequest(requestType);
        // A transport failure shows a generic error; records and the flags stay as they were,
        // including a loadingMore already set to true.
        showToast(R.string.request_error);
    }
}
