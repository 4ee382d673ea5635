/*
 * Shows the full record of one gout evaluation, using a GoutEvaHistoryEntity passed in as a
 * serializable intent extra. onCreate looks up the views for each section, then asks GoutModel for
 * the record by the entity's id while a loading dialog shows. onSuccess parses the reply into a
 * GoutEvaluationRecord and fills the sections: header, attack count, stone marks on the body, hand
 * and foot pictures, the scale list, medication rows, the reaction grid and the HAQ scores. The
 * init methods must run before the show methods, because the show methods write into the view
 * fields the init methods set. A failed request shows a toast and closes the screen.
 */
package com.syvovio.health.goutevaluation;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.adapter.BaseListAdapter;
import com.syvovio.health.adapter.ListViewHolder;
import com.syvovio.health.db.domain.MedicationPlan;
import com.syvovio.health.goutevaluation.db.GoutEvaHistoryEntity;
import com.syvovio.health.goutevaluation.db.GoutEvaluationRecord;
import com.syvovio.health.goutevaluation.db.MedicationReactionEntity;
import com.syvovio.health.goutevaluation.db.StonePointEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.DateTimeUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.ExtendExpandableListView;
import com.syvovio.health.view.ExtendListView;
import com.syvovio.health.view.ExtendGridView;
import com.syvovio.health.view.ManBodyMarkPictureView;
import com.syvovio.health.view.ManFootsMarkPictureView;
import com.syvovio.health.view.ManHandsMarkPictureView;

import java.util.ArrayList;
import java.util.List;

/**
 * 痛风评估详情
 */
public class GoutEvaDetailActivity extends BaseActivity {

    /**
     * Header label for the evaluation status; showHeadInfo sets its text only for status 0 or 1.
     */
    private TextView tagText;

    /**
     * Shows the doctor name followed by the hospital name, or the no_str text when there is no
     * doctor name.
     */
    private TextView doctorText;

    private TextView assessTimeText;

    private TextView suggestText;

    /**
     * Count row showing getHappenNum from the fetched record.
     */
    private TextView happenCountText;

    //结石个数
    private TextView stoneCountText;

    /**
     * Expandable scale list; group clicks go to GoutEvaDetailGroupClickBlocker, and
     * showMeasureList expands every group.
     */
    private ExtendExpandableListView measureListView;
    private GoutScaleExpandableAdapter scaleAdapter;

    /**
     * Filled in showHarqInfo as the pain score followed by "分".
     */
    private TextView painScoreText;
    private TextView questionScoreText;
    private GoutQuesAdapter checklistAdapter;

    /**
     * Taken from the intent in onCreate; the header text and the detail request id both come from
     * this object, not from the fetched record.
     */
    private GoutEvaHistoryEntity historyEntity;
    /**
     * Stays null until onSuccess parses a reply, so the show methods must run only after that.
     */
    private GoutEvaluationRecord evaDetail;
    /**
     * Intent extra key; its value must be a serializable GoutEvaHistoryEntity, otherwise onCreate
     * finishes the screen at once.
     */
    public static String extraGoutEvaData = "EXTRA_GOUT_EVA_DATA";
    /**
     * Sends the detail request; each response callback calls removeRequest with the same
     * RequestType.
     */
    private GoutModel presenter;
    private RelativeLayout monthItemLayout;
    private TextView createTimeText;

    /**
     * Without the extra, the screen finishes before any view lookup or request. With it, the views
     * are bound before the request is sent, so a reply can never reach show methods that still
     * hold null view fields.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.gout_eva_detail_activity);
        if (getIntent() != null && getIntent().getSerializableExtra(extraGoutEvaData) != null) {

            historyEntity = (GoutEvaHistoryEntity) getIntent().getSerializableExtra(extraGoutEvaData);

            initHead();
            initCountTip();
            initStoneInfo();
            initDrugInfo();
            initReactionInfo();
            initHarqInfo();
            presenter = new GoutModel(this, this);
            showLoadingDialog();
            // The loading dialog stays up until onSuccess or onFailure dismisses it.
            presenter.getGoutEvaDetail(historyEntity.getId());
        } else {
            finish();
        }
    }

    /**
     * Runs when a response arrives, whatever its outcome. If the server reports failure, it shows
     * that message and finishes. If parsing gives null, nothing is filled and the screen stays
     * open. Otherwise it makes main_layout visible, fills every section, then scrolls back to the
     * top.
     */
    @Override
    public void onSuccess(RequestType requestType, int httpStatus, String responseString, HttpClientWrapper httpClientWrapper) {

        super.onSuccess(requestType, httpStatus, responseString, httpClientWrapper);
        dismissLoadingDialog();
        presenter.removeRequest(requestType);
        if(isRequestSuccess(httpStatus,responseString)) {
            evaDetail = JsonUtils.parseDataObjectValue(responseString, GoutEvaluationRecord.class);
            if (evaDetail != null) {
                findViewById(R.id.main_layout).setVisibility(View.VISIBLE);
                showHeadInfo();
                showCountTip();
                showStoneInfo();
                showMeasureList();
                showDrugList();
                showReactionList();
                showHarqInfo();
                ScrollView scrollView = (ScrollView) findViewById(R.id.scroll);
                // Scrolling to the top here keeps the screen at its header after the lists grow
                // while being filled.
                scrollView.smoothScrollTo(0,0);
            }
        }else{
            showToast(getRequestFailedMessage(responseString));
            finish();
        }
    }

