/*
 * Shows the user's chronic disease records in a swipe-to-refresh list, next to a panel of disease
 * types grouped under parent headings, each with a checkbox. A refresh sends two requests through
 * the requester, one for the type tree and one for the user's records. onSuccess handles each
 * response by its RequestType: it rebuilds the type panel or replaces the adapter data, then syncs
 * the checkboxes through checkBoxMap. The add and edit dialogs pass their confirm button to a
 * YearInputConfirmListener, and saves and deletes go back through the requester. initData must
 * find the views before initModel runs, because initModel uses refreshLayout and historyList at
 * once.
 */
package com.syvovio.health.healthsickhistory;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.healthsickhistory.db.ChronicDiseaseItem;
import com.syvovio.health.healthsickhistory.db.ChronicDiseaseType;
import com.syvovio.health.healthsickhistory.db.UserChronicDisease;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HealthAlertDialog;
import com.syvovio.health.view.ExtendListView;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Pattern;

public class ChronicInfoFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        View.OnClickListener, AdapterView.OnItemClickListener {
    private SwipeRefreshLayout refreshLayout;
    private ExtendListView historyList;
    private TextView emptyView;
    private TextView typeEmptyView;
    private LinearLayout diseaseLayout;
    /**
     * Kept from the activity so that dialogs and the type rows built later can inflate layouts
     * without a parent.
     */
    LayoutInflater inflater;
    SignificantMedicalHistoryModel diseaseRequester;
    private ChronicDiseaseAdapter adapter;
    private final float minValue = 1;
    private final float maxValue = 100;

