/*
 * Shows the details of one scale, passed as a HealthTestTopic in EXTRA_TOPIC_ITEM: its name plus
 * explain, notes and remind sections, each hidden when its text is empty. The start button hands
 * off to StartTestClickListener. The page also registers ScalesDetailFinishReceiver for the
 * "CurrentTestActivity" action, so the submit broadcast from TestScoreActivity closes it, and
 * unregisters that receiver in onDestroy.
 */
package com.syvovio.health.healthtest;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 量表详情
 */
public class TestScalesDetailActivity extends BaseActivity {
    public static ChangeQuickRedirect changeQuickRedirect;
    HealthTestTopic topic;
    /**
     * Stays -1 when the EXTRA_TOPIC_ID extra is absent.
     */
    int topicId = -1;
    private BroadcastReceiver finishReceiver;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2825, new Class[]{Bundle.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2825, new Class[]{Bundle.class}, void.class);
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_scales_detail_activity);
        // Registered before the intent check, so even a page that finishes at once has its
        // receiver set, and onDestroy unregisters it.
        initBroadcast();
        // Without a topic the page closes and initViews is never reached.
        if (getIntent() == null || getIntent().getSerializableExtra("EXTRA_TOPIC_ITEM") == null) {
            finish();
            return;
        }

        topic = (HealthTestTopic) getIntent().getSerializableExtra("EXTRA_TOPIC_ITEM");
        topicId = getIntent().getIntExtra("EXTRA_TOPIC_ID", -1);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2826, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2826, new Class[0], void.class);
            return;
        }
        setTitle(getString(R.string.health_test_scale_detail));
        // With a null topic, only the title set above is shown.
        if (topic == null) {
            return;
        }
        TextView titleTv = (TextView) findViewById(R.id.scale_title_tv);

        // The three sections reuse one item layout, so each detail, title and icon view is looked
        // up inside its own container rather than by an activity-wide id.
        LinearLayout explainLayout = (LinearLayout) findViewById(R.id.scale_explain_layout);
        TextView explainDetail = (TextView) explainLayout.findViewById(R.id.details);
        TextView explainTitle = (TextView) explainLayout.findViewById(R.id.item_title);
        LinearLayout noticeLayout = (LinearLayout) findViewById(R.id.scale_notice_layout);
        TextView noticeDetail = (TextView) noticeLayout.findViewById(R.id.details);
        TextView noticeTitle = (TextView) noticeLayout.findViewById(R.id.item_title);
        ImageView noticeIv = (ImageView) noticeLayout.findViewById(R.id.item_img);
        LinearLayout specialNoticeLayout = (LinearLayout) findViewById(R.id.scale_special_notice_layout);
        TextView specialNoticeDetail = (TextView) specialNoticeLayout.findViewById(R.id.details);
        TextView specialNoticeTitle = (TextView) specialNoticeLayout.findViewById(R.id.item_title);
        ImageView specialNoticeIv = (ImageView) specialNoticeLayout.findViewById(R.id.item_img);
        titleTv.setText(topic.getName());
        // A section and its heading are shown only when its text is non-empty; the explain section
        // keeps the layout's icon, while notes and remind set their own.
        if (!TextUtils.isEmpty(topic.getExplain())) {
            explainLayout.setVisibility(View.VISIBLE);
            explainDetail.setText(topic.getExplain());
            explainTitle.setText(getString(R.string.health_test_scale_explain));
        } else {
            explainLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(topic.getNotes())) {
            noticeLayout.setVisibility(View.VISIBLE);
            noticeDetail.setText(topic.getNotes());
            noticeTitle.setText(getString(R.string.health_test_scale_notice));
            noticeIv.setImageResource(R.drawable.notice_icon);
        } else {
            noticeLayout.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(topic.getRemind())) {
            specialNoticeLayout.setVisibility(View.VISIBLE);
            specialNoticeDetail.setText(topic.getRemind());
            specialNoticeTitle.setText(getString(R.string.health_test_scale_special_notice));
            // The remind heading is drawn in red to set it apart from the other two.
            specialNoticeTitle.setTextColor(Color.parseColor("#f10101"));
            specialNoticeIv.setImageResource(R.drawable.special_notice_icon);
        } else {
            specialNoticeLayout.setVisibility(View.GONE);
        }

        // The start button is wired only once a topic is present.
        findViewById(R.id.start_test).setOnClickListener(new StartTestClickListener(TestScalesDetailActivity.this));
    }

    // 广播接受者
    private void initBroadcast() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2824, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2824, new Class[0], void.class);
            return;
        }
        // 关闭当前页面
        finishReceiver = new ScalesDetailFinishReceiver(this);

        // Same action that TestScoreActivity broadcasts and SelfTestingActivity also listens for.
        IntentFilter finishIntentFilter = new IntentFilter("CurrentTestActivity");
        registerReceiver(finishReceiver, finishIntentFilter);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, 2827, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, 2827, new Class[0], void.class);
            return;
        }
        super.onDestroy();
        if (finishReceiver != null) {
            unregisterReceiver(finishReceiver);
        }
    }
}