    /**
     * A transport failure shows the generic error_data text and closes the screen, after
     * dismissing the dialog and dropping the request.
     */
    @Override
    public void onFailure(RequestType requestType, int httpStatus, String responseString, HttpClientWrapper httpClientWrapper, Throwable error) {

        super.onFailure(requestType, httpStatus, responseString, httpClientWrapper, error);
        dismissLoadingDialog();
        presenter.removeRequest(requestType);
        showToast(R.string.error_data);
        finish();
    }

    /**
     * 头部信息
     */
    private void initHead(){

        setTitle(R.string.gout_eva_mounth_detail);
        monthItemLayout = (RelativeLayout) findViewById(R.id.mounth_item);
        createTimeText = (TextView) monthItemLayout.findViewById(R.id.ev_create_time);
        tagText = (TextView) monthItemLayout.findViewById(R.id.ev_tag);
        // Clears every compound drawable around the tag text.
        tagText.setCompoundDrawablesWithIntrinsicBounds(null,null,null,null);
        doctorText = (TextView) monthItemLayout.findViewById(R.id.ev_doctor);
        assessTimeText = (TextView) monthItemLayout.findViewById(R.id.ev_time);
        suggestText = (TextView)monthItemLayout.findViewById(R.id.ev_suggest);

    }

    /**
     * 显示头部信息
     */
    private void showHeadInfo(){

        // A positive time shows as the date and the time on two lines. A value of 0 or less shows
        // no_str instead.
        createTimeText.setText(historyEntity.getCreateTime() > 0 ? DateTimeUtils.msecToDate(historyEntity.getCreateTime()) + "\n" + DateTimeUtils.msecToTime(historyEntity.getCreateTime()) : getString(R.string.no_str));
        assessTimeText.setText(historyEntity.getAssessTime() > 0 ? DateTimeUtils.msecToDateTime(historyEntity.getAssessTime()) : getString(R.string.no_str));
        // The two_space resource is formatted with the hospital name as its argument and added
        // after the doctor name.
        doctorText.setText(TextUtils.isEmpty(historyEntity.getDoctorName()) ? getString(R.string.no_str) : historyEntity.getDoctorName() + getString(R.string.two_space , historyEntity.getHospitalName()));
        suggestText.setText(TextUtils.isEmpty(historyEntity.getAdvice()) ? getString(R.string.no_str) : historyEntity.getAdvice());
        // For any status other than 0 or 1, the tag text is left as the layout set it.
        if (historyEntity.getStatus() == 0) {//0评估无建议 1:评估有建议
            tagText.setText(getString(R.string.health_test_comment_null));
        } else if (historyEntity.getStatus() == 1) {
            tagText.setText(getString(R.string.health_test_comment));
        }
    }

    /**
     * count tip
     */
    private void initCountTip() {

        View countLayout = findViewById(R.id.gout_count_layout);
        countLayout.setBackgroundResource(R.color.grid_grey_bg_color);
        ((TextView)countLayout.findViewById(R.id.gout_base_tip)).setText(R.string.last_mount_gout_count);
        ((TextView)countLayout.findViewById(R.id.unit)).setText("次");
        countLayout.findViewById(R.id.blue_star).setVisibility(View.VISIBLE);
        happenCountText = (TextView)countLayout.findViewById(R.id.count);
        countLayout = findViewById(R.id.gout_count_expand_layout);
        countLayout.setBackgroundResource(R.color.grid_grey_bg_color);
        ((TextView)countLayout.findViewById(R.id.gout_base_tip)).setText(R.string.joint_error_part);
        stoneCountText = (TextView)countLayout.findViewById(R.id.count);
        manBodyMarkView = (ManBodyMarkPictureView) findViewById(R.id.man_body_mark);
        manHandsMarkView = (ManHandsMarkPictureView) findViewById(R.id.man_hands_mark);
        manFootsMarkView = (ManFootsMarkPictureView) findViewById(R.id.man_foots_mark);
        stoneLayout = (LinearLayout) findViewById(R.id.stone_layout);

        // The stone row's unit text becomes a tap target. Its tag starts as Boolean false before
        // GoutEvaDetailExpandListener is attached, and that listener gets this activity and the
        // view.
        TextView expandText = ((TextView)countLayout.findViewById(R.id.unit));
        expandText.setTag(false);
        expandText.setOnClickListener(new GoutEvaDetailExpandListener(this,expandText));
    }