    /**
     * Icons for the parent types, picked by position modulo the array length; with these 11 icons,
     * the type at index 11 reuses the first icon.
     */
    private final int[] iconIds = new int[]{R.drawable.angiocarpy, R.drawable.breath_system, R.drawable.digest_system, R.drawable.internal_secretion,
            R.drawable.urinary_system, R.drawable.hemopoiesis, R.drawable.rheumatism, R.drawable.neuro, R.drawable.spirit, R.drawable.sport,
            R.drawable.ear_nouse};
    /**
     * Accepts either "0." followed by digits with at least one nonzero digit, such as "0.5" but
     * not "0.0" or "0", or a number with a leading 1-9 and an optional fraction, such as "12" or
     * "3.5"; signs and leading zeros like "05" are rejected.
     */
    static Pattern numberPattern = Pattern.compile("^0\\.\\d*[1-9]\\d*$|^[1-9]\\d*\\.?\\d*[1-9]*\\d*$");
     /**
      * Maps each child disease item shown in the type panel to its checkbox; it is cleared and
      * refilled whenever the panel is rebuilt, so updateCheckStates only sees the current boxes.
      */
     private Map<ChronicDiseaseItem, CheckBox> checkBoxMap;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        return inflater.inflate(R.layout.fragment_chronic_info, container, false);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView because initData calls getView(), which only
        // returns the layout once onCreateView has returned it.
        initData();
    }

    private void initData() {
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_widget);
        historyList = (ExtendListView) getView().findViewById(R.id.sick_history_list);
        emptyView = (TextView) getView().findViewById(R.id.list_empty);
        diseaseLayout = (LinearLayout) getView().findViewById(R.id.disease_layout);
        typeEmptyView = (TextView) getView().findViewById(R.id.type_empty);
        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        refreshLayout.setOnRefreshListener(this);
        emptyView.setOnClickListener(this);
        typeEmptyView.setOnClickListener(this);
        // The empty view appears whenever the adapter has no rows, and tapping it retries the
        // record list request in onClick.
        historyList.setEmptyView(emptyView);
        historyList.setOnItemClickListener(this);
        inflater = LayoutInflater.from(getActivity());
        initModel();
    }

    private void initModel() {
        // The requester is given this fragment so responses can come back; onSuccess and onFailure
        // remove each finished request type from it.
        diseaseRequester = new SignificantMedicalHistoryModel(getActivity(), this);
        // Starts with no data; rows arrive through setData when a list or save response comes in.
        adapter = new ChronicDiseaseAdapter(getActivity(), null);
        historyList.setAdapter(adapter);
        checkBoxMap = new HashMap<>();
        refreshLayout.setProgressViewOffset(false, 0, CommonUtils.dip2px(getActivity(), 24f));
        // The spinner is switched on by hand because calling onRefresh directly, unlike a user
        // swipe, does not show it.
        showRefreshing();
        onRefresh();
    }

    /**
     * The null check covers calls made before initData has found the layout.
     */
    final void showRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(true);
        }
    }

    private void hideRefreshing() {
        if (refreshLayout != null) {
            refreshLayout.setRefreshing(false);
        }
    }

    /**
     * The delete response does not carry the list, so onSuccess reloads the records after
     * DELETE_CHRONIC_DISEASE.
     */
    void deleteRecord(int recordId) {
        showRefreshing();
        diseaseRequester.deleteChronicDisease(Cache.getInstance().getUserId(), recordId);
    }

    /**
     * A new record is sent with recordId -1 (see showAddDialog), and the SAVE_CHRONIC_DISEASE
     * response is parsed as the full updated list.
     */
    void saveChronicDisease(int recordId, int diseaseId, float year) {
        showRefreshing();
        diseaseRequester.saveChronicDisease(Cache.getInstance().getUserId(), recordId, diseaseId, year);
    }

    void showAddDialog(int diseaseId, String diseaseName) {
        // Prefills one year and puts the cursor after the text; the positive button gets no
        // listener here because the confirm handler is bound to it after show().
        View innerView = inflater.inflate(R.layout.chronic_disease_modify_info, null);
        TextView diseaseView = (TextView) innerView.findViewById(R.id.disease_name);
        diseaseView.setText(diseaseName);
        EditText editView = (EditText) innerView.findViewById(R.id.disease_time);
        editView.setText("1.0");
        editView.setSelection(editView.getText().length());
        HealthAlertDialog dialog = new HealthAlertDialog.Builder(getActivity()).setTitle(R.string.chronic_info_complete_tip)
                .setContentView(innerView)
                .setPositiveButton(R.string.str_sure, null).setNegativeButton(R.string.str_cancel,
                        new ChronicInfoCancelListener(this))
                .setCancelable(false).create();
        dialog.show();
        // Looked up only after show(), once the dialog's views have been created.
        View confirmButton = dialog.findViewById(R.id.ok);
        // a new record has no record id and no previous year yet
        bindModifyConfirm(dialog, confirmButton, editView, diseaseId, -1, -1f);
    }

    /**
     * The pattern test runs first, so text like "abc" returns false before parseFloat could throw;
     * "100" passes, while "100.5" fails the cap.
     */
    boolean isValidYear(String text) {
        return numberPattern.matcher(text).matches() && Float.parseFloat(text) <= 100f;
    }

    // Rounds the input to the nearest half year, limited to 0.5 .. 100
    float roundYear(String text) {
        // Expects text that parses as a float; parseFloat throws NumberFormatException otherwise.
        float input = Float.parseFloat(text);
        float year = (float) Math.floor(input);
        if (input >= 100f) {
            year = 100f;
        } else if (input > 0.5) {
            // Worked cases: 2.2 has floor 2 and 2.25 > 2.2, so it stays 2; 2.3 fails that test but
            // 2.75 > 2.3, giving 2.5; 2.8 gives 3; 0.3 and exactly 0.5 both fall to the else
            // branch and give 0.5.
            if (!(year + 0.25 > input)) {
                if (year + 0.75 > input) {
                    year += 0.5f;
                } else {
                    year += 1f;
                }
            }
        } else {
            year = 0.5f;
        }
        return year;
    }

    void showYearEmptyTip() {
        showToast(R.string.chronic_info_year_null_tip);
    }

    /**
     * Sure deletes the given record through the listener, while cancel only closes the dialog.
     */
    void showDeleteConfirm(int recordId) {
        new HealthAlertDialog.Builder(getActivity()).setTitle(R.string.chronic_info_delete_tip)
                .setPositiveButton(R.string.str_sure, new ChronicRecordDeleteListener(this, recordId))
                .setNegativeButton(R.string.str_cancel, new ChronicInfoDialogDismissListener(this)).setCancelable(false)
                .create().show();
    }

    @Override
    public void onClick(View v) {
        // Each empty view retries only its own request, the record list or the type tree.
        switch (v.getId()) {
            case R.id.list_empty:
                showRefreshing();
                diseaseRequester.getChronicDiseaseList(Cache.getInstance().getUserId());
                break;
            case R.id.type_empty:
                showRefreshing();
                diseaseRequester.getChronicDisease(Cache.getInstance().getUserId());
                break;
        }
    }

    public final class ChronicDiseaseAdapter extends BaseListAdapter<UserChronicDisease> {
        private Context context;

        public ChronicDiseaseAdapter(Context context,
                                     List<UserChronicDisease> dataList) {
            super(context, dataList, R.layout.list_item_chronic_disease_info);
            this.context = context;
        }

        @Override
        public final void convert(ListViewHolder holder, UserChronicDisease item) {
            holder.setText(R.id.disease_name, item.getDiseaseName());
            // The float year is joined with the localized year suffix, so 2 shows as "2.0"
            // followed by that suffix.
            holder.setText(R.id.disease_time, item.getDiseaseYear() + context.getString(R.string.pickerview_year));
        }
    }


    /**
     * Replaces the button's click handling with a listener that reads the edit box, knowing the
     * disease, the record and the year shown before; adds pass -1 for both recordId and
     * originalYear.
     */
    final void bindModifyConfirm(HealthAlertDialog dialog, View confirmButton, EditText editBox, int diseaseId, int recordId,
                                 float originalYear) {
        confirmButton.setOnClickListener(new YearInputConfirmListener(this, editBox, diseaseId, originalYear, recordId, dialog));
    }

    /**
     * Rebuilds the whole panel each time; a null or empty list hides it and shows typeEmptyView,
     * which retries the type request when tapped.
     */
    private void showDiseaseTypes(List<ChronicDiseaseType> types) {
        if (types != null && types.size() > 0) {
            diseaseLayout.setVisibility(View.VISIBLE);
            typeEmptyView.setVisibility(View.GONE);
            diseaseLayout.removeAllViews();
            // Clearing the map drops the checkboxes of the previous build, which are no longer on
            // screen.
            checkBoxMap.clear();
            for (int i = 0; i < types.size(); i++) {
                ChronicDiseaseType parent = types.get(i);
                View parentView = createParentTypeView(parent, i);
                diseaseLayout.addView(parentView);
            }
        } else {
            diseaseLayout.setVisibility(View.GONE);
            typeEmptyView.setVisibility(View.VISIBLE);
        }
    }

    private View createParentTypeView(ChronicDiseaseType parent, int position) {
        View parentView = inflater.inflate(R.layout.list_item_chronic_parent_type, null, false);
        parentView.setTag(parent);
        TextView parentName = (TextView) parentView.findViewById(R.id.parent_name);
        parentName.setText(parent.getName());
        // The position wraps around the icon array, so there can be more types than icons.
        int imageId = position % iconIds.length;
        parentName.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getActivity(), iconIds[imageId]), null,
                null, null);
        LinearLayout childLayout = (LinearLayout) parentView.findViewById(R.id.child_container);
        // Each parent starts collapsed; its children are added but hidden.
        childLayout.setVisibility(View.GONE);
        // A parent with a null children list shows no child rows.
        if (parent.getChildrenList() != null) {
            for (ChronicDiseaseItem child : parent.getChildrenList()) {
                View childView = createChildTypeView(child);
                childLayout.addView(childView);
            }
        }
        parentView.setOnClickListener(new ChronicParentTypeClickListener(this));
        return parentView;
    }

    private View createChildTypeView(ChronicDiseaseItem child) {
        View childView = inflater.inflate(R.layout.list_item_chronic_child_type, null, false);
        // The tag lets the row's click listener read the item back, and the map entry lets
        // updateCheckStates reach its checkbox.
        childView.setTag(child);
        CheckBox checkBox = (CheckBox) childView.findViewById(R.id.check_box);
        checkBoxMap.put(child, checkBox);
        TextView childName = (TextView) childView.findViewById(R.id.child_name);
        // The starting state comes from the item's own selected flag; updateCheckStates overrides
        // it when a record list arrives.
        if (child.isSelected()) {
            checkBox.setChecked(true);
        } else {
            checkBox.setChecked(false);
        }
        childName.setText(child.getName());
        childView.setOnClickListener(new ChronicChildCheckListener(this));
        return childView;
    }


    /**
     * Unchecks every box, then checks those whose disease id matches a record and copies the
     * record id onto the item; an empty list leaves all boxes unchecked. The two requests from
     * onRefresh can return in either order, and if the types arrive after the list, the rebuilt
     * boxes reflect only each item's own selected flag.
     */
    private void updateCheckStates(List<UserChronicDisease> dataList) {
        if (dataList == null || checkBoxMap == null) {
            return;
        }
        Set<ChronicDiseaseItem> items = checkBoxMap.keySet();
        for (ChronicDiseaseItem item : items) {
            CheckBox checkBox = checkBoxMap.get(item);
            checkBox.setChecked(false);
        }
        for (UserChronicDisease userChronicDisease : dataList) {
            for (ChronicDiseaseItem item : items) {
                if (userChronicDisease.getDiseaseId() == item.getId()) {
                    item.setRecordId(userChronicDisease.getId());
                    CheckBox checkBox = checkBoxMap.get(item);
                    checkBox.setChecked(true);
                }
            }
        }
    }

    @Override
    public void onSuccess(RequestType type, int taskId, String responseString, HttpClientWrapper client) {
        // The request is removed and the spinner hidden on every response, so when onRefresh has
        // sent two requests, the first reply hides the spinner while the second may still be
        // pending.
        super.onSuccess(type, taskId, responseString, client);
        diseaseRequester.removeRequest(type);
        hideRefreshing();
        if (isRequestSuccess(taskId, responseString)) {
            switch (type) {
                case GET_SICK_CHRONIC_DISEASE_TYPE:
                    List<ChronicDiseaseType> types = JsonUtils.parseDataArrayValue(responseString, ChronicDiseaseType.class);
                    showDiseaseTypes(types);
                    break;
                case GET_SICK_CHRONIC_DISEASE_LIST:
                    List<UserChronicDisease> diseaseList = JsonUtils.parseDataArrayValue(responseString, UserChronicDisease.class);
                    adapter.setData(diseaseList);
                    updateCheckStates(diseaseList);
                    break;
                case DELETE_CHRONIC_DISEASE:
                    // Shows the spinner again and reloads the list, since the delete response is
                    // not parsed as records.
                    showRefreshing();
                    diseaseRequester.getChronicDiseaseList(Cache.getInstance().getUserId());
                    break;
                case SAVE_CHRONIC_DISEASE:
                    List<UserChronicDisease> savedData = JsonUtils.parseDataArrayValue(responseString, UserChronicDisease.class);
                    adapter.setData(savedData);
                    updateCheckStates(savedData);
                    break;
            }
        } else {
            // Covers responses that came back but report failure; the message is taken from the
            // response itself.
            showToast(getRequestFailedMessage(responseString));
        }
    }

    @Override
    public void onFailure(RequestType type, int taskId, String responseString, HttpClientWrapper clientWrapper, Throwable error) {
        super.onFailure(type, taskId, responseString, clientWrapper, error);
        diseaseRequester.removeRequest(type);
        hideRefreshing();
        showToast(R.string.request_error);
    }

    @Override
    public void onRefresh() {
        // Fetches the type tree and the user's records as two separate requests.
        diseaseRequester.getChronicDisease(Cache.getInstance().getUserId());
        diseaseRequester.getChronicDiseaseList(Cache.getInstance().getUserId());
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        // Rows that give no item are ignored; otherwise the record's own fields prefill the edit
        // dialog.
        UserChronicDisease data = (UserChronicDisease) parent.getAdapter().getItem(position);
        if (data == null) {
            return;
        }
        int recordId = data.getId();
        int diseaseId = data.getDiseaseId();
        String diseaseName = data.getDiseaseName();
        float originYear = data.getDiseaseYear();
        showEditDialog(recordId, diseaseId, diseaseName, originYear);
    }

    private void showEditDialog(int recordId, int diseaseId, String diseaseName, float originYear) {
        View innerView = inflater.inflate(R.layout.chronic_disease_modify_info, null);
        TextView diseaseView = (TextView) innerView.findViewById(R.id.disease_name);
        diseaseView.setText(diseaseName);
        EditText editView = (EditText) innerView.findViewById(R.id.disease_time);
        // String.valueOf shows whole years with a trailing ".0", so 3 appears as "3.0" and 2.5 as
        // "2.5".
        editView.setText(String.valueOf(originYear));
        editView.setSelection(editView.getText().length());
        // The buttons are laid out with cancel on the positive slot, save on the negative slot,
        // and delete on the navigation slot, which asks for confirmation first.
        HealthAlertDialog dialog = new HealthAlertDialog.Builder(getActivity()).setTitle(R.string.chronic_info_modify_tip)
                .setContentView(innerView)
                .setPositiveButton(R.string.str_cancel, new ChronicInfoCloseListener(this)).setNegativeButton(R.string.save_info,
                        null).setNavigationButton(R.string.delete, new ChronicRecordDeleteConfirmListener(this, recordId))
                .setCancelable(
                false).create();
        dialog.show();
        // R.id.cancel is the negative slot, which in this dialog holds the save button, so the
        // year confirm handler is bound to it.
        View confirmButton = dialog.findViewById(R.id.cancel);
        bindModifyConfirm(dialog, confirmButton, editView, diseaseId, recordId, originYear);
    }
}
