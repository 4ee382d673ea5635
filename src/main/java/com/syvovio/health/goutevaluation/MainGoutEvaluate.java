/*
 * Hosts the gout evaluation home screen: two tabs switch between a monthly fragment and a history
 * fragment by hiding and showing them, a title bar button opens a settings popup leading to
 * follow-up reminders and doctor authorization, and each resume fetches the main page info through
 * a GoutModel presenter. The response comes back in onSuccess, where the alert flag drives a small
 * state machine: alertState remembers the previous flag so the banner animation plays only on a
 * change into or out of state 2, and initialLoad limits the fill-in dialog to the first successful
 * response. The monthly fragment can ask for a refetch through OnMainPageNetCall.
 */
package com.syvovio.health.goutevaluation;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.syvovio.health.BaseActivity;
import com.syvovio.health.R;
import com.syvovio.health.cache.Cache;
import com.syvovio.health.goutevaluation.db.GoutEvTipEntity;
import com.syvovio.health.http.HttpClientWrapper;
import com.syvovio.health.http.RequestType;
import com.syvovio.health.util.CommonUtils;
import com.syvovio.health.util.JsonUtils;
import com.syvovio.health.view.HealthAlertDialog;

import java.util.ArrayList;
import java.util.List;

/**
 * 痛风评估主页面
 */
public class MainGoutEvaluate extends BaseActivity implements View.OnClickListener, GoutEvaMouthFragment.OnMainPageNetCallListener {

    /**
     * Three banner views swapped by playAlertAnimation; clicking modifyView or notifyView opens
     * GoutBaseInformation.
     */
    TextView tipView;
    TextView modifyView;
    TextView notifyView;

    private TextView mouthTab;
    private TextView historyTab;

    /**
     * The tab views highlightTab walks, filled in initSubViews in mouth then history order.
     */
    private List<TextView> tabViews;

    /**
     * Fragment now shown in R.id.container; null until the first showFragment call in
     * initSubViews.
     */
    private Fragment currentFragment;

    /**
     * Both fragments are created once in initSubViews and kept for the activity's life;
     * showFragment hides rather than removes them, so each keeps its views across tab switches.
     */
    private GoutEvaMouthFragment mouthFragment;
    private GoutEvaMouthHistoryFragment historyFragment;

    // 设置菜单的PopupWindow
    PopupWindow settingPopup;

    // 数据请求
    private GoutModel presenter;

    //主页面数据接收类
    private GoutEvTipEntity mainPageInfo;

    /**
     * 基础信息状态预警：
     * 0：不预警
     * 1：提醒填写基础信息
     * 2：病历 状态预警（修改基本信息提醒，通知提醒）
     */
    private int alertState;

    // 基础信息完善弹框的状态标识(true时可以弹框，false时不可以弹框)
    private boolean initialLoad = true;

    /**
     * Views and fragments are set up here, but data is fetched in onResume, so the first request
     * runs only after this returns.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gout_main);
        initBaseViews();
        initSubViews();
    }

    /**
     * super is not called, so nothing from the base classes, including the fragment manager, is
     * written into outState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        // 不保存实例状态
    }

    /**
     * initData runs on every resume, so coming back from GoutBaseInformation or the settings pages
     * refetches the main page info.
     */
    @Override
    public void onResume() {
        super.onResume();
        initData();
    }

    /**
     * A new intent delivered to this running instance refetches with the progress dialog, whatever
     * initialLoad holds.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        requestMainPageInfo(true);
    }

    /**
     * 播放动画
     *
     * @param isShow true:显示预警提示   false：撤销预警提示
     */
    void playAlertAnimation(boolean isShow) {
        // Each view gets its own inflated animator because one Animator instance drives a single
        // target; showing animates notifyView in and tipView and modifyView out, with
        // PanelShowAnimListener on the modifyView animator.
        Animator in = AnimatorInflater.loadAnimator(this, R.animator.anim_three_second_in);
        Animator out = AnimatorInflater.loadAnimator(this, R.animator.anim_three_second_out);
        if (isShow) {
            in.setTarget(notifyView);
            in.start();
            out.setTarget(tipView);
            out.start();
            // A fresh animator is loaded for modifyView; retargeting the one already started on
            // tipView would take it off tipView.
            out = AnimatorInflater.loadAnimator(this, R.animator.anim_three_second_out);
            out.setTarget(modifyView);
            out.addListener(new PanelShowAnimListener(this));
            out.start();
        }
        else {
            // Hiding runs the reverse: tipView and modifyView animate in and notifyView out, with
            // PanelHideAnimListener on the tipView animator.
            in.setTarget(tipView);
            in.addListener(new PanelHideAnimListener(this));
            in.start();
            in = AnimatorInflater.loadAnimator(this, R.animator.anim_three_second_in);
            in.setTarget(modifyView);
            in.start();
            out.setTarget(notifyView);
            out.start();
        }
    }

