/*
 * Shows the monthly gout evaluation summary screen. Once the view exists, onActivityCreated looks
 * up the intro, count, date and interval text views and the start button, then attaches a
 * start-click listener and a pull-to-refresh listener, each given this fragment. Fresh data
 * arrives through updateGoutEvFragment, which fills those views from a GoutEvTipEntity and stops
 * the refresh spinner. It must run after onActivityCreated, because the fields it uses are null
 * until then. Each method first asks PatchProxy whether changeQuickRedirect redirects it and, if
 * so, hands the call over and returns.
 */
package com.syvovio.health.goutevaluation;

import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.syvovio.health.BaseFragment;
import com.syvovio.health.R;
import com.syvovio.health.goutevaluation.db.GoutEvTipEntity;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 月度评测主界面Fragment
 */
public class GoutEvaMouthFragment extends BaseFragment {
    /**
     * Shared by all instances; each method passes it with its own numeric id to
     * PatchProxy.isSupport, and when that reports support the method's own body is skipped in
     * favour of PatchProxy.accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    SwipeRefreshLayout refreshLayout;
    /**
     * 评测说明-提示信息
     */
    private TextView introTipView;
    /**
     * 评测说明-详细说明
     */
    private TextView introDetailView;
    /**
     * 评测数据-累计评测数量
     */
    private TextView countView;
    /**
     * 评测数据-评测日期
     */
    private TextView timeView;
    /**
     * 评测数据-距离上次评测间隔
     */
    private TextView intervalView;

    private TextView startButton;

    /**
     * 回调事件
     */
    public interface OnMainPageNetCallListener {
        //获取痛风评测主界面数据
        void OnMainPageNetCall();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2454, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, 2454, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.from(getActivity()).inflate(R.layout.fragment_gout_eva_mouth_fragement, null);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2455, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, 2455, new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        // Views are found here rather than in onCreateView because getView() only returns the
        // inflated root after onCreateView has returned.
        refreshLayout = (SwipeRefreshLayout) getView().findViewById(R.id.swipe_refresh_widget);
        introTipView = (TextView) getView().findViewById(R.id.ev_intro_tip);
        introDetailView = (TextView) getView().findViewById(R.id.ev_intro_detail);
        countView = (TextView) getView().findViewById(R.id.gout_evaluation_statistics_count);
        timeView = (TextView) getView().findViewById(R.id.gout_evaluation_statistics_time);
        intervalView = (TextView) getView().findViewById(R.id.gout_evaluation_statistics_interval);
        startButton = (TextView) getView().findViewById(R.id.start_ev_test);

        // The click listener receives this fragment as its only argument, so it can reach back
        // into the fragment when the button is tapped.
        startButton.setOnClickListener(new MounthlyEvaEntryClickListener(this));

        refreshLayout.setColorSchemeResources(android.R.color.holo_blue_bright, android.R.color.holo_green_light,
                android.R.color.holo_orange_light, android.R.color.holo_red_light);
        // In this code, the spinner that a swipe starts is turned off only at the end of
        // updateGoutEvFragment, so whatever handles the refresh has to call that method for the
        // spinner to stop.
        refreshLayout.setOnRefreshListener(new GoutEvaMouthRefreshListener(this));
    }


    /**
     * 数据刷新
     */
    public void updateGoutEvFragment(GoutEvTipEntity info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, 2456, new Class[]{GoutEvTipEntity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, 2456, new Class[]{GoutEvTipEntity.class}, Void.TYPE);
            return;
        }
        // A null info leaves every view unchanged but still falls through to stop the refresh
        // spinner below.
        if (info != null) {
            introDetailView.setText(Html.fromHtml(info.getEvaluateDes()));
            // A count of 0 is still shown through the str_count format string; only negative
            // values blank the view, so -1 gives empty text.
            if (info.getEvaluateNum() >= 0) {
                countView.setText(getString(R.string.str_count, info.getEvaluateNum()));
            } else {
                countView.setText("");
            }
            // lastDays arrives as ready-made text and is shown as it is; null or empty clears the
            // view.
            if (!TextUtils.isEmpty(info.getLastDays())) {
                intervalView.setText(info.getLastDays());
            } else {
                intervalView.setText("");
            }
            // evaluateDate is read as epoch milliseconds and formatted in the device's default
            // time zone as year, month and day with the 年月日 suffixes; 0 or a negative value clears
            // the view.
            if (info.getEvaluateDate() > 0) {
                SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
                timeView.setText(sdf.format(new Date(info.getEvaluateDate())));
            } else {
                timeView.setText("");
            }
        }
        // Runs for null info too, so every call ends any refresh in progress.
        refreshLayout.setRefreshing(false);

    }
}
