/*
 * Screen that loads a gout patient's base information from the server, lets the user edit it and
 * saves it back. onCreate builds the title bar, views and pickers, then requests the stored record
 * through GoutModel. onSuccess parses that record into baseInfo and binds it to the views. The
 * user changes the history year and per-symptom years with wheel pickers, changes the symptom list
 * through GoutComplication, and marks stone spots on body, hand and foot pictures.
 * multiplySymptomList and countViews stay index-aligned, so position i in countViews is the year
 * view for symptom i; saving serializes baseInfo and finishes the screen on success.
 */
package com.syvovio.health.goutevaluation;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.serializer.JSONSerializer;
import com.alibaba.fastjson.serializer.SerializeWriter;
import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.goutevaluation.db.GoutBaseInfoEntity;
import com.syvovio.health.goutevaluation.db.GoutMultiplySymptomEntity;
import com.syvovio.health.goutevaluation.db.StonePointEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.picker.OptionsPickerView;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.BaseMarkPictureView;
import com.syvovio.health.view.HealthAlertDialog;
import com.syvovio.health.view.ManBodyMarkPictureView;
import com.syvovio.health.view.ManFootsMarkPictureView;
import com.syvovio.health.view.ManHandsMarkPictureView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public class GoutBaseInformation extends BaseActivity implements View.OnClickListener,
        OptionsPickerView.OnOptionsSelectListener, BaseMarkPictureView.OnMarkPicSelectListener {
    /**
     * Added to minimumCount to give the year written into any symptom whose year is zero or
     * negative: 0 + 1 = 1.
     */
    private final int defaultCount;
    private final int minimumCount;
    /**
     * Joins stone ids in getSelectedStoneIds and splits them again in onBodyClick, so both sides
     * must use the same value.
     */
    private final String separator;
    private ManBodyMarkPictureView bodyMarkPicture;
    private ManFootsMarkPictureView footsMarkPicture;
    private ManHandsMarkPictureView handsMarkPicture;
    GoutBaseInfoEntity baseInfo;
    /**
     * Year TextViews in the same order as multiplySymptomList; refreshSymptomContainer clears and
     * rebuilds it each time it runs.
     */
    List<TextView> countViews;
    List<GoutMultiplySymptomEntity> multiplySymptomList;
    OptionsPickerView<String> symptomYearPicker;
    /**
     * Target of the next picker selection; onClick sets it before showing the history picker.
     */
    TextView selectedCountView;
    GoutModel request;
    private ArrayList<String> historyYears;
    private OptionsPickerView<String> historyYearPicker;
    private LinearLayout medicalContainer;
    private TextView stoneCountView;
    private TextView historyYearView;
    /**
     * 0x457 equals 1111, the request code that onActivityResult handles, so the symptom page's
     * result is only processed while the two values match.
     */
    private final int symptomRequestCode;
    private ArrayList<String> symptomYears;

    public GoutBaseInformation() {
        // request code
        symptomRequestCode = 0x457;
        defaultCount = 0;
        minimumCount = 1;
        separator = ",";
    }

    /**
     * save gout base information
     */
    void saveBaseInfo() {
        // Copies the edited symptom list and the stone ids currently marked on the three pictures
        // into baseInfo before serializing. baseInfo is set only by a successful
        // GET_GOUT_BASE_INFO response, so this relies on that load having finished.
        baseInfo.setDiseaseList(multiplySymptomList);
        baseInfo.setStoneIds(getSelectedStoneIds());
        // These property names go to a fastjson property filter, which decides which of the
        // entity's properties reach the saved JSON.
        String info = toJsonString(baseInfo, new String[]{"id", "stoneNum", "stoneList", "infoId", "name"});
        new StringBuilder("save info:").append(info);
        if (isUserLogin()) {
            showLoadingDialog();
            // The reply arrives in onSuccess as SAVE_GOUT_BASE_INFO, which closes the screen; a
            // failure only shows a toast and the screen stays open.
            request.saveGoutBaseInfo(Cache.getInstance().getUserId(), info);
        } else {
            openLoginActivity(true);
        }
    }

    /**
     * serialize base info with a property filter over the given property names
     */
    private String toJsonString(GoutBaseInfoEntity entity, String[] propertyNames) {
        // The filter is added to this serializer only, so other fastjson serialization in the app
        // keeps its usual output.
        ExcludeFieldsFilter filter = new ExcludeFieldsFilter(this, propertyNames);
        SerializeWriter writer = new SerializeWriter();
        JSONSerializer serializer = new JSONSerializer(writer);
        serializer.getPropertyFilters().add(filter);
        serializer.write(entity);
        return writer.toString();
    }

    /**
     * remove a multiply symptom and its count view
     */
    void deleteSymptom(TextView countView, GoutMultiplySymptomEntity symptomEntity) {
        // Removing the view and the entity here is followed by refreshSymptomContainer, which
        // rebuilds countViews from the shortened list so the index alignment holds.
        int index = countViews.indexOf(countView);
        new StringBuilder("delete mCountListView:").append(countViews).append(" remove:").append(countView);
        if (index >= 0) {
            countViews.remove(countView);
        }
        new StringBuilder("delete mCountListView:").append(countViews);
        new StringBuilder("delete mMultiplySymptomList:").append(multiplySymptomList).append(" remove:").append(symptomEntity);
        // List.remove matches by equals, so symptomEntity must be an element of the list or an
        // equal one for anything to be removed.
        multiplySymptomList.remove(symptomEntity);
        new StringBuilder("delete mMultiplySymptomList:").append(multiplySymptomList);
        refreshSymptomContainer();
    }

    /**
     * ask the user to confirm deleting a multiply symptom
     */
    void showDeleteSymptomDialog(TextView countView, GoutMultiplySymptomEntity symptomEntity) {
        // Not cancelable, so the dialog only closes through one of its two buttons.
        new HealthAlertDialog.Builder(this).setMessage(R.string.gout_multiply_symptom_delete_tip)
                .setCancelable(false).setNegativeButton(R.string.str_cancel, new NoOpDialogListener(this))
                .setPositiveButton(R.string.str_sure, new SymptomDialogListener(this, countView, symptomEntity))
                .create().show();
    }

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        // initView must run before initDefaultValue: refreshSymptomContainer, called there, reads
        // medicalContainer and countViews.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gout_base_information);
        initActionBar();
        initView();
        initDefaultValue();

    }

    /**
     * init common actionBar view of this page
     */
    private void initActionBar() {
        setTitle(R.string.gout_base_info);
        titleBarView.setRightViewText(R.string.save_info);
        TextView saveButton = (TextView) titleBarView.findViewById(R.id.titlebar_right_view);
        if (saveButton != null) {
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Puts an 8 dp right margin on the save button so its circular background clears the
            // screen edge.
            params.setMargins(0, 0, CommonUtils.dip2px(this, 8), 0);
            saveButton.setLayoutParams(params);
            saveButton.setBackgroundResource(R.drawable.white_circle_bg_shape);
        }
        titleBarView.setOnRightViewClickListener(new SaveBaseInfoClickListener(this));
    }

    /**
     * init gout base information view
     */
    private void initView() {
        final View historyView = findViewById(R.id.gout_medical_history);
        // Reuses the symptom row layout for the history year, hiding its icon so that row has no
        // delete tag.
        historyView.findViewById(R.id.icon).setVisibility(View.GONE);
        ((TextView) historyView.findViewById(R.id.gout_base_tip)).setText(R.string.gout_medical_history);
        ((TextView) historyView.findViewById(R.id.gout_base_tip)).setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.font_size_sixteen));
        historyYearView = (TextView) historyView.findViewById(R.id.count);
        medicalContainer = (LinearLayout) findViewById(R.id.gout_medical_container);
        stoneCountView = (TextView) findViewById(R.id.gout_count);
        bodyMarkPicture = (ManBodyMarkPictureView) findViewById(R.id.man_body_mark);
        handsMarkPicture = (ManHandsMarkPictureView) findViewById(R.id.man_hands_mark);
        footsMarkPicture = (ManFootsMarkPictureView) findViewById(R.id.man_foots_mark);
        historyYearView.setOnClickListener(this);
        findViewById(R.id.add_msg).setOnClickListener(this);
        bodyMarkPicture.setOnMarkPicSelectListener(this);
        handsMarkPicture.setOnMarkPicSelectListener(this);
        footsMarkPicture.setOnMarkPicSelectListener(this);
        // Created here because refreshSymptomContainer clears it, so this list must exist before
        // initDefaultValue runs.
        countViews = new ArrayList<TextView>();
        countViews.add(historyYearView);

        // init data picker
        initPickers();
    }

    /**
     * init data when enter page at first
     */
    private void initDefaultValue() {
        // Must exist before the refresh below; with an empty list the refresh only hides the
        // container.
        multiplySymptomList = new ArrayList<GoutMultiplySymptomEntity>();
        refreshSymptomContainer();
        request = new GoutModel(this, this);
        if (isUserLogin()) {
            showLoadingDialog();
            // The response is handled in onSuccess under GET_GOUT_BASE_INFO, which fills baseInfo
            // and calls showBaseInfo.
            request.getGoutBaseInfo(Cache.getInstance().getUserId());
        } else {
            openLoginActivity(true);
        }
    }

    /**
     * bind activity data to view
     */
    private void showBaseInfo() {
        if (baseInfo != null) {
            // A missing or negative history year shows as "0", the first entry of the history
            // picker.
            if (baseInfo.getHistoryYear() <= 0) {
                historyYearView.setText("0");
            } else {
                historyYearView.setText(String.valueOf(baseInfo.getHistoryYear()));
            }
            // The stone count comes from the server's stoneNum field here, and onBodyClick
            // recounts it from the marks on later taps.
            stoneCountView.setText(getString(R.string.str_entity, baseInfo.getStoneNum()));
            if (baseInfo.getDiseaseList() != null) {
                multiplySymptomList.clear();
                // Null entries and entries without a disease name are dropped, so every row shown
                // has a label.
                for (GoutMultiplySymptomEntity symptomEntity : baseInfo.getDiseaseList()) {
                    if (symptomEntity != null && !TextUtils.isEmpty(symptomEntity.getDiseaseName())) {
                        multiplySymptomList.add(symptomEntity);
                    }
                }
                refreshSymptomContainer();
            }

            if (baseInfo.getStoneList() != null) {
                List<Integer> defaultSelects = new ArrayList<Integer>();
                // Only entities flagged selected are collected, and the whole id list goes to each
                // of the three pictures, which are left to pick out their own ids.
                for (StonePointEntity entity : baseInfo.getStoneList()) {
                    if (entity.isSelected()) {
                        defaultSelects.add(entity.getId());
                    }
                }
                bodyMarkPicture.setDefaultSelected(defaultSelects);
                handsMarkPicture.setDefaultSelected(defaultSelects);
                footsMarkPicture.setDefaultSelected(defaultSelects);
            }
        }
    }

    private void appendStoneIds(StringBuilder stone, Set<BaseMarkPictureView.MarkPicDes> dams) {
        for (BaseMarkPictureView.MarkPicDes mark : dams) {
            // Every id is followed by the separator, so the joined text always ends with one
            // trailing comma when any id was added.
            stone.append(mark.getId() + separator);
        }
    }

    final String getSelectedStoneIds() {
        StringBuilder stone = new StringBuilder();
        appendStoneIds(stone, bodyMarkPicture.getCurrentAllSelected());
        appendStoneIds(stone, handsMarkPicture.getCurrentAllSelected());
        appendStoneIds(stone, footsMarkPicture.getCurrentAllSelected());
        //  需要对stoneIDs进行处理，不要末尾的逗号
        String stoneIDs = stone.toString();
        // Removes the trailing comma: ids 3 and 7 give "3,7," and then "3,7". With nothing marked
        // the text stays "" because lastIndexOf returns -1.
        if (stoneIDs.lastIndexOf(separator) > 0) {
            stoneIDs = stoneIDs.substring(0, stoneIDs.lastIndexOf(separator));
        }
        new StringBuilder("current select stone ids:").append(stoneIDs);
        return stoneIDs;
    }

    /**
     * 初始化滚轮选取器
     */
    private void initPickers() {
        // The two pickers share this activity as their select listener; onOptionsSelect tells them
        // apart by comparing selectedCountView with historyYearView.
        symptomYearPicker = new OptionsPickerView(this);
        historyYearPicker = new OptionsPickerView(this);

        symptomYearPicker.setCancelable(true);
        historyYearPicker.setCancelable(true);
        symptomYears = new ArrayList<String>();
        historyYears = new ArrayList<String>();
        // History years run from 0 to 100, so a picker index equals its year. Symptom years run
        // from 1 to 100, so index 0 means 1 year.
        historyYears.add("0");
        for (int i = 1; i < 101; i++) {
            symptomYears.add(String.valueOf(i));
            historyYears.add(String.valueOf(i));
        }
        historyYearPicker.setPicker(historyYears);
        // Non-cyclic wheels stop at 0 or 1 and at 100 instead of wrapping around.
        historyYearPicker.setCyclic(false, false, false);
        historyYearPicker.setOnOptionsSelectListener(this);
        symptomYearPicker.setPicker(symptomYears);
        symptomYearPicker.setCyclic(false, false, false);
        symptomYearPicker.setOnOptionsSelectListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.add_msg:
                // jump to next page
                Intent intent = new Intent(GoutBaseInformation.this, GoutComplication.class);
                // The current list is sent so the complication page can show what is already
                // chosen; the edited list comes back in onActivityResult under the same extra key.
                intent.putExtra("tag_selected_symptom", (Serializable) multiplySymptomList);
                startActivityForResult(intent, symptomRequestCode);
                break;

            case R.id.count:
                // Only the history year row carries R.id.count with this activity as its listener;
                // symptom rows get their own listener in inflateChildContainer.
                selectedCountView = (TextView) view;
                historyYearPicker.show();
                break;

            default:
                break;
        }
    }


    @Override
    public void onOptionsSelect(int options1, int options2, int options3) {
        if (selectedCountView != null) {
            // refreshSymptomContainer has cleared countViews since initView added historyYearView,
            // so for the history view this is -1 and no symptom is changed.
            int index = countViews.indexOf(selectedCountView);
            String selectedValue;
            if (historyYearView == selectedCountView) {
                // Index maps straight to the year here because the list starts at "0"; picking
                // options1 = 5 stores 5 in baseInfo.
                selectedValue = historyYears.get(options1);
                if (baseInfo != null) {
                    baseInfo.setHistoryYear(Integer.parseInt(selectedValue));
                }
            } else {
                // The symptom list starts at "1", so options1 = 4 gives the text "5".
                selectedValue = symptomYears.get(options1);
            }
            selectedCountView.setText(selectedValue);
            // The size check guards against an index past the end of multiplySymptomList, so only
            // an aligned symptom gets the new year.
            if (index >= 0 && multiplySymptomList.size() > index) {
                multiplySymptomList.get(index).setYear(Integer.parseInt(selectedValue));
            }
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1111:
                    // Depends on the complication page returning the list under the same key that
                    // onClick used to send it.
                    List<GoutMultiplySymptomEntity> prioritySymptom = (List<GoutMultiplySymptomEntity>) data.getSerializableExtra("tag_selected_symptom");
                    new StringBuilder("select before data:").append(multiplySymptomList);
                    if (prioritySymptom != null) {
                        new StringBuilder("select data:").append(prioritySymptom);
                        int index = 0;
                        // Keeps previously chosen symptoms first, in their old order, followed by
                        // new ones in the order returned. Example: old [A,B] and returned [C,B,A]:
                        // A moves to 0 giving [A,C,B], then B moves to 1 giving [A,B,C]. The old
                        // instances are reinserted, so their edited years survive. Matching relies
                        // on the entity's equals.
                        for (GoutMultiplySymptomEntity entity : multiplySymptomList) {
                            if (prioritySymptom.contains(entity)) {
                                prioritySymptom.remove(prioritySymptom.indexOf(entity));
                                if (index > prioritySymptom.size()) {
                                    prioritySymptom.add(entity);
                                } else {
                                    prioritySymptom.add(index, entity);
                                }
                                ++index;
                            }
                        }
                        multiplySymptomList = prioritySymptom;
                    } else {
                        // A result with no list empties the selection, and the refresh then hides
                        // the container.
                        multiplySymptomList.clear();
                    }
                    new StringBuilder("select final data:").append(multiplySymptomList);
                    refreshSymptomContainer();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * init multiply symptom view container
     */
    final void refreshSymptomContainer() {
        countViews.clear();
        View divider;
        // Children alternate between rows and dividers: even indexes hold rows and odd ones hold
        // dividers, so (containerCount + 1) / 2 is the number of rows.
        int containerCount = medicalContainer.getChildCount();
        if (multiplySymptomList.size() > 0) {
            // use inflate container views
            if (multiplySymptomList.size() <= (containerCount + 1) / 2) {
                // total container views count bigger(or equal) than multiplySymptomList size
                for (int i = 0; i < containerCount; i++) {
                    View view = medicalContainer.getChildAt(i);
                    // For row 2k this tests size > k; for divider 2k+1 it tests size > k+1, so a
                    // divider shows only when the row after it shows. With 5 children and 2
                    // symptoms, children 0 to 2 show and 3 and 4 hide.
                    if (multiplySymptomList.size() > (i + 1) / 2) {
                        if (i % 2 == 0) {
                            TextView textView = (TextView) view.findViewById(R.id.gout_base_tip);
                            TextView countView = (TextView) view.findViewById(R.id.count);
                            View tagView = view.findViewById(R.id.icon);
                            textView.setText(multiplySymptomList.get(i / 2).getDiseaseName());
                            tagView.setTag(multiplySymptomList.get(i / 2));
                            int year = multiplySymptomList.get(i / 2).getYear();
                            // A year of zero or less becomes 1 and is written back to the entity,
                            // so what is saved matches what is shown.
                            if (year <= 0) {
                                year = defaultCount + minimumCount;
                                multiplySymptomList.get(i / 2).setYear(year);
                            }
                            countView.setText(String.valueOf(year));
                            // Added in row order, which keeps countViews aligned with
                            // multiplySymptomList.
                            countViews.add(countView);
                        }
                        view.setVisibility(View.VISIBLE);
                    } else {
                        view.setVisibility(View.GONE);
                    }
                }
            } else {
                // add container views and inflate it with multiplySymptomList
                for (int i = 0; i < multiplySymptomList.size(); i++) {
                    // The first (containerCount + 1) / 2 symptoms refill existing rows, which keep
                    // the listeners set when they were inflated; the rest get new rows below.
                    if ((containerCount + 1) / 2 > i) {
                        View view = medicalContainer.getChildAt(i * 2);
                        TextView textView = (TextView) view.findViewById(R.id.gout_base_tip);
                        TextView countView = (TextView) view.findViewById(R.id.count);
                        View tagView = view.findViewById(R.id.icon);
                        textView.setText(multiplySymptomList.get(i).getDiseaseName());
                        tagView.setTag(multiplySymptomList.get(i));
                        int year = multiplySymptomList.get(i).getYear();
                        if (year <= 0) {
                            year = defaultCount + minimumCount;
                            multiplySymptomList.get(i).setYear(year);
                        }
                        countView.setText(String.valueOf(year));
                        countViews.add(countView);
                        view.setVisibility(View.VISIBLE);
                        // The divider after this row is shown only if that child exists; the last
                        // existing row has none.
                        if (i * 2 + 1 < containerCount) {
                            // end index minus current index is over 1
                            medicalContainer.getChildAt(i * 2 + 1).setVisibility(View.VISIBLE);
                        }
                    } else {
                        // No divider goes before the first row when the container starts empty, so
                        // no row is topped by a line.
                        if (i > 0) {
                            divider = getContainerDivider();
                            medicalContainer.addView(divider);
                        }
                        View childView = inflateChildContainer(multiplySymptomList.get(i));
                        medicalContainer.addView(childView);
                    }
                }
            }
            medicalContainer.setVisibility(View.VISIBLE);
        } else {
            medicalContainer.setVisibility(View.GONE);
        }
        new StringBuilder("initMultiplySymptomContainer mMultiplySymptomList:").append(multiplySymptomList);
        new StringBuilder("initMultiplySymptomContainer mCountListView:").append(countViews);
    }

    /**
     * binding data and inflating the child view of multiply symptom container
     *
     * @param symptomEntity multiply symptom data
     * @return return container view with data
     */
    private View inflateChildContainer(final GoutMultiplySymptomEntity symptomEntity) {
        // Inflated with no parent, so addView in refreshSymptomContainer attaches it with default
        // layout params.
        View view = LayoutInflater.from(this).inflate(R.layout.gout_base_info_item, null);
        ((TextView) view.findViewById(R.id.gout_base_tip)).setText(symptomEntity.getDiseaseName());
        TextView countView = (TextView) view.findViewById(R.id.count);
        int year = symptomEntity.getYear();
        if (year <= 0) {
            year = defaultCount + minimumCount;
            symptomEntity.setYear(year);
        }
        countView.setText(String.valueOf(year));
        // The year view and the icon get their listeners here only; rows reused in
        // refreshSymptomContainer keep these same listeners.
        countView.setOnClickListener(new GoutBaseSelectListener(this));
        countViews.add(countView);
        final View tagView = view.findViewById(R.id.icon);
        // The tag stores the symptom entity on the icon view for use by its click listener.
        tagView.setTag(symptomEntity);
        tagView.setOnClickListener(new GoutSymptomTagClickListener(this, countView));
        return view;
    }

    /**
     * init multiply symptom container divider, for separating each line
     *
     * @return divider
     */
    private View getContainerDivider() {
        View divider;
        divider = new View(this);
        // A 1 dp full-width line with the title bar line color, placed between two symptom rows.
        divider.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 1)));
        divider.setBackgroundColor(ContextCompat.getColor(this, R.color.titlebar_line));
        return divider;
    }

    @Override
    public void onSuccess(final RequestType requestType, final int code, final String responseString, final
    HttpClientWrapper client) {
        super.onSuccess(requestType, code, responseString, client);
        dismissLoadingDialog();
        // The request is removed from GoutModel in both success and failure so it stops being
        // tracked.
        request.removeRequest(requestType);
        if (isRequestSuccess(code, responseString)) {
            switch (requestType) {
                case GET_GOUT_BASE_INFO:
                    // Replaces baseInfo with the parsed response; showBaseInfo handles the case
                    // where parsing yields null.
                    baseInfo = JsonUtils.parseDataObjectValue(responseString, GoutBaseInfoEntity.class);
                    showBaseInfo();
                    break;
                case SAVE_GOUT_BASE_INFO:
                    // Saving succeeded, so the screen closes; on a failure code the screen stays
                    // open and shows the server's message.
                    finish();
                    break;
                default:
                    break;
            }
        } else {
            showToast(getRequestFailedMessage(responseString));
        }
    }

    @Override
    public void onFailure(final RequestType requestType, final int code, final String responseString, final
    HttpClientWrapper client, final Throwable error) {
        super.onFailure(requestType, code, responseString, client, error);
        dismissLoadingDialog();
        request.removeRequest(requestType);
        showToast(R.string.request_error);
    }

    @Override
    public void onBodyClick(int pos, BaseMarkPictureView.MarkPicDes des) {
        String detail = "Detail:" + des.getDetail() + ", sketch:" + des.getSketch() + " , Id:" + des.getId();
        new StringBuilder("onBodyClick:").append(detail);
        // Recounts from every mark on all three pictures, not only the tapped one. "3,7" splits
        // into 2 ids; an empty string takes the else branch and shows 0.
        String stoneIDs = getSelectedStoneIds();
        if (stoneIDs != null && stoneIDs.length() != 0) {
            String[] selectedIds = stoneIDs.split(separator);
            stoneCountView.setText(getString(R.string.str_entity, selectedIds.length));
        } else {
            stoneCountView.setText(getString(R.string.str_entity, 0));
        }
    }
}
