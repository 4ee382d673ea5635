/*
 * Shows the detail page for one saved self-test record. The header is filled at once from a
 * HealthHistoryList passed in the Intent, and a detail request is then sent through
 * HealthTestModel with this activity as its HTTP listener. onSuccess parses the reply into
 * HealthTestDetailEntity items, and setupTabs turns each item into a radio tab paired with a
 * ScaleResultFragment at the same index. A loading dialog covers the gap between the request and
 * either callback, and a failed or rejected request closes the page.
 */
package com.syvovio.health.healthtest;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.chat.ChatTimeUtils;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HealthTestDetailActivity extends BaseActivity {
    /**
     * Patch hook. Each method below first asks PatchProxy whether a replacement exists; if one
     * does, the method forwards its arguments and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LinearLayout detailLayout, itemContainer;
    private HealthTestModel model;
    private List<HealthTestDetailEntity> details;
    private ScaleResultFragment scaleFragment;
    private HealthHistoryList resultEntity;
    /**
     * The value -1 matches the default used when reading the extra, so it marks a missing topic
     * id.
     */
    private int topicId = -1;

    /**
     * fragments and checkedIndex are package-private, so same-package classes, such as the
     * listeners built in setupTabs with this activity, can reach them. checkedIndex starts at 0,
     * the first tab.
     */
    List<ScaleResultFragment> fragments;
    int checkedIndex;

    HorizontalScrollView scrollView;
    float scrollOffset;
    RadioGroup radioGroup;
    RelativeLayout rootLayout;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2765, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2765, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_health_test_detail);
        setTitle(R.string.health_self_record_detail);
        // Both extras are required. Without either one, the page closes before any view is filled
        // or any request is sent.
        if (getIntent() == null || getIntent().getSerializableExtra("EXTRA_TEST_RESULT_ITEM") == null || getIntent().getIntExtra("EXTRA_TEST_RESULT_TOPIC_ID", -1) == -1) {
            finish();
        } else {
            setupViews();
            resultEntity = (HealthHistoryList) getIntent().getSerializableExtra("EXTRA_TEST_RESULT_ITEM");
            topicId = getIntent().getIntExtra("EXTRA_TEST_RESULT_TOPIC_ID", -1);
            // The header is drawn from the passed record before the network reply, so it is
            // visible while the detail request is pending.
            setupDetailLayout(resultEntity);
            model = new HealthTestModel(this);
            // Replies come back to onSuccess or onFailure below, and each of them dismisses the
            // loading dialog shown next.
            model.setHttpListener(this);
            showLoadingDialog();
            // The topic id is sent to the server under the key userTestTopicId.
            model.getHealthTestDetail(topicId);
        }
    }

    /**
     * 初始化控件
     */
    private void setupViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2766, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2766, new Class[0], Void.TYPE);
            return;
        }
        scrollView = (HorizontalScrollView) findViewById(R.id.horizontal_scrollView);
        rootLayout = (RelativeLayout) findViewById(R.id.layout);
        radioGroup = (RadioGroup) findViewById(R.id.rg);
    }

    /**
     * 详情头部布局
     *
     * @param bean
     */
    private void setupDetailLayout(HealthHistoryList bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, 2770, new Class[]{HealthHistoryList.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, 2770, new Class[]{HealthHistoryList.class}, Void.TYPE);
            return;
        }
        detailLayout = (LinearLayout) findViewById(R.id.detail_layout);
        itemContainer = (LinearLayout) detailLayout.findViewById(R.id.item_container);
        detailLayout.findViewById(R.id.test_person_layout).setVisibility(View.GONE);
        detailLayout.findViewById(R.id.arrow).setVisibility(View.INVISIBLE);
        TextView createTime = (TextView) detailLayout.findViewById(R.id.create_time);
        TextView status = (TextView) detailLayout.findViewById(R.id.state);
        // A commit time of 0 or less shows the health_test_before_upload string instead of a
        // timestamp.
        long createTimeLong = bean.getCommitTime();
        if (createTimeLong > 0) {
            createTime.setText(ChatTimeUtils.getTimestampString(new Date(createTimeLong), this));
        } else {
            createTime.setText(R.string.health_test_before_upload);
        }
        // Only status 2 selects the health_test_comment text. Every other value, including 0,
        // falls to the _null variant.
        if (bean.getStatus() == 2) {
            status.setText(R.string.health_test_comment);
        } else {
            status.setText(R.string.health_test_comment_null);
        }
        // Builds one row per Uttis entry, in list order. A null or empty list leaves the container
        // empty.
        if (bean.getUttis() != null && bean.getUttis().size() > 0) {
            for (int i = 0; i < bean.getUttis().size(); i++) {
                HealthHistoryList.Uttis entity = bean.getUttis().get(i);
                // Inflating with a null parent drops the row's root layout params, so addView
                // gives the row the LinearLayout defaults. The 4dp top and bottom padding is
                // therefore set by hand.
                RelativeLayout itemLayout = (RelativeLayout) LayoutInflater.from(this).inflate(R.layout.simple_item_with_right_img_layout, null);
                itemLayout.setPadding(0, CommonUtils.dip2px(this, 4), 0, CommonUtils.dip2px(this, 4));
                TextView itemName = (TextView) itemLayout.findViewById(R.id.item_name);
                TextView itemScore = (TextView) itemLayout.findViewById(R.id.item_score);
                itemName.setText(entity.getTopicName());
                ImageView itemIcon = (ImageView) itemLayout.findViewById(R.id.item_icon);
                itemScore.setText(entity.getTotal() + "分");
                // Status 1 shows the score with a level icon. Any other status shows the
                // health_test_do_table_null text in red instead of the score. A null level, or one
                // other than red, yellow or green, keeps whatever image the inflated layout gives
                // the icon.
                if (entity.getStatus() == 1) {
                    itemIcon.setVisibility(View.VISIBLE);
                    String level = null;
                    if (entity.getRiskAssessment() != null && entity.getRiskAssessment().getLevel() != null) {
                        level = entity.getRiskAssessment().getLevel();
                    }
                    if (level != null) {
                        switch (level) {
                            case "red":
                                itemIcon.setImageResource(R.drawable.health_notice_red);
                                break;
                            case "yellow":
                                itemIcon.setImageResource(R.drawable.health_notice_yellow);
                                break;
                            case "green":
                                itemIcon.setImageResource(R.drawable.health_notice_green);
                                break;
                            default:
                                break;
                        }
                    }
                    itemScore.setTextColor(Color.parseColor("#666666"));
                } else {
                    itemIcon.setVisibility(View.INVISIBLE);
                    itemScore.setText(R.string.health_test_do_table_null);
                    itemScore.setTextColor(Color.parseColor("#f10103"));
                }

                itemContainer.addView(itemLayout);
                // Dividers go only between rows, so three entries give three rows and two 2dp
                // dividers.
                if (i < bean.getUttis().size() - 1) {
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, CommonUtils.dip2px(this, 2));
                    View view = new View(this);
                    view.setLayoutParams(params);
                    view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
                    view.setBackgroundDrawable(getResources().getDrawable(R.drawable.broken_line_gray));
                    itemContainer.addView(view);
                }
            }
        }
        TextView docName = (TextView) detailLayout.findViewById(R.id.doc_name_tv);
        TextView departName = (TextView) detailLayout.findViewById(R.id.department);
        TextView rank = (TextView) detailLayout.findViewById(R.id.doctitle);
        TextView res_date = (TextView) detailLayout.findViewById(R.id.tip_date_tv);
        TextView res_cont = (TextView) detailLayout.findViewById(R.id.doc_res_tv);

        // Department and rank are written only together with a non-empty doctor name. Otherwise
        // all three views keep their layout text.
        if (!TextUtils.isEmpty(bean.getDoctorName())) {
            docName.setText(bean.getDoctorName());
            departName.setText(bean.getDeptName());
            rank.setText(bean.getRank());
        }
        // Result time and result text are each set only when present, meaning a positive time or
        // non-empty text.
        long resDate = bean.getResultTime();
        if (resDate > 0)
            res_date.setText(ChatTimeUtils.getTimestampString(new Date(resDate), this));
        if (!TextUtils.isEmpty(bean.getResult()))
            res_cont.setText(bean.getResult());
    }

    @Override
    public void onSuccess(RequestType requestType, int respStatus, String responseContent, HttpClientWrapper httpClientWrapper) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(respStatus), responseContent, httpClientWrapper}, this, changeQuickRedirect, false, 2767, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(respStatus), responseContent, httpClientWrapper}, this, changeQuickRedirect, false, 2767, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class}, Void.TYPE);
            return;
        }
        // removeRequest clears the pending mark set by the model, so the same request type can be
        // sent again later. The dialog closes before the reply is checked, so it goes away on both
        // paths.
        super.onSuccess(requestType, respStatus, responseContent, httpClientWrapper);
        model.removeRequest(requestType);
        dismissLoadingDialog();
        if (isRequestSuccess(respStatus, responseContent)) {
            switch (requestType) {
                case GET_SELFTEST_DETAIL://获取体测详细列表
                    // The reply's data array is parsed as HealthTestDetailEntity items. A null or
                    // empty result builds no tabs and leaves only the header.
                    details = (ArrayList) JsonUtils.parseDataArrayValue(responseContent, HealthTestDetailEntity.class);
                    if (details != null && details.size() > 0)
                        setupTabs();
                    break;
            }
        } else {
            // A reply that isRequestSuccess rejects shows the server's message and closes the
            // page.
            showToast(getRequestFailedMessage(responseContent));
            finish();
        }
    }

    @Override
    public void onFailure(RequestType requestType, int respStatus, String responseContent, HttpClientWrapper httpClientWrapper, Throwable error) {
        if (PatchProxy.isSupport(new Object[]{requestType, new Integer(respStatus), responseContent, httpClientWrapper, error}, this, changeQuickRedirect, false, 2768, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{requestType, new Integer(respStatus), responseContent, httpClientWrapper, error}, this, changeQuickRedirect, false, 2768, new Class[]{RequestType.class, Integer.TYPE, String.class, HttpClientWrapper.class, Throwable.class}, Void.TYPE);
            return;
        }
        super.onFailure(requestType, respStatus, responseContent, httpClientWrapper, error);
        // Does the same cleanup as onSuccess, then shows a generic error toast and closes the
        // page, so the user never stays on a header-only page after a transport failure.
        model.removeRequest(requestType);
        showToast(R.string.request_error);
        dismissLoadingDialog();
        finish();
    }

    /**
     * 设置Tabs
     */
    private void setupTabs() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2769, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2769, new Class[0], Void.TYPE);
            return;
        }
        // The list is built fresh on each call. Entry i of details gets radio button id i and
        // fragments.get(i), which keeps buttons and fragments aligned by position.
        fragments = new ArrayList<>();
        RadioButton radioButton;
        for (int i = 0; i < details.size(); i++) {
            radioButton = new RadioButton(this);
            // A transparent button drawable hides the radio circle, so the selector background
            // alone marks the checked tab.
            radioButton.setButtonDrawable(android.R.color.transparent);
            RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(RadioGroup.LayoutParams.WRAP_CONTENT, RadioGroup.LayoutParams.WRAP_CONTENT);
            params.setMargins(CommonUtils.dip2px(this, 5), 0, CommonUtils.dip2px(this, 5), 0);
            radioButton.setLayoutParams(params);
            //设置radioButton的属性
            radioButton.setGravity(Gravity.CENTER);
            // This padding is in raw pixels, while the margins above are converted from dp.
            radioButton.setPadding(25, 12, 25, 12);
            radioButton.setId(i); //设置ID
            radioButton.setSingleLine(true); //设置单行样式
            radioButton.setText(details.get(i).getTopicName()); //文字
            radioButton.setTextSize(14.0f); //字体大小
            radioButton.setBackgroundResource(R.drawable.test_tab_selector);
            radioButton.setTextColor(getResources().getColorStateList(R.color.white));
            // The tag keeps the detail entity on the button so it can be looked up from the button
            // itself.
            radioButton.setTag(details.get(i));

            if (i == checkedIndex)
                radioButton.setChecked(true);

            radioGroup.addView(radioButton);

            scaleFragment = new ScaleResultFragment();
            // Each fragment gets its own index and the whole list, rather than a single entity.
            scaleFragment.setDatas(i, details);
            fragments.add(scaleFragment);
        }
        if (fragments == null || fragments.size() == 0)
            return;

        //RadioButton自适应监听
        rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(new DetailLayoutListener(this));
        //RadioButton切换监听
        radioGroup.setOnCheckedChangeListener(new RadioCheckedListener(this));

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();
        // Only the checked tab's fragment is added at first. commitAllowingStateLoss lets the
        // commit go through even if the reply arrives after the activity's state was saved.
        transaction.add(R.id.frag_container, fragments.get(checkedIndex));
        transaction.show(fragments.get(checkedIndex)).commitAllowingStateLoss();
    }
}