    /**
     * 进入页面 请求此页面数据
     */
    private void requestMainPageInfo(boolean isShowPragressDialog) {
        // Without a login there is no user id to request with, so the login page is opened
        // instead; back from it still logged out leaves this page, as the invite screens do.
        if (isUserLogin()) {
            // The progress dialog shown here is dismissed in onSuccess or onFailure.
            if (isShowPragressDialog) {
                showLoadingDialog();
            }
            // The reply is handled in onSuccess under GET_GOUT_MAIN_PAGE_INFO.
            presenter.getGoutMainPageInfo(Cache.getInstance().getUserId());
        } else if (hasLanuchedLoginActivity) {
            finish();
        } else {
            openLoginActivity(true);
            hasLanuchedLoginActivity = true;
        }
    }


    private void initData() {
        // A new presenter replaces the previous one on each resume, so removeRequest in the
        // callbacks goes to the current instance.
        presenter = new GoutModel(this, this);
        // 第一次进入该页面
        if (initialLoad) {
            // initialLoad stays true until a main page response succeeds, so after a failed first
            // request the next resume shows the progress dialog again.
            requestMainPageInfo(true);
        } else {
            requestMainPageInfo(false);
        }
    }


    private void initBaseViews() {
        setTitle(R.string.gout_evaluation);

        // Clicks on the title bar's right view reach onClick as R.id.titlebar_right_layout, which
        // opens the settings popup.
        titleBarView.setOnRightViewClickListener(this);

        titleBarView.setRightViewText(R.string.setting);
        TextView rightTextView = (TextView) titleBarView.findViewById(R.id.titlebar_right_view);
        // The 8dp right margin is converted to pixels with dip2px; the view is styled only when
        // the title bar layout contains it.
        if (rightTextView != null) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            lp.setMargins(0, 0, CommonUtils.dip2px(this, 8), 0);
            rightTextView.setLayoutParams(lp);
            rightTextView.setBackgroundResource(R.drawable.white_circle_bg_shape);
        }
    }

    private void initSubViews() {
        // tabViews must be filled before any highlightTab call.
        tabViews = new ArrayList<>();
        tipView = (TextView) findViewById(R.id.base_tip);
        modifyView = (TextView) findViewById(R.id.base_modify);
        notifyView = (TextView) findViewById(R.id.base_notify);
        mouthTab = (TextView) findViewById(R.id.eva_mouth);
        historyTab = (TextView) findViewById(R.id.eva_history);
        tabViews.add(mouthTab);
        tabViews.add(historyTab);

        modifyView.setOnClickListener(this);
        notifyView.setOnClickListener(this);
        mouthTab.setOnClickListener(this);
        historyTab.setOnClickListener(this);

        mouthFragment = new GoutEvaMouthFragment();
        historyFragment = new GoutEvaMouthHistoryFragment();

        // The popup is built here so it exists before any click can reach the settings case in
        // onClick.
        initPopupWindow();

        // The monthly tab is shown first; with currentFragment still null this simply adds it to
        // R.id.container.
        showFragment(mouthFragment);
    }

    private void initPopupWindow() {
        View contentView = LayoutInflater.from(this).inflate(R.layout.gout_eva_setting_pop_item, null);
        settingPopup = new PopupWindow(contentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable together with outside touchable lets a touch outside the popup
        // dismiss it; the transparent one keeps the layout's own look.
        settingPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        settingPopup.setFocusable(true);
        settingPopup.setOutsideTouchable(true);
        // A click on the popup's own content goes to DismissPopupClickListener, while its two menu
        // items go to onClick, which dismisses the popup after opening a page.
        contentView.setOnClickListener(new DismissPopupClickListener(this));

        contentView.findViewById(R.id.reconsult_tip).setOnClickListener(this);
        contentView.findViewById(R.id.privacy_authorization).setOnClickListener(this);
    }

    /**
     * 设置TAB的颜色
     *
     * @param tab 被点击的tab
     */
    private void highlightTab(View tab) {
        // Matching is by id: clicking eva_history gives historyTab white text on deep green and
        // mouthTab black text on white.
        for (TextView view : tabViews) {
            if (view.getId() == tab.getId()) {
                view.setTextColor(ContextCompat.getColor(this, R.color.text_color_white));
                view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_deep_green));
            } else {
                view.setTextColor(ContextCompat.getColor(this, R.color.text_color_black));
                view.setBackgroundColor(ContextCompat.getColor(this, R.color.color_white));
            }

        }
    }

    private void showFragment(Fragment fragment) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Four cases: the first call adds; the fragment already shown does nothing and commits
        // nothing; an added one is shown while the current is hidden; a new one is added with the
        // current hidden.
        if (currentFragment != null) {
            if (fragment != currentFragment) {
                if (!fragment.isAdded()) {
                    transaction.hide(currentFragment).add(R.id.container, fragment).commit();
                } else {
                    transaction.hide(currentFragment).show(fragment).commit();
                }
            }
        } else {
            transaction.add(R.id.container, fragment).commit();
        }
        // Assigned even when nothing changed, in which case it is the same fragment.
        currentFragment = fragment;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.base_modify:
            case R.id.base_notify:
                startActivity(new Intent(this, GoutBaseInformation.class));
                break;

            case R.id.eva_mouth:
                highlightTab(v);
                showFragment(mouthFragment);
                break;

            case R.id.eva_history:
                highlightTab(v);
                showFragment(historyFragment);
                break;

            // 右上角设置按钮
            case R.id.titlebar_right_layout:
                // Anchored at the top right; the y offset is 1.6 times the title bar height, so a
                // 50px bar gives 80px, with any fraction dropped by the int cast.
                settingPopup.showAtLocation(titleBarView, Gravity.RIGHT | Gravity.TOP,
                        0, (int) (titleBarView.getHeight() * 1.6));
                break;

            // 跳转到复诊提醒列表
            case R.id.reconsult_tip:
                openActivity(this, FutherConsulListActivity.class);
                // The null and showing checks make the dismiss a no-op if the popup is already
                // gone.
                if (settingPopup != null && settingPopup.isShowing()) {
                    settingPopup.dismiss();
                }
                break;

            // 跳转到隐私授权管理页面
            case R.id.privacy_authorization:
                openActivity(this, AutherDoctorListActivity.class);
                if (settingPopup != null && settingPopup.isShowing()) {
                    settingPopup.dismiss();
                }
                break;
        }
    }

    @Override
    public void onSuccess(RequestType requestType, int statusCode, String response, HttpClientWrapper client) {
        super.onSuccess(requestType, statusCode, response, client);
        dismissLoadingDialog();
        //remove the request id
        presenter.removeRequest(requestType);
        // The request is removed before the status check, so a rejected response also clears it.
        if (isRequestSuccess(statusCode, response)) {
            switch (requestType) {
                case GET_GOUT_MAIN_PAGE_INFO:
                    /*
                     * 病历 基础信息，预警状态处理
                     * alertFlag = 1 首次进入时弹框
                     * alertFlag = 2 病历 基础信息提醒预警
                     */
                    mainPageInfo = JsonUtils.parseDataObjectValue(response, GoutEvTipEntity.class);

                    // Trace: flags 0, 2, 2, 1 in turn give nothing, the show animation, nothing,
                    // then the hide animation; the flag-1 dialog appears only if that response is
                    // the first successful one.
                    switch (mainPageInfo.getAlertFlag()) {
                        // 未预警
                        case 0:
                            // 上一状态 是警告状态 ，现在未警告状态，则要撤销预警
                            if (alertState == 2) {
                                playAlertAnimation(false);
                            }
                            break;

                        // 提醒完善基础信息
                        case 1:
                            // 首次请求时弹框提示
                            if (initialLoad) {
                                alertDialog(mainPageInfo.getAlertMsg());
                            }
                            // 由警告状态，变为不警告状态
                            if (alertState == 2) {
                                playAlertAnimation(false);
                            }
                            break;

                        // 提醒
                        case 2:
                            // Comparing with the previous flag keeps a repeated 2 from replaying
                            // the show animation.
                            if (alertState != 2) {
                                playAlertAnimation(true);
                            }
                            break;
                    }

                    // 记录 上一次的告警状态值
                    alertState = mainPageInfo.getAlertFlag();

                    // isFinishing keeps data from being pushed into the fragment while the
                    // activity is closing.
                    if (mouthFragment != null && !isFinishing()) {
                        mouthFragment.updateGoutEvFragment(mainPageInfo);
                    }
                    // 除该首次进入，接下来的请求，不再弹框提示
                    initialLoad = false;
                    break;
            }

        } else {
            // Shows the server's message for a response isRequestSuccess rejects; alertState and
            // initialLoad stay unchanged.
            showToast(getRequestFailedMessage(response));
        }
    }

    @Override
    public void onFailure(RequestType requestType, int statusCode, String response, HttpClientWrapper client, Throwable error) {
        super.onFailure(requestType, statusCode, response, client, error);
        dismissLoadingDialog();
        //remove the request id
        presenter.removeRequest(requestType);

        // A transport failure leaves alertState and initialLoad untouched, so the banner state and
        // the first-load dialog carry over to the next request.
        showToast(R.string.request_error);
    }


    /**
     * 弹出提示信息
     * @param msg 服务器返回的提示信息
     */
    private void alertDialog(final String msg) {
        // 如果不是特别指定的信息，提示固定的信息
        String content = TextUtils.isEmpty(msg) ? getString(R.string.gout_base_info_tip) : msg;

        // Not cancelable, so back or an outside tap cannot dismiss it; one of the two buttons must
        // be pressed.
        HealthAlertDialog.Builder builder = new HealthAlertDialog.Builder(this);
        HealthAlertDialog dialog = builder.setMessage(content).setCancelable(false)
                .setNegativeButton(R.string.str_wait_moment, new NoOpDialogClickListener(this))
                .setPositiveButton(R.string.str_go_ahead, new BaseInfoClickListener(this)).create();
        dialog.show();
    }


    @Override
    public void OnMainPageNetCall() {
        // Refetches without the progress dialog, and initialLoad is set true so the next
        // successful main page response may show the flag-1 dialog again before onSuccess clears
        // it.
        requestMainPageInfo(false);
        initialLoad = true;
    }
}