    private void showCountTip(){
        // Shows the raw happen count; the "次" unit is set as a separate label in initCountTip.
        happenCountText.setText(String.valueOf(evaDetail.getHappenNum()));
    }

    /**
     * 结石展开布局
     */
    LinearLayout stoneLayout;

    /**
     * 人体各部位点Image
     */
    private ManFootsMarkPictureView manFootsMarkView;
    private ManHandsMarkPictureView manHandsMarkView;
    private ManBodyMarkPictureView manBodyMarkView;

    /**
     * 评测列表
     */
    private void initStoneInfo(){

        measureListView = (ExtendExpandableListView) findViewById(R.id.measure_listview);
        scaleAdapter = new GoutScaleExpandableAdapter(this);
        // Sets the scale adapter to mode 0; GoutQuesAdapter is likewise set to MODE 0 in
        // initHarqInfo.
        scaleAdapter.setMode(0);
        measureListView.setAdapter(scaleAdapter);
        measureListView.setOnGroupClickListener(new GoutEvaDetailGroupClickBlocker(this));

    }

    /**
     * 显示结石信息
     */
    private void showStoneInfo(){

        // Shows the stone count with the "个" suffix, for example 3 becomes "3个".
        stoneCountText.setText(evaDetail.getStoneNum() + "个");

        // Collects the ids of the selected stone points only. For points with ids 3 (selected), 5
        // (not selected) and 8 (selected), the list is [3, 8]. All three pictures get that same
        // list, each marking whatever ids it holds.
        if(evaDetail.getStoneList() != null && evaDetail.getStoneList() != null){
            List<Integer> list = new ArrayList<>();
            for (StonePointEntity stonePoint : evaDetail.getStoneList()) {
                if(stonePoint.isSelected()){
                    list.add(stonePoint.getId());
                }
            }
            manBodyMarkView.setDefaultSelected(list);
            manHandsMarkView.setDefaultSelected(list);
            manFootsMarkView.setDefaultSelected(list);
        }
    }

    /**
     * 展示评测列表
     */
    private void showMeasureList() {

        // Expands groups by index 0 to size-1, which assumes the adapter makes one group per
        // valueList entry. An empty or null list leaves the adapter without data.
        if(evaDetail.getValueList() != null && evaDetail.getValueList().size() > 0){
            scaleAdapter.setData(evaDetail.getValueList());
            for (int i = 0 ; i < evaDetail.getValueList().size() ; i ++){
                measureListView.expandGroup(i);
            }
        }

    }

    /**
     * 服药情况
     */
    private LinearLayout drugEmptyLayout;
    private LinearLayout drugListLayout;
    /**
     * Holds the last drug list shown; it is assigned only when the record has at least one drug.
     */
    private List<MedicationPlan.Details> drugDetails;
    private void initDrugInfo(){

        View item = findViewById(R.id.drug_list);
        item.setBackgroundResource(R.color.grid_grey_bg_color);
        ((TextView)item.findViewById(R.id.gout_base_tip)).setText(R.string.last_medication_eatting);
        // right_layout is the "none" placeholder, hidden here and shown only by the empty branch
        // of showDrugList.
        drugEmptyLayout = (LinearLayout) item.findViewById(R.id.right_layout);
        drugEmptyLayout.setVisibility(View.GONE);
        drugListLayout = (LinearLayout) findViewById(R.id.drug_list_ll);

    }

