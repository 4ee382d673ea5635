/*
 * Builds an editable record form from the MarriageAndFertility object passed in the intent under
 * "record_info", then saves the user's choices to the server. onCreate inflates one titled row of
 * selectable labels for each detail. It also seeds saveInfoList through updateSaveInfo with each
 * option's starting state, and shows a free-text box whose visibility and starting text come from
 * the first detail. Tapping the title bar's save view runs onClick, which copies the typed text
 * into the first SaveInfo and posts the whole list as JSON through RecordModel. onSuccess then
 * either shows a score dialog, whose dismissal finishes the activity, or finishes at once.
 */
package com.syvovio.health.record;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.ScoreFragmentDialog;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.db.domain.DetailList;
import com.syvovio.health.db.domain.MarriageAndFertility;
import com.syvovio.health.db.domain.Option;
import com.syvovio.health.db.domain.OptionList;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.room.SaveInfo;
import com.syvovio.health.util.DisplayUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HotLabelView;

import java.util.LinkedList;
import java.util.List;

public class RecordBaseActivity extends BaseActivity implements View.OnClickListener,
        ScoreFragmentDialog.OnScoreDialogDismissListener {

    /**
     * Parent layout that receives one inflated row per detail, added in the same order as the
     * detail list.
     */
    private LinearLayout surgeryContainer; // 既往手术史layout
    private MarriageAndFertility marriageInfo;
    /**
     * Save payload: SaveInfo entries built in onCreate and kept current by updateSaveInfo,
     * serialized as a whole on save; typed text only ever goes into the first entry.
     */
    private List<SaveInfo> saveInfoList = new LinkedList<>();
    /**
     * Created at the end of onCreate, after all views are built; onClick and both request
     * callbacks rely on it being set.
     */
    private RecordModel recordService;
    /**
     * Protected so subclasses can reach the same text box; getDetailContent reads it.
     */
    protected EditText contentEditText;

    /**
     * Finishes once the score dialog shown after a successful save closes, so both success paths
     * in onSuccess end the screen.
     */
    @Override
    public void onScoreDialogDismiss() {
        finish();
    }

    /**
     * Returns "" instead of failing when the text box has not been looked up, so the emptiness
     * check in onClick treats that case as no text.
     */
    public final String getDetailContent() {
        return contentEditText == null ? "" : contentEditText.getText().toString();
    }

    /**
     * Reads marriageInfo and contentEditText directly, so it must run only after both are set, as
     * onCreate does.
     */
    public String initEditText() {
        // 返回第一个detail的内容，并按其名称决定输入框是否显示
        String detailContent = "";
        List<DetailList> detailLists = marriageInfo.getDetailList();
        if (detailLists.size() > 0) {
            DetailList detail = detailLists.get(0);
            String marriageDetailName = getString(R.string.marriage_status);
            // 婚姻状况不显示输入框
            if(marriageDetailName.equals(detail.getDetailName())) {
            	contentEditText.setVisibility(View.GONE);
            } else {
            	contentEditText.setVisibility(View.VISIBLE);
            }
            // May return whatever the detail holds, including null; onCreate tests it with
            // TextUtils.isEmpty, which treats null as empty.
            detailContent = detail.getDetailContent();
        }
        return detailContent;
    }

    @Override
    public void onSuccess(RequestType type, int statusCode, String content, HttpClientWrapper request) {
        super.onSuccess(type, statusCode, content, request);
        // The finished request is removed from the model first, in both callbacks.
        recordService.removeRequest(type);
        dismissLoadingDialog();
        if (isRequestSuccess(statusCode, content)) {
            showToast(getString(R.string.save_base_info_success));
            // The "score" field of the response picks the exit path: for example 5 shows the score
            // dialog, while 0 or less finishes right away.
            int score = JsonUtils.parseIntValue(content, "score");
            if (score > 0) {
                ScoreFragmentDialog.show(this, score);
            } else {
                finish();
            }
        } else {
            // On an unsuccessful reply only the failure message is shown and the screen stays
            // open, so the user can save again.
            showToast(getRequestFailedMessage(content));
        }
    }

    @Override
    public void onFailure(RequestType type, int statusCode, String content, HttpClientWrapper request, Throwable throwable) {
        super.onFailure(type, statusCode, content, request, throwable);
        recordService.removeRequest(type);
        dismissLoadingDialog();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.titlebar_right_layout:
                // The loading dialog is shown before validation, so each early exit below has to
                // dismiss it again.
                showLoadingDialog(R.string.saving_base_info);
                // Typed text needs a SaveInfo to travel in: with text but an empty list the save
                // is refused with a prompt. With no text the list is sent unchanged, even if
                // empty.
                if (!TextUtils.isEmpty(getDetailContent())) {
                    if (saveInfoList.size() > 0) {
                        SaveInfo info = saveInfoList.get(0);
                        info.setDetailContent(getDetailContent());
                    } else {
                        dismissLoadingDialog();
                        showOneButtonMessageDialog(getString(R.string.complete_info_first));
                        break;
                    }
                }
                // Sends the cached user id and the JSON form of the entire list; the reply arrives
                // in onSuccess or onFailure.
                recordService.saveBaseInfo(Cache.getInstance().getUserId(), JsonUtils.toJson(saveInfoList));
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.family_sick_activity);
        marriageInfo = (MarriageAndFertility) this.getIntent().getSerializableExtra("record_info");
        initStringTitle();
        contentEditText = (EditText) findViewById(R.id.family_et);
        // Must come after findViewById, because initEditText changes the box's visibility.
        String detailContent = initEditText();
        if (!TextUtils.isEmpty(detailContent)) {
            contentEditText.setText(detailContent);
            contentEditText.setSelection(detailContent.length());
        } else {
            // The hint resource id comes from the intent's "record_hint" extra; the default of -1
            // skips setting a hint.
            int hintId;
            if ((hintId = getResourceId("record_hint")) > 0) {
                contentEditText.setHint(hintId);
            }
        }
        View titleBarRightView = getLayoutInflater().inflate(R.layout.white_circle_white_text_view, null);
        TextView saveTip = (TextView) titleBarRightView.findViewById(R.id.tv_white_circle_text);
        saveTip.setText(R.string.save_info);
        titleBarView.setRightView(titleBarRightView);
        titleBarView.setOnRightViewClickListener(this);
        surgeryContainer = (LinearLayout) findViewById(R.id.surgery_container);
        if (marriageInfo != null) {
            List<DetailList> detailLists = marriageInfo.getDetailList();
            if (detailLists != null && detailLists.size() > 0) {
                // i is the insert position, which keeps the rows in the same order as the details.
                int i = 0;
                for (DetailList detailList : detailLists) {
                    View surgeryLabelView = getLayoutInflater().inflate(R.layout.base_info_item, null);
                    TextView infoTitle = (TextView) surgeryLabelView.findViewById(R.id.info_title);
                    infoTitle.setText(detailList.getDetailName() + getResources().getString(R.string.record_select_tip));
                    List<OptionList> options = detailList.getOptionList();
                    if (options != null && options.size() > 0) {
                        HotLabelView infoChoice = (HotLabelView) surgeryLabelView.findViewById(R.id.info_choice);
                        // 设置childView选中时的样式
                        infoChoice.setChoiceMode(detailList.getIsMultiple());
                        infoChoice.setChildViewStyle(R.drawable.marriage_unselected_bg,
                                R.drawable.marriage_radiobutton_checked_selector,
                                "#a5666666", "#ff666666");
                        // Parallel arrays: index j of childViews and of selected describe the same
                        // option, in option order.
                        TextView[] childViews = new TextView[options.size()];
                        boolean[] selected = new boolean[options.size()];
                        int j = 0;
                        for (OptionList option : options) {
                            TextView hotLabelView = (TextView) LayoutInflater.from(this)
                                    .inflate(R.layout.item_comment_label, infoChoice, false);
                            hotLabelView.setWidth(DisplayUtils.dip2px(86));
                            hotLabelView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
                            hotLabelView.setTextColor(getResources().getColor(R.color.text_color_black));
                            hotLabelView.setText(option.getOptionName());
                            boolean isSelect;
                            // A fresh SaveInfo per option carries the detail code, and only a
                            // selected option also gets its option id. updateSaveInfo is told
                            // single choice when isMultiple is 0.
                            SaveInfo saveInfo = new SaveInfo();
                            saveInfo.setDetailCode(detailList.getDetailCode());
                            if (option.getIsSelect() == 1) {
                                isSelect = true;
                                infoChoice.setChildViewStyle(hotLabelView, true);
                                saveInfo.setDetailOption(option.getOptionId());
                                updateSaveInfo(saveInfo, true, detailList.getIsMultiple() == 0);
                            } else {
                                isSelect = false;
                                infoChoice.setChildViewStyle(hotLabelView, false);
                                updateSaveInfo(saveInfo, false, detailList.getIsMultiple() == 0);
                            }
                            // The option id stored as the tag marks which option a tapped label
                            // stands for.
                            hotLabelView.setTag(option.getOptionId());
                            childViews[j] = hotLabelView;
                            selected[j] = isSelect;
                            j++;
                        }
                        infoChoice.setContainerChildViews(childViews, selected);
                        infoChoice.setItemSelectedListenrt(new RecordChildViewListener(this, detailList.getDetailCode()));
                    }
                    surgeryContainer.addView(surgeryLabelView, i);
                    i++;
                }
            }
        }
        recordService = new RecordModel(this, this);
    }

    /**
     * Sets the title only when the intent supplies a positive "record_title" resource id;
     * otherwise the title is left as it was.
     */
    private void initStringTitle() {
        int titleId = getResourceId("record_title");
        if (titleId > 0) {
            setTitle(titleId);
        }
    }

    /**
     * Reads an int extra under key and returns -1 when it is absent; callers treat only values
     * above 0 as resource ids.
     */
    private int getResourceId(String key) {
        return getIntent().getIntExtra(key, -1);
    }

    /**
     * 获取到当前选择的标签所对应的saveInfo，用于更新saveInfoList
     *
     * @param saveInfo   HotLabelViewContainer对应的saveInfo
     * @param select     当前HotLabelChildView是否是选中状态
     * @param isMultiple 为true时当前Container的选项为单选
     */
    final void updateSaveInfo(SaveInfo saveInfo, boolean select, boolean isMultiple) {
        // Null input is ignored. Whether an entry is already present is decided by SaveInfo.equals
        // through contains; if it is not present, the new SaveInfo is appended as it is.
        if (saveInfo != null) {
            if (saveInfoList.contains(saveInfo)) {
                // Only the first entry with the same detail code is changed, then the loop stops.
                for (SaveInfo info : saveInfoList) {
                    if (info.getDetailCode().equals(saveInfo.getDetailCode())) {
                        // The option id comes from the incoming SaveInfo; when it carries no
                        // option, the matching entry is left unchanged.
                        List<Option> options = saveInfo.getDetailOption();
                        if (!options.isEmpty()) {
                            Option option = options.get(0);
                            // Despite the name, true means single choice. Selecting then clears
                            // the entry's options first, so selecting B after A leaves only B,
                            // while multiple mode adds B next to A. Deselecting removes just that
                            // id in both modes.
                            if (isMultiple) {
                                if (select) {
                                    info.getDetailOption().clear();
                                    info.setDetailOption(option.getOptionId());
                                } else {
                                    info.removeDetailOption(option.getOptionId());
                                }
                            } else {
                                if (select) {
                                    info.setDetailOption(option.getOptionId());
                                } else {
                                    info.removeDetailOption(option.getOptionId());
                                }
                            }
                        }
                        break;
                    }
                }
            } else {
                saveInfoList.add(saveInfo);
            }
        }
    }

}