    /**
     * 展示用药列表
     */
    private void showDrugList(){

        // Clears earlier rows first, so that calling this again does not duplicate the items.
        drugListLayout.removeAllViews();

        if(evaDetail.getDrugList() != null && evaDetail.getDrugList().size() > 0){
            drugDetails = evaDetail.getDrugList();
            for (MedicationPlan.Details details : drugDetails) {
                View drugItem = LayoutInflater.from(this).inflate(R.layout.gout_measure_item, null);
                ImageView notice = (ImageView) drugItem.findViewById(R.id.blue_exclamation);
                // INVISIBLE hides the icon but keeps its space, so the names stay aligned across
                // rows.
                notice.setVisibility(View.INVISIBLE);
                TextView nameText = (TextView)drugItem.findViewById(R.id.gout_base_tip);
                TextView unitText = (TextView)drugItem.findViewById(R.id.unit);
                TextView countText = (TextView)drugItem.findViewById(R.id.count);
                // The dose cell is hidden when there is no dose, so a drug can show with no count.
                if(!TextUtils.isEmpty(details.getDrugDose())) {
                    countText.setVisibility(View.VISIBLE);
                } else {
                    countText.setVisibility(View.GONE);
                }
                nameText.setText(details.getDrugName());
                // The unit defaults to "片" when empty. For example, a null unit gives "片/天", and
                // "粒" gives "粒/天".
                unitText.setText((TextUtils.isEmpty(details.getUnit()) ? "片" : details.getUnit()) + "/天");
                countText.setText(details.getDrugDose());

                // Each drug entry is attached as the tag of both its count view and its icon.
                countText.setTag(details);
                notice.setTag(details);

                // Builds a 1dp divider with 4dp side margins and adds it after every drug row,
                // including the last one.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams( ViewGroup.LayoutParams.MATCH_PARENT,
                        CommonUtils.dip2px(this, 1));
                View view = new View(this);
                params.setMargins(CommonUtils.dip2px(this, 4), 0, CommonUtils.dip2px(this, 4), 0);
                view.setLayoutParams(params);
                view.setBackgroundResource(R.color.activity_bg_gray);
                drugListLayout.addView(drugItem);
                drugListLayout.addView(view);
            }
        }else{
            // With no drugs, the placeholder shows no_str on a transparent background, and its
            // unit view is made invisible.
            drugEmptyLayout.setVisibility(View.VISIBLE);
            View viewId = drugEmptyLayout.findViewById(R.id.unit);
            viewId.setVisibility(View.INVISIBLE);
            TextView contentId = (TextView)drugEmptyLayout.findViewById(R.id.count);
            contentId.setBackgroundResource(R.color.transparent);
            contentId.setText(R.string.no_str);
        }
    }

    /**
     * 药物反应
     */
    private ExtendGridView reactionGrid;
    private LinearLayout reactionEmptyLayout;
    /**
     * Adapter for the two-column reaction grid; it starts with null data until showReactionList
     * sets names.
     */
    private CityAdapter reactionAdapter;
    private void initReactionInfo(){

        View reaction = findViewById(R.id.reaction_list);
        reaction.setBackgroundResource(R.color.grid_grey_bg_color);
        ((TextView)reaction.findViewById(R.id.gout_base_tip)).setText(R.string.reaction_rack_info);
        reactionEmptyLayout = (LinearLayout) reaction.findViewById(R.id.right_layout);
        reactionEmptyLayout.setVisibility(View.GONE);
        reactionAdapter = new CityAdapter(GoutEvaDetailActivity.this,null);
        reactionGrid = (ExtendGridView) findViewById(R.id.grid);
        reactionGrid.setNumColumns(2);
        reactionGrid.setAdapter(reactionAdapter);
    }

    /**
     * 展示药物反应列表
     */
    private void showReactionList(){

        // Only the name of each reaction reaches the grid. The empty branch uses the same no_str
        // placeholder pattern as the drug list.
        List<String> datas = new ArrayList<>();

        if(evaDetail.getReactionList() != null && evaDetail.getReactionList().size() > 0){
            findViewById(R.id.grid).setVisibility(View.VISIBLE);
            for (int i = 0 ; i < evaDetail.getReactionList().size() ; i++){
                datas.add(evaDetail.getReactionList().get(i).getName());
            }
            reactionAdapter.setData(datas);
        }else{
            reactionEmptyLayout.setVisibility(View.VISIBLE);
            View viewId = reactionEmptyLayout.findViewById(R.id.unit);
            viewId.setVisibility(View.INVISIBLE);
            TextView contentId = (TextView)reactionEmptyLayout.findViewById(R.id.count);
            contentId.setBackgroundResource(R.color.transparent);
            contentId.setText(R.string.no_str);
        }

    }

    /**
     * HAQ evaluation
     */
    ExtendListView checkListView;
    private void initHarqInfo(){

        View mItemViewPain = findViewById(R.id.pain_score_layout);

        mItemViewPain.setBackgroundResource(R.color.grid_grey_bg_color);
        ((TextView)mItemViewPain.findViewById(R.id.gout_base_tip)).setText(R.string.pain_score);
        // The pain row has no unit label; the score text itself carries the "分" suffix.
        mItemViewPain.findViewById(R.id.unit).setVisibility(View.INVISIBLE);
        mItemViewPain.findViewById(R.id.blue_star).setVisibility(View.VISIBLE);
        painScoreText  = ((TextView)mItemViewPain.findViewById(R.id.count));

        View mItemViewHaqQues = findViewById(R.id.haq_layout);
        mItemViewHaqQues.setBackgroundResource(R.color.grid_grey_bg_color);
        ((TextView)mItemViewHaqQues.findViewById(R.id.gout_base_tip)).setText(R.string.health_eva_ques_haq);
        questionScoreText = (TextView) mItemViewHaqQues.findViewById(R.id.count);
        mItemViewHaqQues.findViewById(R.id.blue_star).setVisibility(View.VISIBLE);

        checkListView = (ExtendListView) findViewById(R.id.checklistview);
        checklistAdapter = new GoutQuesAdapter(this,null);
        checklistAdapter.setMODE(0);
        checkListView.setAdapter(checklistAdapter);
        // The HAQ row's unit text works as the toggle for the checklist. Its tag starts as Boolean
        // false before GoutEvaDetailToggleListener is attached.
        TextView expandText = ((TextView)mItemViewHaqQues.findViewById(R.id.unit));
        expandText.setTag(false);
        expandText.setOnClickListener(new GoutEvaDetailToggleListener(this , expandText));

    }

    /**
     * 显示问题部分
     */
    private void showHarqInfo(){

        // Both scores are shown as the number followed by "分", for example 12 becomes "12分".
        painScoreText.setText(evaDetail.getPainScore() + "分");
        questionScoreText.setText(evaDetail.getQuestionScore() + "分");

        // An empty or null item list leaves the checklist adapter with the null data it was built
        // with.
        if(evaDetail.getItemList() != null && evaDetail.getItemList().size() > 0){
            checklistAdapter.setData(evaDetail.getItemList());
        }
    }

    /**
     * 药物反应布局高度
     * @param gridView
     */
    public void setListViewHeightBasedOnChildren(GridView gridView){

        // Builds each grid cell through the adapter's getView with no view to reuse, and measures
        // it with both measure specs set to 0, meaning unspecified. It keeps the largest tv_city
        // height and passes it to setHeight. For cell heights 120, 150 and 120, it sends 150. With
        // no cells, it sends 0.
        if(reactionAdapter != null){

            int top = 0;

            for (int i = 0; i < reactionAdapter.getCount(); i++) {
                View listItem = reactionAdapter.getView(i, null, gridView);
                listItem.measure(0, 0);
                TextView textView = (TextView)listItem.findViewById(R.id.tv_city);
                "m:".concat(String.valueOf(i)).concat("=").concat(String.valueOf(textView.getMeasuredHeight()));
                if(textView.getMeasuredHeight() > top){
                    top = textView.getMeasuredHeight();
                }
            }
            // setHeight also calls notifyDataSetChanged, so the grid redraws after this call.
            reactionAdapter.setHeight(top);
        }

    }

    /**
     * Grid adapter for the reaction names, inflating list_item_city for each string. It keeps the
     * context to resolve colors and dp sizes.
     */
    public final class CityAdapter extends BaseListAdapter<String> {

        private Context ctx;
        /**
         * Set only through setHeight; it stays 0 until setListViewHeightBasedOnChildren runs.
         */
        private int height = 0;

        public CityAdapter(Context context, List<String> datas) {
            super(context, datas, R.layout.list_item_city);
            ctx = context;
        }


        public final void setHeight(int h) {
            height = h;
            notifyDataSetChanged();
        }

        /**
         * Styles every cell the same way: blue text on the grey grid background, a fixed height of
         * 46dp, text size 13 (in sp through setTextSize(float)), and 2dp padding on each side.
         */
        @Override
        public final void convert(ListViewHolder recyclerViewHolder2, String item) {

            TextView text = (TextView) recyclerViewHolder2.getView(R.id.tv_city);
            text.setTextColor(ContextCompat.getColor(ctx,R.color.text_color_blue));
            text.setBackgroundColor(ContextCompat.getColor(ctx,R.color.grid_grey_bg_color));
            text.setText(item);
            text.setHeight(CommonUtils.dip2px(ctx,46));
            text.setTextSize(13);
            text.setPadding(CommonUtils.dip2px(ctx,2),CommonUtils.dip2px(ctx,2), CommonUtils.dip2px(ctx,2),CommonUtils.dip2px(ctx,2));
        }
    }
}
